/*
 * Shows a list of forum members fetched from a web service and lets the user narrow it by state,
 * district, taluka and ward in a filter dialog. Every HTTP request runs on its own thread and
 * reports back through onResponse, which branches on the action code the request was built with.
 * UI changes are posted through handler to the main thread. The filter dialog's four spinners form
 * a chain: loading states enables picking a state, which fetches districts, which fetches talukas,
 * which fetches wards. Each spinner list keeps a "Select ..." placeholder at index 0, so a spinner
 * position maps directly to a list index. Tapping a member opens a details dialog with a call
 * button, and a toolbar context menu opens the form, about and share actions.
 */
package com.lanlalia;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.info.R;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemLongClickListener;

import http.HttpCallback;
import http.HttpPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

/**
 * Acts as its own HttpCallback, so every request below passes MainActivity.this and onResponse
 * tells the replies apart by the integer action code given to HttpPostRequest.
 */
public class MainActivity extends ActionBarActivity implements OnMenuItemClickListener, OnMenuItemLongClickListener, HttpCallback {

    /**
     * Rows for the state spinner, each keyed by StateId and StateName. Index 0 is always the
     * "Select State" placeholder with id "-1", so spinner position N reads row N here.
     */
    private ArrayList<HashMap<String, String>> statelist = new ArrayList<>();
    /**
     * Position rows filled by the action 6 branch of onResponse, with a "Select Position"
     * placeholder at index 0.
     */
    private ArrayList<HashMap<String, String>> positionlist = new ArrayList<>();
    private ArrayList<HashMap<String, String>> districtlist = new ArrayList<>();
    private ArrayList<HashMap<String, String>> talukalist = new ArrayList<>();
    private ArrayList<HashMap<String, String>> wardlist = new ArrayList<>();
    private ListView listview;
    /**
     * Shared by the filter dialog and the member details dialog, so opening one replaces the
     * reference to the other. onMemberClick dismisses whichever dialog is current before it builds
     * a new one.
     */
    private Dialog dialog;
    private ImageView back,float_btn;
    private Button btn_filter;

    /**
     * Each adapter is rebuilt whenever its list is replaced, because a SimpleAdapter keeps the
     * list it was constructed with.
     */
    private SimpleAdapter stateAdapter, positionAdapter, districtAdapter, talukaAdapter, wardAdapter;

    /**
     * Built once in initMenuFragment and reused on every menu tap, so its isAdded state tells
     * whether the menu is currently on screen.
     */
    private DialogFragment mMenuDialogFragment;
    private FragmentManager fragmentManager;
    /**
     * These spinners live inside the filter dialog and are looked up again each time Filter()
     * builds a new dialog. spn_postion is not assigned anywhere in this class.
     */
    private Spinner spn_state, spn_district, spn_taluka, spn_wade,spn_postion;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the main thread even when they are posted from a request thread.
     */
    private Handler handler = new Handler();
    /**
     * Member rows shown in listview. showMemberDialog reads them by the clicked position, so this
     * must be the same list the current adapter displays.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    private DemoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept in a field because onOptionsItemSelected and addFragment both use it later.
        fragmentManager = getSupportFragmentManager();
        initToolbar();
        initMenuFragment();

        // The floating button is the only way into the filter dialog.
        float_btn=(ImageView)findViewById(R.id.float_filter);
        float_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filter() appends a placeholder row to each of these lists. Without clearing them
                // first, opening the filter a second time would leave two "Select State" rows, and
                // spinner positions would shift by one against the ids.
                statelist.clear();
                districtlist.clear();
                talukalist.clear();
                wardlist.clear();
                Filter();
            }
        });
        listview = (ListView) findViewById(R.id.listview);

        // Initial load with only stateid set to "1" and every other filter blank. The reply comes
        // back as action 7, which appends rows to dataList.
        if (NetworkUtil.isOnline(getApplicationContext())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("rid", "");
            params.put("stateid", "1");
            params.put("districtid", "");
            params.put("talukaid", "");
            params.put("fullname", "");
            params.put("fname", "");
            params.put("mname", "");
            params.put("lname", "");
            params.put("mobile", "");
            params.put("email", "");
            params.put("picode", "");
            params.put("positionid", "");
            params.put("positionname", "");
            params.put("wadeid", "");
            params.put("statename", "");
            params.put("districtname", "");
            params.put("wadename", "");
            params.put("talukaname", "");
            HttpPostRequest request = new HttpPostRequest(
                    "http://members.example/EInfo.asmx/registration_list", params, 7,
                    MainActivity.this);
            // Android refuses network calls on the main thread, so each request runs as a Runnable
            // on a new thread and calls onResponse when it finishes.
            new Thread(request).start();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Internet Not Available..!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Configures the context-menu dialog at the same height as the toolbar so it lines up under
     * it. Because outside taps do not close it, onBackPressed dismisses it instead.
     */
    private void initMenuFragment() {
        MenuParams menuParams = new MenuParams();
        menuParams.setActionBarSize((int) getResources().getDimension(R.dimen.tool_bar_height));
        menuParams.setMenuObjects(getMenuObjects());
        menuParams.setClosableOutside(false);
        mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
    }

