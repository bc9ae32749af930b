/*
 * Robolectric tests of MainActivity, each driving a real activity and checking through the same
 * "user_info_xz" preferences the activity reads and writes. They cover the form restored from
 * saved picks, picks saved again, name checks and their toasts, the clear icon, the no-network
 * dialog, the update offer against StubServer, and the ways to quit. start() builds the activity
 * and idles the main looper, so work posted during setup has run before a test looks.
 */
package com.dalvozo.signeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Seeding this before start() is how a test controls what the form restores.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_info_xz", Context.MODE_PRIVATE);

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void formComesBackFromPreferencesWithItsBanner() {
        // The assertion on "Green" ties colorId 4 to the order of the colour spinner's item list.
        prefs.edit().putInt("tId", 5).putInt("bgId", 2).putInt("colorId", 4).putString("username", "Ann Lee").commit();
        MainActivity activity = start();
        assertEquals(5, ((Spinner) activity.findViewById(R.id.typeSpinner)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.bgSpinner)).getSelectedItemPosition());
        assertEquals("Green", ((Spinner) activity.findViewById(R.id.colorSpinner)).getSelectedItem());
        assertEquals("Ann Lee", ((EditText) activity.findViewById(R.id.name_text)).getText().toString());
        // The banner layout must hold an AdView as its first child once the activity is set up.
        assertTrue(((LinearLayout) activity.findViewById(R.id.admob_banner_1)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void pickingSavesTheIndexForTheNextStart() {
        MainActivity activity = start();
        ((Spinner) activity.findViewById(R.id.bgSpinner)).setSelection(7);
        // Idling lets the new selection reach its listener before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, prefs.getInt("bgId", 0));
        // A second, fresh activity must restore index 7 from what the first one saved.
        assertEquals(7, ((Spinner) start().findViewById(R.id.bgSpinner)).getSelectedItemPosition());
    }

    @Test
    public void badNamesGiveTheirToasts() {
        MainActivity activity = start();
        EditText name = activity.findViewById(R.id.name_text);
        // The third name is 36 characters, one over the 35 limit; the fourth has a valid length of
        // 4 and fails only on its digit.
        String[][] cases = {{"", "Please enter your name"}, {"J", "Your name must be 2 to 35 characters"},
                {"Abcdefghij Abcdefghij Abcdefghij Abc", "Your name must be 2 to 35 characters"},
                {"J0hn", "Please enter your english name"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            activity.findViewById(R.id.sign_bt).performClick();
            // Only the latest toast is read, so each click must raise a toast of its own or the
            // check sees the previous one.
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void goodNameOpensTheSignatureAndFinishes() {
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.name_text)).setText("John Smith");
        activity.findViewById(R.id.sign_bt).performClick();
        assertEquals("John Smith", prefs.getString("username", ""));
        assertEquals(ShowSignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearIconAtTheRightEdgeEmptiesTheName() {
        EditText name = start().findViewById(R.id.name_text);
        name.setText("John");
        long now = SystemClock.uptimeMillis();
        name.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("John", name.getText().toString());
        // An ACTION_UP at x 5 must leave the text alone; at width minus 5 it lands on the clear
        // icon and must empty the field.
        name.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, name.getWidth() - 5, 5, 0));
        assertEquals("", name.getText().toString());
    }

    @Test
    public void noNetworkOffersTheSystemSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the activity see no connection when it starts.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Settings", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void newerVersionIsOfferedAndAnEqualOneIsNot() throws Exception {
        // The app's requests are routed to the port that http.proxyPort names, so the build must
        // set that property; without it getInteger yields null and unboxing throws.
        try (StubServer stub = new StubServer(Integer.getInteger("http.proxyPort"))) {
            // Newest version 1 matches the installed versionCode, as the test name has it, so no
            // offer may appear.
            System.setProperty(StubServer.VERSION, "1");
            start();
            // Absence cannot be waited for, so this gives the check a fixed 30 × 50 ms = 1.5 s,
            // idling each round so a dialog it posted would show.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

            System.setProperty(StubServer.VERSION, "2");
            MainActivity activity = start();
            // Waits up to 200 × 50 ms = 10 s, stopping as soon as a dialog shows.
            for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("New version", shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // StubServer builds this URL from the host of the request, so it also proves the app
            // asked update-server.example.
            assertEquals("http://update-server.example/signen/SignEng_2.apk", view.getDataString());
        } finally {
            // Restores the default of 1 for the tests that follow, even when an assertion fails.
            System.clearProperty(StubServer.VERSION);
        }
    }

    @Test
    public void backAsksBeforeQuittingAndQuitMenuFinishes() {
        MainActivity activity = start();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit Now ?", shadowOf(dialog).getTitle().toString());
        assertTrue(!activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        MainActivity other = start();
        // Menu item id 0 must finish the activity without asking.
        other.onOptionsItemSelected(new RoboMenuItem(0));
        assertTrue(other.isFinishing());
    }
}
