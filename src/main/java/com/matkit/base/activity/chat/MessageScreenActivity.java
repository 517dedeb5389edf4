/*
 * Collects a name, message and, when needed, an e-mail address before a chat starts. The e-mail
 * box is prefilled from the stored "email" preference and hidden once the visitor is logged in or
 * an address is stored. Send goes to a ClickDispatcher, and sendMessage opens ChatScreen with a
 * random new chat id and messageText as the first message, then closes this form.
 */
package com.matkit.base.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.MatkitBaseActivity;

import java.util.UUID;

import app.dispatch.ClickDispatcher;

/**
 * Starting a chat with the shop: name, message and, for a guest, an e-mail address. Sending opens
 * a new conversation with the message as its first one.
 */
public class MessageScreenActivity extends MatkitBaseActivity {
    /**
     * Passed on as the "message" extra; sendMessage reads only this field, never messageInput, so
     * it must be set before sendMessage runs.
     */
    public String messageText;
    public EditText messageInput, emailInput, nameInput;
    public View emailError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameInput = add(new EditText(this));
        nameInput.setHint(R.string.hint_full_name);
        emailInput = add(new EditText(this));
        emailInput.setHint(R.string.hint_email);
        // An empty string is the default, so the box starts blank when no address is stored.
        emailInput.setText(MatkitApplication.instance.preferences.getString("email", ""));
        // The error text starts hidden.
        emailError = addHidden(new TextView(this));
        ((TextView) emailError).setText(R.string.alert_message_invalid_email);
        // Either condition is enough to stop asking for an address.
        if (MatkitApplication.instance.loggedIn || !TextUtils.isEmpty(MatkitApplication.instance.preferences.getString("email", ""))) {
            onEmailSaved();
        }
        messageInput = add(new EditText(this));
        messageInput.setHint(R.string.hint_message);
        add(button(R.string.button_title_send)).setOnClickListener(new ClickDispatcher(this));
    }

    /** The e-mail is known now (it stays in emailInput), so it is not asked for again. */
    public void onEmailSaved() {
        emailInput.setVisibility(View.GONE);
    }

    public void sendMessage() {
        // A random UUID gives a chat id that is new every time; ChatScreen then creates the empty
        // chat under it.
        startActivity(new Intent(this, ChatScreen.class).putExtra("chatId", UUID.randomUUID().toString())
                .putExtra("message", messageText));
        // Finishing here means going back from the new chat skips this form.
        finish();
    }
}
