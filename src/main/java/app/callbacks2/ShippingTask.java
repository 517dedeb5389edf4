/*
 * Shows the error dialog for a failed shipping-screen request; the callbacks that catch the
 * failure post it with runOnUiThread. The dialog text is args[0] when args has at least one
 * element, and the generic error string otherwise. kind also picks the dialog style, the context
 * getter and the runnable handed to the dialog. Kinds 7 and 10 first restore the screen and hand
 * no follow-up.
 */
package app.callbacks2;

import android.view.View;

import com.matkit.base.R;
import app.shop.tasks2.AlertDialogHelper;

import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.fragment.CommonShippingFragment;

public final class ShippingTask implements Runnable {
    // Selects which error dialog run() shows and what happens after it is dismissed
    public final int kind;
    public final CommonShippingFragment fragment;
    /**
     * Failure data from a callback. Only element 0 is read, and it must be a String when present.
     */
    public final Object[] args;

    @Override
    public final void run() {
        // Follow-up by kind: 0 gets ShippingErrorRunnable 1, 1 gets ShippingErrorRunnable 3, 2
        // gets ShippingRetryRunnable 3 and 3 gets ShippingUiRunnable 7. Kind 4 gets
        // ShippingAlertRunnable 4, 5 gets ShippingRetryRunnable 4, 6 gets ShippingErrorRunnable 4,
        // 8 gets ShippingAlertRunnable 5 and 9 gets ShippingUiRunnable 8. Any value outside 0 to
        // 10 gets ShippingRetryRunnable 5.
        switch (this.kind) {
            case 0:
                // showMessage branches pass no icon or title, while showAlert branches add the
                // warning icon and an uppercased warning title. The OK label is uppercased in
                // every branch.
                new AlertDialogHelper(fragment.getSafeContext()).showMessage((args == null || args.length <= 0) ? fragment.getString(R.string.ann_error_has_occured) : (String) args[0], fragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingErrorRunnable(fragment, 1), false);
                return;
            case 1:
                new AlertDialogHelper(fragment.getSafeContext()).showAlert(R.drawable.warning_icon, fragment.getString(R.string.alert_title_warning).toUpperCase(), (args == null || args.length <= 0) ? fragment.getString(R.string.ann_error_has_occured) : (String) args[0], fragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingErrorRunnable(fragment, 3), false);
                return;
            case 2:
                new AlertDialogHelper(fragment.getSafeContext()).showAlert(R.drawable.warning_icon, fragment.getString(R.string.alert_title_warning).toUpperCase(), (args == null || args.length <= 0) ? fragment.getString(R.string.ann_error_has_occured) : (String) args[0], fragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingRetryRunnable(fragment, 3), false);
                return;
            case 3:
                new AlertDialogHelper(fragment.getSafeContext()).showAlert(R.drawable.warning_icon, fragment.getString(R.string.alert_title_warning).toUpperCase(), (args == null || args.length <= 0) ? fragment.getString(R.string.ann_error_has_occured) : (String) args[0], fragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingUiRunnable(fragment, 7), false);
                return;
            case 4:
                // Kinds 4, 6 and 8 pass getContext(), where the other kinds pass getSafeContext().
                new AlertDialogHelper(fragment.getContext()).showAlert(R.drawable.warning_icon, fragment.getString(R.string.alert_title_warning).toUpperCase(), (args == null || args.length <= 0) ? fragment.getString(R.string.ann_error_has_occured) : (String) args[0], fragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingAlertRunnable(fragment, 4), false);
                return;
            case 5:
                new AlertDialogHelper(fragment.getSafeContext()).showAlert(R.drawable.warning_icon, fragment.getString(R.string.alert_title_warning).toUpperCase(), (args == null || args.length <= 0) ? fragment.getString(R.string.ann_error_has_occured) : (String) args[0], fragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingRetryRunnable(fragment, 4), false);
                return;
            case 6:
                new AlertDialogHelper(fragment.getContext()).showMessage((args == null || args.length <= 0) ? fragment.getString(R.string.ann_error_has_occured) : (String) args[0], fragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingErrorRunnable(fragment, 4), false);
                return;
            case 7:
                // Before the dialog opens, this re-enables the continue button and hides the
                // activity loading view, so the screen is usable again. The cast
                // requires the host activity to be a CommonCheckoutActivity.
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).loadingView.setVisibility(View.GONE);
                new AlertDialogHelper(fragment.getSafeContext()).showMessage((args == null || args.length <= 0) ? fragment.getString(R.string.ann_error_has_occured) : (String) args[0], fragment.getString(R.string.button_title_ok).toUpperCase(), null, false);
                return;
            case 8:
                new AlertDialogHelper(fragment.getContext()).showMessage((args == null || args.length <= 0) ? fragment.getString(R.string.ann_error_has_occured) : (String) args[0], fragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingAlertRunnable(fragment, 5), false);
                return;
            case 9:
                new AlertDialogHelper(fragment.getSafeContext()).showAlert(R.drawable.warning_icon, fragment.getString(R.string.alert_title_warning).toUpperCase(), (args == null || args.length <= 0) ? fragment.getString(R.string.ann_error_has_occured) : (String) args[0], fragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingUiRunnable(fragment, 8), false);
                return;
            case 10:
                // Same as kind 7: restores the continue button and the loading view, then shows a
                // message dialog with a null follow-up.
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).loadingView.setVisibility(View.GONE);
                new AlertDialogHelper(fragment.getSafeContext()).showMessage((args == null || args.length <= 0) ? fragment.getString(R.string.ann_error_has_occured) : (String) args[0], fragment.getString(R.string.button_title_ok).toUpperCase(), null, false);
                return;
            default:
                new AlertDialogHelper(fragment.getSafeContext()).showAlert(R.drawable.warning_icon, fragment.getString(R.string.alert_title_warning).toUpperCase(), (args == null || args.length <= 0) ? fragment.getString(R.string.ann_error_has_occured) : (String) args[0], fragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingRetryRunnable(fragment, 5), false);
                return;
        }
    }

    public ShippingTask(CommonShippingFragment fragment, Object[] args, int kind) {
        this.kind = kind;
        // Every kind stores the same two fields. kind is not range-checked, so unknown values
        // reach the default branch of run.
        switch (kind) {
            default:
                this.fragment = fragment;
                this.args = args;
                return;
        }
    }
}
