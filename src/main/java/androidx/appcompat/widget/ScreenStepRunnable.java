/*
 * Wraps one of five UI steps in a single Runnable. Each constructor stores a kind number and the
 * object the step acts on, and run switches on that kind to cast the object back and act on it.
 * Java picks a constructor overload by the argument's static type at compile time, so the declared
 * type of the reference passed in decides the kind.
 */
package androidx.appcompat.widget;

import android.app.Activity;

import com.matkit.base.activity.CommonBasketActivity;

import app.callbacks.ReviewDialogCallback;
import app.callbacks2.CheckoutWebViewClient;
import app.callbacks2.PageValueCallback;
import app.shop.tasks.ResultCallback;

/**
 * An app step that screens post to the UI thread or hand to a dialog button. The constructor
 * picks the step.
 */
public final class ScreenStepRunnable implements Runnable {
    /**
     * Only the constructors set this, so it is always 0 to 4 and always matches the type held in
     * target.
     */
    public final int kind;
    public final Object target;

    /** OK of an alert on a screen whose content could not be loaded: leaves the screen. */
    public ScreenStepRunnable(Activity activity) { this.kind = 0; this.target = activity; }

    /** After a basket action: the basket is read again. */
    public ScreenStepRunnable(CommonBasketActivity activity) { this.kind = 1; this.target = activity; }

    /** OK of the "review sent" dialog: closes the write-review screen. */
    public ScreenStepRunnable(ReviewDialogCallback callback) { this.kind = 2; this.target = callback; }

    /** The pickup option was clicked on the web checkout: the page is read, see PageValueCallback. */
    public ScreenStepRunnable(CheckoutWebViewClient.Holder holder) { this.kind = 3; this.target = holder; }

    /** A request without a result body succeeded. */
    public ScreenStepRunnable(ResultCallback callback) { this.kind = 4; this.target = callback; }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((Activity) target).onBackPressed();
                break;
            case 1:
                ((CommonBasketActivity) target).refreshBasket();
                break;
            case 2:
                ((ReviewDialogCallback) target).activity.finish();
                break;
            case 3:
                CheckoutWebViewClient.Holder holder = (CheckoutWebViewClient.Holder) target;
                // Reads the whole page's HTML asynchronously and passes it to a PageValueCallback
                // built on the same holder. FinishStepRunnable kind 0 reaches this web view
                // through that same holder path.
                holder.client.fragment.checkoutWebView.evaluateJavascript(
                        "document.documentElement.outerHTML", new PageValueCallback(holder));
                break;
            // Only kind 4 gets here. The callback is told of success with an empty result array,
            // never with null.
            default:
                ((ResultCallback) target).onResult(true, new Object[0]);
                break;
        }
    }
}
