/*
 * Applies a shipping rate to the fragment, either at once or after the user picks retry. Kind 0
 * shows a retry dialog whose action is a copy of this runnable with kind 1. Any nonzero kind calls
 * applyShipping with the stored rate.
 */
package app.callbacks2;

import com.matkit.base.fragment.CommonShippingFragment;

import app.shop.tasks2.AlertDialogHelper;

public final class ShippingPaymentRunnable implements Runnable {
    public final int kind;
    public final CommonShippingFragment fragment;
    public final com.shopify.buy3.Storefront.ShippingRate rate;

    @Override
    public final void run() {
        if (this.kind != 0) {
            this.fragment.applyShipping(this.rate);
            return;
        }
        new AlertDialogHelper(fragment.getSafeContext()).showRetryDialog(new ShippingPaymentRunnable(fragment, rate, 1), true, null);
    }

    public ShippingPaymentRunnable(CommonShippingFragment fragment, com.shopify.buy3.Storefront.ShippingRate rate, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.rate = rate;
    }
}
