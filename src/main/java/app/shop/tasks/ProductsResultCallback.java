/*
 * A ResultCallback that moves a products result to the main thread by posting a
 * ProductsResultRunnable with helper, the success flag, list, page and hasMore; the values passed
 * to onResult are ignored.
 */
package app.shop.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

import io.realm.RealmList;

public final class ProductsResultCallback implements ResultCallback {
    public final ProductsHelper helper;
    public final RealmList list;
    public final int page;
    public final boolean hasMore;

    public ProductsResultCallback(ProductsHelper helper, RealmList list, int page, boolean hasMore) {
        this.helper = helper;
        this.list = list;
        this.page = page;
        this.hasMore = hasMore;
    }

    @Override
    public final void onResult(boolean success, Object[] results) {
        // A null helper throws NullPointerException here on the calling thread, before anything is
        // posted.
        Objects.requireNonNull(helper);
        new Handler(Looper.getMainLooper()).post(new ProductsResultRunnable(helper, success, list, page, hasMore));
    }
}
