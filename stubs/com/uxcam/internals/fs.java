// Stand-in for a UXCam SDK internal (shortened name), a message sender: messages are sent in
// order on the main thread and kept as sent.
package com.uxcam.internals;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callbacks2.CallbackRunnable;

public class fs {
    public final List<ft> sent = new CopyOnWriteArrayList<>();

    public void send(ft message) {
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, message));
    }

    public static void a(fs target, ft message) {
        target.sent.add(message);
    }
}
