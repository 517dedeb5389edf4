package com.matkit.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.matkit.MatkitApplication;
import com.matkit.base.util.AppUtil;

/**
 * Preview app: reads the preview code of a store. The app-properties answer (ScanListener) may
 * stop it for an update; the auth answer (AuthListener) is saved and opens the previewed store.
 */
public class ScanActivity extends MatkitBaseActivity {
    public View progressBar;
    public String previewStoreId;
    private EditText codeInput;

    /** Answer of the app-properties request for this$0. */
    public static class ScanListener {
        public final ScanActivity this$0;

        public ScanListener(ScanActivity activity) {
            this.this$0 = activity;
        }
    }

    /** Answer of the preview-auth request for this$0. */
    public static class AuthListener {
        public final ScanActivity this$0;

        public AuthListener(ScanActivity activity) {
            this.this$0 = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeInput = add(new EditText(this));
        progressBar = addHidden(new ProgressBar(this));
    }

    public Activity getHostActivity() {
        return this;
    }

    /** Ready for the next code. */
    public static void continueScan(ScanActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
        activity.codeInput.setText("");
        activity.codeInput.setEnabled(true);
    }

    public static void saveAuth(ScanActivity activity, String accessToken, String storeUrl, String storeName, String imageUrl, String storeId) {
        MatkitApplication.instance.preferences.edit().putString("previewAccessToken", accessToken)
                .putString("previewStoreUrl", storeUrl).putString("previewStoreName", storeName)
                .putString("previewImageUrl", imageUrl).putString("previewStoreId", storeId).apply();
    }

    /** Opens the previewed store's main screen in place of this one. */
    public static void openStore(ScanActivity activity, String storeUrl, String storeName) {
        activity.startActivity(new Intent(activity, AppUtil.getActivityClass(AppUtil.getMainScreenName(), true))
                .putExtra("storeUrl", storeUrl).putExtra("storeName", storeName));
        activity.finish();
    }
}
