/*
 * Gives every screen a code-built layout. add() puts views into one vertical Column inside a
 * ScrollView, button() and addHidden() make common views, showError() shows an alert, and
 * mainHandler() posts to the main thread. The Column changes how list children are measured so
 * they keep working inside the scroll.
 */
package com.matkit.base.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.R;

import app.shop.tasks2.AlertDialogHelper;

/**
 * Base of the app's screens. Screens build their views in code: each add() puts a view under the
 * previous one in a vertical column that becomes the content view on first use. The column scrolls
 * when it is taller than the window.
 */
public class MatkitBaseActivity extends AppCompatActivity {
    /**
     * Bound to the main looper, so work posted to it runs on the UI thread whichever thread posts
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout column;

    public Handler mainHandler() {
        return handler;
    }

    public <T extends View> T add(T view) {
        // Built on the first add; later adds reuse the same column.
        if (column == null) {
            column = new Column(this);
            ScrollView scroll = new ScrollView(this);
            // Fill-viewport stretches the column to at least the window's height when its content
            // is shorter.
            scroll.setFillViewport(true);
            scroll.addView(column);
            setContentView(scroll);
        }
        column.addView(view);
        return view;
    }

    /**
     * A vertical column (of a screen or a fragment). Measured at its full height in a scrolling
     * column, a ListView shows all its rows and a RecyclerView at most a window's height of them
     * (it scrolls the rest itself, so a paged list still asks for its next page).
     */
    public static class Column extends LinearLayout {
        public Column(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        @Override
        protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
            // A ScrollView measures its child with an UNSPECIFIED height, which would pass on to
            // lists; the spec is replaced only then, and only for lists.
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED && (child instanceof ListView || child instanceof RecyclerView)) {
                // MEASURED_SIZE_MASK is the largest size a measure spec can carry, so a ListView
                // is in effect unbounded but measured AT_MOST. A RecyclerView is capped at the
                // display height in pixels.
                int most = child instanceof ListView ? MEASURED_SIZE_MASK : getResources().getDisplayMetrics().heightPixels;
                heightSpec = MeasureSpec.makeMeasureSpec(most, MeasureSpec.AT_MOST);
                // Height already used by earlier children is ignored, since the cap is the list's
                // own limit.
                heightUsed = 0;
            }
            super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
        }
    }

    /** A button with its word. */
    public Button button(int text) {
        Button button = new Button(this);
        button.setText(text);
        return button;
    }

    /** Adds a view that stays hidden until the screen shows it (progress and loading views). */
    public <T extends View> T addHidden(T view) {
        add(view).setVisibility(View.GONE);
        return view;
    }

    /** Shows an alert with the message, or the general error text when there is none. */
    public void showError(String message) {
        new AlertDialogHelper(this).showMessage(message != null ? message : getString(R.string.ann_error_has_occured),
                getString(R.string.button_title_ok).toUpperCase(), null, false);
    }
}
