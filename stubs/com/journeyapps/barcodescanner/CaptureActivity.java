// Stand-in for the barcode scanner library's CaptureActivity, the camera screen: there is no camera
// here; a decoded code is handed to its CaptureManager's barcode callback (callback).
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public CaptureManager capture;
    public CaptureManager.ScanCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        capture = new CaptureManager(this);
        callback = new CaptureManager.ScanCallback(capture);
    }
}
