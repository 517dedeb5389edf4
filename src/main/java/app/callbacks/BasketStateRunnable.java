/*
 * Closes the discount code panel and enables its apply and cancel buttons again. The checkout and
 * continue buttons are left as they are. These are view calls, so this must run on the UI thread.
 */
package app.callbacks;

import android.view.View;

import com.matkit.base.activity.CommonBasketActivity;

/** Type 0: no discount code to apply, so the discount field closes and its buttons work again. */
public class BasketStateRunnable implements Runnable {
    public final CommonBasketActivity activity;
    public final int type;

    public BasketStateRunnable(CommonBasketActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        activity.discountCodeLayout.setVisibility(View.GONE);
        activity.discountApplyButton.setEnabled(true);
        activity.discountCancelButton.setEnabled(true);
    }
}
