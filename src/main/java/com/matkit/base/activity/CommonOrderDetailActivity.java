/*
 * Shows an order's products in one list. The ids come from the productIdList extra and the titles
 * from productTitleList, and both are handed to OrderDetailShopifyAdapter.
 */
package com.matkit.base.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.adapter.OrderDetailShopifyAdapter;

import java.util.ArrayList;

/** An order's products (extra "productIdList", their titles "productTitleList"); a tapped one is fetched, then its detail opens. */
public class CommonOrderDetailActivity extends MatkitBaseActivity {
    public RecyclerView productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> ids = getIntent().getStringArrayListExtra("productIdList");
        productList = add(new RecyclerView(this));
        productList.setLayoutManager(new LinearLayoutManager(this));
        // A missing id list becomes an empty one, so the adapter always gets a list. titles is set
        // after the adapter is attached and is null when its extra is absent.
        productList.setAdapter(new OrderDetailShopifyAdapter(this, ids != null ? ids : new ArrayList<>()));
        ((OrderDetailShopifyAdapter) productList.getAdapter()).titles = getIntent().getStringArrayListExtra("productTitleList");
    }
}
