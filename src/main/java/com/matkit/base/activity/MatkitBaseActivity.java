package com.matkit.base.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.matkit.base.R;

import app.shop.tasks2.AlertDialogHelper;

/**
 * Base of the app's screens. Screens build their views in code: each add() puts a view under the
 * previous one in a vertical column that becomes the content view on first use.
 */
public class MatkitBaseActivity extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout column;

    public Handler mainHandler() {
        return handler;
    }

    public <T extends View> T add(T view) {
        if (column == null) {
            column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            setContentView(column);
        }
        column.addView(view);
        return view;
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
