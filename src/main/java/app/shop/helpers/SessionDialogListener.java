/*
 * Sends the user to the sign-in screen and clears the slideshow's alertShown flag so the session
 * check may run again.
 */
package app.shop.helpers;

import android.content.Intent;

import com.matkit.base.util.AppUtil;

/** The session alert's button: the sign-in screen opens and the alert may show again. kind is not used. */
public class SessionDialogListener implements Runnable {
    public final SlideshowFragment fragment;

    /**
     * The kind argument is accepted but not kept.
     */
    public SessionDialogListener(SlideshowFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Cleared before the sign-in screen starts, so the slideshow's next onResume checks the
        // session again.
        fragment.alertShown = false;
        fragment.context.startActivity(new Intent(fragment.context, AppUtil.getActivityClass("login", false)));
    }
}
