package com.matkit.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.facebook.login.LoginManager;
import com.matkit.base.R;

import java.util.Collections;

import app.callbacks.LoginClickListener;
import app.callbacks.LoginRunnable;
import app.dispatch.ClickDispatcher;
import app.dispatch4.CallbackDispatcher;
import app.shop.tasks.MessageSender;

/**
 * Customer login. The "from" extra is the source that decides where a successful login leads;
 * loginData is the e-mail of the last attempt.
 */
public class CommonLoginActivity extends MatkitBaseActivity {
    public View facebookLoginButton, loginButton, progressBar, backButton, signUpButton, forgotPasswordButton;
    public EditText emailText, passwordText;
    public String loginData, source, redirectTarget, productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getStringExtra("from");
        redirectTarget = getIntent().getStringExtra("redirect");
        productId = getIntent().getStringExtra("productId");
        emailText = add(new EditText(this));
        emailText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordText = add(new EditText(this));
        passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        loginButton = add(new Button(this));
        loginButton.setOnClickListener(new LoginClickListener(this, 1));
        facebookLoginButton = add(new Button(this));
        facebookLoginButton.setOnClickListener(new LoginClickListener(this, 0));
        progressBar = addHidden(new ProgressBar(this));
        backButton = add(new Button(this));
        backButton.setOnClickListener(new ClickDispatcher(this));
        signUpButton = add(new Button(this));
        signUpButton.setOnClickListener(v -> startActivity(new Intent(this, CommonSignUpActivity.class)));
        forgotPasswordButton = add(new Button(this));
        forgotPasswordButton.setOnClickListener(v -> startActivity(new Intent(this, CommonForgotPasswordActivity.class)));
    }

    public void loginWithFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("email"));
    }

    /** Logs in with the given e-mail and password, or with the typed ones when they are null. */
    public void login(String email, String password) {
        loginData = email != null ? email : emailText.getText().toString();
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
        finishLogin();
        showError(getString(R.string.login_alert_message_error));
    }
}
