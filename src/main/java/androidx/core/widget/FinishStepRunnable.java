/*
 * Wraps one of three UI steps in a single Runnable. The constructor overload, picked by the
 * argument's static type, fixes kind and target, and run casts the target back for that kind.
 */
package androidx.core.widget;

import android.app.Activity;
import android.view.View;

import com.matkit.base.adapter.OrderShopifyAdapter;

import app.callbacks2.PageValueCallback;

/**
 * An app step that screens post to the UI thread or hand to a dialog button. The constructor
 * picks the step.
 */
public final class FinishStepRunnable implements Runnable {
    /**
     * Only the constructors set this, so it is always 0 to 2.
     */
    public final int kind;
    public final Object target;

    /** The web checkout is to be submitted on its own: its continue button is clicked. */
    public FinishStepRunnable(PageValueCallback callback) { this.kind = 0; this.target = callback; }

    /** OK of the "email sent" dialog: closes the screen. */
    public FinishStepRunnable(Activity activity) { this.kind = 1; this.target = activity; }

    /** The items of an order were put into the basket: the list's progress bar is hidden. */
    public FinishStepRunnable(OrderShopifyAdapter adapter) { this.kind = 2; this.target = adapter; }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((PageValueCallback) target).holder.client.fragment.checkoutWebView.evaluateJavascript(
                        "document.querySelector(\"#continue_button\").click()", null);
                break;
            case 1:
                ((Activity) target).finish();
                break;
            // Only kind 2 gets here. This is the progress bar that OrderResultRunnable hands to
            // the adapter.
            default:
                ((OrderShopifyAdapter) target).progressBar.setVisibility(View.GONE);
                break;
        }
    }
}
