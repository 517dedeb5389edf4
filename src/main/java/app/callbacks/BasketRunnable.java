/*
 * Runs one basket-screen UI action picked by type: 0 refreshes the basket with false, 1 re-enables
 * the checkout and continue buttons, and any other value hides the loading view.
 */
package app.callbacks;

import android.view.View;

import com.matkit.base.activity.CommonBasketActivity;

public final class BasketRunnable implements Runnable
{
    // Selects which action this runnable performs.
    public final int type;
    public final CommonBasketActivity activity;

    public BasketRunnable(CommonBasketActivity activity, int type)
    {
        this.type = type;
        // Both branches store the same activity, so type does not change what the constructor
        // does.
        if (type != 1) {
            this.activity = activity;
            return;
        }
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    activity.refreshBasket(false);
                    return;
                }
            case 1:
                {
                    activity.checkoutButton.setEnabled(true);
                    activity.continueButton.setEnabled(true);
                    return;
                }
            default:
                // Reached for every type other than 0 and 1.
                this.activity.loadingView.setVisibility(View.GONE);
                return;
        }
    }
}
