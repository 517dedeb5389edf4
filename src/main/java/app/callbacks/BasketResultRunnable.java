/*
 * Shared base of the basket result steps. Subclasses only choose the flag and the kind they pass
 * here, and BasketMessageTask adds a dialog after run.
 */
package app.callbacks;

import android.view.View;

import com.matkit.base.activity.CommonBasketActivity;
import com.matkit.base.activity.MatkitBaseActivity;

/**
 * Basket screen, on the UI thread: a basket request ended. Loading ends and the buttons work again;
 * success shows the updated items and total (after a refresh, kind 1, the route line too), a failure shows its error text when flag is set.
 */
public class BasketResultRunnable implements Runnable {
    public final CommonBasketActivity activity;
    public final boolean success, flag;
    public final Object[] results;
    public final int kind;

    public BasketResultRunnable(CommonBasketActivity activity, boolean success, boolean flag, Object[] results, int kind) {
        this.activity = activity;
        this.success = success;
        this.flag = flag;
        this.results = results;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Loading ends and all four basket buttons are enabled again on both outcomes, so a failed
        // request does not leave the screen locked.
        activity.loadingView.setVisibility(View.GONE);
        activity.checkoutButton.setEnabled(true);
        activity.continueButton.setEnabled(true);
        activity.discountApplyButton.setEnabled(true);
        activity.discountCancelButton.setEnabled(true);
        if (success) {
            activity.basketAdapter.update();
            // Only kind 1 shows the route line. For example, BasketCallbackTask passes 3, which
            // gives showTotal(false).
            activity.showTotal(kind == 1);
        } else if (flag) {
            showError(activity, results);
        }
    }

    /** Shows results[0] as the message, or the general error text when there is none. */
    static void showError(MatkitBaseActivity activity, Object[] results) {
        // For example, {"Code expired"} shows that text, while null, {} or {null} all pass null.
        activity.showError(results != null && results.length > 0 && results[0] != null ? results[0].toString() : null);
    }
}
