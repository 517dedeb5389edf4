/*
 * Links the store step of a collection page to ProductsLoadTask. That task gets the store outcome
 * and the stored products, plus everything it needs to ask for the next page: the list, the
 * collection, the handle, the product model and the filters.
 */
package app.shop.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.Storefront.Collection;

import java.util.ArrayList;

import app.models.ProductModel;
import app.shop.tasks2.SearchResultsCallback;
import io.realm.RealmList;

/** A collection page is stored: ProductsLoadTask adds it and pages on (on the main thread). */
public final class SavedProductsCallback implements ResultCallback {
    public final RealmList list;
    public final Collection response;
    public final Activity activity;
    public final String handle;
    public final SearchResultsCallback callback;
    public final ProductModel product;
    public final ArrayList filters;

    public SavedProductsCallback(RealmList list, Collection response, Activity activity, String handle, SearchResultsCallback callback, ProductModel product, ArrayList filters) {
        this.list = list;
        this.response = response;
        this.activity = activity;
        this.handle = handle;
        this.callback = callback;
        this.product = product;
        this.filters = filters;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        // A new main-looper Handler is made on each call. The same list, collection and filters
        // are handed over, so ProductsLoadTask keeps adding to the list built by earlier pages.
        new Handler(Looper.getMainLooper()).post(new ProductsLoadTask(success, results, list, response, activity, handle, callback, product, filters));
    }
}
