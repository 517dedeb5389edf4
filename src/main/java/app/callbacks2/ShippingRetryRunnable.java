package app.callbacks2;

import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.fragment.CommonShippingFragment;

import app.shop.tasks2.AlertDialogHelper;

/**
 * Kind 0 offers a retry and kind 1 updates shipping. Every other kind re-enables continue and
 * hides progress.
 */
public final class ShippingRetryRunnable implements Runnable {
    public final int kind;
    public final CommonShippingFragment fragment;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CommonShippingFragment fragment = this.fragment;
                // Retrying runs ShippingUiRunnable kind 4, which calls loadShipping.
                new AlertDialogHelper(fragment.getSafeContext()).showRetryDialog(new ShippingUiRunnable(fragment, 4), true, null);
                return;
            case 1:
                CommonShippingFragment fragment2 = this.fragment;
                fragment2.updateShipping();
                return;
            case 2:
                CommonShippingFragment fragment3 = this.fragment;
                // Needs the fragment attached to a CommonCheckoutActivity; a null or other host
                // throws.
                fragment3.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment3.getActivity()).progressLayout.setVisibility(8);
                return;
            case 3:
                CommonShippingFragment fragment4 = this.fragment;
                fragment4.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment4.getActivity()).progressLayout.setVisibility(8);
                return;
            case 4:
                CommonShippingFragment fragment5 = this.fragment;
                fragment5.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment5.getActivity()).progressLayout.setVisibility(8);
                return;
            default:
                CommonShippingFragment fragment6 = this.fragment;
                fragment6.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment6.getActivity()).progressLayout.setVisibility(8);
                return;
        }
    }

    public ShippingRetryRunnable(CommonShippingFragment commonShippingFragment, int i) {
        this.kind = i;
        this.fragment = commonShippingFragment;
    }
}
