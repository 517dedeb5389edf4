// Stand-in for a UXCam SDK internal (shortened name): its screenshot step hands the bitmap on to
// the receiver; d() does nothing here, as no session is recorded.
package com.uxcam.internals;

import android.app.Activity;
import android.graphics.Bitmap;

public class fn {
    public static void c(fn owner, Activity activity, ej receiver, boolean animate, Bitmap bitmap) {
        receiver.a(bitmap);
    }

    public static void d(fn owner, String value) {
    }
}
