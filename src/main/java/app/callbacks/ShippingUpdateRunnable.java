/*
 * Moves checkout on once the shipping rate has been set. Otherwise it runs ShippingPaymentRunnable
 * at once, on the current thread, with the same rate.
 */
package app.callbacks;

import com.matkit.base.fragment.CommonShippingFragment;

import app.callbacks2.ShippingPaymentRunnable;
import com.shopify.buy3.Storefront.ShippingRate;

/**
 * Shipping screen: the shipping rate (payload[0]) was set on the checkout. Success moves checkout
 * on; a failure offers to set the same rate again (ShippingPaymentRunnable kind 0).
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
            // payload[0] must be the ShippingRate that was sent; any other type fails the cast
            // here.
            new ShippingPaymentRunnable(fragment, (ShippingRate) payload[0], 0).run();
        }
    }
}
