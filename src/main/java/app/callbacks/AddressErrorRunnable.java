/*
 * Ends a failed address step on the choose-address screen. Loading is hidden first, then
 * results[0] is shown through the error helper shared with the basket steps.
 */
package app.callbacks;

import com.matkit.base.activity.CommonChooseAdressActivity;

/** A step of the address flow failed: its error is shown and the screen can be used again. */
public class AddressErrorRunnable implements Runnable {
    public final CommonChooseAdressActivity activity;
    public final Object[] results;
    public final int step;

    public AddressErrorRunnable(CommonChooseAdressActivity activity, Object[] results, int step) {
        this.activity = activity;
        this.results = results;
        this.step = step;
    }

    @Override
    public void run() {
        activity.hideLoading();
        // If the results array is null, empty or has a null first entry, the general error text is
        // shown instead.
        BasketResultRunnable.showError(activity, results);
    }
}
