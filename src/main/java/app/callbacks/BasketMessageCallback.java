/*
 * Brings a basket request's result back to the UI thread. onResult combines the stored message,
 * label and enabled flag with the success value and data into a BasketMessageTask, which it runs
 * on the activity.
 */
package app.callbacks;

import com.matkit.base.activity.CommonBasketActivity;

import app.shop.tasks.ResultCallback;

public final class BasketMessageCallback implements ResultCallback {
    public final CommonBasketActivity activity;
    public final String message, label;
    public final boolean enabled;
    public BasketMessageCallback(CommonBasketActivity activity, String message, boolean enabled, String label) { this.activity = activity; this.message = message; this.enabled = enabled; this.label = label; }

    @Override
    public final void onResult(boolean success, Object[] data) {
        activity.runOnUiThread(new BasketMessageTask(activity, success, message, enabled, label, data));
    }
}
