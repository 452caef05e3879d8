/*
 * Checks MainActivity through Robolectric against the service that EInfoTest starts. The tests
 * cover the member list on launch, the offline toast, the details dialog and its call button, the
 * cascading filter dialog, a reply that is not JSON, and each context menu row. Menu rows are
 * reached through menuRow, which opens the menu as the toolbar item does. Replies arrive on worker
 * threads, so checks that depend on them wait with waitFor.
 */
package com.lanlalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;

import com.info.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends EInfoTest {

    @Test
    public void launchListsTheMembersOfStateOne() throws Exception {
        MainActivity activity = launch();
        assertEquals("CITIZENS FORUM", text(activity.findViewById(R.id.toolbar), R.id.text_view_toolbar_title));
        // Three rows are expected from the service's data; the asserts tie first name, last name,
        // state and district to txtName, txtNumber, txtDistance and txtOrderTime.
        assertEquals(3, list(activity).getAdapter().getCount());
        View first = row(activity, 0);
        assertEquals("ASHA", text(first, R.id.txtName));
        assertEquals("PATIL", text(first, R.id.txtNumber));
        assertEquals("Maharashtra", text(first, R.id.txtDistance));
        assertEquals("Pune", text(first, R.id.txtOrderTime));
        assertEquals("Nashik", text(row(activity, 2), R.id.txtOrderTime));
    }

    @Test
    public void offlineLaunchToastsAndAsksNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtil.isOnline returns false, so setup only toasts; the
        // sleep and idle give any request time to land before the check that no adapter was set.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Internet Not Available..!", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(list(activity).getAdapter());
    }

    @Test
    public void rowOpensDetailsThatCallAndClose() throws Exception {
        MainActivity activity = launch();
        row(activity, 1).findViewById(R.id.driver_list_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View details = dialog.findViewById(R.id.dialog);
        assertEquals("2", text(details, R.id.txt_regid));
        assertEquals("VIJAY", text(details, R.id.txt_firstname));
        assertEquals("KUMAR", text(details, R.id.txt_middlename));
        assertEquals("MULSHI", text(details, R.id.txt_talukaname));
        assertEquals("WARD 7", text(details, R.id.txt_wakename));
        assertEquals("Member", text(details, R.id.txt_postion));
        assertEquals("9800000002", text(details, R.id.txt_mobile));
        assertEquals("4 Hill Lane", text(details, R.id.txt_address));

        // Without CALL_PHONE the first click asks for it and starts no call; once it is granted,
        // the second click starts ACTION_CALL to "tel:" plus the mobile number shown.
        details.findViewById(R.id.txtCall).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.txtCall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000002", call.getDataString());

        details.findViewById(R.id.txtClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void filterCascadesPlacesAndReplacesTheList() throws Exception {
        final MainActivity activity = launch();
        activity.findViewById(R.id.float_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final Spinner state = (Spinner) dialog.findViewById(R.id.spn_state);
        Spinner district = (Spinner) dialog.findViewById(R.id.spn_distinct1);
        Spinner taluka = (Spinner) dialog.findViewById(R.id.spn_taluka1);
        Spinner ward = (Spinner) dialog.findViewById(R.id.spn_wade1);
        // Counts include the hint row, so 3 means two states; the hint keys follow the same
        // "StateName" pattern as Form's spinners.
        waitFor(() -> count(state) == 3);
        assertEquals("Select State", name(state, 0, "StateName"));
        assertEquals("Gujarat", name(state, 2, "StateName"));

        state.setSelection(1);
        waitFor(() -> count(district) == 3);
        district.setSelection(2);
        waitFor(() -> count(taluka) == 3);
        // This district and taluka have no members, so filtering toasts "Record Not Found." and
        // leaves the dialog open and the list at its three rows.
        taluka.setSelection(2);
        dialog.findViewById(R.id.btn_filter).performClick();
        waitFor(() -> "Record Not Found.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(3, list(activity).getAdapter().getCount());

        district.setSelection(1);
        // Taluka already held three entries under the other district, so a count cannot show that
        // the new list has arrived; the test waits for its first row's name instead.
        waitFor(() -> "Haveli".equals(name(taluka, 1, "TalukaName")));
        taluka.setSelection(1);
        waitFor(() -> count(ward) == 3);
        assertEquals("Ward 2", name(ward, 2, "WadeName"));
        dialog.findViewById(R.id.btn_filter).performClick();
        // settle waits for the filter request without running the looper, so the reply is not yet
        // applied and the old three rows must still show; the next waitFor runs the looper and the
        // list becomes the single match.
        settle();
        assertEquals(3, list(activity).getAdapter().getCount());
        waitFor(() -> list(activity).getAdapter().getCount() == 1);
        assertEquals("ASHA", text(row(activity, 0), R.id.txtName));
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void filterLeavesItsHintsWhenTheServiceAnswersAnErrorPage() throws Exception {
        MainActivity activity = launch();
        stopService();
        // Binds an HTML page to the same port once the service is stopped; status 200 makes
        // HttpURLConnection return the body as a normal reply.
        HttpServer page = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(System.getProperty("http.proxyPort"))), 0);
        page.createContext("/", exchange -> {
            byte[] html = "<html><body>Server Error</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        page.start();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from any thread, so a crash on the request or main thread
        // fails the test instead of going unseen; finally restores the handler and the service.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            activity.findViewById(R.id.float_filter).performClick();
            Spinner state = (Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spn_state);
            // A count of 1 means the state spinner kept only its hint.
            waitFor(() -> count(state) == 1);
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            page.stop(0);
            startService();
        }
    }

    @Test
    public void menuOpensAndBackClosesItThenFinishes() throws Exception {
        MainActivity activity = launch();
        View close = menuRow(activity, 0);
        assertTrue(close.isShown());
        // The first back closes the menu fragment and keeps the activity; only the second one
        // finishes it.
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutUsOpensAboutWhoseBackStartsMain() throws Exception {
        MainActivity activity = launch();
        // Row 2 starts About, whose back button starts MainActivity again.
        menuRow(activity, 2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        assertEquals("About Us", text(about.findViewById(R.id.toolbar2), R.id.activity_name));
        assertTrue(text(about.findViewById(android.R.id.content), R.id.txt_about).startsWith("The idea was generated"));
        about.findViewById(R.id.back_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOffersTheAppsPackage() throws Exception {
        MainActivity activity = launch();
        menuRow(activity, 3).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.info"));
    }

    @Test
    public void longClickOnMenuRowToastsItsPosition() throws Exception {
        MainActivity activity = launch();
        // ContextMenuDialogFragment here passes a long click to the activity's onMenuItemLongClick
        // with the row position, and the toast echoes that position.
        menuRow(activity, 1).performLongClick();
        assertEquals("Long clicked on position: 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fillFormStartsForm() throws Exception {
        MainActivity activity = launch();
        menuRow(activity, 1).performClick();
        assertEquals(Form.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // ContextMenuDialogFragment here dismisses itself after each click, so once pending
        // transactions run, the fragment is gone.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG));
    }
}
