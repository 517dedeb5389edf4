package com.matkit.base.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.matkit.MatkitApplication;
import com.shopify.buy3.b_2;

import java.util.List;
import java.util.Map;

import app.dispatch4.CallbackDispatcher;

/** The customer's orders (name, total and items); progressBar is the list screen's loading view. */
public class OrderShopifyAdapter extends TextListAdapter {
    public final List<?> orders;
    public final View progressBar;

    public OrderShopifyAdapter(List<?> orders, Activity activity, View progressBar) {
        super(activity);
        this.orders = orders;
        this.progressBar = progressBar;
    }

    @Override
    protected String text(Object item) {
        b_2.Order order = ((b_2.e8_2) item).n();
        StringBuilder text = new StringBuilder().append(order.e("name")).append("  ").append(((b_2.Obj) order.e("totalPriceV2")).e("amount"));
        for (b_2.j8_2 line : order.p().n()) text.append("  ").append(line.n().p());
        return text.toString();
    }

    /** A tap orders the same again: the order's items go into the basket, which then opens. */
    @Override
    protected Holder holder(TextView view) {
        Holder holder = new Holder(view);
        view.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            Map<String, Integer> basket = MatkitApplication.instance.getBasket();
            for (b_2.j8_2 line : ((b_2.e8_2) orders.get(holder.getAdapterPosition())).n().p().n()) {
                b_2.OrderLineItem item = line.n();
                if (item.q() != null) basket.merge(item.q().getId().value, ((Number) item.e("quantity")).intValue(), Integer::sum);
            }
            MatkitApplication.instance.saveBasket(basket);
            new CallbackDispatcher(this).onFinished(true);
        });
        return holder;
    }

    @Override
    protected List<?> list() {
        return orders;
    }
}
