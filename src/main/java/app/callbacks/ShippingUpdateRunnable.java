package app.callbacks;

import com.matkit.base.fragment.CommonShippingFragment;

import app.callbacks2.ShippingTask;

/**
 * Shipping screen: a shipping update sent with the caller's payload ended. Success moves checkout
 * on; a failure shows a warning (ShippingTask kind 9) that unlocks the screen when closed.
 */
public class ShippingUpdateRunnable implements Runnable {
    public final CommonShippingFragment fragment;
    public final boolean success;
    public final Object[] payload, results;

    public ShippingUpdateRunnable(CommonShippingFragment fragment, boolean success, Object[] payload, Object[] results) {
        this.fragment = fragment;
        this.success = success;
        this.payload = payload;
        this.results = results;
    }

    @Override
    public void run() {
        if (success) {
            fragment.proceed();
        } else {
            new ShippingTask(fragment, results, 9).run();
        }
    }
}
