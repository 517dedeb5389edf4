/*
 * Builds and runs a storefront product search that fetches a stored list's products by id, one
 * page at a time. buildQuery returns the query as text, and execute turns that text back into a
 * query object. Results are converted with ShopifyConverter, saved through UserStore, and passed
 * on with the last cursor, which the next buildQuery call takes as after.
 */
package app.shop.tasks;

import android.text.TextUtils;

import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.Obj;
import com.shopify.buy3.Storefront.Product;

import java.util.List;

import app.graphql.GraphQuery;
import app.network.QueryResult;
import app.shop.tasks2.ShopifyConverter;
import app.shop.tasks2.UserStore;
import io.realm.RealmList;
import kotlin.Unit;

/** A page of a stored product list (its product ids), read from the shop. */
public final class ProductQueries {
    /** The query for the products with these ids, sorted, after the cursor (null for the first page). */
    public static String buildQuery(List<String> productIds, String sortKey, String after, boolean reverse) {
        return Storefront.query(AppUtil.getQueryContext(), q -> {
            StringBuilder ids = new StringBuilder();
            // Only the part after each id's last slash is used, and the parts are joined with OR:
            // two ids ending in /12 and /34 give "id:12 OR id:34". An id without a slash is used
            // whole.
            for (String id : productIds) ids.append(ids.length() == 0 ? "" : " OR ").append("id:").append(id.substring(id.lastIndexOf('/') + 1));
            q.addField("products");
            // Asks for a single page of the configured product page size.
            q.builder.append("(first:").append(AppUtil.getProductPageSize()).append(",query:");
            GraphQuery.appendQuoted(q.builder, ids.toString());
            if (!TextUtils.isEmpty(sortKey)) q.builder.append(",sortKey:").append(sortKey);
            // reverse is always sent, false included.
            q.builder.append(",reverse:").append(reverse);
            // A null cursor asks for the first page; otherwise paging continues after that cursor.
            if (after != null) {
                q.builder.append(",after:");
                GraphQuery.appendQuoted(q.builder, after);
            }
            q.builder.append("){pageInfo{hasNextPage},edges{cursor,node{");
            new ProductQueryWriter().define(new Storefront.ProductQuery(q.builder));
            q.builder.append("}}}");
        }).builder.toString();
    }

    /** Runs the query; the products are stored, then the callback gets them, the last cursor and the next-page flag. */
    public static void execute(String query, ResultCallback callback) {
        Storefront.QueryRootQuery request = new Storefront.QueryRootQuery(new StringBuilder(query));
        MessageSender.query(request, result -> {
            Obj products = result instanceof QueryResult.Success && !((QueryResult.Success) result).response.hasErrors
                    ? (Obj) ((Storefront.QueryRoot) ((QueryResult.Success) result).response.data).get("products") : null;
            if (products == null) {
                ErrorReporter.report(request, result, "Shopify", "getProductListProducts", null);
                callback.onResult(false);
                return Unit.INSTANCE;
            }
            RealmList items = new RealmList();
            // Ends as the last edge's cursor, or stays null when the page has no edges.
            String cursor = null;
            for (Object edge : (List<?>) products.get("edges")) {
                items.add(ShopifyConverter.toCart((Product) ((Obj) edge).get("node")));
                cursor = (String) ((Obj) edge).get("cursor");
            }
            // The page is saved before the callback runs, so code reading the store from the
            // callback already finds it.
            UserStore.saveCarts(items, null);
            // Results are the converted items, the last cursor and the hasNextPage value.
            callback.onResult(true, items, cursor, ((Obj) products.get("pageInfo")).get("hasNextPage"));
            return Unit.INSTANCE;
        });
    }
}
