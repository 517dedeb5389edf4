/*
 * Builds the login form in code. It has e-mail and password fields, e-mail and Facebook login
 * buttons handled by LoginClickListener, a hidden progress bar and a profile picture view, plus
 * buttons to sign up, reset the password or go back. login sends the credentials through
 * MessageSender with a CallbackDispatcher back to this activity, and finishLogin or onLoginFailed
 * restore the form afterwards. The Facebook path first ends any current session and hands over to
 * a posted LoginTask. Otherwise it registers this activity as the callback and asks for the email
 * permission, and every Facebook callback re-enables that button.
 */
package com.matkit.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.ProfilePictureView;
import com.matkit.base.R;

import java.util.Collections;

import app.callbacks.LoginClickListener;
import app.callbacks.LoginRunnable;
import app.callbacks.LoginTask;
import app.dispatch.ClickDispatcher;
import app.dispatch4.CallbackDispatcher;
import app.shop.tasks.MessageSender;

/**
 * Customer login. The "from" extra is the source that decides where a successful login leads;
 * loginData is the e-mail of the last attempt.
 */
public class CommonLoginActivity extends MatkitBaseActivity implements FacebookCallback<LoginResult> {
    /**
     * One manager per activity; the SDK delivers login results to the registered callback when
     * this manager's onActivityResult is called with the activity result.
     */
    private final CallbackManager facebookCallbacks = CallbackManager.Factory.create();
    public ProfilePictureView profilePicture;
    public View facebookLoginButton, loginButton, progressBar, backButton, signUpButton, forgotPasswordButton;
    public EditText emailText, passwordText;
    /**
     * loginData is set by login. source, redirectTarget and productId are copied from the "from",
     * "redirect" and "productId" extras and are null when those are absent.
     */
    public String loginData, source, redirectTarget, productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getStringExtra("from");
        redirectTarget = getIntent().getStringExtra("redirect");
        productId = getIntent().getStringExtra("productId");
        emailText = add(new EditText(this));
        emailText.setHint(R.string.hint_email);
        emailText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordText = add(new EditText(this));
        passwordText.setHint(R.string.hint_password);
        // The text class and password variation are combined, so typed characters are masked.
        passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        loginButton = add(button(R.string.button_title_login));
        // Both login buttons use LoginClickListener and differ only in its int argument.
        loginButton.setOnClickListener(new LoginClickListener(this, 1));
        facebookLoginButton = add(button(R.string.button_title_login_facebook));
        facebookLoginButton.setOnClickListener(new LoginClickListener(this, 0));
        progressBar = addHidden(new ProgressBar(this));
        profilePicture = add(new ProfilePictureView(this));
        backButton = add(button(R.string.button_title_back));
        backButton.setOnClickListener(new ClickDispatcher(this));
        signUpButton = add(button(R.string.button_title_sign_up));
        signUpButton.setOnClickListener(v -> startActivity(new Intent(this, CommonSignUpActivity.class)));
        forgotPasswordButton = add(button(R.string.button_title_forgot_password));
        forgotPasswordButton.setOnClickListener(v -> startActivity(new Intent(this, CommonForgotPasswordActivity.class)));
    }

    /** A Facebook session still open is closed first, and the login starts again from a posted task. */
    public void loginWithFacebook() {
        LoginManager manager = LoginManager.getInstance();
        // With a token already present the session is ended and the method returns, leaving the
        // posted LoginTask to carry on after the logout.
        if (AccessToken.getCurrentAccessToken() != null) {
            manager.logOut();
            mainHandler().post(new LoginTask(this, 0));
            return;
        }
        manager.registerCallback(facebookCallbacks, this);
        // Only the email read permission is requested.
        manager.logInWithReadPermissions(this, Collections.singletonList("email"));
    }

    /** Signed in with Facebook: the user's profile picture is shown. */
    @Override
    public void onSuccess(LoginResult result) {
        facebookLoginButton.setEnabled(true);
        // The profile view gets the Facebook user id from the new access token.
        profilePicture.setProfileId(result.getAccessToken().getUserId());
    }

    @Override
    public void onCancel() {
        facebookLoginButton.setEnabled(true);
    }

    @Override
    public void onError(FacebookException error) {
        facebookLoginButton.setEnabled(true);
        showError(error.getMessage());
    }

    /** Logs in with the given e-mail and password, or with the typed ones when they are null. */
    public void login(String email, String password) {
        // A null argument falls back to the typed field; for example, login(null, null) reads both
        // fields from the form.
        loginData = email != null ? email : emailText.getText().toString();
        // loginData is set before the request, so later callbacks can read which e-mail was tried.
        runOnUiThread(new LoginRunnable(this, 0));
        MessageSender.login(loginData, password != null ? password : passwordText.getText().toString(),
                new CallbackDispatcher(this));
    }

    /** The attempt is over: the form can be used again. */
    public void finishLogin() {
        progressBar.setVisibility(View.GONE);
        loginButton.setEnabled(true);
    }

    public void onLoginFailed() {
        // The form is restored before the error shows, so the user can try again at once.
        finishLogin();
        showError(getString(R.string.login_alert_message_error));
    }
}
