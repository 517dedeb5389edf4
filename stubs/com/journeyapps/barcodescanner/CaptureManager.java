// Stand-in for the barcode scanner library's CaptureManager: activity is the scanning activity,
// returnBarcodeImagePath tells whether the scanned frame is saved as a file, closeAndFinish() closes
// the scanner. Its barcode callback (ScanCallback) hands a scan to the app's CallbackTask on the main
// thread.
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.barcode.ScanData;
import app.tasks.CallbackTask;

public class CaptureManager {
    public final Activity activity;
    public boolean returnBarcodeImagePath;

    public CaptureManager(Activity activity) {
        this.activity = activity;
    }

    public void closeAndFinish() {
        // Finishes at once; the library's closeAndFinish first pauses the camera and finishes only
        // once it is closed.
        activity.finish();
    }

    public static class ScanCallback {
        public final CaptureManager manager;

        public ScanCallback(CaptureManager manager) {
            this.manager = manager;
        }

        /** A barcode was read. */
        public void barcodeResult(ScanData data) {
            new Handler(Looper.getMainLooper()).post(new CallbackTask(this, data));
        }
    }
}
