package com.matkit.base.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import app.dispatch3.CallbackDispatcher;
import app.shop.tasks.ProductsHelper;

/** The products of one order; a row's holder knows its product id. */
public class OrderDetailShopifyAdapter extends TextListAdapter {
    public final List<String> productIds;

    public static class OrderItemHolder extends Holder {
        public final Context context;
        public String productId;

        public OrderItemHolder(TextView view) {
            super(view);
            context = view.getContext();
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
    protected Holder holder(TextView view) {
        return new OrderItemHolder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((OrderItemHolder) holder).productId = productIds.get(position);
    }
}
