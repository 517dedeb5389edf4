/*
 * Sends a basket request's result to the UI thread, to a receiver chosen by the constructor used.
 * The activity form posts a BasketUpdateTask on that activity. The BasketCallback form posts a
 * BasketCallbackTask on the callback's activity. The flag is passed through unchanged.
 */
package app.callbacks;

import com.matkit.base.activity.CommonBasketActivity;

import app.shop.tasks.ResultCallback;

public final class BasketResultCallback implements ResultCallback {
    /**
     * 0 means target is a CommonBasketActivity and 1 means it is a BasketCallback; onResult casts
     * target according to this value.
     */
    public final int mode;
    public final Object target;
    public final boolean flag;
    public BasketResultCallback(CommonBasketActivity target, boolean flag) { this.mode = 0; this.target = target; this.flag = flag; }
    public BasketResultCallback(CommonBasketActivity.BasketCallback target, boolean flag) { this.mode = 1; this.target = target; this.flag = flag; }

    @Override
    public final void onResult(boolean success, Object[] data) {
        switch (mode) {
            case 0: {
                CommonBasketActivity activity = (CommonBasketActivity) target;
                activity.runOnUiThread(new BasketUpdateTask(activity, success, flag, data, 0));
                break;
            }
            default: {
                CommonBasketActivity.BasketCallback callback = (CommonBasketActivity.BasketCallback) target;
                callback.activity.runOnUiThread(new BasketCallbackTask(callback, success, flag, data));
                break;
            }
        }
    }
}
