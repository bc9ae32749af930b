/*
 * Launches whichever activity the manifest marks as launcher under Robolectric, with StubServer
 * answering the app's requests, waits a fixed time, then prints the visible view tree and any
 * dialog showing. It asserts nothing and only reports what the screen would show.
 */
package com.dalvozo.signeng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The start: with Robolectric as the host and the stub server running, launches the activity that
 * the manifest names as launcher and prints what its screen shows.
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() throws Exception {
        try (StubServer stub = new StubServer(Integer.getInteger("http.proxyPort"))) {
            Application app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // get(0) takes the first launcher found and throws when the manifest declares none.
            ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
            Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class)).setup().get();
            // A fixed 20 × 100 ms = 2 s, idling each round, lets fetches finish and their dialogs
            // show before printing.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + activity.getTitle() + " (" + launcher.activityInfo.name + ")");
            print(activity.getWindow().getDecorView(), "");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            }
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A top byte of 0x7f marks ids from the app's own package; other ids, such as framework
        // ones, print with no name.
        String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + name + " [" + view.getClass().getSimpleName() + "] \"" + text.getText() + "\""
                    + (text.getHint() != null ? " hint \"" + text.getHint() + "\"" : ""));
        } else if (view instanceof Spinner) {
            System.out.println(indent + name + " [Spinner] " + ((Spinner) view).getSelectedItem());
        } else if (!name.isEmpty() || view.getContentDescription() != null) {
            System.out.println(indent + name + " [" + view.getClass().getSimpleName() + "]"
                    + (view.getContentDescription() != null ? " \"" + view.getContentDescription() + "\"" : ""));
        }
        // A spinner's children are not walked, since its selected item is already printed.
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Indentation grows only under named views, so unnamed wrappers add no depth: a
                // named row two wrappers deep prints with two spaces under its named parent.
                print(((ViewGroup) view).getChildAt(i), indent + (name.isEmpty() ? "" : "  "));
            }
        }
    }
}
