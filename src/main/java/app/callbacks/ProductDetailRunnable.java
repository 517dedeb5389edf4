/*
 * Reports a product detail load result on the activity reached through callback.listener.activity.
 * A success passes the loaded and total counts to onResultLoaded, with 0 as the third argument. A
 * failure shows a generic error alert whose OK button runs a ScreenStepRunnable for that activity.
 */
package app.callbacks;

import com.matkit.base.activity.CustomizeProductDetailActivity;
import com.matkit.base.activity.CustomizeResultCallback;

import com.matkit.base.R;
import app.shop.tasks2.AlertDialogHelper;

public final class ProductDetailRunnable implements Runnable {

    public final CustomizeResultCallback callback;
    public final boolean success;
    public final long loaded;
    public final long total;

    public ProductDetailRunnable(CustomizeResultCallback callback, boolean success, long loaded, long total) {
        this.callback = callback;
        this.success = success;
        this.loaded = loaded;
        this.total = total;
    }

    @Override
    public final
    void run() {
        if (success) {
            // The activity is reached through two references, so both callback and its listener
            // must be non-null when this runs.
            CustomizeProductDetailActivity owner = callback.listener.activity;
            owner.onResultLoaded(loaded, total, 0);
        } else {
            CustomizeProductDetailActivity owner = callback.listener.activity;
            AlertDialogHelper dialogHelper = new AlertDialogHelper(owner);
            String message = owner.getString(R.string.ann_error_has_occured);
            String buttonTitle = owner.getString(R.string.button_title_ok);
            dialogHelper.showMessage(message, buttonTitle, new androidx.appcompat.widget.ScreenStepRunnable(owner), false);
        }
    }
}
