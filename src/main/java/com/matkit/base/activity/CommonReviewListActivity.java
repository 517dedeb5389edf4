package com.matkit.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.adapter.ReviewListAdapter;

import app.callbacks.ReviewListClickListener;
import app.callbacks.ReviewPageCallback;
import app.shop.tasks.MessageSender;

/**
 * A product's reviews, loaded page by page. reviewOffset is the number of reviews the product
 * screen already showed; totalReviewCount is the server's total.
 */
public class CommonReviewListActivity extends MatkitBaseActivity {
    public int currentPage;
    public long totalReviewCount, reviewOffset;
    public ReviewListAdapter reviewAdapter;
    public View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reviewOffset = getIntent().getIntExtra("offset", 0);
        add(new Button(this)).setOnClickListener(new ReviewListClickListener(this, 1));
        add(new Button(this)).setOnClickListener(new ReviewListClickListener(this, 0));
        progressBar = addHidden(new ProgressBar(this));
        RecyclerView list = add(new RecyclerView(this));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(reviewAdapter = new ReviewListAdapter(this));
        loadReviews(currentPage, 0);
    }

    public void openWriteReview() {
        startActivity(new Intent(this, CommonCreateReviewListActivity.class)
                .putExtra("productId", getIntent().getStringExtra("productId")));
    }

    /** Requests the given page; loadedCount is how many reviews this run of loading has shown. */
    public void loadReviews(int page, int loadedCount) {
        progressBar.setVisibility(View.VISIBLE);
        MessageSender.loadReviews(getIntent().getStringExtra("productId"), page, new ReviewPageCallback(this, loadedCount));
    }
}
