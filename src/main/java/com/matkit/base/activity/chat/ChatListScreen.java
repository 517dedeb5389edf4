package com.matkit.base.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.MatkitBaseActivity;

import java.util.ArrayList;

import app.dispatch.ClickDispatcher;

/** The visitor's chat conversations; tapping one opens it, the button goes back. */
public class ChatListScreen extends MatkitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(new Button(this)).setOnClickListener(new ClickDispatcher(this));
        ArrayList<String> ids = new ArrayList<>(MatkitApplication.instance.getChats().keySet());
        ListView list = add(new ListView(this));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ids));
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, ChatScreen.class).putExtra("chatId", ids.get(position))));
    }
}
