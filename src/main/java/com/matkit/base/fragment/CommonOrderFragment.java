/*
 * Fetches the signed-in customer's first 20 orders, each with up to 50 line items, through one raw
 * Storefront query. The callback checks that the fragment is still attached and then runs a
 * CallbackTask on the UI thread with either the orders connection or an error message.
 */
package com.matkit.base.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.shopify.buy3.Storefront;

import app.shop.tasks.MessageSender;
import app.tasks.CallbackTask;

/** The signed-in customer's orders; a tap on one opens its details, its button orders it again. */
public class CommonOrderFragment extends BaseFragment {
    public View emptyView;
    public View progressBar;
    public RecyclerView recyclerView;

    @Override
    protected void build(Context context) {
        progressBar = add(new ProgressBar(context));
        emptyView = label(context, getString(R.string.orders_empty));
        emptyView.setVisibility(View.GONE);
        recyclerView = add(new RecyclerView(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The access token is written into the query text, so it must already be set when this
        // fragment is built.
        MessageSender.queryRoot("customer(customerAccessToken:\"" + MatkitApplication.instance.customerAccessToken
                + "\"){orders(first:20){edges{node{id,name,totalPriceV2{amount},lineItems(first:50)"
                + "{edges{node{title,quantity,variant{id,title,product{id}}}}}}}}}", "customer", (ok, r) -> {
            if (getActivity() != null) getActivity().runOnUiThread(ok
                    ? new CallbackTask(this, (Storefront.OrderConnection) ((Storefront.Obj) r[0]).get("orders"))
                    : new CallbackTask(this, new Object[]{getString(R.string.ann_error_has_occured)}));
        });
    }
}
