/*
 * Picks the order list and installs a new adapter on the orders screen's list, replacing any
 * earlier one. The screen's progress bar is handed to the adapter, and FinishStepRunnable kind 2
 * is what hides it.
 */
package app.callbacks;

import com.matkit.base.fragment.CommonOrderFragment;
import com.matkit.base.adapter.OrderShopifyAdapter;

import java.util.List;

import app.callbacks2.OrderResultCallback;

/**
 * The customer's orders are ready (translated when results holds them, else as loaded) and are
 * listed on the orders screen.
 */
public class OrderResultRunnable implements Runnable {
    public final OrderResultCallback callback;
    public final boolean success;
    public final Object[] results;
    public final com.shopify.buy3.Storefront.OrderConnection orders;

    public OrderResultRunnable(OrderResultCallback callback, boolean success, Object[] results, com.shopify.buy3.Storefront.OrderConnection orders) {
        this.callback = callback;
        this.success = success;
        this.results = results;
        this.orders = orders;
    }

    @Override
    public void run() {
        CommonOrderFragment fragment = callback.fragment;
        // results[0] is used when success brings at least one result. Otherwise the edges of the
        // loaded connection are used, so orders must not be null in that case.
        List list = success && results != null && results.length > 0 ? (List) results[0] : orders.getEdges();
        fragment.recyclerView.setAdapter(new OrderShopifyAdapter(list, fragment.getActivity(), fragment.progressBar));
    }
}
