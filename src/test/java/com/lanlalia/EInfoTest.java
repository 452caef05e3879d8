package com.lanlalia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.info.R;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import einfo.EInfoServer;

import http.HttpPostRequest;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

// Starts the EInfo stand-in on the port that the JVM's http.proxyPort names, fresh for each test class.
public abstract class EInfoTest {

    private static EInfoServer server;

    @BeforeClass
    public static void startService() throws Exception {
        server = new EInfoServer(Integer.parseInt(System.getProperty("http.proxyPort")));
    }

    @AfterClass
    public static void stopService() {
        server.stop();
    }

    // runs the main looper until the condition holds and no request of the app is on its way
    // (a spinner may ask twice for one choice, and a late answer would reset the next choice)
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        int calm = 0;
        for (int i = 0; i < 250 && calm < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            calm = condition.getAsBoolean() && !requesting() ? calm + 1 : 0;
        }
        assertTrue(condition.getAsBoolean());
    }

    // waits, without running the main looper, until the app's request has come and gone
    static void settle() throws InterruptedException {
        boolean seen = false;
        for (int i = 0; i < 100 && !(seen && !requesting()); i++) {
            seen |= requesting();
            Thread.sleep(10);
        }
    }

    private static boolean requesting() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(HttpPostRequest.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    // starts the app as its launcher does and waits for its list
    static MainActivity launch() throws InterruptedException {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> list(activity).getAdapter() != null);
        return activity;
    }

    static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.listview);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View row(MainActivity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    static View menuRow(MainActivity activity, int position) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.context_menu));
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ContextMenuDialogFragment.TAG);
        return ((ViewGroup) menu.getView()).getChildAt(position);
    }

    static int count(Spinner spinner) {
        return spinner.getAdapter() == null ? 0 : spinner.getAdapter().getCount();
    }

    static String name(Spinner spinner, int position, String key) {
        return count(spinner) > position ? (String) ((Map<?, ?>) spinner.getItemAtPosition(position)).get(key) : null;
    }
}
