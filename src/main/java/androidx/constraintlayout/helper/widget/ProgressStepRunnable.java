/*
 * Wraps one of four UI steps in a single Runnable. The constructor overload, chosen by the
 * argument's static type, fixes a kind and a target, and run casts the target back for that kind.
 * Every step changes views, which Android allows only on the UI thread.
 */
package androidx.constraintlayout.helper.widget;

import android.view.View;

import com.matkit.base.activity.CommonLoginActivity;
import com.matkit.base.activity.CommonReviewListActivity;

import app.callbacks2.CustomizeProductClickListener;
import app.callbacks2.FooterWebViewClient;

/**
 * An app step that screens post to the UI thread. The constructor picks the step.
 */
public final class ProgressStepRunnable implements Runnable {
    /**
     * Only the constructors set this, so it is always 0 to 3 and always matches the type held in
     * target.
     */
    public final int kind;
    public final Object target;

    /** A page of reviews came back: the loading indicator is hidden. */
    public ProgressStepRunnable(CommonReviewListActivity activity) { this.kind = 0; this.target = activity; }

    /** Customize was tapped with no product or variant to customize: the sheet is closed. */
    public ProgressStepRunnable(CustomizeProductClickListener listener) { this.kind = 1; this.target = listener; }

    /** The footer page started loading: its progress bar is shown. */
    public ProgressStepRunnable(FooterWebViewClient client) { this.kind = 2; this.target = client; }

    /** The login request failed: the progress is hidden and the failure is shown. */
    public ProgressStepRunnable(CommonLoginActivity activity) { this.kind = 3; this.target = activity; }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((CommonReviewListActivity) target).progressBar.setVisibility(View.GONE);
                break;
            case 1:
                ((CustomizeProductClickListener) target).fragment.dismiss();
                break;
            case 2:
                ((FooterWebViewClient) target).fragment.progressBar.setVisibility(View.VISIBLE);
                break;
            // Only kind 3 gets here. The progress bar is hidden first, and onLoginFailed is called
            // after it.
            default:
                CommonLoginActivity activity = (CommonLoginActivity) target;
                activity.progressBar.setVisibility(View.GONE);
                activity.onLoginFailed();
                break;
        }
    }
}
