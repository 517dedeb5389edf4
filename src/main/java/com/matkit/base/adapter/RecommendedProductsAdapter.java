/*
 * Lists recommended products by name. A tap fetches the tapped product by id while a wait view
 * shows and passes the result to a CallbackDispatcher.
 */
package com.matkit.base.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.dispatch3.CallbackDispatcher;
import app.models.Cart;
import app.shop.tasks.ProductsHelper;

/** Recommended products; needsRefresh is set when a shown product left the local store. */
public class RecommendedProductsAdapter extends TextListAdapter {
    /**
     * Read on each bind, so changes need the adapter notified.
     */
    public List<Cart> products = new ArrayList<>();
    public boolean needsRefresh;

    public static class RecommendedProductHolder extends Holder {
        public final RecommendedProductsAdapter adapter;

        public RecommendedProductHolder(RecommendedProductsAdapter adapter, TextView view) {
            super(view);
            this.adapter = adapter;
            // The product is looked up at tap time through the adapter's current list and
            // position.
            view.setOnClickListener(v -> ProductsHelper.fetchProducts(List.of(adapter.products.get(getAdapterPosition()).getId()),
                    new CallbackDispatcher(this, ProductsHelper.showWait(v.getContext()))::onFinished));
        }
    }

    public RecommendedProductsAdapter(Context context) {
        super(context);
    }

    @Override
    protected List<?> list() {
        return products;
    }

    @Override
    protected String text(Object item) {
        return ((Cart) item).getName();
    }

    @Override
    protected Holder holder(TextView view) {
        return new RecommendedProductHolder(this, view);
    }
}
