// Stand-in for Firebase Messaging's FirebaseMessaging: there is no push service here, so there is
// no token unless a test sets one. The token is fetched off the calling thread (the app's
// CallbackTask 4); a fetch still running is joined, and forgotten once done (CallbackDispatcher 19).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

import app.common.RequestTracker;
import app.dispatch3.CallbackDispatcher;
import app.tasks.CallbackTask;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /** The device's push token; null while push is not available. */
    public static String token;
    private final RequestTracker tracker = new RequestTracker();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Fetches the token, blocking. */
    public String blockingGetToken() throws IOException {
        if (token == null) throw new IOException("SERVICE_NOT_AVAILABLE");
        return token;
    }

    @SuppressWarnings("unchecked")
    public Task<String> getToken() {
        synchronized (tracker) {
            Task<String> running = (Task<String>) tracker.pending.get("token");
            if (running != null) return running;
            TaskCompletionSource<String> source = new TaskCompletionSource<>();
            Task<String> task = source.getTask().continueWithTask(Runnable::run, (Continuation) new CallbackDispatcher(tracker, "token"));
            tracker.pending.put("token", task);
            new Thread(new CallbackTask(this, source)).start();
            return task;
        }
    }
}
