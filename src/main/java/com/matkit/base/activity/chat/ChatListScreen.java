/*
 * Lists the visitor's chats in a RecyclerView. The adapter is rebuilt on every onResume, so a chat
 * created in MessageScreenActivity or removed by a long press is reflected when the screen shows
 * again. The back button goes to a ClickDispatcher, and new chat opens MessageScreenActivity.
 */
package com.matkit.base.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.R;
import com.matkit.base.activity.MatkitBaseActivity;
import com.matkit.base.adapter.ChatListAdapter;

import app.dispatch.ClickDispatcher;

/** The visitor's chat conversations (listed again whenever the screen shows): tapping one opens it, a long press removes it; new chat, and back. */
public class ChatListScreen extends MatkitBaseActivity {
    public RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(button(R.string.button_title_back)).setOnClickListener(new ClickDispatcher(this));
        // MessageScreenActivity makes up a new chat id itself, so no id is passed here.
        add(button(R.string.button_title_new_chat)).setOnClickListener(v -> startActivity(new Intent(this, MessageScreenActivity.class)));
        list = add(new RecyclerView(this));
        // A RecyclerView shows nothing until it has a layout manager.
        list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh ChatListAdapter copies the chat ids again, which picks up chats added or removed
        // while the screen was hidden.
        list.setAdapter(new ChatListAdapter(this));
    }
}
