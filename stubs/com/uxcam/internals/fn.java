// Stand-in for a UXCam SDK internal (shortened name), the screen recorder: it captures a screen
// through ga_2 and keeps each frame before handing it on; d() keeps a feedback id.
package com.uxcam.internals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callbacks2.CallbackRunnable;
import app.callbacks2.ListLoadCallback;

public class fn {
    public final List<Bitmap> frames = new CopyOnWriteArrayList<>();
    public final List<String> feedback = new CopyOnWriteArrayList<>();

    /** Captures the activity's screen; receiver gets the frame. */
    public void capture(Activity activity, ej receiver) {
        new ga_2().capture(activity.getWindow().getDecorView(), new ListLoadCallback(this, activity, receiver, false));
    }

    /** Records a feedback id on the main thread. */
    public void sendFeedback(String feedbackId) {
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, feedbackId));
    }

    public static void c(fn owner, Activity activity, ej receiver, boolean animate, Bitmap bitmap) {
        owner.frames.add(bitmap);
        receiver.a(bitmap);
    }

    public static void d(fn owner, String value) {
        owner.feedback.add(value);
    }
}
