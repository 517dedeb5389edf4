/*
 * Drives the preview sign-in. onCreate shows a progress bar and sends the app's versionName to
 * previewPropertiesAsync with a ScanListener. The properties answer goes to the UI thread in a
 * CallbackTask; a failure goes straight to continueScan, which opens the barcode CaptureActivity.
 * A scanned code comes back in onActivityResult and is sent to previewAuthAsync with an
 * AuthListener. Its answer also goes on in a CallbackTask, while a failure shows the error before
 * scanning again. saveAuth writes the store's values to preferences, and openStore replaces this
 * screen with the store's main screen.
 */
package com.matkit.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.util.AppUtil;

import java.util.List;
import java.util.Map;

import app.shop.tasks2.AlertDialogHelper;
import app.tasks.CallbackTask;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.ApplicationEndpointsApi;
import io.swagger.client.model.PreviewApplicationPropertiesDTO;
import io.swagger.client.model.PreviewAuthResponseDto;

/**
 * Preview app: reads the preview QR code of a store with the scanner. The app-properties answer
 * (ScanListener) may stop it for an update; the auth answer (AuthListener) is saved and opens the
 * previewed store.
 */
public class ScanActivity extends MatkitBaseActivity {
    public View progressBar;
    public String previewStoreId;

    /** Answer of the app-properties request for its activity. */
    public static class ScanListener implements ApiCallback<PreviewApplicationPropertiesDTO> {
        public final ScanActivity activity;

        public ScanListener(ScanActivity activity) {
            this.activity = activity;
        }

        public void onSuccess(PreviewApplicationPropertiesDTO properties, int code, Map<String, List<String>> headers) {
            activity.runOnUiThread(new CallbackTask(this, properties));
        }

        public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
            // A failed properties request does not stop the flow: scanning starts anyway.
            activity.runOnUiThread(() -> continueScan(activity));
        }

        /**
         * ApiCallback requires the progress methods; nothing is shown for them.
         */
        public void onUploadProgress(long done, long total, boolean finished) {
        }

        public void onDownloadProgress(long done, long total, boolean finished) {
        }
    }

    /** Answer of the preview-auth request for its activity; an unknown code is shown, then scanning goes on. */
    public static class AuthListener implements ApiCallback<PreviewAuthResponseDto> {
        public final ScanActivity activity;

        public AuthListener(ScanActivity activity) {
            this.activity = activity;
        }

        public void onSuccess(PreviewAuthResponseDto auth, int code, Map<String, List<String>> headers) {
            activity.runOnUiThread(new CallbackTask(this, auth));
        }

        public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
            // The view and dialog work is posted to the UI thread, since the API answers through a
            // callback.
            activity.runOnUiThread(() -> {
                activity.progressBar.setVisibility(View.GONE);
                // continueScan is passed as the alert's action, so the scanner opens again after
                // the message.
                new AlertDialogHelper(activity).showMessage(e.getMessage(), activity.getString(R.string.button_title_ok),
                        () -> continueScan(activity), false);
            });
        }

        public void onUploadProgress(long done, long total, boolean finished) {
        }

        public void onDownloadProgress(long done, long total, boolean finished) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = add(new ProgressBar(this));
        String version;
        try {
            // The installed versionName is what previewPropertiesAsync receives.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this is treated as an impossible state
            // rather than handled.
            throw new IllegalStateException(e);
        }
        new ApplicationEndpointsApi(MatkitApplication.instance.apiClient).previewPropertiesAsync(version, new ScanListener(this));
    }

    public Activity getHostActivity() {
        return this;
    }

    /** Opens the scanner for the next code. */
    public static void continueScan(ScanActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
        // Request code 0; every scanner answer comes back to onActivityResult regardless of its
        // code.
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 0);
    }

    /** The scanner's answer: a read code is signed in with; leaving the scanner leaves this screen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the scanner, closes this screen.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        new ApplicationEndpointsApi(MatkitApplication.instance.apiClient)
                .previewAuthAsync(data.getStringExtra("SCAN_RESULT"), new AuthListener(this));
    }

    public static void saveAuth(ScanActivity activity, String accessToken, String storeUrl, String storeName, String imageUrl, String storeId) {
        // All five values go in one editor. apply() commits them to memory at once and writes them
        // to disk in the background.
        MatkitApplication.instance.preferences.edit().putString("previewAccessToken", accessToken)
                .putString("previewStoreUrl", storeUrl).putString("previewStoreName", storeName)
                .putString("previewImageUrl", imageUrl).putString("previewStoreId", storeId).apply();
    }

    /** Opens the previewed store's main screen in place of this one. */
    public static void openStore(ScanActivity activity, String storeUrl, String storeName) {
        // The main screen's class is looked up by its name, and the store URL and name travel as
        // extras. finish then removes this screen from the back stack.
        activity.startActivity(new Intent(activity, AppUtil.getActivityClass(AppUtil.getMainScreenName(), true))
                .putExtra("storeUrl", storeUrl).putExtra("storeName", storeName));
        activity.finish();
    }
}
