/*
 * Robolectric tests of ShowSignActivity with a fresh StubServer per test, bound in @Before and
 * released in @After on the port http.proxyPort names, so each image request reaches the local
 * renderer. open() seeds the preferences and waits until the loading view is gone or a dialog
 * shows. The tests cover the drawn signature, the Rotate3d turn for one style, failed and refused
 * fetches with retry, saving to and sharing from the media store, and the ways to leave. Helpers
 * read the shown bitmap, the latest dialog and the saved PNG.
 */
package com.dalvozo.signeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShowSignActivityTest {
    private StubServer stub;

    @Before
    public void startStub() throws Exception {
        stub = new StubServer(Integer.getInteger("http.proxyPort"));
    }

    @After
    public void stopStub() throws Exception {
        // close() returns only once the port is free, so the next test's server can bind it.
        stub.close();
    }

    private ShowSignActivity open(int style) {
        // tId is the style under test; bgId 3 and colorId 1 stay fixed for every open().
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info_xz", Context.MODE_PRIVATE).edit()
                .putString("username", "John Smith").putInt("tId", style).putInt("bgId", 3).putInt("colorId", 1).commit();
        ShowSignActivity activity = Robolectric.buildActivity(ShowSignActivity.class).setup().get();
        // Ends on whichever comes first, a finished load or a dialog, so failure tests can reuse
        // it.
        waitFor(() -> loaded(activity) || ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    private static void waitFor(BooleanSupplier done) {
        // Caps the wait at 200 × 50 ms = 10 s and returns quietly on timeout, leaving the caller's
        // assertions to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean loaded(ShowSignActivity activity) {
        // A GONE loading view is the only sign of a finished load that these tests use.
        return activity.findViewById(R.id.iloadContent).getVisibility() == View.GONE;
    }

    private static Bitmap signature(ShowSignActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.text_art_sign)).getDrawable()).getBitmap();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheSignatureThatTheServerDraws() {
        ShowSignActivity activity = open(2);
        assertEquals("John Smith(Business sign)", ((TextView) activity.findViewById(R.id.name_type)).getText().toString());
        assertTrue(loaded(activity));
        Bitmap image = signature(activity);
        assertEquals(500, image.getWidth());
        boolean red = false;
        for (int x = 0; x < 500 && !red; x++) {
            // Row 165 is the middle of the 330-high image, where the server centres the text, so a
            // pure red pixel there means colorId 1 was sent as 255|0|0.
            red = image.getPixel(x, 165) == 0xFFFF0000;
        }
        assertTrue("the red text of the name", red);
        // Style 2 must be shown with no animation.
        assertEquals(null, activity.findViewById(R.id.text_art_sign).getAnimation());
        assertTrue(((LinearLayout) activity.findViewById(R.id.admob_banner_2)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void antiBodyStyleIsShownThroughRotate3d() {
        Animation mirror = open(5).findViewById(R.id.text_art_sign).getAnimation();
        assertTrue(mirror instanceof Rotate3d);
        // Fill-after keeps the view at the turned end state once the animation is over.
        assertTrue(mirror.getFillAfter());
    }

    @Test
    public void failedFetchOffersTryAgainAndNoNetworkSaysSo() throws Exception {
        // Frees the port so the listener below can bind it.
        stub.close();
        // This socket never accepts, so the request waits unanswered until the screen is left and
        // the socket closes under it.
        try (ServerSocket silent = new ServerSocket(Integer.getInteger("http.proxyPort"), 1, InetAddress.getLoopbackAddress())) {
            ShowSignActivity left = Robolectric.buildActivity(ShowSignActivity.class).setup().get();
            click(left.findViewById(R.id.bt_retuen));
        }
        // Waits until no thread of a class named after ShowSignActivity, such as its inner
        // classes, is still alive, so the late failure has run.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith(ShowSignActivity.class.getName())));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no dialog on a screen that was left", null, ShadowAlertDialog.getLatestAlertDialog());
        // No server listens now, so this fetch fails and must offer the retry.
        ShowSignActivity activity = open(0);
        assertEquals("Get the signature fails, please try again later", dialogMessage());
        // The server comes back before the tap, so the retry succeeds.
        stub = new StubServer(Integer.getInteger("http.proxyPort"));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> loaded(activity));
        assertEquals(500, signature(activity).getWidth());

        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no network the message must show at once, without waiting.
        activity.getTextThread("John Smith", 60, "0|0|0", 1, 1);
        assertEquals("Network connection fails, please check your network", dialogMessage());
    }

    @Test
    public void saveWritesAPngToTheGallery() throws Exception {
        ShowSignActivity activity = open(0);
        click(activity.findViewById(R.id.saveIt));
        assertEquals("Successfully saved to album!", dialogMessage());
        // The first row of the query is taken as the image just saved.
        Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID}, null, null, null);
        assertTrue(row.moveToFirst());
        View area = activity.findViewById(R.id.r_art_sign);
        Bitmap saved = png(activity, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0)));
        // The saved size matches the r_art_sign area, so the save captures that whole view rather
        // than the server's 500-wide bitmap.
        assertEquals(area.getWidth(), saved.getWidth());
        assertEquals(area.getHeight(), saved.getHeight());

        refuseInserts();
        click(activity.findViewById(R.id.saveIt));
        // Still one dialog, the earlier success, so a refused save shows nothing at all.
        assertEquals("a refused save shows no success", 1, ShadowAlertDialog.getShownDialogs().size());
    }

    private static void refuseInserts() {
        // Registered for the "media" authority, this provider takes every later media call in the
        // test; its insert returning null refuses the save.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    private static Bitmap png(ShowSignActivity activity, Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // decodeStream yields null for bytes that are no image, which makes the caller's
            // getWidth throw.
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void shareHandsTheImageToTheChooserOrSaysItFailed() throws Exception {
        ShowSignActivity activity = open(0);
        click(activity.findViewById(R.id.shareIt));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share to", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must be a readable PNG as wide as the r_art_sign area.
        assertEquals(activity.findViewById(R.id.r_art_sign).getWidth(), png(activity, send.getParcelableExtra(Intent.EXTRA_STREAM)).getWidth());

        refuseInserts();
        click(activity.findViewById(R.id.shareIt));
        assertEquals("Share failed...", dialogMessage());
    }

    @Test
    public void returnBackAndMenusLeaveTheScreen() {
        // way 0 is the return button, 1 the back key, 2 and 3 the menu items with ids 0 and 1.
        for (int way = 0; way < 4; way++) {
            ShowSignActivity activity = open(0);
            if (way == 0) {
                click(activity.findViewById(R.id.bt_retuen));
            } else if (way == 1) {
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                activity.onOptionsItemSelected(new RoboMenuItem(way - 2));
            }
            assertTrue(activity.isFinishing());
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The first three ways must bring MainActivity back with REORDER_TO_FRONT; menu id 1
            // only finishes and starts nothing.
            if (way < 3) {
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
            } else {
                assertEquals(null, next);
            }
        }
    }
}
