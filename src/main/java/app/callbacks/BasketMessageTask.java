/*
 * Adds a success message to the shared basket result step. Results use kind 4, so the total is
 * shown without the route line.
 */
package app.callbacks;

import android.text.TextUtils;

import com.matkit.base.activity.CommonBasketActivity;

import app.shop.tasks2.AlertDialogHelper;

/**
 * A basket request that reports a message ended: as BasketResultRunnable, and on success the
 * message is shown with a button labelled label.
 */
public class BasketMessageTask extends BasketResultRunnable {
    public final String message, label;

    public BasketMessageTask(CommonBasketActivity activity, boolean success, String message, boolean enabled, String label, Object[] results) {
        super(activity, success, enabled, results, 4);
        this.message = message;
        this.label = label;
    }

    @Override
    public void run() {
        // The base step runs first, so loading has ended and the buttons work again before the
        // dialog appears. A null or empty message shows no dialog.
        super.run();
        if (success && !TextUtils.isEmpty(message)) {
            new AlertDialogHelper(activity).showMessage(message, label, null, false);
        }
    }
}
