package com.matkit.theme1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.R;
import com.matkit.base.activity.BaseProductDetailActivity;
import com.matkit.base.adapter.RecommendedProductsAdapter;

import models.ProductDetails;

/**
 * Theme 1 product detail: the loaded details, and a strip of recommended products that shows
 * once recommendations arrive (the whole recommendedLy section hides when there are none).
 */
public class Theme1ProductDetailActivity extends BaseProductDetailActivity {
    public ProductDetails productDetails;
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
    }
}
