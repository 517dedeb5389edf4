/*
 * Passes every argument straight to BasketResultRunnable, so it behaves exactly like its base.
 */
package app.callbacks;

import com.matkit.base.activity.CommonBasketActivity;

/** A basket update ended (see BasketResultRunnable). */
public class BasketUpdateTask extends BasketResultRunnable {
    public BasketUpdateTask(CommonBasketActivity activity, boolean success, boolean flag, Object[] results, int kind) {
        super(activity, success, flag, results, kind);
    }
}
