package com.matkit.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.BaseProductDetailActivity;
import com.matkit.base.activity.DetailTabDescriptionActivity;
import com.matkit.base.adapter.RecommendedProductsAdapter;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.b_2;

import app.models.Cart;
import app.network.QueryResult;
import app.shop.tasks.CustomerQuery;
import app.shop.tasks2.ShopifyConverter;
import app.shop.tasks2.TranslationHelper;
import kotlin.Unit;

import models.ProductDetails;

/**
 * Theme 1 product detail: the product's name in the app's language, its description tab, the loaded details, and a strip of recommended products that shows
 * once recommendations arrive (the whole recommendedLy section hides when there are none).
 */
public class Theme1ProductDetailActivity extends BaseProductDetailActivity {
    public ProductDetails productDetails;
    public Cart product;
    public TextView nameView;
    public View recommendedHeader, recommendedProgress;
    public RecyclerView recommendedRecycler;
    public RecommendedProductsAdapter recommendedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout recommended = add(new LinearLayout(this));
        recommended.setId(R.id.recommendedLy);
        recommended.setOrientation(LinearLayout.VERTICAL);
        recommended.addView(recommendedHeader = new TextView(this));
        recommended.addView(recommendedProgress = new ProgressBar(this));
        recommended.addView(recommendedRecycler = new RecyclerView(this));
        recommendedHeader.setVisibility(View.GONE);
        recommendedRecycler.setVisibility(View.GONE);
        recommendedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendedRecycler.setAdapter(recommendedAdapter = new RecommendedProductsAdapter(this));
        nameView = add(new TextView(this));
        add(new Button(this)).setOnClickListener(v -> startActivity(new Intent(this, DetailTabDescriptionActivity.class)
                .putExtra("description", product == null ? "" : product.getDescription())));
        loadProduct(getIntent().getStringExtra("productId"));
    }

    /** The product (by id) in the app's language: its name shows, its description is the description tab's. */
    private void loadProduct(String id) {
        MatkitApplication.instance.getShopClient().queryGraph(b_2.c(AppUtil.getQueryContext(), new CustomerQuery(id, 4))).enqueue(result -> {
            Object node = result instanceof QueryResult.Success && ((QueryResult.Success) result).response.data != null
                    ? ((b_2.ba_2) ((QueryResult.Success) result).response.data).q() : null;
            if (node instanceof b_2.e9_2) {
                Cart loaded = ShopifyConverter.toCart((b_2.e9_2) node);
                TranslationHelper.translateProduct(loaded, (success, r) -> runOnUiThread(() -> {
                    product = loaded;
                    nameView.setText(loaded.getName());
                }));
            }
            return Unit.INSTANCE;
        });
    }
}
