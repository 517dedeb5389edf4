/*
 * Lists search results in a RecyclerView through ResultAdapter, which draws Item rows from its own
 * items list. build fills that list once with every Cart stored in Realm. Tapping a product row
 * fetches that product by id through ProductsHelper.fetchProducts while a wait indicator from
 * ProductsHelper.showWait is up, and ShippingMultiCallback.onFinished receives the result. Rows
 * whose content is not a Cart show String.valueOf of it and ignore taps.
 */
package com.matkit.base.fragment.search;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.adapter.TextListAdapter;
import com.matkit.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.callbacks2.ShippingMultiCallback;
import app.models.Cart;
import app.shop.tasks.ProductsHelper;
import io.realm.Realm;

/** Recent and popular search results: at first the products seen recently (those stored). */
public class SearchRecentAndPopularFragments extends BaseFragment {
    public RecyclerView recyclerView;
    public ResultAdapter adapter;

    /** One result row: a product, a collection or a query text. */
    public static class Item {
        /**
         * A Cart is shown by its name; anything else is shown through String.valueOf, where null
         * gives "null".
         */
        public Object content;

        public Item(Object content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return String.valueOf(content);
        }
    }

    public static class ResultAdapter extends TextListAdapter {
        public final SearchRecentAndPopularFragments fragment;
        /**
         * list() returns this list itself, so code that changes it after the first draw must
         * notify the adapter.
         */
        public final List<Item> items = new ArrayList<>();

        public static class ProductHolder extends Holder {
            public final ResultAdapter adapter;
            /**
             * Set on every bind, so the click handler always acts on the row the holder shows now.
             */
            public Item item;

            public ProductHolder(ResultAdapter adapter, TextView view) {
                super(view);
                this.adapter = adapter;
                view.setOnClickListener(v -> {
                    // Only product rows react. The single id goes in a one-element list, and the
                    // wait indicator from showWait is handed to ShippingMultiCallback together
                    // with this holder.
                    if (item.content instanceof Cart) ProductsHelper.fetchProducts(List.of(((Cart) item.content).getId()),
                            new ShippingMultiCallback(this, ProductsHelper.showWait(v.getContext()))::onFinished);
                });
            }
        }

        public ResultAdapter(SearchRecentAndPopularFragments fragment, Context context) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        protected List<?> list() {
            return items;
        }

        @Override
        protected String text(Object item) {
            Object content = ((Item) item).content;
            return content instanceof Cart ? ((Cart) content).getName() : String.valueOf(content);
        }

        @Override
        protected Holder holder(TextView view) {
            // TextListAdapter's hook for making holders. Returning ProductHolder here is what
            // makes the cast in onBindViewHolder hold.
            return new ProductHolder(this, view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The superclass binds the row text first; the holder then keeps the Item for its
            // click handler.
            super.onBindViewHolder(holder, position);
            ((ProductHolder) holder).item = items.get(position);
        }
    }

    @Override
    protected void build(Context context) {
        recyclerView = add(new RecyclerView(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ResultAdapter(this, context);
        recyclerView.setAdapter(adapter);
        // Products are added in the order Realm returns them.
        for (Cart product : Realm.getDefaultInstance().findAll(Cart.class)) adapter.items.add(new Item(product));
    }
}
