// Stand-in for a UXCam SDK internal (shortened name): closes recorded sessions on the main thread.
package com.uxcam.internals;

import android.os.Handler;
import android.os.Looper;

import app.shop.tasks.PermissionTask;

public class dg {
    public static void close(fl session) {
        new Handler(Looper.getMainLooper()).post(new PermissionTask(session));
    }

    public static void b(fl target) {
        target.closed = true;
    }
}
