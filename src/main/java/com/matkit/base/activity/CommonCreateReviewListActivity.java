package com.matkit.base.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.matkit.base.view.MatkitEditText;
import com.matkit.base.view.MatkitTextView;

import app.callbacks.ReviewFocusListener;
import app.shop.tasks2.SessionTask;

/** The write-review form; the focused field is highlighted. */
public class CommonCreateReviewListActivity extends MatkitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = add(new FrameLayout(this));
        MatkitEditText title = new MatkitEditText(this);
        frame.addView(title);
        new SessionTask(this, title);
        title.setOnFocusChangeListener(new ReviewFocusListener(this, title, frame));
        GradientDrawable background = new GradientDrawable();
        MatkitTextView rating = add(new MatkitTextView(this));
        rating.setBackground(background);
        rating.setFocusableInTouchMode(true);
        rating.setOnFocusChangeListener(new ReviewFocusListener(this, rating, background));
    }
}
