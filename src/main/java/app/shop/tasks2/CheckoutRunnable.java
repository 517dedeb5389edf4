/*
 * Runs one of two checkout steps for a CheckoutManager, chosen by the mode passed to the
 * constructor. Mode 0 sends a storefront query for the current checkout and lets a
 * CheckoutCallback bound to the owner handle the reply. Any other mode, such as the 1 used by
 * SessionStartRunnable's session dialog, calls owner.reload().
 */
package app.shop.tasks2;

import com.matkit.MatkitApplication;

import java.util.Objects;

import callbacks.CheckoutCallback;
import app.graph.impl.GraphClient;
import queries.ShopPaths;

/**
 * Internal tasks used by {@link CheckoutManager}.
 */
public final class CheckoutRunnable implements Runnable {
    public final int mode;

    public final CheckoutManager owner;

    public CheckoutRunnable(CheckoutManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                Objects.requireNonNull(owner);
                com.shopify.buy3.Storefront.Checkout checkout = MatkitApplication.instance.checkout;
                // With no checkout or no checkout id there is nothing to query, so this returns
                // early and the CheckoutCallback is never invoked.
                if (checkout == null || checkout.getId() == null) return;
                com.shopify.buy3.Storefront.QueryRootQuery query = com.shopify.buy3.Storefront.query(ShopPaths.query);
                GraphClient graphQuery = MatkitApplication.instance.getShopClient().queryGraph(query);
                CheckoutCallback callback = new CheckoutCallback(owner);
                // Enqueueing makes the request asynchronous, so the result reaches the owner later
                // through the callback.
                graphQuery.enqueue(callback);
                return;
            }
            default: {
                this.owner.reload();
                return;
            }
        }
    }
}
