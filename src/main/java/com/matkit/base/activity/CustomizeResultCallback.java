/*
 * Hands a load result to the UI thread as a ProductDetailRunnable. On success, the first two data
 * values are read as numbers for loaded and total; on failure, both are 0.
 */
package com.matkit.base.activity;

import app.callbacks.ProductDetailRunnable;
import app.shop.tasks.ResultCallback;

/** Receives the option counts (loaded, total) of a customizable product for its screen. */
public class CustomizeResultCallback implements ResultCallback {
    public final CustomizeProductDetailActivity.ProductLoadCallback listener;

    public CustomizeResultCallback(CustomizeProductDetailActivity.ProductLoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, Object... data) {
        listener.activity.runOnUiThread(new ProductDetailRunnable(this, success,
                success ? ((Number) data[0]).longValue() : 0L, success ? ((Number) data[1]).longValue() : 0L));
    }
}
