/*
 * Runs one UI step on a shipping fragment, chosen by kind. Kind 0 shows a retry dialog whose
 * action is a kind-3 ShippingUiRunnable, which calls submitShipping. Every other kind, including
 * values outside 0 to 4, re-enables the continue button and hides the checkout activity's progress
 * layout.
 */
package app.callbacks2;

import android.view.View;

import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.fragment.CommonShippingFragment;

import app.shop.tasks2.AlertDialogHelper;

public final class ShippingErrorRunnable implements Runnable {
    /**
     * ShippingCallback uses kinds 2 and 5 here, and both reach the re-enable branch.
     */
    public final int kind;
    public final CommonShippingFragment fragment;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                new AlertDialogHelper(fragment.getSafeContext()).showRetryDialog(new ShippingUiRunnable(fragment, 3), true, null);
                return;
            case 1:
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
            case 2:
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
            case 3:
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
            case 4:
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
            default:
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
        }
    }

    public ShippingErrorRunnable(CommonShippingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
