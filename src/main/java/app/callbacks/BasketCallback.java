/*
 * Relays basket results to the UI thread: onResult posts a BasketResultRunnable with success, the
 * stored flag and the results, and onComplete posts a BasketFlagRunnable with success and the
 * flag.
 */
package app.callbacks;

import com.matkit.base.activity.CommonBasketActivity;

import app.shop.tasks.ExtendedCallback;
import app.shop.tasks2.FlagCallback;

public final class BasketCallback implements FlagCallback, ExtendedCallback
{
    public final CommonBasketActivity activity;

    public BasketCallback(CommonBasketActivity activity, boolean flag, int type)
    {
        this.activity = activity;
        this.flag = flag;
    }

    /**
     * Fixed at construction and copied into every runnable that either method posts.
     */
    public final boolean flag;

    @Override
    public void onResult(boolean success, Object[] results) {
        activity.runOnUiThread(new BasketResultRunnable(activity, success, flag, results, 1));
    }

    @Override
    public void onComplete(boolean success) {
        // The outcome and the flag stored at construction are handed over side by side.
        activity.runOnUiThread(new BasketFlagRunnable(activity, success, flag));
    }
}
