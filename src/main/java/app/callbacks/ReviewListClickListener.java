/*
 * Routes the two clicks on the review list screen: type 0 opens the write-review screen, and any
 * other type goes back as if the back button were pressed.
 */
package app.callbacks;

import android.view.View;

import com.matkit.base.activity.CommonReviewListActivity;

public final class ReviewListClickListener implements View.OnClickListener
{
    // Selects which click action this listener performs.
    public final int type;
    public final CommonReviewListActivity activity;

    public ReviewListClickListener(CommonReviewListActivity activity, int type)
    {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    activity.openWriteReview();
                    return;
                }
            default:
                {
                    // Every type other than 0 lands here.
                    activity.onBackPressed();
                    return;
                }
        }
    }
}
