/*
 * Runs a member registration form whose five spinners (position, state, district, taluka, ward)
 * are filled from the service. Each request goes through send, runs as an HttpPostRequest on its
 * own thread and comes back in onResponse. onResponse moves the result to the main thread through
 * handler, then either fills the spinner whose index equals the action or, for ACTION_REGISTER,
 * reports the registration. Choosing a state, district or taluka empties the lower spinners and
 * asks for the next level with the ids chosen so far. Submit checks the form and posts all fields
 * with the five ids.
 */
package com.lanlalia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.info.R;

import http.HttpCallback;
import http.HttpPostRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

public class Form extends ActionBarActivity implements HttpCallback {

    // one entry a spinner: its index is also the action of the request that fills it
    private static final String[] METHODS = {"position_list", "state_list", "district_list", "taluka_list", "wade_list"};
    /**
     * For spinner i, KEYS[i] names the array in a list reply, NAMES[i] + "Id" and NAMES[i] +
     * "Name" are the row keys for id and label, and PARAMS[i] is the parameter that carries the
     * chosen id.
     */
    private static final String[] KEYS = {"Position", "states", "District", "Taluka", "Wade"};
    private static final String[] NAMES = {"Position", "State", "District", "Taluka", "Wade"};
    private static final String[] HINTS = {"Select Position", "Select State", "Select District", "Select Taluka", "Select Ward"};
    private static final String[] PARAMS = {"positionid", "stateid", "districtid", "talukaid", "wadeid"};
    /**
     * One past the last spinner index, so this action can never be read as a list reply.
     */
    private static final int ACTION_REGISTER = 5;

