/*
 * Moves the result of saving a collection's products to the main thread by posting a
 * TaskDispatcher with the outcome, the collection, the results, the item list and the completion
 * callback.
 */
package app.shop.tasks;

import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.Storefront.Collection;

import app.checkout.CompletionCallback;
import app.dispatch.TaskDispatcher;
import io.realm.RealmList;

/** A collection's products are stored: on the main thread they (added to the given list) and its title go on. */
public final class CartSyncCallback implements ResultCallback {
    public final Collection collection;
    public final RealmList items;
    public final CompletionCallback callback;

    public CartSyncCallback(Collection collection, RealmList items, CompletionCallback callback) {
        this.collection = collection;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        // The success flag is passed on as it came; this callback decides nothing itself and may
        // be called from any thread.
        new Handler(Looper.getMainLooper()).post(new TaskDispatcher(success, collection, results, items, callback));
    }
}
