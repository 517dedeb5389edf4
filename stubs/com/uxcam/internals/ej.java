// Stand-in for a UXCam SDK internal (shortened name): receives a screenshot.
package com.uxcam.internals;

import android.graphics.Bitmap;

public interface ej {
    void a(Bitmap bitmap);
}
