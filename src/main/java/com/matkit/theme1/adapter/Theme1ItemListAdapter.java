/*
 * A RecyclerView adapter that shows each product's name in a plain TextView. A tap fetches that
 * product by id and passes the result to a ShippingMultiCallback, together with the wait indicator
 * returned by showWait.
 */
package com.matkit.theme1.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.callbacks2.ShippingMultiCallback;
import app.models.Cart;
import app.shop.tasks.ProductsHelper;

/** Theme 1 product list; source names the list for the click analytics. */
public class Theme1ItemListAdapter extends RecyclerView.Adapter<Theme1ItemListAdapter.ItemListHolder> {
    public final Context context;
    public final String source;
    /**
     * Owned by the adapter and changed only through clearItems and addItems.
     */
    private final List<Cart> items = new ArrayList<>();

    public Theme1ItemListAdapter(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    public static class ItemListHolder extends RecyclerView.ViewHolder {
        public final Theme1ItemListAdapter adapter;
        public Cart product;

        public ItemListHolder(Theme1ItemListAdapter adapter, TextView view) {
            super(view);
            this.adapter = adapter;
            // product is read when the click happens, so a recycled holder uses the item most
            // recently bound to it.
            view.setOnClickListener(v -> ProductsHelper.fetchProducts(List.of(product.getId()),
                    new ShippingMultiCallback(this, ProductsHelper.showWait(v.getContext()))::onFinished));
        }
    }

    /**
     * Neither this method nor addItems notifies the adapter, so the caller must call a notify
     * method afterwards.
     */
    public void clearItems() {
        items.clear();
    }

    public void addItems(List<Cart> products) {
        items.addAll(products);
    }

    @Override
    public ItemListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemListHolder(this, new TextView(context));
    }

    @Override
    public void onBindViewHolder(ItemListHolder holder, int position) {
        // Storing the item on the holder is what lets the click listener find it later.
        holder.product = items.get(position);
        ((TextView) holder.itemView).setText(holder.product.getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
