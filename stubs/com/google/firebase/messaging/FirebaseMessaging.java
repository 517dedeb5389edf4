// Stand-in for Firebase Messaging's FirebaseMessaging: there is no push service here, so there is
// no token unless a test sets one.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

import app.tasks.CallbackTask;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /** The device's push token; null while push is not available. */
    public static String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Fetches the token, blocking. */
    public String a() throws IOException {
        if (token == null) throw new IOException("SERVICE_NOT_AVAILABLE");
        return token;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new CallbackTask(this, source).run();
        return source.getTask();
    }
}
