/*
 * Lists an order's products by title. productIds gives the rows, and titles, when set, supplies
 * the title at the same index. Each bind stores the row's product id in its OrderItemHolder, and a
 * tap fetches that one product while a wait view is shown, passing the result to a
 * CallbackDispatcher.
 */
package com.matkit.base.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import app.dispatch3.CallbackDispatcher;
import app.shop.tasks.ProductsHelper;

/** The products of one order by title; a row's holder knows its product id. */
public class OrderDetailShopifyAdapter extends TextListAdapter {
    public final List<String> productIds;
    /** The products' titles in the order, in the same order as the ids. */
    public List<String> titles;

    public static class OrderItemHolder extends Holder {
        public final Context context;
        public String productId;

        public OrderItemHolder(TextView view) {
            super(view);
            context = view.getContext();
            // productId is read at tap time, so it is the id stored by the last bind.
            view.setOnClickListener(v -> ProductsHelper.fetchProducts(List.of(productId),
                    new CallbackDispatcher(this, ProductsHelper.showWait(context))::onFinished));
        }
    }

    public OrderDetailShopifyAdapter(Context context, List<String> productIds) {
        super(context);
        this.productIds = productIds;
    }

    @Override
    protected List<?> list() {
        return productIds;
    }

    @Override
    protected String text(Object item) {
        int at = productIds.indexOf(item);
        // The title is found by the id's index; with ids [a, b] and titles [A], row b shows "b". A
        // repeated id always takes the title at its first index.
        return titles != null && at < titles.size() ? titles.get(at) : String.valueOf(item);
    }

    @Override
    protected Holder holder(TextView view) {
        return new OrderItemHolder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The text is bound first, then the holder is given this row's id, so a recycled holder
        // never keeps an earlier row's product.
        super.onBindViewHolder(holder, position);
        ((OrderItemHolder) holder).productId = productIds.get(position);
    }
}
