/*
 * Lists a product's reviews under a sort selector, loading them page by page for the "productId"
 * extra. onCreate builds the back and write buttons, the sort list filled from the application's
 * reviewSortList, a hidden progress bar and the review list, then asks for the first page. Each
 * request shows the progress bar and hands MessageSender a ReviewPageCallback carrying the count
 * loaded so far. Choosing a sort empties the list and starts again at page 0.
 */
package com.matkit.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.adapter.ReviewListAdapter;
import com.matkit.base.adapter.ReviewSortListAdapter;

import app.callbacks.ReviewListClickListener;
import app.callbacks.ReviewPageCallback;
import app.dispatch4.CallbackDispatcher;
import app.shop.tasks.MessageSender;

/**
 * A product's reviews, loaded page by page in the chosen sort order (sortKey). reviewOffset is the
 * number of reviews the product screen already showed; totalReviewCount is the server's total.
 */
public class CommonReviewListActivity extends MatkitBaseActivity {
    public int currentPage;
    public long totalReviewCount, reviewOffset;
    public String sortKey;
    public ReviewListAdapter reviewAdapter;
    public ReviewSortListAdapter sortAdapter;
    public RecyclerView sortList, reviewList;
    public View progressBar, backButton, writeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read as an int extra but kept in a long; it is 0 when no offset was passed.
        reviewOffset = getIntent().getIntExtra("offset", 0);
        backButton = add(button(R.string.button_title_back));
        // Both buttons use the same listener type, told apart by the second argument: 1 here, 0
        // for the write button.
        backButton.setOnClickListener(new ReviewListClickListener(this, 1));
        writeButton = add(button(R.string.button_title_write_review));
        writeButton.setOnClickListener(new ReviewListClickListener(this, 0));
        sortList = add(new RecyclerView(this));
        sortList.setLayoutManager(new LinearLayoutManager(this));
        sortList.setAdapter(sortAdapter = new ReviewSortListAdapter(this, new CallbackDispatcher(this)));
        sortAdapter.sorts.addAll(MatkitApplication.instance.reviewSortList);
        // Added gone; loadReviews makes it visible for each request.
        progressBar = addHidden(new ProgressBar(this));
        reviewList = add(new RecyclerView(this));
        reviewList.setLayoutManager(new LinearLayoutManager(this));
        reviewList.setAdapter(reviewAdapter = new ReviewListAdapter(this));
        // currentPage is an int field that starts at 0, so the first request is page 0 with no
        // reviews loaded yet.
        loadReviews(currentPage, 0);
    }

    public void openWriteReview() {
        // The product id travels unchanged to the create-review screen.
        startActivity(new Intent(this, CommonCreateReviewListActivity.class)
                .putExtra("productId", getIntent().getStringExtra("productId")));
    }

    /** Shows the reviews again from the first page in the given sort order. */
    public void sortReviews(String key) {
        sortKey = key;
        currentPage = 0;
        // The adapter is emptied before the request, so reviews in the old order never mix with
        // the new first page.
        reviewAdapter.reviews.clear();
        reviewAdapter.notifyDataSetChanged();
        loadReviews(currentPage, 0);
    }

    /** Requests the given page; loadedCount is how many reviews this run of loading has shown. */
    public void loadReviews(int page, int loadedCount) {
        progressBar.setVisibility(View.VISIBLE);
        MessageSender.loadReviews(getIntent().getStringExtra("productId"), page, sortKey, new ReviewPageCallback(this, loadedCount));
    }
}
