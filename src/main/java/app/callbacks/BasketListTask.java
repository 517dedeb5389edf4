/*
 * Reports a discount code result as kind 5. flag is the inverse of silent, so a code applied
 * silently shows nothing when it is rejected.
 */
package app.callbacks;

import com.matkit.base.activity.CommonBasketActivity;

/**
 * Applying a discount code ended: as BasketResultRunnable; a rejected code shows the error unless
 * the code was applied silently.
 */
public class BasketListTask extends BasketResultRunnable {
    public final String code;

    public BasketListTask(CommonBasketActivity activity, boolean success, String code, boolean silent, Object[] results) {
        super(activity, success, !silent, results, 5);
        this.code = code;
    }
}
