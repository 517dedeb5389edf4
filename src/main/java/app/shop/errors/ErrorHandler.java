/*
 * Hands a shipping failure's results to a ShippingTask run through the activity's runOnUiThread,
 * which runs it at once on the UI thread or posts it there otherwise.
 */
package app.shop.errors;

import android.app.Activity;

import com.matkit.base.fragment.CommonShippingFragment;

import app.callbacks2.ShippingTask;

/** Shows a failed shipping request's error (ShippingTask of the given kind) on the screen's thread. */
public final class ErrorHandler {
    public static void handle(CommonShippingFragment fragment, Object[] results, int kind, Activity activity) {
        activity.runOnUiThread(new ShippingTask(fragment, results, kind));
    }
}
