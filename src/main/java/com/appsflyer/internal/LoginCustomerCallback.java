/*
 * Turns the result of fetching a customer into changes on the login activity, made on its UI
 * thread.
 */
package com.appsflyer.internal;

import android.app.Activity;
import android.view.View;

import com.matkit.base.activity.CommonLoginActivity;

import app.shop.tasks.ResultCallback;

/**
 * Result of fetching the customer after a login. On success the login screen closes with
 * RESULT_OK; otherwise the failure is shown.
 */
public final class LoginCustomerCallback implements ResultCallback {
    public final CommonLoginActivity activity;

    public LoginCustomerCallback(CommonLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        // The whole reaction goes through runOnUiThread because it touches views and finishes the
        // activity.
        activity.runOnUiThread(() -> {
            // The progress bar is hidden in both outcomes, before the branch runs.
            activity.progressBar.setVisibility(View.GONE);
            // The results array is ignored; only the success flag decides whether the screen
            // closes or shows the failure.
            if (success) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                activity.onLoginFailed();
            }
        });
    }
}
