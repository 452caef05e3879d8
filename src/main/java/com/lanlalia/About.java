/*
 * Shows a fixed descriptive text page under a toolbar whose title is set in code. Its back button
 * returns to MainActivity. onCreate inflates activity_about, installs the toolbar as the action
 * bar, wires the back button and then fills the body text view, so each view lookup must come
 * after setContentView.
 */
package com.lanlalia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.R;

public class About extends ActionBarActivity {

    private ImageView back;
    private TextView txt_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Both views are looked up in activity_about; if either id were missing, findViewById
        // would return null and the later calls on it would throw.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar2);
        TextView mToolBarTextView = (TextView) findViewById(R.id.activity_name);
        setSupportActionBar(mToolbar);
        back = (ImageView) findViewById(R.id.back_button);
        // Tapping back starts MainActivity rather than finishing this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK together with CLEAR_TASK empties the current task before MainActivity
                // starts, so MainActivity becomes the task's root. Pressing back from there does
                // not return to this page.
                startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
        // The title is set in code, so it replaces whatever text the layout gives activity_name.
        mToolBarTextView.setText("About Us");

        txt_about= (TextView)findViewById(R.id.txt_about);

        // Paragraphs are joined with "\n\n", so the TextView shows a blank line between each one.
        // The text is a single literal, not a resource, so it does not change with the device
        // language.
        String about="The idea was generated in the year 1992 in Delhi and was got registered on 17-10-2012 with Election Commission of India as a Political Party under the leadership of Dr. Ravi M Kapoor(National President).\n\n" +
                "The country is overburdened by the futile efforts of the political parties to give the Indian Citizen value of their votes - a priceless right given to them in the country's constitution. This burden is being added on their shoulders after each and every general elections to the parliament, when a sizable portion of the annual budget is wasted without getting the expected results and giving shame upon the largest democracy of the world . \n\n" +
                "Jan Pragati Morcha is an effort towards countering this menace. This is new Political Party formed by the young generation of the country to secure the constitutional rights of the future generations under the leadership of Dr. Ravi M Kapoor(National President). \n\n" +
                "To secure a fair and corruption free country, this party seeks the support of young generation. History is the witness where youth of any country has been fundamental catalyst to any change under the leadership of Dr. Ravi M Kapoor(National President). So, we request our youth to get them educated, get united and be fundamental to change under the leadership of Dr. Ravi M Kapoor(National President). \n\n" +
                "Main focus of the party is rejuvenate the Indian political system. We want to awaken the youth from their prolonged slumber to take its charge under the leadership of Dr. Ravi M Kapoor(National President).";

        txt_about.setText(about);


    }



}
