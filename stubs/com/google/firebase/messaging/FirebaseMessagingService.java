// Stand-in for Firebase Messaging's FirebaseMessagingService: the app's push service. The intent
// the receiver wrapped is a message (onMessageReceived) or a new token (onNewToken).
package com.google.firebase.messaging;

import android.content.Intent;

public class FirebaseMessagingService extends EnhancedIntentService {
    public static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public void handleIntent(Intent intent) {
        Intent push = intent.getParcelableExtra("wrapped_intent");
        // Every other action counts as a message; Firebase also tells deleted-message and send
        // events apart.
        if (NEW_TOKEN.equals(push.getAction())) onNewToken(push.getStringExtra("token"));
        else onMessageReceived(new RemoteMessage(push.getExtras()));
    }
}
