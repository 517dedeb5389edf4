/*
 * Ends a basket step using only two flags. Success reads the basket again, and failure just hides
 * the loading view, with no error text shown.
 */
package app.callbacks;

import android.view.View;

import com.matkit.base.activity.CommonBasketActivity;

/**
 * A basket step reported done: on success the basket is read again (with loading shown when
 * showLoading is set); otherwise loading ends.
 */
public class BasketFlagRunnable implements Runnable {
    public final CommonBasketActivity activity;
    public final boolean success, showLoading;

    public BasketFlagRunnable(CommonBasketActivity activity, boolean success, boolean showLoading) {
        this.activity = activity;
        this.success = success;
        this.showLoading = showLoading;
    }

    @Override
    public void run() {
        if (success) {
            // showLoading only matters on this path. On failure it is ignored.
            activity.refreshBasket(showLoading);
        } else {
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
