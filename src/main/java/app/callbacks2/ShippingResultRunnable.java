package app.callbacks2;

import com.matkit.base.fragment.CommonShippingFragment;

import app.models.UserAccount;

/**
 * Shipping screen: a request made for the customer ended. Success moves checkout on; a failure
 * shows a warning (ShippingTask kind 3, 5, 6 or 8 for kinds 0 to 3) that unlocks the screen when
 * closed.
 */
public final class ShippingResultRunnable implements Runnable {
    private static final int[] ERROR_KINDS = {3, 5, 6, 8};
    public final CommonShippingFragment fragment;
    public final boolean success;
    public final UserAccount account;
    public final Object[] results;
    public final int kind;

    public ShippingResultRunnable(CommonShippingFragment fragment, boolean success, UserAccount account, Object[] results, int kind) {
        this.fragment = fragment;
        this.success = success;
        this.account = account;
        this.results = results;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (success) {
            fragment.proceed();
        } else {
            new ShippingTask(fragment, results, ERROR_KINDS[kind]).run();
        }
    }
}
