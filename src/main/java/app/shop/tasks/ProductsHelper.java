package app.shop.tasks;

import android.app.Activity;

import com.matkit.base.util.AppUtil;
import com.shopify.buy3.b_2;
import com.shopify.buy3.b_2.w2_2;

import java.util.ArrayList;

import app.graphql.GraphQuery;
import app.models.ProductModel;
import app.network.QueryResult;
import app.shop.tasks2.SearchResultsCallback;
import io.realm.x0_2;
import kotlin.Unit;

/** Pages through product lists: a collection's products page by page, or numbered stored pages. */
public class ProductsHelper {
    public final SearchResultsCallback callback;

    public ProductsHelper(SearchResultsCallback callback) {
        this.callback = callback;
    }

    /** A stored page arrived: the callback gets it, with the next page's number as its cursor. */
    public void onPageLoaded(boolean success, x0_2 list, int page, boolean hasMore) {
        if (success) callback.onResults(list, String.valueOf(page + 1), list.size(), hasMore, null, 0);
        else callback.onResults(new x0_2(), null, 0, false, null, 0);
    }

    /** Errors that still leave data to show. */
    public static boolean isIgnorableError(QueryResult result) {
        return ((QueryResult.Success) result).response.data != null;
    }

    /**
     * Reads the collection's products after the cursor (in the product model's sort order, with
     * the chosen filter inputs); LoginTask then stores them and pages on.
     */
    public static void fetchNextPage(Activity activity, String cursor, String handle, SearchResultsCallback callback,
                                     ProductModel product, x0_2 list, ArrayList filters) {
        b_2.ca_2 query = b_2.c(AppUtil.getQueryContext(), q -> {
            q.b("collection");
            q.a.append("(handle:");
            GraphQuery.appendQuoted(q.a, handle);
            q.a.append("){id,title,products(first:").append(AppUtil.getProductPageSize());
            if (cursor != null) {
                q.a.append(",after:");
                GraphQuery.appendQuoted(q.a, cursor);
            }
            if (product != null && product.sortKey != null) q.a.append(",sortKey:").append(product.sortKey);
            if (product != null && product.reverse != null) q.a.append(",reverse:").append(product.reverse);
            if (filters != null && !filters.isEmpty()) q.a.append(",filters:").append(SearchApi.filterInputs(filters));
            q.a.append("){pageInfo{hasNextPage},filters{id,label,values{id,label,count,input}},edges{cursor,node{");
            new ProductQueryWriter().a(new b_2.q9_2(q.a));
            q.a.append("}}}}");
        });
        MessageSender.query(query, result -> {
            Object collection = result instanceof QueryResult.Success && ((QueryResult.Success) result).response.data != null
                    ? ((b_2.ba_2) ((QueryResult.Success) result).response.data).e("collection") : null;
            if (collection instanceof w2_2) {
                new LoginTask(list, (w2_2) collection, activity, handle, callback, product, filters).run();
            } else {
                ErrorReporter.report(query, result, "Shopify", "getCollectionProducts", null);
                callback.onResults(list, null, list.size(), false, null, 0);
            }
            return Unit.INSTANCE;
        });
    }
}
