package com.matkit.base.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.swagger.client.model.ProductReview;

/** A product's reviews. */
public class ReviewListAdapter extends TextListAdapter {
    public final List<ProductReview> reviews = new ArrayList<>();

    public ReviewListAdapter(Context context) {
        super(context);
    }

    @Override
    protected List<?> list() {
        return reviews;
    }

    @Override
    protected String text(Object item) {
        ProductReview review = (ProductReview) item;
        return review.getTitle() + "\n" + review.getComment();
    }
}