    /**
     * The order in which items are added decides the position numbers onMenuItemClick receives: 0
     * close, 1 Fill Form, 2 About Us, 3 Share. Reordering these calls changes which screen each
     * item opens.
     */
    private List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();

        MenuObject close = new MenuObject();
        close.setResource(R.mipmap.cancle);

        MenuObject fillForm = new MenuObject("Fill Form");
        fillForm.setResource(R.mipmap.fillform);

        MenuObject aboutUs = new MenuObject("About Us");
        // About Us is given a decoded Bitmap while the other items use resource ids; both forms
        // are accepted by MenuObject.
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.about);
        aboutUs.setBitmap(b);

        MenuObject share = new MenuObject("Share");
        share.setResource(R.mipmap.share);

        menuObjects.add(close);
        menuObjects.add(fillForm);
        menuObjects.add(aboutUs);
        menuObjects.add(share);
        return menuObjects;
    }

    /**
     * Replaces the default action bar title with a custom TextView and uses the logo as the
     * navigation icon. The navigation click listener is set but does nothing, so tapping the logo
     * has no effect.
     */
    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mToolBarTextView = (TextView) findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.mipmap.logo_b);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mToolBarTextView.setText("CITIZENS FORUM");
    }

    /**
     * Shows a fragment at most once on the back stack, using its class name as both the tag and
     * the back-stack name. If an entry with that name already exists, the stack is popped back to
     * it instead of adding a new copy.
     */
    protected void addFragment(Fragment fragment, boolean addToBackStack, int containerId) {
        invalidateOptionsMenu();
        String backStackName = fragment.getClass().getName();
        // With flags 0, popBackStackImmediate pops only the entries above the named one and leaves
        // it on top, returning true when the name was found. In that case no transaction is
        // created.
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStackName, 0);
        if (!fragmentPopped) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, fragment, backStackName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            if (addToBackStack) {
                // Only when requested does the transaction get a back-stack entry; otherwise Back
                // will not undo the add.
                transaction.addToBackStack(backStackName);
            }

            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the context menu when its toolbar item is tapped.
        switch (item.getItemId()) {
            case R.id.context_menu:
                // A DialogFragment that is already added cannot be shown again, so the tag lookup
                // skips the call while the menu is still open, for example after a double tap.
                if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null) {
                    mMenuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
                }
                break;
        }
        // Passes every item, including the handled one, on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the context menu if it is showing. Otherwise it finishes the activity
        // without going through the default back behaviour.
        if (mMenuDialogFragment != null && mMenuDialogFragment.isAdded()) {
            mMenuDialogFragment.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        // The position numbers follow the order in getMenuObjects. Position 0 is the close item,
        // so no branch here matches it and the menu just closes.
        if (position == 1) {
            startActivity(new Intent(getApplicationContext(), Form.class));
        } else if (position == 2) {
            startActivity(new Intent(getApplicationContext(), About.class));
        }
        // Position 3 opens the system share chooser with a plain-text message built from this
        // app's package name.
        if (position == 3) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "CITIZENS FORUM");
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                    "Keep and Share this amazing application to others. https://play.google.com/store/apps/details?id="
                            + getPackageName());
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
    }

    @Override
    public void onMenuItemLongClick(View clickedView, int position) {
        // A long click only shows the position as a toast and opens nothing.
        Toast.makeText(this, "Long clicked on position: " + position, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a fresh filter dialog on every call. It seeds each of the four spinners with a
     * placeholder row, requests the state list, and wires the cascade in which choosing a state,
     * district or taluka fetches the next level. The button sends the chosen ids as an action 8
     * request. The caller must clear the four lists first, as the floating button does, because
     * this method appends to them.
     */
    private void Filter() {
        dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sets the dialog's open and close animation from a style resource.
        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation3;
        dialog.setContentView(R.layout.filter);
        spn_state = (Spinner)dialog.findViewById(R.id.spn_state);
        spn_district = (Spinner)dialog.findViewById(R.id.spn_distinct1);
        spn_taluka = (Spinner)dialog.findViewById(R.id.spn_taluka1);
        spn_wade = (Spinner)dialog.findViewById(R.id.spn_wade1);
        btn_filter = (Button)dialog.findViewById(R.id.btn_filter);

        // Builds the registration_list query from the current spinner choices. Any level still on
        // its placeholder is sent as an empty string, except state, which falls back to "1".
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isOnline(MainActivity.this)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("rid", "");

                    // Works because the spinner adapter was built over the same list that
                    // statelist now points to. For example, position 2 reads statelist.get(2), the
                    // second real state after the placeholder.
                    if (spn_state.getSelectedItemPosition() > 0) {

                        params.put("stateid",
                                statelist.get(spn_state.getSelectedItemPosition()).get("StateId"));


                    } else {
                        // With no state chosen, the query still uses state "1", the same default
                        // as the initial load in onCreate.
                        params.put("stateid", "1");
                    }
                    if (spn_district.getSelectedItemPosition() > 0) {

                        params.put("districtid", districtlist.get(spn_district.getSelectedItemPosition()).get("DistrictId"));


                    } else {
                        params.put("districtid", "");
                    }
                    if (spn_taluka.getSelectedItemPosition() > 0) {

                        params.put("talukaid", talukalist.get(spn_taluka.getSelectedItemPosition()).get("TalukaId"));


                    } else {
                        params.put("talukaid", "");
                    }
                    params.put("fullname", "");
                    params.put("fname", "");
                    params.put("mname", "");
                    params.put("lname", "");
                    params.put("mobile", "");
                    params.put("email", "");
                    params.put("picode", "");
                    // The position id is always sent as "1"; no position spinner is read here.
                    params.put("positionid", "1");

                    params.put("positionname", "");

                    params.put("wadeid", "");

                    // The ward id is taken from wardlist by spinner index in the same way as the
                    // other levels. When the placeholder is selected, the id is an empty string.
                    if (spn_wade.getSelectedItemPosition() > 0) {

                        params.put("wadeid", wardlist.get(spn_wade.getSelectedItemPosition()).get("WadeId"));

                    } else {
                        params.put("wadeid", "");
                    }
                    params.put("statename", "");
                    params.put("districtname", "");
                    params.put("wadename", "");
                    params.put("talukaname", "");
                    // Action 8 routes the reply to the branch that replaces dataList and closes
                    // this dialog on success.
                    HttpPostRequest request = new HttpPostRequest(
                            "http://members.example/EInfo.asmx/registration_list", params, 8,
                            MainActivity.this);
                    new Thread(request).start();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Internet Not Available..!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The placeholder gives the spinner something to show before the state reply arrives, and
        // it keeps index 0 reserved so real rows start at 1.
        HashMap<String, String> data = new HashMap<>();
        data.put("StateId", "-1");
        data.put("StateName", "Select State");
        statelist.add(data);
        stateAdapter = new SimpleAdapter(
                getApplicationContext(), statelist, R.layout.listitem_spinner,
                new String[] { "StateName" }, new int[] { R.id.txt_title });
        // Posted rather than set directly, so the adapter is attached on a later pass of the main
        // looper, after this method has finished and dialog.show() has run.
        handler.post(new Runnable() {

            @Override
            public void run() {
                spn_state.setAdapter(stateAdapter);
            }
        });

        // Same placeholder setup for districts. The list stays at this single row until a state is
        // picked and the action 2 reply replaces it.
        HashMap<String, String> data1 = new HashMap<String, String>();
        data1.put("DistrictId", "-1");
        data1.put("DistrictName", "Select District");
        districtlist.add(data1);
        districtAdapter = new SimpleAdapter(
                this, districtlist, R.layout.listitem_spinner,
                new String[] { "DistrictName" }, new int[] { R.id.txt_title });
        handler.post(new Runnable() {

            @Override
            public void run() {
                spn_district.setAdapter(districtAdapter);
            }
        });
        // Placeholder for talukas, replaced by the action 3 reply once a district is chosen.
        HashMap<String, String> data2 = new HashMap<String, String>();
        data2.put("TalukaId", "-1");
        data2.put("TalukaName", "Select Taluka");
        talukalist.add(data2);
        talukaAdapter = new SimpleAdapter(
                this, talukalist, R.layout.listitem_spinner,
                new String[] { "TalukaName" }, new int[] { R.id.txt_title });
        handler.post(new Runnable() {

            @Override
            public void run() {
                spn_taluka.setAdapter(talukaAdapter);
            }
        });

        // Placeholder for wards, replaced by the action 4 reply once a taluka is chosen.
        HashMap<String, String> data3 = new HashMap<String, String>();
        data3.put("WadeId", "-1");
        data3.put("WadeName", "Select Ward");
        wardlist.add(data3);
        wardAdapter = new SimpleAdapter(
                this, wardlist, R.layout.listitem_spinner,
                new String[] { "WadeName" }, new int[] { R.id.txt_title });
        handler.post(new Runnable() {

            @Override
            public void run() {
                spn_wade.setAdapter(wardAdapter);
            }
        });

        // Fetches all states, with empty stateid and statename. The reply comes back as action 1
        // and swaps in a new statelist with a new adapter.
        if (NetworkUtil.isOnline(MainActivity.this)) {

            HashMap<String, String> param = new HashMap<>();
            param.put("stateid", "");
            param.put("statename", "");
            HttpPostRequest request = new HttpPostRequest(getString(R.string.baseurl) + "state_list", param, 1, this);
            new Thread(request).start();
        } else {
            Toast.makeText(MainActivity.this, "Internet connection is not available.", Toast.LENGTH_SHORT).show();
        }
        // Choosing a state asks for that state's districts and the reply comes back as action 2.
        spn_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Attaching an adapter selects position 0 and fires this callback. The guard makes
                // sure that event and a deliberate return to "Select State" send no request.
                if (position > 0) {
                    if (NetworkUtil.isOnline(MainActivity.this)) {

                        HashMap<String, String> param = new HashMap<>();
                        param.put("districtid", "");
                        // The selected position indexes statelist directly because the action 1
                        // runnable swaps statelist and the spinner adapter together.
                        param.put("stateid", statelist.get(spn_state.getSelectedItemPosition()).get("StateId"));
                        param.put("statename", "");
                        param.put("districtname", "");
                        HttpPostRequest request = new HttpPostRequest(getString(R.string.baseurl) + "district_list", param, 2, MainActivity.this);
                        new Thread(request).start();
                    } else {
                        Toast.makeText(MainActivity.this, "Internet connection is not available.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing a district asks for its talukas (action 3). The request also sends the
        // currently selected state's id alongside the district id.
        spn_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    if (NetworkUtil.isOnline(MainActivity.this)) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("talukaid", "");
                        // If this fires while the state spinner is on its placeholder, the state
                        // id sent is "-1" from that placeholder row.
                        param.put("districtid", districtlist.get(spn_district.getSelectedItemPosition()).get("DistrictId"));
                        param.put("stateid", statelist.get(spn_state.getSelectedItemPosition()).get("StateId"));
                        param.put("districtname", "");
                        param.put("statename", "");
                        param.put("talukaname", "");
                        HttpPostRequest request = new HttpPostRequest(getString(R.string.baseurl) + "taluka_list", param, 3, MainActivity.this);
                        new Thread(request).start();
                    } else {
                        Toast.makeText(MainActivity.this, "Internet Connection Not Avilable", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing a taluka asks for its wards (action 4). The request sends the taluka, district
        // and state ids read from each list at its spinner's current index.
        spn_taluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    if (NetworkUtil.isOnline(MainActivity.this)) {

                        HashMap<String, String> param = new HashMap<>();
                        param.put("talukaid", talukalist.get(spn_taluka.getSelectedItemPosition()).get("TalukaId"));
                        param.put("districtid", districtlist.get(spn_district.getSelectedItemPosition()).get("DistrictId"));
                        param.put("stateid", statelist.get(spn_state.getSelectedItemPosition()).get("StateId"));
                        param.put("districtname", "");
                        param.put("statename", "");
                        param.put("talukaname", "");
                        param.put("wadeid", "");
                        param.put("wadeaname", "");
                        HttpPostRequest request = new HttpPostRequest(getString(R.string.baseurl) + "wade_list", param, 4, MainActivity.this);
                        new Thread(request).start();
                    } else {
                        Toast.makeText(MainActivity.this, "Internet Connection Not Avilable", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Picking a ward triggers no request. Its id is read only when the filter button is
        // pressed.
        spn_wade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // The dialog is shown before the posted setAdapter runnables and before any network
        // replies, so the spinners fill in after it appears.
        dialog.show();
    }

    // action identifies which request the response belongs to
    @Override
    public void onResponse(String response, int action, Boolean isException) {
        // Each branch handles one request kind: 1 states, 2 districts, 3 talukas, 4 wards, 6
        // positions, 7 initial members, 8 filtered members. Every branch does nothing when
        // isException is true. The replies share one shape: a JSON array whose first object holds
        // a Status field and, under a branch-specific key, the array of rows.
        if (action == 1) {
            if (!isException) {
                try {
                    JSONArray jsonArray = null;
                    try {
                        // A reply that is not a JSON array is logged and dropped through the inner
                        // catch, which returns before any list or spinner is touched.
                        jsonArray = new JSONArray(response);
                        Log.i("response  ==>", response);
                    } catch (JSONException je) {
                        je.printStackTrace();
                        return;
                    }
                    // An empty array makes getJSONObject(0) throw a JSONException, which the outer
                    // catch logs. The spinner keeps its current rows.
                    final JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // Only a Status of "1", in any letter case, counts as success. Any other
                    // status leaves the spinner unchanged with no message.
                    if (jsonObject.getString("Status").equalsIgnoreCase("1")) {

                        // A new list is built instead of refilling statelist in place, so the
                        // spinner keeps reading a complete list until the swap below.
                        final ArrayList<HashMap<String, String>> list = new ArrayList<>();

                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("StateId", "-1");
                        data.put("StateName", "Select State");

                        list.add(data);
                        // Each entry under "states" becomes one row after the placeholder. For
                        // example, three states give a list of four rows, with real states at
                        // indices 1 to 3.
                        JSONArray jArray = jsonObject.getJSONArray("states");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);


                            HashMap<String, String> data1 = new HashMap<String, String>();
                            data1.put("StateId", jObject.getString("StateId"));
                            data1.put("StateName", jObject.getString("StateName"));

                            list.add(data1);
                        }

                        // The new adapter is bound to the new list rather than to statelist, which
                        // still points at the old rows until the runnable runs.
                        stateAdapter = new SimpleAdapter(
                                this, list, R.layout.listitem_spinner,
                                new String[]{"StateName"}, new int[]{R.id.txt_title});
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // statelist and the spinner adapter are replaced in the same
                                // main-thread runnable. This keeps spinner position N and
                                // statelist.get(N) referring to the same state.
                                statelist = list;
                                spn_state.setAdapter(stateAdapter);
                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (action == 2) {
            if (!isException) {
                try {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(response);
                        Log.i("respose==>  ", response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Same reply shape as action 1, but the rows are read from the "District" key.
                    final JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject.getString("Status").equalsIgnoreCase("1")) {

                        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("DistrictId", "-1");
                        data.put("DistrictName", "Select District");

                        list.add(data);
                        JSONArray jArray = jsonObject.getJSONArray("District");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);

                            HashMap<String, String> data1 = new HashMap<String, String>();
                            // Each district row also keeps its parent state's id and name,
                            // although only DistrictId and DistrictName are read elsewhere in this
                            // class.
                            data1.put("DistrictId", jObject.getString("DistrictId"));
                            data1.put("DistrictName", jObject.getString("DistrictName"));
                            data1.put("StateId", jObject.getString("StateId"));
                            data1.put("StateName", jObject.getString("StateName"));
                            list.add(data1);
                        }

                        districtAdapter = new SimpleAdapter(
                                this, list, R.layout.listitem_spinner,
                                new String[]{"DistrictName"}, new int[]{R.id.txt_title});
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Replacing districtlist together with the adapter keeps the
                                // district listener and the filter button indexing the rows the
                                // spinner shows.
                                districtlist = list;
                                spn_district.setAdapter(districtAdapter);
                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (action == 3) {
            if (!isException) {
                try {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(response);
                        Log.i("respose==>  ", response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Same reply shape, with rows read from the "Taluka" key.
                    final JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject.getString("Status").equalsIgnoreCase("1")) {

                        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("TalukaId", "-1");
                        data.put("TalukaName", "Select Taluka");

                        list.add(data);
                        JSONArray jArray = jsonObject.getJSONArray("Taluka");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);

                            HashMap<String, String> data1 = new HashMap<String, String>();
                            // Each taluka row copies its district and state ids and names, and the
                            // spinner shows TalukaName.
                            data1.put("TalukaId", jObject.getString("TalukaId"));
                            data1.put("DistrictId", jObject.getString("DistrictId"));
                            data1.put("StateId", jObject.getString("StateId"));
                            data1.put("DistrictName", jObject.getString("DistrictName"));
                            data1.put("StateName", jObject.getString("StateName"));
                            data1.put("TalukaName", jObject.getString("TalukaName"));
                            list.add(data1);
                        }

                        talukaAdapter = new SimpleAdapter(
                                this, list, R.layout.listitem_spinner,
                                new String[]{"TalukaName"}, new int[]{R.id.txt_title});
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Swapped on the main thread together with its adapter, as for
                                // states and districts.
                                talukalist = list;
                                spn_taluka.setAdapter(talukaAdapter);
                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (action == 4) {
            if (!isException) {
                try {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(response);
                        Log.i("respose==>  ", response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Same reply shape, with ward rows read from the "Wade" key.
                    final JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("WadeId", "-1");
                        data.put("WadeName", "Select Ward");
                        list.add(data);
                        JSONArray jArray = jsonObject.getJSONArray("Wade");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);

                            HashMap<String, String> data1 = new HashMap<String, String>();
                            // Each ward row carries the full chain of ids and names above it, and
                            // the spinner shows WadeName.
                            data1.put("WadeId", jObject.getString("WadeId"));
                            data1.put("TalukaId", jObject.getString("TalukaId"));
                            data1.put("DistrictId", jObject.getString("DistrictId"));
                            data1.put("StateId", jObject.getString("StateId"));
                            data1.put("TalukaName", jObject.getString("TalukaName"));
                            data1.put("DistrictName", jObject.getString("DistrictName"));
                            data1.put("StateName", jObject.getString("StateName"));
                            data1.put("WadeName", jObject.getString("WadeName"));
                            list.add(data1);
                        }

                        wardAdapter = new SimpleAdapter(
                                this, list, R.layout.listitem_spinner,
                                new String[]{"WadeName"}, new int[]{R.id.txt_title});
                        handler.post(new Runnable() {

                            @Override
                            public void run() {

                                // After this swap, the filter button's wardlist lookup by spinner
                                // index reads the new rows.
                                wardlist = list;
                                spn_wade.setAdapter(wardAdapter);
                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (action == 7) {
            // Initial member load from onCreate. Rows from the "Registration" array are appended
            // to dataList, and the list view is then given a new adapter.
            if (!isException) {
                Log.i("response ==> ", response);
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response);
                    Log.i("Responser-->Reg.-->", response);
                    JSONObject jObject = jsonArray.getJSONObject(0);
                    if (jObject.getString("Status").equalsIgnoreCase("1")) {
                        // Each registration object must contain every key read below, because
                        // getString throws JSONException when a key is missing. That exception
                        // stops the loop, and any rows already added stay in dataList.
                        JSONArray jArray = jObject.getJSONArray("Registration");

                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject jObject1 = jArray.getJSONObject(i);
                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put("RID", jObject1.getString("RID"));
                            data.put("FName", jObject1.getString("FName"));
                            data.put("MName", jObject1.getString("MName"));
                            data.put("LName", jObject1.getString("LName"));
                            data.put("Mobile", jObject1.getString("Mobile"));
                            data.put("Contact", jObject1.getString("Contact"));
                            data.put("Email", jObject1.getString("Email"));
                            data.put("Address", jObject1.getString("Address"));
                            data.put("PositionId", jObject1.getString("PositionId"));
                            data.put("PositionName", jObject1.getString("PositionName"));
                            data.put("StateId", jObject1.getString("StateId"));
                            data.put("StateName", jObject1.getString("StateName"));
                            data.put("DistrictId", jObject1.getString("DistrictId"));
                            data.put("DistrictName", jObject1.getString("DistrictName"));
                            data.put("TalukaId", jObject1.getString("TalukaId"));
                            data.put("TalukaName", jObject1.getString("TalukaName"));
                            data.put("WadeId", jObject1.getString("WadeId"));

                            data.put("WadeName", jObject1.getString("WadeName"));
                            data.put("Picode", jObject1.getString("Picode"));

                            data.put("WadeName", jObject1.getString("WadeName"));
                            data.put("Picode", jObject1.getString("Picode"));
                            dataList.add(data);
                            Log.e("Response-->", jObject1.toString());
                        }
                        // The adapter wraps dataList itself, so showMemberDialog and the list view
                        // read the same rows.
                        adapter = new DemoAdapter(MainActivity.this, dataList);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                listview.setAdapter(adapter);
                                // The check runs after the adapter is attached, so an empty reply
                                // still shows an empty list together with the toast.
                                if (dataList.size() == 0) {
                                    Toast.makeText(MainActivity.this, "Ooppss Data Not Avilable..", Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {

                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        } else if (action == 6) {
            // Fills positionlist from the "Position" key, refilling the existing list in place
            // after clearing it.
            if (!isException) {
                try {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(response);
                        Log.i("respose==>  ", response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    final JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                        // Clearing first means a repeated reply leaves exactly one placeholder
                        // followed by the new positions.
                        positionlist.clear();
                        HashMap<String, String> data = new HashMap<>();
                        data.put("PositionId", "-1");
                        data.put("PositionName", "Select Position");
                        positionlist.add(data);
                        JSONArray jArray = jsonObject.getJSONArray("Position");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            HashMap<String, String> data1 = new HashMap<>();
                            data1.put("PositionId", jObject.getString("PositionId"));
                            data1.put("PositionName", jObject.getString("PositionName"));
                            positionlist.add(data1);
                        }

                        // The adapter is built over positionlist for the "PositionName" column.
                        positionAdapter = new SimpleAdapter(
                                this, positionlist, R.layout.listitem_spinner,
                                new String[]{"PositionName"}, new int[]{R.id.txt_title});
                        handler.post(new Runnable() {

                            @Override
                            public void run() {

                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (action == 8) {
            // Filter results. Unlike action 7, a new list replaces dataList, so the list view
            // shows only the rows matching the chosen filters.
            if (!isException) {
                Log.i("response ==> ", response);
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response);
                    Log.i("Responser-->Reg.-->", response);
                    JSONObject jObject = jsonArray.getJSONObject(0);
                    if (jObject.getString("Status").equalsIgnoreCase("1")) {
                        // Collected separately and swapped in on the main thread, so a member tap
                        // before the swap still reads the old rows that the old adapter shows.
                        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
                        JSONArray jArray = jObject.getJSONArray("Registration");

                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject jObject1 = jArray.getJSONObject(i);
                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put("RID", jObject1.getString("RID"));
                            data.put("FName", jObject1.getString("FName"));
                            data.put("MName", jObject1.getString("MName"));
                            data.put("LName", jObject1.getString("LName"));
                            data.put("Mobile", jObject1.getString("Mobile"));
                            data.put("Contact", jObject1.getString("Contact"));
                            data.put("Email", jObject1.getString("Email"));
                            data.put("Address", jObject1.getString("Address"));
                            data.put("PositionId", jObject1.getString("PositionId"));
                            data.put("PositionName", jObject1.getString("PositionName"));
                            data.put("StateId", jObject1.getString("StateId"));
                            data.put("StateName", jObject1.getString("StateName"));
                            data.put("DistrictId", jObject1.getString("DistrictId"));
                            data.put("DistrictName", jObject1.getString("DistrictName"));
                            data.put("TalukaId", jObject1.getString("TalukaId"));
                            data.put("TalukaName", jObject1.getString("TalukaName"));
                            data.put("WadeId", jObject1.getString("WadeId"));

                            data.put("WadeName", jObject1.getString("WadeName"));
                            data.put("Picode", jObject1.getString("Picode"));

                            data.put("WadeName", jObject1.getString("WadeName"));
                            data.put("Picode", jObject1.getString("Picode"));
                            list.add(data);
                            Log.e("Response-->", jObject1.toString());
                        }

                        adapter = new DemoAdapter(MainActivity.this, list);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {

                                // dataList and the list adapter change together, so a tapped
                                // position in showMemberDialog reads the filtered row that was
                                // displayed.
                                dataList = list;
                                listview.setAdapter(adapter);

                            }
                        });

                        // The filter dialog closes only on a successful reply. A non-success
                        // status keeps it open and shows "Record Not Found.", so the user can
                        // change the selection and try again.
                        dialog.dismiss();
                    } else {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "Record Not Found.", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Entry point for opening a member's details by list position. It first dismisses whichever
     * dialog the shared field holds, filter or a previous member dialog, so only one is on screen.
     */
    public void onMemberClick(final int position) {
        if (dialog != null) {
            dialog.dismiss();
        }
        showMemberDialog(position);
    }

    /**
     * Builds the member details dialog from dataList at the given position and wires its call and
     * close actions. The position must be valid in the current dataList, or get() throws
     * IndexOutOfBoundsException.
     */
    protected void showMemberDialog(final int position) {
        dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_location);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        LinearLayout layout = (LinearLayout) this.dialog
                .findViewById(R.id.dialog);
        // The dialog is almost full screen width, leaving a 30-pixel margin. For example, a
        // 1080-pixel-wide screen gives a 1050-pixel dialog.
        layout.getLayoutParams().width = metrics.widthPixels - 30;
        TextView txt_regid = (TextView) this.dialog
                .findViewById(R.id.txt_regid);
        TextView txt_postion = (TextView) this.dialog
                .findViewById(R.id.txt_postion);
        TextView txt_firstname = (TextView) this.dialog
                .findViewById(R.id.txt_firstname);
        TextView txt_middlename = (TextView) this.dialog
                .findViewById(R.id.txt_middlename);
        TextView txt_lastname = (TextView) this.dialog
                .findViewById(R.id.txt_lastname);
        TextView txt_talukaname = (TextView) this.dialog
                .findViewById(R.id.txt_talukaname);
        TextView txt_districtname = (TextView) this.dialog
                .findViewById(R.id.txt_districtname);
        TextView txt_statename = (TextView) this.dialog
                .findViewById(R.id.txt_statename);
        TextView txt_wadename = (TextView) this.dialog
                .findViewById(R.id.txt_wakename);
        TextView txt_pincode = (TextView) this.dialog
                .findViewById(R.id.txt_pincode);
        TextView txt_mobile = (TextView) this.dialog
                .findViewById(R.id.txt_mobile);
        TextView txt_email = (TextView) this.dialog
                .findViewById(R.id.txt_email);
        TextView txt_address = (TextView) this.dialog
                .findViewById(R.id.txt_address);
        TextView txt_call = (TextView) this.dialog.findViewById(R.id.txtCall);
        TextView txt_close = (TextView) this.dialog.findViewById(R.id.txtClose);

        // Rows added by the action 7 and 8 branches hold every key read here, and getString never
        // returns null, so the toUpperCase calls have a value to work on.
        txt_regid.setText(dataList.get(position).get("RID"));
        txt_firstname.setText(dataList.get(position).get("FName").toUpperCase());
        txt_middlename.setText(dataList.get(position).get("MName").toUpperCase());
        txt_lastname.setText(dataList.get(position).get("LName").toUpperCase());
        txt_talukaname.setText(dataList.get(position).get("TalukaName").toUpperCase());
        txt_districtname.setText(dataList.get(position).get("DistrictName").toUpperCase());
        txt_statename.setText(dataList.get(position).get("StateName").toUpperCase());
        txt_wadename.setText(dataList.get(position).get("WadeName").toUpperCase());
        txt_pincode.setText(dataList.get(position).get("Picode"));
        txt_mobile.setText(dataList.get(position).get("Mobile"));
        txt_email.setText(dataList.get(position).get("Email"));
        txt_address.setText(dataList.get(position).get("Address"));
        txt_postion.setText(dataList.get(position).get("PositionName"));
        txt_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The number is read again when the button is tapped, from the row at the same
                // position in dataList as it is then.
                String mobile = dataList.get(position).get("Mobile");
                Intent in = new Intent(Intent.ACTION_CALL);
                in.setData(Uri.parse("tel:" + mobile));
                // ACTION_CALL needs the CALL_PHONE runtime permission. Without it, the code asks
                // for the permission with request code 1 and returns, so no call is placed on that
                // tap and the user must tap again after granting.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                // If no app can handle the call intent, startActivity throws
                // ActivityNotFoundException. The catch turns that into a toast instead of a crash.
                try {

                    startActivity(in);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(MainActivity.this, "No app found to make the call.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Closing goes through the shared dialog field, which at this point holds the dialog built
        // by this method.
        txt_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
