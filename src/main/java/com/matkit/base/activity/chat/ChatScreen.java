/*
 * Shows one chat and sends new messages in it. onCreate looks the chat up by the "chatId" extra in
 * the app's chat map, creating an empty one if needed, and MessageAdapter draws that chat's own
 * message list. A CallbackRunnable for the chat id is posted to the main looper, and only when it
 * reports success is the "message" extra passed on through a CallbackTask. sendText adds the
 * visitor's message at once, then sends it with chatClient and adds the reply through a Listener
 * on the UI thread.
 */
package com.matkit.base.activity.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.MatkitBaseActivity;

import java.util.List;
import java.util.Map;

import app.callbacks2.CallbackRunnable;
import app.images.ImageRequestManager;
import app.models.Chat;
import app.models.ChatMessage;
import app.tasks.CallbackTask;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

/**
 * One chat conversation (chatId): its messages, newest last, and a box to write more. On opening,
 * the visitor is registered for it on the app's server, then the "message" extra is sent.
 */
public class ChatScreen extends MatkitBaseActivity {
    /**
     * Key into the app's chat map; a new id gets an empty Chat stored under it.
     */
    public String chatId;
    public RecyclerView recyclerView;
    public MessageAdapter messageAdapter;
    public EditText input;

    public static class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
        public final ChatScreen screen;
        /**
         * The Chat's own list, held as is, so messages added to the chat are the ones this adapter
         * counts and draws.
         */
        public final List<ChatMessage> items;

        public MessageAdapter(ChatScreen screen, List<ChatMessage> items) {
            this.screen = screen;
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
            ChatMessage message = items.get(position);
            holder.textView.setText(message.text);
            // Holders are reused, so the picture is cleared first; otherwise a text-only message
            // could show the picture of an earlier row.
            holder.imageView.setImageBitmap(null);
            if (message.imageUrl != null) {
                // The picture loads asynchronously; the row keeps showing only the text until the
                // bitmap arrives.
                ImageRequestManager.from(screen).load(message.imageUrl).into(new com.bumptech.glide.request.target.SimpleTarget() {
                    public void onResourceReady(Object bitmap, com.bumptech.glide.request.transition.Transition transition) {
                        // The loaded bitmap goes with this holder to CallbackTask.
                        new CallbackTask(holder, (Bitmap) bitmap).run();
                    }
                });
            }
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
        // computeIfAbsent stores the empty Chat in the map, so a chat opened with a new id appears
        // in the chat list even before any message.
        Chat chat = MatkitApplication.instance.getChats().computeIfAbsent(chatId, id -> new Chat());
        recyclerView = add(new RecyclerView(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field so the rest of the screen can notify it when messages are
        // added.
        recyclerView.setAdapter(messageAdapter = new MessageAdapter(this, chat.messages));
        input = add(new EditText(this));
        input.setHint(R.string.hint_message);
        add(button(R.string.button_title_send)).setOnClickListener(v -> {
            // The text is handed to CallbackTask with this screen; the box is cleared right after,
            // whatever the send does.
            new CallbackTask(this, input.getText().toString()).run();
            input.setText("");
        });
        String first = getIntent().getStringExtra("message");
        // Runs after onCreate returns; the callback passes on the first message only when
        // registration succeeded and a "message" extra exists, so a chat reopened from the list
        // sends nothing.
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(chatId, (success, r) -> {
            // recyclerView.post waits until the list view is attached before the first message is
            // handled.
            if (success && first != null) recyclerView.post(new CallbackTask(this, first));
        }));
    }

    /** Shows the text as the visitor's message and sends it; the shop's reply arrives as a received message. */
    public void sendText(String text) {
        ChatMessage message = new ChatMessage();
        message.text = text;
        // The visitor's message is queued for the UI thread before the network call starts, so it
        // shows without waiting for a reply.
        runOnUiThread(new CallbackTask(new Listener(this), message));
        // The callbacks below can run off the main thread, which is why every UI change in them
        // goes through runOnUiThread or showError.
        MatkitApplication.instance.chatClient.sendMessageAsync(chatId, text, new ApiCallback<JsonObject>() {
            public void onSuccess(JsonObject reply, int code, Map<String, List<String>> headers) {
                ChatMessage received = new ChatMessage();
                received.text = reply.get("text").getAsString();
                received.fromShop = true;
                // "imageUrl" is optional in the reply; when absent the received message has no
                // picture and the row shows only its text.
                received.imageUrl = reply.has("imageUrl") ? reply.get("imageUrl").getAsString() : null;
                runOnUiThread(new CallbackTask(new Listener(ChatScreen.this), received));
            }

            public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
                // The visitor's message, already added to the list, stays there when sending
                // fails.
                showError(null);
            }

            // Upload and download progress are not shown.
            public void onUploadProgress(long done, long total, boolean finished) {
            }

            public void onDownloadProgress(long done, long total, boolean finished) {
            }
        });
    }
}
