// Stand-in for the barcode scanner library's CaptureManager: a is the scanning activity, d tells
// whether the scanned frame is saved as a file, a() closes the scanner. Its barcode callback (a)
// hands a scan to the app's CallbackTask on the main thread.
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.barcode.ScanData;
import app.tasks.CallbackTask;

public class CaptureManager {
    public final Activity a;
    public boolean d;

    public CaptureManager(Activity activity) {
        this.a = activity;
    }

    public void a() {
        a.finish();
    }

    public static class a {
        public final CaptureManager this$0;

        public a(CaptureManager manager) {
            this.this$0 = manager;
        }

        /** A barcode was read. */
        public void b(ScanData data) {
            new Handler(Looper.getMainLooper()).post(new CallbackTask(this, data));
        }
    }
}
