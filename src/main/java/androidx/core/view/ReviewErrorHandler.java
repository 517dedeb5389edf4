/*
 * Posts a ReviewDialogRunnable to the activity's UI thread. The activity only supplies that
 * thread, and fragment, args and type reach the dialog unchanged.
 */
package androidx.core.view;

import android.app.Activity;

import com.matkit.base.fragment.CommonReviewFragment;

import app.callbacks2.ReviewDialogRunnable;

/** Error step of the order review screen. */
public final class ReviewErrorHandler {
    /** Shows the review screen's alert of the given type with args on the UI thread. */
    public static void handle(CommonReviewFragment fragment, Object[] args, int type, Activity activity) {
        activity.runOnUiThread(new ReviewDialogRunnable(fragment, args, type));
    }
}
