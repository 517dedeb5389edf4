package com.facebook.login;

import android.app.Activity;
import android.view.View;

import com.matkit.base.activity.CommonLoginActivity;

/** The login screen's last step after a login with no other route: it closes with RESULT_OK. */
public final class l_2 implements Runnable {
    public final CommonLoginActivity activity;

    public l_2(CommonLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
