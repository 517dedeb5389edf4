/*
 * Shared helpers for the account tests. waitFor polls a condition while running queued main-thread
 * work. dialog collects every text in the latest showing dialog by walking its view tree with
 * texts.
 */
package app.account;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: waiting for background answers and reading the shown dialog. */
final class Ui {
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times with a 10 ms sleep, about three seconds in all, running the main
        // looper each time so that answers from background threads get handled. If the condition
        // never holds it returns without failing, and the assertion that follows reports the
        // failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A final idle runs any work posted by the answer that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /** All texts of the latest dialog, or "" when none is showing. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    static String texts(View v) {
        // Walks the tree depth first, ending each TextView's text with a newline, so a title "A"
        // and a message "B" read "A\nB\n"; views that are neither a TextView nor a ViewGroup add
        // nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** Subscribes to the app's event bus and keeps the last login event's data. */
    public static class Events {
        public Object login;

        public void onEvent(app.events.LoginEvent e) {
            // Keeps only the most recent login event's data, which the login test compares with
            // the typed e-mail.
            login = e.loginData;
        }
    }
}
