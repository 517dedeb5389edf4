package app.callbacks2;

import androidx.fragment.app.Fragment;

import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.fragment.CommonShippingFragment;

import com.matkit.base.R;
import app.shop.tasks2.AlertDialogHelper;

/**
 * Kind 0 only hides progress and kind 2 asks the user to fill the form. Kinds 1, 3, 4 and any
 * other value re-enable continue and hide progress.
 */
public final class ShippingAlertRunnable implements Runnable {
    public final int kind;
    public final CommonShippingFragment fragment;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Leaves the continue button in whatever state it had.
                Fragment fragment = this.fragment;
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(8);
                return;
            case 1:
                CommonShippingFragment fragment2 = this.fragment;
                // Needs the fragment attached to a CommonCheckoutActivity; a null or other host
                // throws.
                fragment2.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment2.getActivity()).progressLayout.setVisibility(8);
                return;
            case 2:
                CommonShippingFragment fragment3 = this.fragment;
                // Dismissing runs ShippingUiRunnable kind 6, which re-enables continue and hides
                // progress so the form can be sent again.
                new AlertDialogHelper(fragment3.getSafeContext()).showMessage(fragment3.getResources().getString(R.string.application_alert_message_please_fill), fragment3.getString(R.string.button_title_ok).toUpperCase(), new ShippingUiRunnable(fragment3, 6), false);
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

    public ShippingAlertRunnable(CommonShippingFragment commonShippingFragment, int i) {
        this.kind = i;
        this.fragment = commonShippingFragment;
    }
}
