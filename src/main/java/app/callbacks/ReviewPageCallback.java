/*
 * Handles one page of reviews. It hides progress, advances the page counter, stores the total and
 * hands the results to the UI thread. It then asks for more while the shown count is below the
 * target.
 */
package app.callbacks;

import com.matkit.base.activity.CommonReviewListActivity;

import io.swagger.client.model.ProductReviewResponseWrapper;

import app.shop.tasks.ResultCallback;
import app.tasks.CallbackTask;

public final class ReviewPageCallback implements ResultCallback {
    public final CommonReviewListActivity activity;
    public final int page;

    public ReviewPageCallback(CommonReviewListActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onResult(boolean success, Object[] results) {
        activity.runOnUiThread(new androidx.constraintlayout.helper.widget.ProgressStepRunnable(activity));
        if (success) {
            // currentPage advances before the follow-up request, so loadReviews receives the next
            // page number.
            activity.currentPage++;
            activity.totalReviewCount = ((ProductReviewResponseWrapper) results[0]).getTotal();
            activity.runOnUiThread(new CallbackTask(activity, results));
            // The running count adds this page's reviews to page and becomes the page argument of
            // the next request; e.g. page 4 with 3 new reviews gives 7.
            int size = page + ((ProductReviewResponseWrapper) results[0]).getReviews().size();
            long total = activity.totalReviewCount;
            // With total 25 and offset 20, 5 remain, so the target is 5 rather than 10, and a size
            // of 7 stops loading.
            long offset = activity.reviewOffset;
            // Keep loading while fewer than the remaining reviews (at most 10) are shown.
            if (size < (total - offset > 9 ? 10 : total - offset)) {
                activity.loadReviews(activity.currentPage, size);
            }
        }
    }
}
