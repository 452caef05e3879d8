/*
 * Drives Form through Robolectric against the service that EInfoTest starts. The tests cover a
 * full registration that then shows in MainActivity's list, the three validation messages, and a
 * failed submit while the service is stopped. Replies come back on worker threads, so each check
 * that needs one waits with waitFor, which runs the main looper.
 */
package com.lanlalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.info.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormTest extends EInfoTest {

    /**
     * Menu row 1 starts Form; counts of 3 mean the hint plus two rows, so both first requests have
     * been answered.
     */
    private static Form openForm() throws InterruptedException {
        MainActivity main = launch();
        menuRow(main, 1).performClick();
        Form form = Robolectric.buildActivity(Form.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> count(spinner(form, R.id.spn_position)) == 3 && count(spinner(form, R.id.spn_state)) == 3);
        return form;
    }

    private static Spinner spinner(Form form, int id) {
        return (Spinner) form.findViewById(id);
    }

    private static void type(Form form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * The count includes the hint, so a nextCount of 2 means one row has arrived.
     */
    private static void choose(Form form, int id, int position, int next, int nextCount) throws InterruptedException {
        spinner(form, id).setSelection(position);
        waitFor(() -> count(spinner(form, next)) == nextCount);
    }

    @Test
    public void fillFormRegistersAMemberThatTheListThenShows() throws Exception {
        Form form = openForm();
        assertEquals("Fill Form", text(form.findViewById(R.id.toolbar2), R.id.activity_name));
        type(form, R.id.edt_fname, "Kiran");
        type(form, R.id.edt_lname, "More");
        type(form, R.id.edt_mobile, "9811111111");
        type(form, R.id.edt_address, "5 Station Road");
        // Position, like ward below, has no cascade, so it is set without waiting.
        spinner(form, R.id.spn_position).setSelection(2);
        choose(form, R.id.spn_state, 1, R.id.spn_district, 3);
        choose(form, R.id.spn_district, 2, R.id.spn_taluka, 3);
        choose(form, R.id.spn_taluka, 1, R.id.spn_wade, 2);
        spinner(form, R.id.spn_wade).setSelection(1);
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Member registered successfully".equals(ShadowToast.getTextOfLatestToast()));

        Intent relaunch = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        waitFor(() -> list(main).getAdapter() != null);
        // The three members shown at launch plus the one just registered.
        assertEquals(4, list(main).getAdapter().getCount());
        View member = row(main, 3);
        assertEquals("KIRAN", text(member, R.id.txtName));
        assertEquals("Nashik", text(member, R.id.txtOrderTime));
        member.findViewById(R.id.driver_list_item).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Coordinator", text(details.findViewById(R.id.dialog), R.id.txt_postion));
        assertEquals("NIPHAD", text(details.findViewById(R.id.dialog), R.id.txt_talukaname));
        assertEquals("WARD 3", text(details.findViewById(R.id.dialog), R.id.txt_wakename));
        assertEquals("5 Station Road", text(details.findViewById(R.id.dialog), R.id.txt_address));
    }

    @Test
    public void submitNamesWhatIsMissingAndSendsNothing() throws Exception {
        Form form = openForm();
        View submit = form.findViewById(R.id.btn_submit);
        type(form, R.id.edt_mobile, "9811111111");
        spinner(form, R.id.spn_state).setSelection(1);
        // Each click stops at the first failing check, so fixing one field at a time brings up the
        // next message.
        submit.performClick();
        assertEquals("Please enter first name", ShadowToast.getTextOfLatestToast());

        type(form, R.id.edt_fname, "Kiran");
        type(form, R.id.edt_mobile, "");
        submit.performClick();
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());

        type(form, R.id.edt_mobile, "9811111111");
        spinner(form, R.id.spn_state).setSelection(0);
        submit.performClick();
        assertEquals("Please select state", ShadowToast.getTextOfLatestToast());

        // Runs the looper through its calm rounds, so a request sent by mistake would have
        // finished before the check that nothing was started.
        waitFor(() -> true);
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void submitWhileTheServiceIsDownSaysRegistrationFailed() throws Exception {
        Form form = openForm();
        type(form, R.id.edt_fname, "Kiran");
        type(form, R.id.edt_mobile, "9811111111");
        spinner(form, R.id.spn_state).setSelection(1);
        // With the service stopped the request fails, result is null and Form shows the failure
        // toast; finally restarts the service for the other tests and for stopService after the
        // class.
        stopService();
        try {
            form.findViewById(R.id.btn_submit).performClick();
            waitFor(() -> "Registration failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(form).getNextStartedActivity());
        } finally {
            startService();
        }
    }
}