    /**
     * Created with the activity on the main thread, so whatever onResponse posts runs where the
     * views may be touched.
     */
    private Handler handler = new Handler();
    private Spinner[] spinners;
    /**
     * Index 0 of each list is the hint row; fill passes this same list object to the adapter, so a
     * spinner position is also an index into its list.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> lists = new ArrayList<>();
    private EditText edt_fname, edt_mname, edt_lname, edt_mobile, edt_email, edt_address, edt_pincode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar2);
        TextView mToolBarTextView = (TextView) findViewById(R.id.activity_name);
        setSupportActionBar(mToolbar);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });
        mToolBarTextView.setText("Fill Form");

        edt_fname = (EditText) findViewById(R.id.edt_fname);
        edt_mname = (EditText) findViewById(R.id.edt_mname);
        edt_lname = (EditText) findViewById(R.id.edt_lname);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_pincode = (EditText) findViewById(R.id.edt_pincode);
        spinners = new Spinner[]{(Spinner) findViewById(R.id.spn_position), (Spinner) findViewById(R.id.spn_state),
                (Spinner) findViewById(R.id.spn_district), (Spinner) findViewById(R.id.spn_taluka),
                (Spinner) findViewById(R.id.spn_wade)};

        AdapterView.OnItemSelectedListener cascade = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only spinners 1 to 3 get this listener, so level + 1 always names a real method
                // and spinner.
                int level = Arrays.asList(spinners).indexOf(parent);
                if (position > 0) {
                    // Emptying the lower levels first keeps ids picked under an earlier choice
                    // from being submitted.
                    for (int i = level + 1; i < spinners.length; i++) {
                        fill(i, new JSONArray());
                    }
                    HashMap<String, String> params = new HashMap<>();
                    // Starting at 1 leaves the position out of place lookups; for example, picking
                    // a district (level 2) posts stateid and districtid to taluka_list with action
                    // 3, and that reply fills spinner 3.
                    for (int i = 1; i <= level; i++) {
                        params.put(PARAMS[i], selectedId(i));
                    }
                    send(METHODS[level + 1], params, level + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        for (int i = 0; i < spinners.length; i++) {
            lists.add(new ArrayList<HashMap<String, String>>());
            fill(i, new JSONArray());
            // Position has no dependent list and ward has no next level, so neither one cascades.
            if (i > 0 && i < spinners.length - 1) {
                spinners[i].setOnItemSelectedListener(cascade);
            }
        }
        // Positions and states depend on no other choice, so both are asked for at once.
        send(METHODS[0], new HashMap<String, String>(), 0);
        send(METHODS[1], new HashMap<String, String>(), 1);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Only the first failing check is shown; state is the sole required spinner, and any other
        // spinner left on its hint sends an empty id.
        if (edt_fname.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter first name", Toast.LENGTH_SHORT).show();
        } else if (edt_mobile.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
        } else if (spinners[1].getSelectedItemPosition() <= 0) {
            Toast.makeText(this, "Please select state", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("fname", edt_fname.getText().toString().trim());
            params.put("mname", edt_mname.getText().toString().trim());
            params.put("lname", edt_lname.getText().toString().trim());
            params.put("mobile", edt_mobile.getText().toString().trim());
            params.put("email", edt_email.getText().toString().trim());
            params.put("address", edt_address.getText().toString().trim());
            params.put("picode", edt_pincode.getText().toString().trim());
            for (int i = 0; i < spinners.length; i++) {
                params.put(PARAMS[i], selectedId(i));
            }
            send("registration_insert", params, ACTION_REGISTER);
        }
    }

    private void send(String method, HashMap<String, String> params, int action) {
        // Offline, only a toast appears and no reply follows, so the target spinner keeps just its
        // hint.
        if (NetworkUtil.isOnline(this)) {
            HttpPostRequest request = new HttpPostRequest(getString(R.string.baseurl) + method, params, action, this);
            new Thread(request).start();
        } else {
            Toast.makeText(this, "Internet Not Available..!", Toast.LENGTH_SHORT).show();
        }
    }

    private String selectedId(int level) {
        int position = spinners[level].getSelectedItemPosition();
        // The hint row gives "" rather than its "-1"; level 1, for example, reads "StateId".
        return position > 0 ? lists.get(level).get(position).get(NAMES[level] + "Id") : "";
    }

    // puts the hint and then the rows in the spinner of that level
    private void fill(int level, JSONArray rows) {
        ArrayList<HashMap<String, String>> list = lists.get(level);
        list.clear();
        HashMap<String, String> hint = new HashMap<>();
        hint.put(NAMES[level] + "Id", "-1");
        hint.put(NAMES[level] + "Name", HINTS[level]);
        list.add(hint);
        // Every key of a row is copied as a string; a level-2 row
        // {"DistrictId":"4","DistrictName":"Pune"} shows "Pune" and yields "4" as districtid.
        for (int i = 0; i < rows.length(); i++) {
            JSONObject jObject = rows.optJSONObject(i);
            HashMap<String, String> data = new HashMap<>();
            for (Iterator<String> keys = jObject.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, jObject.optString(key));
            }
            list.add(data);
        }
        // A new adapter puts the spinner back on its hint row.
        spinners[level].setAdapter(new SimpleAdapter(this, list, R.layout.listitem_spinner,
                new String[]{NAMES[level] + "Name"}, new int[]{R.id.txt_title}));
    }

    private void openMain() {
        // Clearing the task starts MainActivity afresh and drops this form, so its list loads
        // again.
        startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    public void onResponse(String response, final int action, Boolean isException) {
        // Called on the request thread; result stays null on a transport exception, on a reply
        // that is not a JSON array starting with an object, or when that object's Status is
        // missing or not "1".
        JSONObject jObject = null;
        if (!isException) {
            try {
                jObject = new JSONArray(response).getJSONObject(0);
                if (!jObject.getString("Status").equalsIgnoreCase("1")) {
                    jObject = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jObject = null;
            }
        }
        final JSONObject result = jObject;
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (action == ACTION_REGISTER) {
                    if (result != null) {
                        Toast.makeText(Form.this, "Member registered successfully", Toast.LENGTH_SHORT).show();
                        openMain();
                    } else {
                        Toast.makeText(Form.this, "Registration failed, please try again", Toast.LENGTH_SHORT).show();
                    }
                } else if (result != null) {
                    // For example, action 1 reads the array under "states"; a failed list reply
                    // leaves the spinner unchanged.
                    fill(action, result.optJSONArray(KEYS[action]));
                }
            }
        });
    }
}
