package app.callbacks;

import com.matkit.base.activity.CommonBasketActivity;

import app.shop.tasks.ExtendedCallback;
import app.shop.tasks2.FlagCallback;

/**
 * Passes result and flag callbacks on to the UI thread. The type argument is not stored.
 */
public final class BasketCallback implements FlagCallback, ExtendedCallback
{
    public final CommonBasketActivity activity;

    public BasketCallback(CommonBasketActivity activity, boolean flag, int type)
    {
        this.activity = activity;
        this.flag = flag;
    }

    public final boolean flag;

    @Override
    public void onResult(boolean success, Object[] results) {
        CommonBasketActivity activity = this.activity;
        boolean flag = this.flag;
        activity.runOnUiThread(new BasketResultRunnable(activity, success, flag, results, 1));
    }

    @Override
    public void onComplete(boolean flag) {
        CommonBasketActivity activity = this.activity;
        boolean newFlag = this.flag;
        // The incoming flag and the flag stored at construction are handed over side by side.
        activity.runOnUiThread(new BasketFlagRunnable(activity, flag, newFlag));
    }
}
