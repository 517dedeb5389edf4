package com.matkit.base.activity.chat;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.MatkitBaseActivity;

import java.util.List;

import app.models.Chat;
import app.models.ChatMessage;
import app.tasks.CallbackTask;

/** One chat conversation (chatId): its messages, newest last. The "message" extra is sent first. */
public class ChatScreen extends MatkitBaseActivity {
    public String chatId;
    public RecyclerView recyclerView;
    public MessageAdapter messageAdapter;

    public static class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
        public final ChatScreen this$0;
        public final List<ChatMessage> items;

        public MessageAdapter(ChatScreen screen, List<ChatMessage> items) {
            this.this$0 = screen;
            this.items = items;
        }

        /** A message row: its text and, for a picture message, the picture. */
        public static class Holder extends RecyclerView.ViewHolder {
            public final TextView textView;
            public final ImageView imageView;

            public Holder(LinearLayout row) {
                super(row);
                row.addView(textView = new TextView(row.getContext()));
                row.addView(imageView = new ImageView(row.getContext()));
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(new LinearLayout(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.textView.setText(items.get(position).text);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatId = getIntent().getStringExtra("chatId");
        Chat chat = MatkitApplication.instance.getChats().computeIfAbsent(chatId, id -> new Chat());
        recyclerView = add(new RecyclerView(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter = new MessageAdapter(this, chat.messages));
        String first = getIntent().getStringExtra("message");
        if (first != null) {
            sendText(first);
        }
    }

    /** Adds the text as the visitor's message to the conversation. */
    public void sendText(String text) {
        ChatMessage message = new ChatMessage();
        message.text = text;
        runOnUiThread(new CallbackTask(new Listener(this), message));
    }
}
