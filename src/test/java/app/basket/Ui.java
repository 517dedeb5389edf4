/*
 * Waiting and view-reading helpers shared by the Robolectric screen tests: waitFor runs the main
 * looper until a condition holds, dialog and shows read the latest showing dialog as text,
 * labelled checks that buttons and fields carry labels, and tap sends a touch as a finger would.
 * texts and unlabelled walk the view tree depth-first, and waitFor puts the dialog text into its
 * failure message, so a wait that times out reports any error on screen.
 */
package app.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: waiting for the stand-ins' background answers and reading the shown dialog. */
public final class Ui {
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of running the main looper and sleeping 10 ms, about 3 seconds, so
        // answers from background threads get posted and handled.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle, so work posted during the final sleep runs before the check.
        ShadowLooper.idleMainLooper();
        assertTrue("dialog: " + dialog(), done.getAsBoolean());
    }

    /** All texts of the latest dialog, or "" when none is showing. */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest, so isShowing is checked as well.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** Whether the showing dialog has the text (in any case). */
    public static boolean shows(String text) {
        // Both sides are upper-cased, so "5 in stock" also matches "5 IN STOCK".
        return dialog().toUpperCase().contains(text.toUpperCase());
    }

    /** Presses the latest dialog's action button. */
    public static void confirm() {
        ((com.matkit.base.util.MatkitAlertDialogBuilder) ShadowDialog.getLatestDialog()).getActionButton().performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Every button of the screen has its word and every field its hint (hidden ones too). */
    public static void labelled(Activity screen) {
        // Any unlabelled views are listed one per line in the failure message.
        assertEquals("", unlabelled(screen.getWindow().getDecorView()));
    }

    static String unlabelled(View v) {
        // Visibility is never checked, so hidden views count too; a CheckBox is a Button and needs
        // text as well.
        if (v instanceof EditText) return TextUtils.isEmpty(((EditText) v).getHint()) ? v + "\n" : "";
        if (v instanceof Button) return TextUtils.isEmpty(((Button) v).getText()) ? v + "\n" : "";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(unlabelled(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** Scrolls the view into its window and taps it there, as a finger does. */
    public static void tap(View v) {
        // Asks the parents to scroll the whole view into the window before its position is read.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Down then up at the view's centre, dispatched from the root view so normal touch routing
        // picks the target; both events carry time 0.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    public static String texts(View v) {
        // Every TextView, buttons and fields included, gives its text plus a newline, in
        // depth-first order.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
