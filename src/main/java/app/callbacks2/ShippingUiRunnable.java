/*
 * Runs one UI step on a shipping fragment, chosen by kind, and serves as the action behind several
 * retry and alert dialogs in this package. Kind 0 disables the continue button and shows the
 * progress layout; kinds 1, 6, 7 and the default undo that. Kind 2 offers a retry that calls
 * updateShipping, and kinds 3 and 4 call submitShipping and loadShipping. Kind 5 shows a last-name
 * warning whose action is a kind-3 ShippingAlertRunnable, which restores the button and layout.
 */
package app.callbacks2;

import android.view.View;

import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.fragment.CommonShippingFragment;

import com.matkit.base.R;
import app.shop.tasks2.AlertDialogHelper;

public final class ShippingUiRunnable implements Runnable {
    public final int kind;
    public final CommonShippingFragment fragment;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                fragment.continueButton.setEnabled(false);
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.VISIBLE);
                return;
            case 1:
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
            case 2:
                new AlertDialogHelper(fragment.getSafeContext()).showRetryDialog(new ShippingRetryRunnable(fragment, 1), true, null);
                return;
            case 3:
                fragment.submitShipping();
                return;
            case 4:
                fragment.loadShipping();
                return;
            case 5:
                new AlertDialogHelper(fragment.getSafeContext()).showAlert(R.drawable.warning_icon, fragment.getString(R.string.alert_title_warning).toUpperCase(), fragment.getString(R.string.checkout_alert_message_adress_last_name_error), fragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingAlertRunnable(fragment, 3), false);
                return;
            case 6:
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
            case 7:
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
            default:
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
        }
    }

    public ShippingUiRunnable(CommonShippingFragment fragment, int kind) {
        this.kind = kind;
        // The switch has only a default branch, so every kind stores the fragment the same way.
        switch (kind) {
            default:
                this.fragment = fragment;
                return;
        }
    }
}
