/*
 * Runnable that closes an optional dialog and restarts the activity. Both steps touch views, so it
 * must run on the main thread.
 */
package app.theme;

import android.app.Activity;
import android.app.AlertDialog;

/** A main screen's background job is done: closes its wait dialog and rebuilds the screen. */
public class MainActivityTask implements Runnable {
    public final Activity activity;
    public final AlertDialog dialog;

    /** mode is not used. */
    public MainActivityTask(Activity activity, AlertDialog dialog, int mode) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // A null dialog is allowed, and recreate still runs.
        if (dialog != null) dialog.dismiss();
        activity.recreate();
    }
}
