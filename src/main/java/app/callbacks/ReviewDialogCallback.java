/*
 * Takes a request result for the review creation screen and posts a DispatchTask to that
 * activity's UI thread. The task receives this callback, the stored dialog and the success flag;
 * the data array is not used.
 */
package app.callbacks;

import android.app.AlertDialog;

import androidx.annotation.Nullable;

import com.matkit.base.activity.CommonCreateReviewListActivity;

import app.dispatch2.DispatchTask;
import app.shop.tasks.ResultCallback;

public class ReviewDialogCallback implements ResultCallback {

    public final CommonCreateReviewListActivity activity;
    public final AlertDialog dialog;

    public ReviewDialogCallback(CommonCreateReviewListActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... data) {
        activity.runOnUiThread(new DispatchTask(this, dialog, success));
    }
}
