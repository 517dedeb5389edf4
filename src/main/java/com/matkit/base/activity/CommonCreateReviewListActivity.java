/*
 * Builds the review form in code: a rating label and a rating bar, title and comment fields each
 * in their own frame, and a send button. Focus changes on the label and on each field go to a
 * ReviewFocusListener, together with the view whose background it works on. send checks both text
 * fields and builds a ProductReview from the productId extra and the inputs. It then opens a
 * progress dialog and passes that dialog, with the request, to a ReviewDialogCallback.
 */
package com.matkit.base.activity;

import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.matkit.base.R;
import com.matkit.base.view.MatkitEditText;
import com.matkit.base.view.MatkitTextView;

import app.callbacks.ReviewDialogCallback;
import app.callbacks.ReviewFocusListener;
import app.shop.tasks.MessageSender;
import app.shop.tasks2.AlertDialogHelper;
import app.shop.tasks2.SessionTask;
import io.swagger.client.model.ProductReview;

/** The write-review form for the productId extra; the focused field is highlighted. Title and comment are required. */
public class CommonCreateReviewListActivity extends MatkitBaseActivity {
    public MatkitTextView ratingLabel;
    public RatingBar ratingBar;
    public MatkitEditText title, comment;
    public Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The label's own drawable is also handed to its focus listener, so the listener works on
        // the same background the label shows.
        GradientDrawable background = new GradientDrawable();
        ratingLabel = add(new MatkitTextView(this));
        ratingLabel.setText(R.string.review_title_rating);
        ratingLabel.setBackground(background);
        // Focusable in touch mode, so tapping the label gives it focus and fires its listener.
        ratingLabel.setFocusableInTouchMode(true);
        ratingLabel.setOnFocusChangeListener(new ReviewFocusListener(this, ratingLabel, background));
        ratingBar = add(new RatingBar(this));
        ratingBar.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A step of 1 keeps the rating whole, so the int cast in send loses nothing; for example,
        // 4.0 becomes 4.
        ratingBar.setStepSize(1);
        title = field();
        title.setHint(R.string.hint_review_title);
        // The instance is not kept, so whatever it does with the title field starts from its
        // construction.
        new SessionTask(this, title);
        comment = field();
        comment.setHint(R.string.hint_review_comment);
        sendButton = add(button(R.string.button_title_send));
        sendButton.setOnClickListener(v -> send());
    }

    /**
     * Each field sits in its own FrameLayout, and that frame, not the field, is what the focus
     * listener is given to work on.
     */
    private MatkitEditText field() {
        FrameLayout frame = add(new FrameLayout(this));
        MatkitEditText text = new MatkitEditText(this);
        frame.addView(text);
        text.setOnFocusChangeListener(new ReviewFocusListener(this, text, frame));
        return text;
    }

    /** Sends the review with a progress dialog open; an empty title or comment asks to fill them in. */
    public void send() {
        // Only title and comment are checked; the rating is sent whatever it is, including 0.
        if (TextUtils.isEmpty(title.getText()) || TextUtils.isEmpty(comment.getText())) {
            new AlertDialogHelper(this).showMessage(getString(R.string.application_alert_message_please_fill),
                    getString(R.string.button_title_ok).toUpperCase(), null, false);
            return;
        }
        ProductReview review = new ProductReview();
        review.setProductId(getIntent().getStringExtra("productId"));
        review.setRating((int) ratingBar.getRating());
        review.setTitle(title.getText().toString());
        review.setComment(comment.getText().toString());
        // The dialog is shown before the request and passed to the callback, since nothing here
        // keeps a reference to it.
        AlertDialog progress = new AlertDialog.Builder(this).setView(new ProgressBar(this)).show();
        MessageSender.sendReview(review, new ReviewDialogCallback(this, progress));
    }
}
