/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming message becomes a NotificationItem
 * written to the default Realm, and each new push token replaces "pushToken" in the application's
 * preferences.
 */
package com.matkit.base.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.matkit.MatkitApplication;

import app.model.NotificationItem;
import io.realm.Realm;

/** Push messages are kept as notifications (the notifications list shows them); a new push token is kept. */
public class MatkitMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        NotificationItem item = new NotificationItem();
        item.id = message.getMessageId();
        // Title and body come from the message's data payload; a key missing there leaves that
        // field null.
        item.title = message.getData().get("title");
        item.message = message.getData().get("body");
        Realm.getDefaultInstance().copyToRealmOrUpdate(item);
    }

    @Override
    public void onNewToken(String token) {
        // apply() writes in the background and overwrites the earlier token.
        MatkitApplication.instance.preferences.edit().putString("pushToken", token).apply();
    }
}
