package com.matkit.base.adapter;

import android.app.Activity;
import android.view.View;

import java.util.List;

/** The customer's orders; progressBar is the list screen's loading view. */
public class OrderShopifyAdapter extends TextListAdapter {
    public final List<?> orders;
    public final View progressBar;

    public OrderShopifyAdapter(List<?> orders, Activity activity, View progressBar) {
        super(activity);
        this.orders = orders;
        this.progressBar = progressBar;
    }

    @Override
    protected List<?> list() {
        return orders;
    }
}
