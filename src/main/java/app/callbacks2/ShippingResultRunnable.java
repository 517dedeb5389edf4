/*
 * Runs once a customer request on the shipping screen has ended and takes one of three paths from
 * the stored outcome. With a success, an account e-mail and a current checkout, it sends a
 * Storefront mutation and hands that mutation's outcome, through fragment.ui, to a
 * ShippingMultiCallback built for the e-mail. A success without those moves the fragment on with
 * the e-mail, or with null when there is no account. A failure runs a ShippingTask.
 */
package app.callbacks2;

import com.matkit.base.fragment.CommonShippingFragment;

import app.models.UserAccount;
import app.shop.tasks.MessageSender;
import app.shop.tasks.StorefrontQuery;

import com.matkit.MatkitApplication;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront;

/**
 * Shipping screen: a request made for the customer ended. Success puts the customer's e-mail on
 * the checkout (or keeps it for the checkout still to be made) and moves checkout on; a failure
 * shows a warning (ShippingTask kind 3, 5, 6 or 8 for kinds 0 to 3) that unlocks the screen when
 * closed.
 */
public final class ShippingResultRunnable implements Runnable {
    /**
     * Indexed by kind, so kind must be 0 to 3; kind 2, for example, gives ShippingTask kind 6.
     */
    private static final int[] ERROR_KINDS = {3, 5, 6, 8};
    public final CommonShippingFragment fragment;
    public final boolean success;
    public final UserAccount account;
    public final Object[] results;
    public final int kind;

    public ShippingResultRunnable(CommonShippingFragment fragment, boolean success, UserAccount account, Object[] results, int kind) {
        this.fragment = fragment;
        this.success = success;
        this.account = account;
        this.results = results;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (success && account != null && account.email != null && MatkitApplication.instance.checkout != null) {
            // The customer's e-mail goes on the checkout, which cannot be completed without one.
            ShippingMultiCallback saved = new ShippingMultiCallback(fragment, account.email);
            // The lambda's results are the mutation's and hide the results field, which only the
            // failure path uses.
            MessageSender.runMutation(Storefront.mutation(AppUtil.getQueryContext(), new StorefrontQuery(account.email, 0)),
                    (ok, results) -> fragment.ui(() -> saved.onResult(ok, results)));
        } else if (success) {
            fragment.proceedWith(account == null ? null : account.email);
        } else {
            new ShippingTask(fragment, results, ERROR_KINDS[kind]).run();
        }
    }
}
