/*
 * Handles taps on the login screen's two buttons, chosen by mode. Mode 0 disables the Facebook
 * button and starts Facebook login. Any other mode hides the keyboard, disables the login button
 * and logs in only when both email and password are filled. Otherwise it re-enables the button and
 * shows an alert naming what is empty.
 */
package app.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.matkit.base.activity.CommonLoginActivity;
import com.matkit.base.util.AppUtil;

import com.matkit.base.R;
import app.shop.tasks2.AlertDialogHelper;

public final class LoginClickListener implements View.OnClickListener {

    public final CommonLoginActivity activity;

    /**
     * 0 selects the Facebook button; any other value selects the email and password button.
     */
    public final int mode;

    public LoginClickListener(CommonLoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final
    void onClick(View v) {
        switch (mode){
            case 0:
                activity.facebookLoginButton.setEnabled(false);
                activity.loginWithFacebook();
                break;

            default:
                AppUtil.hideKeyboard(activity);
                // Disabling the button before the checks ignores further taps while they run, and
                // every failed check turns the button back on.
                activity.loginButton.setEnabled(false);
                if (!TextUtils.isEmpty(activity.emailText.getText()) && !TextUtils.isEmpty(activity.passwordText.getText())) {
                    activity.login(null, null);
                } else {
                    activity.loginButton.setEnabled(true);
                    // There are three cases: both fields empty shows the fill-in message, only
                    // email empty shows the email message, and otherwise the password message is
                    // shown.
                    if (TextUtils.isEmpty(activity.emailText.getText()) && TextUtils.isEmpty(activity.passwordText.getText())) {
                        new AlertDialogHelper(activity)
                                .showMessage(activity.getString(R.string.application_alert_message_please_fill),
                                activity.getString(R.string.button_title_ok).toUpperCase(), null, false);
                    } else if (TextUtils.isEmpty(activity.emailText.getText())) {
                        new AlertDialogHelper(activity)
                                .showMessage(activity.getString(R.string.login_alert_message_email_cannot_empty),
                                activity.getString(R.string.button_title_ok).toUpperCase(), null, false);
                    } else {
                        new AlertDialogHelper(activity)
                                .showMessage(activity.getString(R.string.login_alert_message_password_cannot_empty),
                                activity.getString(R.string.button_title_ok).toUpperCase(), null, false);
                    }
                }
                break;

        }
    }

}
