/*
 * Fixes flag to true, so the error text of a failure is always shown; kind is passed through
 * unchanged.
 */
package app.callbacks;

import com.matkit.base.activity.CommonBasketActivity;

/** A basket step ended; its failure is always shown (see BasketResultRunnable). */
public class BasketResultTask extends BasketResultRunnable {
    public BasketResultTask(CommonBasketActivity activity, boolean success, Object[] results, int kind) {
        super(activity, success, true, results, kind);
    }
}
