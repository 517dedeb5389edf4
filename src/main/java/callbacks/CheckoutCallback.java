/*
 * Handles the result of a checkout query. A successful, error-free response's node becomes the
 * application's current checkout, and a SessionStartRunnable posted to the main thread then tells
 * the checkout manager whether a checkout came back.
 */
package callbacks;

import android.os.Handler;
import android.os.Looper;

import com.matkit.MatkitApplication;
import com.shopify.buy3.Storefront;

import app.network.QueryResult;
import app.shop.tasks2.CheckoutManager;
import app.shop.tasks2.SessionStartRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The refreshed checkout replaces the app's current one and the manager stops loading. A failed
 * call or a missing checkout clears the session and offers a reload.
 */
public class CheckoutCallback implements Function1<Object, Unit> {
    public final CheckoutManager manager;

    public CheckoutCallback(CheckoutManager manager) {
        this.manager = manager;
    }

    @Override
    public Unit invoke(Object result) {
        Object checkout = null;
        if (result instanceof QueryResult.Success) {
            QueryResult.Response response = ((QueryResult.Success) result).response;
            // Only a Success whose response has no errors and carries data can yield a checkout. A
            // Failure, an errored response or a null node all leave checkout null.
            if (!response.hasErrors && response.data != null) checkout = ((Storefront.QueryRoot) response.data).getNode();
        }
        // A failed query leaves the previous checkout in MatkitApplication; only a found checkout
        // replaces it.
        if (checkout != null) MatkitApplication.instance.checkout = (Storefront.Checkout) checkout;
        // The step code is 0 when a checkout was found and 1 otherwise. Posting to the main looper
        // makes the runnable run on the UI thread.
        new Handler(Looper.getMainLooper()).post(new SessionStartRunnable(manager, checkout != null ? 0 : 1));
        return Unit.INSTANCE;
    }
}
