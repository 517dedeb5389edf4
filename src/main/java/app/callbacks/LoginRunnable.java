/*
 * A Runnable bound to a login activity and a fixed mode, so one class serves two posted UI
 * actions. run only reads the activity's fields and calls its methods, keeping no state of its
 * own.
 */
package app.callbacks;

import android.view.View;

import com.matkit.base.activity.CommonLoginActivity;

public final class LoginRunnable implements Runnable {

    public final int mode;

    public final CommonLoginActivity activity;

    public LoginRunnable(CommonLoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Mode 0 shows the progress bar. Any other mode finishes login.
     */
    @Override
    public final
    void run() {
        switch (mode){
            case 0:
                activity.progressBar.setVisibility(View.VISIBLE);
                break;

            default:
                activity.finishLogin();
                break;

        }

    }
}
