/*
 * Runs after a search page's products are stored and hands the growing result list to a
 * SearchResultsCallback. The paging and filter data come from the SearchResultItemConnection kept
 * from the query answer, and the cursor comes from the page's edges.
 */
package app.shop.tasks;

import android.app.Activity;

import com.shopify.buy3.Storefront.Obj;
import com.shopify.buy3.Storefront.SearchResultItemConnection;

import java.util.List;

import app.models.ProductModel;
import app.network.QueryResult;
import app.shop.tasks2.SearchResultsCallback;
import io.realm.RealmList;

/**
 * A search page's products are stored: the list so far plus this page goes to the callback on the
 * main thread, with the page's last cursor, next-page flag, filters and total count.
 */
public final class ProductsSavedCallback implements ResultCallback {
    public final RealmList list;
    public final SearchResultItemConnection connection;
    public final Activity activity;
    public final String handle, query;
    public final List tags, edges;
    public final ProductModel product;
    public final SearchResultsCallback callback;
    public final QueryResult result;

    public ProductsSavedCallback(RealmList list, SearchResultItemConnection connection, Activity activity, String handle, String query, List tags, List edges, ProductModel product, SearchResultsCallback callback, QueryResult result) {
        this.list = list;
        this.connection = connection;
        this.activity = activity;
        this.handle = handle;
        this.query = query;
        this.tags = tags;
        this.edges = edges;
        this.product = product;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        // On failure the page's products are left out, but the callback still runs with the list
        // unchanged.
        if (success) list.addAll((List) results[0]);
        // The cursor comes from the last edge, so edges must hold at least one item when this
        // runs.
        String cursor = (String) ((Obj) edges.get(edges.size() - 1)).get("cursor");
        // totalCount and productFilters describe the whole search answer, not only this page.
        activity.runOnUiThread(() -> callback.onResults(list, cursor, list.size(), connection.getPageInfo().getHasNextPage(),
                (List) connection.get("productFilters"), connection.getTotalCount()));
    }
}
