package app.shop.tasks;

import com.shopify.buy3.b_2.w2_2;

import java.util.List;

import app.checkout.CompletionCallback;
import io.realm.x0_2;

/** A collection's products are stored: they (added to the given list) and its title go on. */
public final class CartSyncCallback implements ResultCallback {
    public final w2_2 collection;
    public final x0_2 items;
    public final CompletionCallback callback;

    public CartSyncCallback(w2_2 collection, x0_2 items, CompletionCallback callback) {
        this.collection = collection;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        if (success) items.addAll((List) results[0]);
        callback.onComplete(items, collection.o());
    }
}
