package app.callbacks2;

import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.fragment.CommonShippingFragment;

import com.matkit.base.R;
import app.shop.tasks2.AlertDialogHelper;

/**
 * Main-thread step for the shipping screen, chosen by kind. Kinds 1, 6, 7 and any unlisted value
 * re-enable continue and hide progress; kind 0 does the reverse.
 */
public final class ShippingUiRunnable implements Runnable {
    public final int kind;
    public final CommonShippingFragment fragment;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CommonShippingFragment fragment = this.fragment;
                // Cases that touch progressLayout assume the fragment is attached to a
                // CommonCheckoutActivity. A null or other host throws.
                fragment.continueButton.setEnabled(false);
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(0);
                return;
            case 1:
                CommonShippingFragment fragment2 = this.fragment;
                fragment2.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment2.getActivity()).progressLayout.setVisibility(8);
                return;
            case 2:
                CommonShippingFragment fragment3 = this.fragment;
                // Retrying runs ShippingRetryRunnable kind 1, which calls updateShipping.
                new AlertDialogHelper(fragment3.getSafeContext()).showRetryDialog(new ShippingRetryRunnable(fragment3, 1), true, null);
                return;
            case 3:
                CommonShippingFragment fragment4 = this.fragment;
                fragment4.submitShipping();
                return;
            case 4:
                CommonShippingFragment fragment5 = this.fragment;
                fragment5.loadShipping();
                return;
            case 5:
                CommonShippingFragment fragment6 = this.fragment;
                // Confirming the warning runs ShippingAlertRunnable kind 3, which re-enables
                // continue and hides progress.
                new AlertDialogHelper(fragment6.getSafeContext()).showAlert(R.drawable.warning_icon, fragment6.getString(R.string.alert_title_warning).toUpperCase(), fragment6.getString(R.string.checkout_alert_message_adress_last_name_error), fragment6.getString(R.string.button_title_ok).toUpperCase(), new ShippingAlertRunnable(fragment6, 3), false);
                return;
            case 6:
                CommonShippingFragment fragment7 = this.fragment;
                fragment7.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment7.getActivity()).progressLayout.setVisibility(8);
                return;
            case 7:
                CommonShippingFragment fragment8 = this.fragment;
                fragment8.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment8.getActivity()).progressLayout.setVisibility(8);
                return;
            default:
                CommonShippingFragment fragment9 = this.fragment;
                fragment9.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment9.getActivity()).progressLayout.setVisibility(8);
                return;
        }
    }

    public ShippingUiRunnable(CommonShippingFragment commonShippingFragment, int i) {
        this.kind = i;
        switch (i) {
            default:
                this.fragment = commonShippingFragment;
                return;
        }
    }
}
