/*
 * Collects first name, last name, e-mail and password in text fields, with a sign-up button that
 * reaches signUp through ClickDispatcher. signUp passes the fields to MessageSender.signUp. On
 * success, the same e-mail and password log in through a CallbackDispatcher; otherwise a
 * CallbackTask with the results runs on the UI thread. onSignedUp ends the screen with RESULT_OK.
 */
package com.matkit.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.dispatch.ClickDispatcher;
import app.dispatch4.CallbackDispatcher;
import app.shop.tasks.MessageSender;
import app.tasks.CallbackTask;
import com.matkit.base.R;

/** Creating a customer account from first name, last name, e-mail and password. */
public class CommonSignUpActivity extends MatkitBaseActivity {
    public View progressBar, signUpButton;
    public EditText firstName, lastName, email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstName = add(new EditText(this));
        firstName.setHint(R.string.hint_first_name);
        lastName = add(new EditText(this));
        lastName.setHint(R.string.hint_last_name);
        email = add(new EditText(this));
        email.setHint(R.string.hint_email);
        password = add(new EditText(this));
        password.setHint(R.string.hint_password);
        signUpButton = add(button(R.string.button_title_sign_up));
        signUpButton.setOnClickListener(new ClickDispatcher(this));
        progressBar = addHidden(new ProgressBar(this));
    }

    /** Creates the customer, then signs them in; a refused sign-up shows the shop's message. */
    public void signUp() {
        // Read once here, so the login after a successful sign-up uses exactly the text that was
        // registered, even if the fields change meanwhile.
        String mail = email.getText().toString(), secret = password.getText().toString();
        MessageSender.signUp(firstName.getText().toString(), lastName.getText().toString(), mail, secret,
                (success, results) -> {
                    if (success) MessageSender.login(mail, secret, new CallbackDispatcher(this));
                    else runOnUiThread(new CallbackTask(this, results));
                });
    }

    /** The account exists and is signed in: the screen closes with RESULT_OK. */
    public void onSignedUp() {
        setResult(RESULT_OK);
        finish();
    }
}
