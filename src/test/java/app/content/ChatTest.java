/*
 * Follows a guest through chat: an empty chat list, the message form's checks, a chat screen that
 * gets the shop's reply with a picture from a local server, a follow-up message, and the return to
 * the list. A second test removes a chat by long press and leaves by the back control. Screens are
 * joined only through recorded intents and the shared MatkitApplication state, the chats map and
 * apiClient data.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.matkit.MatkitApplication;
import com.matkit.base.activity.chat.ChatListScreen;
import com.matkit.base.activity.chat.ChatScreen;
import com.matkit.base.activity.chat.MessageScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The image bytes the local server sends back as the reply's picture.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Test
    public void guestWritesToTheShopAndGetsAnAnswerWithAPicture() throws Exception {
        // The handler sends the exact byte length; the reply's imageUrl is then set in apiClient
        // data to this server, so the chat loads a real image.
        String images = Shop.serve("/support.png", exchange -> {
            exchange.sendResponseHeaders(200, PNG.length);
            exchange.getResponseBody().write(PNG);
            exchange.close();
        });
        MatkitApplication.instance.apiClient.data.getAsJsonObject("chatReply").addProperty("imageUrl", images + "/support.png");

        Shop.open("Chat with us");
        org.robolectric.android.controller.ActivityController<ChatListScreen> shown =
                Robolectric.buildActivity(ChatListScreen.class, shadowOf(Shop.main).getNextStartedActivity()).setup();
        ChatListScreen list = shown.get();
        app.basket.Ui.labelled(list);
        assertEquals(0, list.list.getAdapter().getItemCount());
        // Pausing and stopping the list here lets restart-start-resume at the end run the
        // lifecycle of a user coming back to it.
        shown.pause().stop();
        // Child 1 of the list screen's column opens the message form.
        Shop.column(list.getWindow(), 1).performClick();
        MessageScreenActivity message = Robolectric.buildActivity(MessageScreenActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        message.nameInput.setText("Jane");
        message.emailInput.setText("jane@");
        app.basket.Ui.labelled(message);
        // Child 4 is the send control. "jane@" is rejected and the email error shows. With a valid
        // email but no message, a dialog's second child holds the please-fill text. Only with all
        // three filled does it store the email, start the chat and finish the form.
        Shop.column(message.getWindow(), 4).performClick();
        assertEquals(View.VISIBLE, message.emailError.getVisibility());
        assertEquals(message.getString(com.matkit.base.R.string.alert_message_invalid_email), ((TextView) message.emailError).getText().toString());
        message.emailInput.setText("jane@example.com");
        Shop.column(message.getWindow(), 4).performClick();
        assertEquals(message.getString(com.matkit.base.R.string.application_alert_message_please_fill),
                ((TextView) Shop.column(ShadowDialog.getLatestDialog().getWindow(), 1)).getText().toString());
        message.messageInput.setText("Is the dress washable?");
        Shop.column(message.getWindow(), 4).performClick();
        assertEquals("jane@example.com", MatkitApplication.instance.preferences.getString("email", null));
        Intent open = shadowOf(message).getNextStartedActivity();
        assertTrue(message.isFinishing());

        ChatScreen chat = Robolectric.buildActivity(ChatScreen.class, open).setup().get();
        app.basket.Ui.labelled(chat);
        // Two items: the guest's message and the shop's answer.
        Shop.await(() -> chat.messageAdapter.getItemCount() == 2);
        JsonObject visitor = MatkitApplication.instance.apiClient.data.getAsJsonObject("chatVisitors").getAsJsonObject(chat.chatId);
        assertEquals("jane@example.com", visitor.get("email").getAsString());
        assertEquals("Is the dress washable?", visitor.getAsJsonArray("messages").get(0).getAsString());
        assertEquals("Thanks! We will answer shortly.", chat.messageAdapter.items.get(1).text);
        // The picture loads asynchronously, so the test waits for the drawable on the holder at
        // position 1.
        Shop.await(() -> ((ChatScreen.MessageAdapter.Holder) chat.recyclerView.findViewHolderForAdapterPosition(1)).imageView.getDrawable() != null);
        assertNotNull(((ChatScreen.MessageAdapter.Holder) chat.recyclerView.findViewHolderForAdapterPosition(1)).imageView.getDrawable());

        chat.input.setText("Thank you");
        // Child 2 sends and clears the input; the count then grows by two, the first of them the
        // sent text.
        Shop.column(chat.getWindow(), 2).performClick();
        assertEquals("", chat.input.getText().toString());
        Shop.await(() -> chat.messageAdapter.getItemCount() == 4);
        assertEquals("Thank you", chat.messageAdapter.items.get(2).text);

        // Back on the chat list, the new chat is listed.
        shown.restart().start().resume();
        // Idling runs what resuming posted, so the list's rows reflect the new chat.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.list.getChildCount());
        assertEquals("Thank you", ((TextView) list.list.getChildAt(0)).getText().toString());
    }

    @Test
    public void longPressRemovesAChatAndBackLeaves() {
        // The chat is put under key "c1" before the list is built, so it appears as the first row
        // at start.
        app.models.Chat chat = new app.models.Chat();
        chat.messages.add(new app.models.ChatMessage());
        chat.messages.get(0).text = "Is the dress washable?";
        MatkitApplication.instance.getChats().put("c1", chat);
        ChatListScreen list = Robolectric.buildActivity(ChatListScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
        View row = list.list.getChildAt(0);
        assertEquals("Is the dress washable?", ((TextView) row).getText().toString());
        row.performLongClick();
        // Right after the long click the chat is still stored; the removal runs as a later main
        // looper task, which the idle below executes.
        assertEquals(1, MatkitApplication.instance.getChats().size());
        ShadowLooper.idleMainLooper();
        assertTrue(MatkitApplication.instance.getChats().isEmpty());
        // Child 0 of the column is the back control.
        Shop.column(list.getWindow(), 0).performClick();
        assertTrue(list.isFinishing());
    }
}
