/*
 * Runs as the final step of a login: it hides the progress bar, hands a LoginTask with code 1 to
 * the UI thread, and closes the screen.
 */
package com.facebook.login;

import android.app.Activity;
import android.view.View;

import com.matkit.base.activity.CommonLoginActivity;

import app.callbacks.LoginTask;

/** The login screen's last step after a login with no other route: the login is announced (LoginEvent)
 * and the screen closes with RESULT_OK. */
public final class LoginFinishRunnable implements Runnable {
    public final CommonLoginActivity activity;

    public LoginFinishRunnable(CommonLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        // If run is already on the UI thread, runOnUiThread executes the task at once, before
        // setResult. Otherwise the task is queued and may run after finish.
        activity.runOnUiThread(new LoginTask(activity, 1));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
