/*
 * Preview-app login with username and password fields, a login button handled by ClickDispatcher,
 * a sign-up button and a hidden progress bar. The sign-up button opens
 * CommonPreviewWebViewActivity on signUpUrl. login shows the progress bar and calls
 * MessageSender.mobileLogin with this activity as the LoginCallback. Both callbacks move to the
 * main thread and hide the progress bar. Success stores the access token in the app preferences
 * under "previewUserToken" and opens ScanActivity; failure shows the error message.
 */
package com.matkit.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.matkit.MatkitApplication;

import app.dispatch.ClickDispatcher;
import app.shop.tasks.MessageSender;
import app.shop.tasks2.LoginCallback;
import com.matkit.base.R;
import io.swagger.client.ApiException;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

/**
 * Entry of the preview app: the merchant signs in to the app's server, then scans a store's
 * preview QR code. New merchants sign up on the web page at signUpUrl.
 */
public class CommonPreviewLoginActivity extends MatkitBaseActivity implements LoginCallback {
    /**
     * Public and static, so it can be set elsewhere before the sign-up button is tapped.
     */
    public static String signUpUrl = "https://preview.example/signup";
    public EditText usernameText, passwordText;
    public View loginButton, signUpButton, progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usernameText = add(new EditText(this));
        usernameText.setHint(R.string.hint_email);
        passwordText = add(new EditText(this));
        passwordText.setHint(R.string.hint_password);
        passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        loginButton = add(button(R.string.button_title_login));
        loginButton.setOnClickListener(new ClickDispatcher(this));
        signUpButton = add(button(R.string.button_title_sign_up));
        signUpButton.setOnClickListener(v -> startActivity(new Intent(this, CommonPreviewWebViewActivity.class).putExtra("url", signUpUrl)));
        progressBar = addHidden(new ProgressBar(this));
    }

    /**
     * The fields are read as typed, and the progress bar stays up until one of the two callbacks
     * hides it.
     */
    public void login() {
        progressBar.setVisibility(View.VISIBLE);
        MessageSender.mobileLogin(usernameText.getText().toString(), passwordText.getText().toString(), this);
    }

    /** Signed in: the token is kept and the scanner screen opens. */
    @Override
    public void onSuccess(ShopneyMobileLoginSuccessDto response) {
        // The callback's work is wrapped in runOnUiThread because it touches views and starts an
        // activity.
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            // apply writes to disk in the background, but the preferences object holds the token
            // at once, before ScanActivity starts.
            MatkitApplication.instance.preferences.edit().putString("previewUserToken", response.getAccessToken()).apply();
            startActivity(new Intent(this, ScanActivity.class));
        });
    }

    @Override
    public void onFailure(ApiException error) {
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            showError(error.getMessage());
        });
    }
}
