/*
 * Takes the basket screen from the callback and reports the outcome as kind 3, which shows the
 * total without the route line.
 */
package app.callbacks;

import com.matkit.base.activity.CommonBasketActivity;

/** The result of a basket callback, shown on its basket screen (see BasketResultRunnable). */
public class BasketCallbackTask extends BasketResultRunnable {
    public BasketCallbackTask(CommonBasketActivity.BasketCallback callback, boolean success, boolean flag, Object[] results) {
        super(callback.activity, success, flag, results, 3);
    }
}
