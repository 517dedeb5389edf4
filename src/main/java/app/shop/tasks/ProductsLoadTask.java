/*
 * A Runnable that merges one page of collection products into the accumulating list and decides
 * whether to fetch more. While the Collection response reports a next page and the list is below
 * AppUtil.getProductLoadLimit(), it asks ProductsHelper.fetchNextPage for the page after the last
 * edge's cursor. That call reuses the same list, handle, filters and callback. Otherwise it
 * reports the list, that cursor, its size, the hasNextPage flag and the response's filters to
 * callback.onResults.
 */
package app.shop.tasks;

import android.app.Activity;

import java.util.ArrayList;

import app.models.ProductModel;
import app.shop.tasks2.SearchResultsCallback;
import com.matkit.base.util.AppUtil;

public final class ProductsLoadTask implements Runnable {

    public final boolean success;
    public final Object[] results;
    public final io.realm.RealmList list;
    public final com.shopify.buy3.Storefront.Collection response;
    public final Activity activity;
    public final String handle;
    public final SearchResultsCallback callback;
    public final ProductModel product;
    public final ArrayList filters;

    public ProductsLoadTask(boolean success, Object[] results, io.realm.RealmList list, com.shopify.buy3.Storefront.Collection response, Activity activity, String handle, SearchResultsCallback callback, ProductModel product, ArrayList filters) {
        this.success = success;
        this.results = results;
        this.list = list;
        this.response = response;
        this.activity = activity;
        this.handle = handle;
        this.callback = callback;
        this.product = product;
        this.filters = filters;
    }

    @Override
    public final void run() {
        if (success) {
            // results[0] must be a RealmList or null; null adds nothing, but the paging decision
            // below still runs.
            io.realm.RealmList loaded = (io.realm.RealmList) results[0];
            if (loaded != null) {
                list.addAll(loaded);
            }
            // keep paging while a next page exists and the load limit is not reached
            if (response.getProducts().getPageInfo().getHasNextPage() && list.size() < AppUtil.getProductLoadLimit()) {
                // Paging needs response.getProducts().getEdges() to be non-empty, since the value passed on comes
                // from its last element.
                ProductsHelper.fetchNextPage(activity, ((com.shopify.buy3.Storefront.ProductEdge) response.getProducts().getEdges().get(response.getProducts().getEdges().size() - 1)).getCursor(), handle, callback, product, list, filters);
                return;
            } else {
                // When paging stops at the load limit, hasNextPage is still reported as true, so
                // the caller can tell that more products exist.
                callback.onResults(list, ((com.shopify.buy3.Storefront.ProductEdge) response.getProducts().getEdges().get(response.getProducts().getEdges().size() - 1)).getCursor(), list.size(), response.getProducts().getPageInfo().getHasNextPage(), response.getProducts().getFilters(), 0);
                return;
            }
        }
        // On failure the callback gets an empty list, a null cursor and a count of 0, while
        // hasNextPage still comes from response.
        callback.onResults(new io.realm.RealmList(), null, 0, response.getProducts().getPageInfo().getHasNextPage(), null, 0);
    }
}
