package app.callbacks;

import com.matkit.base.activity.CustomizeProductDetailActivity;
import com.matkit.base.activity.CustomizeResultCallback;

import com.matkit.base.R;
import app.shop.tasks2.AlertDialogHelper;

public final class ProductDetailRunnable implements Runnable {

    public final CustomizeResultCallback activity;
    public final boolean success;
    public final long valueA;
    public final long valueB;

    public ProductDetailRunnable(CustomizeResultCallback activity, boolean success, long valueA, long valueB) {
        this.activity = activity;
        this.success = success;
        this.valueA = valueA;
        this.valueB = valueB;
    }

    /**
     * On success both values go to the detail activity with 0 as the third argument. On failure an
     * error alert with an OK button is shown instead, and nothing is loaded.
     */
    @Override
    public final
    void run() {
        if (success) {
            CustomizeProductDetailActivity owner = activity.listener.activity;
            owner.onResultLoaded(valueA, valueB, 0);
        } else {
            CustomizeProductDetailActivity owner = activity.listener.activity;
            AlertDialogHelper dialogHelper = new AlertDialogHelper(owner);
            String message = owner.getString(R.string.ann_error_has_occured);
            String buttonTitle = owner.getString(R.string.button_title_ok);
            dialogHelper.showMessage(message, buttonTitle, new androidx.appcompat.widget.ScreenStepRunnable(owner), false);
        }
    }
}
