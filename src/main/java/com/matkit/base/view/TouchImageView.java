/*
 * An image view that downloads and decodes a bitmap on a new background thread for each load call,
 * then posts a CallbackTask holding this view and the bitmap to the main looper.
 */
package com.matkit.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import app.tasks.CallbackTask;

/** Full-screen product image, loaded off the main thread. */
public class TouchImageView extends ImageView {
    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the image at the URL; the bitmap is set on the main thread. */
    public void load(String url) {
        // Each call starts its own thread, so two quick calls may finish in either order.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode, and nothing is posted then;
                // the bitmap goes through a main-looper Handler because views may only be changed
                // on the main thread.
                if (bitmap != null) new Handler(Looper.getMainLooper()).post(new CallbackTask(this, bitmap));
            } catch (Exception ignored) {
            }
        }).start();
    }
}
