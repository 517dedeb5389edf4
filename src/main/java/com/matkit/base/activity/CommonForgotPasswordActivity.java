/*
 * One-field form: the send button passes the typed e-mail to MessageSender.recoverPassword, and
 * the answer comes back to this activity through a CallbackDispatcher.
 */
package com.matkit.base.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import app.dispatch4.CallbackDispatcher;
import app.shop.tasks.MessageSender;
import com.matkit.base.R;

/** Asks the shop to send a password reset mail to the typed address. */
public class CommonForgotPasswordActivity extends MatkitBaseActivity {
    public EditText emailText;
    public Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailText = add(new EditText(this));
        emailText.setHint(R.string.hint_email);
        sendButton = add(button(R.string.button_title_send));
        sendButton.setOnClickListener(
                v -> MessageSender.recoverPassword(emailText.getText().toString(), new CallbackDispatcher(this)));
    }
}
