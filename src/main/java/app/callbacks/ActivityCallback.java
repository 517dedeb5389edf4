/*
 * Holds the screen that a pending result belongs to, so later steps can reach it.
 */
package app.callbacks;

import android.app.Activity;

/** A screen waiting for a result; the result is run on its UI thread. */
public class ActivityCallback {
    public final Activity activity;

    public ActivityCallback(Activity activity) {
        this.activity = activity;
    }
}
