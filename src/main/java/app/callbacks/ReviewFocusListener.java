/*
 * Changes the style of review form fields on the review creation screen as they gain or lose
 * focus. The constructor used fixes mode and decides what target and background hold: an edit text
 * with its frame, or a text view with a drawable. onFocusChange casts both fields back according
 * to mode and swaps colors taken from the activity's resources.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.matkit.base.activity.CommonCreateReviewListActivity;
import com.matkit.base.util.AppUtil;
import com.matkit.base.view.MatkitEditText;
import com.matkit.base.view.MatkitTextView;

import com.matkit.base.R;

public final class ReviewFocusListener implements View.OnFocusChangeListener {

    public final CommonCreateReviewListActivity activity;

    public final Object target;

    public final Object background;

    /**
     * 0 means target is a MatkitEditText and background a FrameLayout; 1 means a MatkitTextView
     * and a Drawable.
     */
    public final int mode;

    public ReviewFocusListener(CommonCreateReviewListActivity activity, MatkitEditText editText, FrameLayout frameLayout) {
        this.mode = 0;
        this.activity = activity;
        this.target = editText;
        this.background = frameLayout;
    }

    public ReviewFocusListener(CommonCreateReviewListActivity activity, MatkitTextView textView, Drawable drawable) {
        this.mode = 1;
        this.activity = activity;
        this.target = textView;
        this.background = drawable;
    }

    @Override
    public final
    void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0: {
                EditText editText = (MatkitEditText) target;
                FrameLayout frameLayout = (FrameLayout) background;
                if (hasFocus) {
                    editText.setHintTextColor(activity.getResources().getColor(R.color.color_34));
                    frameLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_59));
                } else {
                    // On losing focus only the frame returns to the divider color; the hint color
                    // set on focus is left as it is.
                    frameLayout.setBackgroundColor(activity.getResources().getColor(R.color.base_divider));
                }
                break;
            }
            default: {
                TextView textView = (MatkitTextView) target;
                Drawable drawable = (Drawable) background;
                if (hasFocus) {
                    textView.setTextColor(activity.getResources().getColor(R.color.color_59));
                    // On focus the drawable gets a stroke of width 1 in the divider color.
                    AppUtil.setDrawableStroke(activity, drawable, activity.getResources().getColor(R.color.base_divider), 1);
                } else {
                    // Losing focus resets only the text color; the stroke added on focus stays on
                    // the drawable.
                    textView.setTextColor(activity.getResources().getColor(R.color.color_34));
                }
                break;
            }
        }
    }

}
