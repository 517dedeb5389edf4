/*
 * Lists the customer's orders as OrderEdge items, each row a text and a reorder button. Tapping
 * the text gathers the order's distinct product ids, with titles, and opens
 * CommonOrderDetailActivity with both lists. Reorder shows progressBar, adds every line with a
 * variant to the stored basket, saves it and hands the result to a CallbackDispatcher. Binding
 * sets only the row's first child, the text view.
 */
package com.matkit.base.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.CommonOrderDetailActivity;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dispatch4.CallbackDispatcher;

/** The customer's orders (name, total and items); progressBar is the list screen's loading view. */
public class OrderShopifyAdapter extends TextListAdapter {
    /**
     * Items are cast to Storefront.OrderEdge wherever they are read.
     */
    public final List<?> orders;
    public final View progressBar;

    public OrderShopifyAdapter(List<?> orders, Activity activity, View progressBar) {
        super(activity);
        this.orders = orders;
        this.progressBar = progressBar;
    }

    @Override
    protected String text(Object item) {
        Storefront.Order order = ((Storefront.OrderEdge) item).getNode();
        // Reads as name, two spaces, total amount, then each line's title, also after two spaces.
        StringBuilder text = new StringBuilder().append(order.get("name")).append("  ").append(((Storefront.Obj) order.get("totalPriceV2")).get("amount"));
        for (Storefront.OrderLineItemEdge line : order.getLineItems().getEdges()) text.append("  ").append(line.getNode().getTitle());
        return text.toString();
    }

    /** A row: the order's text, which opens its details, and beside it, at its whole width, a button that orders the same again. */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        TextView text = new TextView(parent.getContext());
        Button again = new Button(parent.getContext());
        again.setText(R.string.button_title_reorder);
        // A width of 0 with weight 1 gives the text all the room the button leaves.
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(again);
        Holder holder = new Holder(row);
        text.setOnClickListener(v -> {
            // The two lists are filled together, so index i of titles is the title for product i.
            ArrayList<String> ids = new ArrayList<>(), titles = new ArrayList<>();
            for (Storefront.OrderLineItemEdge line : ((Storefront.OrderEdge) orders.get(holder.getAdapterPosition())).getNode().getLineItems().getEdges()) {
                Storefront.ProductVariant variant = line.getNode().getVariant();
                // Lines without a variant are left out; a product with several variants in the
                // order is listed once, under its first line's title.
                if (variant != null && !ids.contains(((Storefront.Obj) variant.get("product")).getId().value)) {
                    ids.add(((Storefront.Obj) variant.get("product")).getId().value);
                    titles.add(line.getNode().getTitle());
                }
            }
            // Both lists are sent as extras for the detail screen.
            context.startActivity(new Intent(context, CommonOrderDetailActivity.class).putExtra("productIdList", ids)
                    .putExtra("productTitleList", titles));
        });
        // The items of the order go into the basket, which then opens.
        again.setOnClickListener(v -> {
            // The loading view is shown before the basket changes.
            progressBar.setVisibility(View.VISIBLE);
            Map<String, Integer> basket = MatkitApplication.instance.getBasket();
            for (Storefront.OrderLineItemEdge line : ((Storefront.OrderEdge) orders.get(holder.getAdapterPosition())).getNode().getLineItems().getEdges()) {
                Storefront.OrderLineItem item = line.getNode();
                // merge adds to a quantity already in the basket: 1 stored plus 2 ordered gives 3.
                if (item.getVariant() != null) basket.merge(item.getVariant().getId().value, ((Number) item.get("quantity")).intValue(), Integer::sum);
            }
            // The basket is saved before the dispatcher is told the work finished.
            MatkitApplication.instance.saveBasket(basket);
            new CallbackDispatcher(this).onFinished(true);
        });
        return holder;
    }

    /**
     * Because the item view is a LinearLayout, the text goes into its first child.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).setText(text(orders.get(position)));
    }

    @Override
    protected List<?> list() {
        return orders;
    }
}
