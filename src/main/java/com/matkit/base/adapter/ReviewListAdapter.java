/*
 * Lists a product's reviews, each row a text view followed by like and dislike buttons. A vote
 * goes through MessageSender, and only a successful vote runs a DispatchTask on the UI thread with
 * the vote and review. Listeners are set again on every bind, so a reused row always votes for the
 * review it shows.
 */
package com.matkit.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.matkit.base.R;

import java.util.ArrayList;
import java.util.List;

import app.dispatch2.DispatchTask;
import app.shop.tasks.MessageSender;
import io.swagger.client.model.ProductReview;

/** A product's reviews: each row shows the review with its rating in stars in the room left beside its like and dislike counts, which vote when tapped. */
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
        // Always five symbols, e.g. rating 3 gives "★★★☆☆"; the rating must stay between 0 and 5,
        // because repeat throws for a negative count.
        return review.getTitle() + "  " + "★".repeat(review.getRating()) + "☆".repeat(5 - review.getRating()) + "\n" + review.getComment();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        // Without this, the row would line up the children's text baselines instead of placing
        // them from the top.
        row.setBaselineAligned(false);
        // Width 0 and weight 1 give the review text the room the two buttons leave.
        row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(new Button(context));
        row.addView(new Button(context));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProductReview review = reviews.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        ((TextView) row.getChildAt(0)).setText(text(review));
        // Children 1 and 2 are the like and dislike buttons added in onCreateViewHolder.
        for (int i = 1; i < 3; i++) {
            boolean like = i == 1;
            TextView vote = (TextView) row.getChildAt(i);
            // The label is followed by that count, e.g. the like word then a space and 4.
            vote.setText(context.getString(like ? R.string.button_title_like : R.string.button_title_dislike) + " " + (like ? review.getLikeCount() : review.getDislikeCount()));
            vote.setOnClickListener(v -> MessageSender.voteReview(review.getId(), like, (success, results) -> {
                // The context must be an Activity; the vote callback's work is moved onto the UI
                // thread here.
                if (success) ((Activity) context).runOnUiThread(new DispatchTask(this, like, review));
            }));
        }
    }
}
