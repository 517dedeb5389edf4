package app.callbacks2;

import android.view.View;

import com.matkit.MatkitApplication;
import com.matkit.base.fragment.CommonReviewFragment;
import com.matkit.base.util.AppUtil;
import com.matkit.base.util.CheckoutHolder;
import app.shop.tasks2.AlertDialogHelper;

import java.util.HashMap;

/**
 * type 0 scrolls the review to the bottom. Any other value (the order is placed) resets the
 * controls, drops the held checkout's address, the completed checkout and the basket's lines, and
 * shows a success dialog.
 */
public final class ReviewScrollRunnable implements Runnable {
    public final CommonReviewFragment fragment;
    public final int type;

    public ReviewScrollRunnable(CommonReviewFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    public final void run() {
        switch(type) {
            case 0:
                fragment.scrollView.fullScroll(View.FOCUS_DOWN);
                break;
            default:
                fragment.completeButton.setEnabled(true);
                fragment.loadingView.setVisibility(View.GONE);
                CheckoutHolder.getInstance().setShippingAddress(null);
                AppUtil.setSession(null);
                MatkitApplication.instance.saveBasket(new HashMap<>());
                // The dialog's action is ReviewRunnable type 1, which leaves the review screen.
                new AlertDialogHelper(fragment.getSafeContext()).showSuccess(new ReviewRunnable(fragment, 1));
                break;
        }
    }
}
