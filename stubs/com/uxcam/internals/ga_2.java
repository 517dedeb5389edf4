// Stand-in for a UXCam SDK internal (shortened name), the screenshot taker: it draws a view into a
// bitmap and hands it to its receiver on the main thread.
package com.uxcam.internals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.callbacks2.ShippingMultiCallback;

public class ga_2 {
    public int taken;

    public void capture(View view, ej receiver) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ej done = new ShippingMultiCallback(this, receiver);
        new Handler(Looper.getMainLooper()).post(() -> done.a(bitmap));
    }

    public static void b(ga_2 owner, ej receiver, Bitmap bitmap) {
        owner.taken++;
        receiver.a(bitmap);
    }
}
