/*
 * Lists chats by id from the app's chat map, each row showing the visitor's latest message in that
 * chat. The ids are copied once at construction, and row positions map onto that copy. A tap opens
 * ChatScreen for the id, and a long press posts the removal to run after the press, deleting the
 * id from both the copy and the app's chat map.
 */
package com.matkit.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.chat.ChatScreen;

import java.util.ArrayList;
import java.util.List;

import app.tasks.CallbackTask;

/** The chats by id: a tap opens a chat; a long press (handled once the press is over) removes it. */
public class ChatListAdapter extends TextListAdapter {
    /**
     * A copy of the map's keys, in the key set's iteration order; later changes to the map are not
     * seen until a new adapter is built.
     */
    public final List<String> chatIds = new ArrayList<>();

    public class ViewHolder extends Holder implements View.OnLongClickListener {
        public ViewHolder(TextView view) {
            super(view);
            view.setOnClickListener(v -> context.startActivity(new Intent(context, ChatScreen.class)
                    .putExtra("chatId", chatIds.get(getAdapterPosition()))));
            // Returns v.post's result, which is true when the task was queued, so the press is
            // taken as handled.
            view.setOnLongClickListener(v -> v.post(new CallbackTask(this, v)));
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition gives -1 while a row is being removed or has no binding;
            // returning false avoids removing a second, wrong chat.
            if (position < 0) return false;
            // remove(int) returns the removed id, which then removes the same chat from the app's
            // map.
            MatkitApplication.instance.getChats().remove(chatIds.remove(position));
            // Only this row is removed from view; the rows after it move up one position.
            notifyItemRemoved(position);
            return true;
        }
    }

    public ChatListAdapter(Context context) {
        super(context);
        chatIds.addAll(MatkitApplication.instance.getChats().keySet());
    }

    @Override
    protected List<?> list() {
        return chatIds;
    }

    /** A chat shows the visitor's last message in it (a chat with none yet, the new-chat word). */
    @Override
    protected String text(Object item) {
        // The row item is the chat id; null means the chat has left the map.
        app.models.Chat chat = MatkitApplication.instance.getChats().get(item);
        // Counts down from the last message: with 3 messages i is 2, 1, 0; a null chat skips the
        // loop and falls through to the new-chat text.
        for (int i = chat == null ? 0 : chat.messages.size(); i-- > 0; )
            if (!chat.messages.get(i).fromShop) return chat.messages.get(i).text;
        return context.getString(R.string.button_title_new_chat);
    }

    @Override
    protected Holder holder(TextView view) {
        return new ViewHolder(view);
    }
}
