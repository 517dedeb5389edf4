/*
 * Type 0 hides the review loading view. Any other type shows it, clears the saved checkout id and
 * finishes the hosting activity. It then starts the main-screen activity class from AppUtil with
 * the extra "from" set to "review".
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.matkit.base.fragment.CommonReviewFragment;
import com.matkit.base.util.AppUtil;

public final class ReviewRunnable implements Runnable {
    public final CommonReviewFragment fragment;
    public final int type;

    public ReviewRunnable(CommonReviewFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    public final void run() {
        switch(type) {
            case 0:
                fragment.loadingView.setVisibility(View.GONE);
                break;
            default:
                fragment.loadingView.setVisibility(View.VISIBLE);
                // Passing null clears the stored checkout id before the activity is finished.
                AppUtil.saveCheckoutId(null);
                fragment.getActivity().finish();
                Class cls = AppUtil.getActivityClass(AppUtil.getMainScreenName(), true);
                Intent intent = new Intent(fragment.getSafeContext(), cls);
                intent.putExtra("from", "review");
                fragment.startActivity(intent);
                break;
        }
    }
}
