package app.callbacks2;

import com.matkit.base.R;
import app.shop.tasks2.AlertDialogHelper;

import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.fragment.CommonShippingFragment;

/**
 * Runnable run on the UI thread that shows one shipping error dialog. The message is args[0] when
 * args has at least one element, and the generic error string otherwise. The OK label is
 * upper-cased. What runs after the dialog closes depends on kind.
 */
public final class ShippingTask implements Runnable {
    // Selects which error dialog run() shows and what happens after it is dismissed
    public final int kind;
    public final CommonShippingFragment fragment;
    /**
     * Only args[0] is read. It is cast to String, so a non-String first element throws
     * ClassCastException when run() executes, not when the task is built.
     */
    public final Object[] args;

    @Override
    public final void run() {
        // Kinds 0, 6, 7, 8 and 10 use showMessage, which has no icon or title. The rest use
        // showAlert with the warning icon and an upper-cased warning title. The default branch
        // covers 11 and any other value.
        switch (this.kind) {
            case 0:
                CommonShippingFragment commonShippingFragment = this.fragment;
                Object[] objArr = this.args;
                // Closing this dialog runs ShippingErrorRunnable with kind 1.
                new AlertDialogHelper(commonShippingFragment.getSafeContext()).showMessage((objArr == null || objArr.length <= 0) ? commonShippingFragment.getString(R.string.ann_error_has_occured) : (String) objArr[0], commonShippingFragment.getString(R.string.button_title_ok).toUpperCase(), new ShippingErrorRunnable(commonShippingFragment, 1), false);
                return;
            case 1:
                CommonShippingFragment commonShippingFragment2 = this.fragment;
                Object[] objArr2 = this.args;
                new AlertDialogHelper(commonShippingFragment2.getSafeContext()).showAlert(R.drawable.warning_icon, commonShippingFragment2.getString(R.string.alert_title_warning).toUpperCase(), (objArr2 == null || objArr2.length <= 0) ? commonShippingFragment2.getString(R.string.ann_error_has_occured) : (String) objArr2[0], commonShippingFragment2.getString(R.string.button_title_ok).toUpperCase(), new ShippingErrorRunnable(commonShippingFragment2, 3), false);
                return;
            case 2:
                CommonShippingFragment commonShippingFragment3 = this.fragment;
                Object[] objArr3 = this.args;
                new AlertDialogHelper(commonShippingFragment3.getSafeContext()).showAlert(R.drawable.warning_icon, commonShippingFragment3.getString(R.string.alert_title_warning).toUpperCase(), (objArr3 == null || objArr3.length <= 0) ? commonShippingFragment3.getString(R.string.ann_error_has_occured) : (String) objArr3[0], commonShippingFragment3.getString(R.string.button_title_ok).toUpperCase(), new ShippingRetryRunnable(commonShippingFragment3, 3), false);
                return;
            case 3:
                CommonShippingFragment commonShippingFragment4 = this.fragment;
                Object[] objArr4 = this.args;
                new AlertDialogHelper(commonShippingFragment4.getSafeContext()).showAlert(R.drawable.warning_icon, commonShippingFragment4.getString(R.string.alert_title_warning).toUpperCase(), (objArr4 == null || objArr4.length <= 0) ? commonShippingFragment4.getString(R.string.ann_error_has_occured) : (String) objArr4[0], commonShippingFragment4.getString(R.string.button_title_ok).toUpperCase(), new ShippingUiRunnable(commonShippingFragment4, 7), false);
                return;
            case 4:
                CommonShippingFragment commonShippingFragment5 = this.fragment;
                Object[] objArr5 = this.args;
                // Kinds 4, 6 and 8 build the helper from getContext(), not getSafeContext().
                new AlertDialogHelper(commonShippingFragment5.getContext()).showAlert(R.drawable.warning_icon, commonShippingFragment5.getString(R.string.alert_title_warning).toUpperCase(), (objArr5 == null || objArr5.length <= 0) ? commonShippingFragment5.getString(R.string.ann_error_has_occured) : (String) objArr5[0], commonShippingFragment5.getString(R.string.button_title_ok).toUpperCase(), new ShippingAlertRunnable(commonShippingFragment5, 4), false);
                return;
            case 5:
                CommonShippingFragment commonShippingFragment6 = this.fragment;
                Object[] objArr6 = this.args;
                new AlertDialogHelper(commonShippingFragment6.getSafeContext()).showAlert(R.drawable.warning_icon, commonShippingFragment6.getString(R.string.alert_title_warning).toUpperCase(), (objArr6 == null || objArr6.length <= 0) ? commonShippingFragment6.getString(R.string.ann_error_has_occured) : (String) objArr6[0], commonShippingFragment6.getString(R.string.button_title_ok).toUpperCase(), new ShippingRetryRunnable(commonShippingFragment6, 4), false);
                return;
            case 6:
                CommonShippingFragment commonShippingFragment7 = this.fragment;
                Object[] objArr7 = this.args;
                new AlertDialogHelper(commonShippingFragment7.getContext()).showMessage((objArr7 == null || objArr7.length <= 0) ? commonShippingFragment7.getString(R.string.ann_error_has_occured) : (String) objArr7[0], commonShippingFragment7.getString(R.string.button_title_ok).toUpperCase(), new ShippingErrorRunnable(commonShippingFragment7, 4), false);
                return;
            case 7:
                CommonShippingFragment commonShippingFragment8 = this.fragment;
                Object[] objArr8 = this.args;
                // Before the dialog opens, this re-enables the continue button and hides the
                // activity loading view (8 is View.GONE), so the screen is usable again. The cast
                // requires the host activity to be a CommonCheckoutActivity.
                commonShippingFragment8.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) commonShippingFragment8.getActivity()).loadingView.setVisibility(8);
                // A null dismiss action means closing the dialog triggers nothing further.
                new AlertDialogHelper(commonShippingFragment8.getSafeContext()).showMessage((objArr8 == null || objArr8.length <= 0) ? commonShippingFragment8.getString(R.string.ann_error_has_occured) : (String) objArr8[0], commonShippingFragment8.getString(R.string.button_title_ok).toUpperCase(), null, false);
                return;
            case 8:
                CommonShippingFragment commonShippingFragment9 = this.fragment;
                Object[] objArr9 = this.args;
                new AlertDialogHelper(commonShippingFragment9.getContext()).showMessage((objArr9 == null || objArr9.length <= 0) ? commonShippingFragment9.getString(R.string.ann_error_has_occured) : (String) objArr9[0], commonShippingFragment9.getString(R.string.button_title_ok).toUpperCase(), new ShippingAlertRunnable(commonShippingFragment9, 5), false);
                return;
            case 9:
                CommonShippingFragment commonShippingFragment10 = this.fragment;
                Object[] objArr10 = this.args;
                new AlertDialogHelper(commonShippingFragment10.getSafeContext()).showAlert(R.drawable.warning_icon, commonShippingFragment10.getString(R.string.alert_title_warning).toUpperCase(), (objArr10 == null || objArr10.length <= 0) ? commonShippingFragment10.getString(R.string.ann_error_has_occured) : (String) objArr10[0], commonShippingFragment10.getString(R.string.button_title_ok).toUpperCase(), new ShippingUiRunnable(commonShippingFragment10, 8), false);
                return;
            case 10:
                CommonShippingFragment commonShippingFragment11 = this.fragment;
                Object[] objArr11 = this.args;
                // Same sequence as kind 7: re-enable, hide loading, then a message with no
                // follow-up.
                commonShippingFragment11.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) commonShippingFragment11.getActivity()).loadingView.setVisibility(8);
                new AlertDialogHelper(commonShippingFragment11.getSafeContext()).showMessage((objArr11 == null || objArr11.length <= 0) ? commonShippingFragment11.getString(R.string.ann_error_has_occured) : (String) objArr11[0], commonShippingFragment11.getString(R.string.button_title_ok).toUpperCase(), null, false);
                return;
            default:
                CommonShippingFragment commonShippingFragment12 = this.fragment;
                Object[] objArr12 = this.args;
                // Default branch: closing the dialog runs ShippingRetryRunnable with kind 5.
                new AlertDialogHelper(commonShippingFragment12.getSafeContext()).showAlert(R.drawable.warning_icon, commonShippingFragment12.getString(R.string.alert_title_warning).toUpperCase(), (objArr12 == null || objArr12.length <= 0) ? commonShippingFragment12.getString(R.string.ann_error_has_occured) : (String) objArr12[0], commonShippingFragment12.getString(R.string.button_title_ok).toUpperCase(), new ShippingRetryRunnable(commonShippingFragment12, 5), false);
                return;
        }
    }

    /**
     * The switch has only a default branch, so every kind stores the same two fields. Kind affects
     * behaviour only in run().
     */
    public ShippingTask(CommonShippingFragment commonShippingFragment, Object[] objArr, int i) {
        kind = i;
        switch (i) {
            default:
                fragment = commonShippingFragment;
                args = objArr;
                return;
        }
    }
}
