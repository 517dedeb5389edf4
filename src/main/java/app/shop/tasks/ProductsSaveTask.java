/*
 * A Runnable that processes one page of search results. It copies the products collected so far
 * into a new list, converts each Product node in the search edges into a Cart and saves those
 * carts through UserStore. It then hands the merged list, the connection, the edges and the query
 * context to a ProductsSavedCallback. An empty page returns early with an empty result that still
 * carries hasNextPage, the product filters and the total count.
 */
package app.shop.tasks;

import android.app.Activity;

import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.Product;
import com.shopify.buy3.Storefront.SearchResultItem;
import com.shopify.buy3.Storefront.SearchResultItemConnection;
import com.shopify.buy3.Storefront.SearchResultItemEdge;

import java.util.Iterator;
import java.util.List;

import app.models.Cart;
import app.models.ProductModel;
import app.network.QueryResult;
import app.shop.tasks2.SearchResultsCallback;
import app.shop.tasks2.ShopifyConverter;
import app.shop.tasks2.UserStore;
import io.realm.Realm;
import io.realm.RealmList;

public final class ProductsSaveTask implements Runnable {

    public final RealmList collected;
    public final QueryResult result;
    public final Activity activity;
    public final String handle;
    public final String query;
    public final List selectedTags;
    public final ProductModel product;
    public final SearchResultsCallback callback;

    /**
     * result must be a QueryResult.Success, because run() casts it without checking.
     */
    public ProductsSaveTask(RealmList collected, QueryResult result, Activity activity, String handle, String query, List selectedTags, ProductModel product, SearchResultsCallback callback) {
        this.collected = collected;
        this.result = result;
        this.activity = activity;
        this.handle = handle;
        this.query = query;
        this.selectedTags = selectedTags;
        this.product = product;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // merged is a fresh copy, so the caller's collected list is not changed here; a null
        // collected gives an empty start.
        RealmList merged = new RealmList();
        if (collected != null) {
            merged.addAll(collected);
        }
        QueryResult.Success success = (QueryResult.Success) result;
        SearchResultItemConnection connection = ((QueryRoot) success.response.data).getSearch();
        List edges = (List) connection.get("edges");
        // With no edges nothing is saved and the callback gets an empty list, a null cursor and a
        // count of 0; the items collected earlier are not part of that report.
        if (edges.size() <= 0) {
            callback.onResults(new RealmList(), null, 0, connection.getPageInfo().getHasNextPage(), (List) ((QueryRoot) success.response.data).getSearch().get("productFilters"), connection.getTotalCount());
            return;
        }
        RealmList carts = new RealmList();
        Iterator it = edges.iterator();
        while (it.hasNext()) {
            SearchResultItemEdge edge = (SearchResultItemEdge) it.next();
            // Null edges and nodes that are not Product products are skipped without error.
            if (edge != null) {
                SearchResultItem node = (SearchResultItem) edge.get("node");
                if (node instanceof Product) {
                    Cart cart = ShopifyConverter.toCart((Product) node);
                    if (cart != null) {
                        carts.add(cart);
                    }
                }
            }
        }
        Realm.getDefaultInstance();
        // At this point merged holds only the earlier items. The new carts go to saveCarts, while
        // the raw edges and the result travel to ProductsSavedCallback.
        UserStore.saveCarts(carts, new ProductsSavedCallback(merged, connection, activity, handle, query, selectedTags, edges, product, callback, result));
    }
}
