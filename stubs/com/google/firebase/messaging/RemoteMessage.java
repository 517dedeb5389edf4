// Stand-in for Firebase Messaging's RemoteMessage: a received push, its id and the data sent with it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getMessageId() {
        return extras.getString("google.message_id");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        // Drops only the "google." keys. Firebase's getData also drops "gcm." keys, "from",
        // "message_type" and "collapse_key".
        for (String key : extras.keySet()) if (!key.startsWith("google.")) data.put(key, extras.getString(key));
        return data;
    }
}
