/*
 * Strips the wake-lock marker extra from an intent, so its handling counts as finished.
 */
package app.dispatch2;

import android.content.Intent;

/** Ends the handling of a message intent: it no longer holds the wake lock taken for it. */
public class DispatchHelper {
    static final String WAKEFUL = "com.google.firebase.iid.WakeLockHolder.wakefulintent";

    public static void finish(Intent intent) {
        intent.removeExtra(WAKEFUL);
    }
}
