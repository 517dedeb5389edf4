// Stand-in for a UXCam SDK internal (shortened name): hands a screenshot on to its receiver.
package com.uxcam.internals;

import android.graphics.Bitmap;

public class ga_2 {
    public static void b(ga_2 owner, ej receiver, Bitmap bitmap) {
        receiver.a(bitmap);
    }
}
