/*
 * Address actions keyed by type, each passing value on unchanged. Types 0 and 2 show a
 * confirmation dialog given a new ShippingRunnable of type 4 or 3. Type 1 applies the address, 3
 * updates it and the default deletes it.
 */
package app.callbacks2;

import com.matkit.base.fragment.CommonShippingFragment;
import app.shop.tasks2.AlertDialogHelper;

public final class ShippingRunnable implements Runnable {
    public final CommonShippingFragment fragment;
    public final String value;
    public final int type;

    public ShippingRunnable(CommonShippingFragment fragment, String value, int type) {
        this.fragment = fragment;
        this.value = value;
        this.type = type;
    }

    public final void run() {
        switch(type) {
            case 0:
                new AlertDialogHelper(fragment.getSafeContext()).showConfirmation(
                        new ShippingRunnable(fragment, value, 4), true, null);
                break;
            case 1:
                fragment.applyAddress(value);
                break;
            case 2:
                new AlertDialogHelper(fragment.getSafeContext()).showConfirmation(
                        new ShippingRunnable(fragment, value, 3), true, null);
                break;
            case 3:
                fragment.updateAddress(value);
                break;
            // The default branch handles type 4 and any value not listed, and all of these delete.
            default:
                fragment.deleteAddress(value);
                break;
        }
    }
}
