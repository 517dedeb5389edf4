package com.matkit.base.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import app.dispatch4.CallbackDispatcher;
import app.shop.tasks.MessageSender;

/** Asks the shop to send a password reset mail to the typed address. */
public class CommonForgotPasswordActivity extends MatkitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText email = add(new EditText(this));
        add(new Button(this)).setOnClickListener(
                v -> MessageSender.recoverPassword(email.getText().toString(), new CallbackDispatcher(this)));
    }
}
