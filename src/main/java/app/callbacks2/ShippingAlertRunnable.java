/*
 * Runs one UI step on a shipping fragment, chosen by kind. Kind 2 shows a please-fill message with
 * an OK button, whose action is a kind-6 ShippingUiRunnable. Kind 0 only hides the checkout
 * activity's progress layout. Every other kind re-enables the continue button and hides that
 * layout.
 */
package app.callbacks2;

import android.view.View;

import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.fragment.CommonShippingFragment;

import com.matkit.base.R;
import app.shop.tasks2.AlertDialogHelper;

public final class ShippingAlertRunnable implements Runnable {
    /**
     * Any value outside 0 to 4 falls to the default branch, which does the same as kinds 1, 3 and
     * 4.
     */
    public final int kind;
    public final CommonShippingFragment fragment;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
            case 1:
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                return;
            case 2:
                new AlertDialogHelper(fragment.getSafeContext()).showMessage(fragment.getResources().getString(R.string.application_alert_message_please_fill), fragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingUiRunnable(fragment, 6), false);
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

    public ShippingAlertRunnable(CommonShippingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
