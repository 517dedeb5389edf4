/*
 * A Runnable that handles one batch of a products-by-IDs query. A successful result without
 * non-ignorable errors has its non-null nodes turned into Carts, which are saved through UserStore
 * with a CountingSaveCallback that shares counter and expected. A failed or erroring result is
 * reported to ErrorReporter and increments the counter here. The callback is then completed with
 * true once the count reaches expected.
 */
package app.shop.tasks;

import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.Product;
import com.shopify.buy3.Storefront.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.models.Cart;
import app.network.QueryResult;
import app.shop.tasks2.BooleanCallback;
import app.shop.tasks2.ShopifyConverter;
import app.shop.tasks2.UserStore;
import io.realm.Realm;

public final class ProductsByIdsTask implements Runnable {
    public final QueryResult result;
    public final QueryRootQuery query;
    public final AtomicInteger counter;
    public final int expected;
    public final BooleanCallback callback;

    public ProductsByIdsTask(QueryResult result, QueryRootQuery query, AtomicInteger counter, int expected, BooleanCallback callback) {
        this.result = result;
        this.query = query;
        this.counter = counter;
        this.expected = expected;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (result instanceof QueryResult.Success) {
            QueryResult.Success success = (QueryResult.Success) result;
            // Errors that ProductsHelper.isIgnorableError accepts fall through to the parsing
            // branch, so that data is still converted and saved.
            if (success.response.hasErrors && !ProductsHelper.isIgnorableError(result)) {
                ErrorReporter.report(query, result, "Shopify", "getShopifyProductsByIds", null);
                // Whichever increment brings the counter to expected triggers onComplete(true),
                // even on a failed batch. With expected 2, a failure that arrives second sees
                // incrementAndGet return 2 and completes.
                if (counter.incrementAndGet() == expected) {
                    callback.onComplete(true);
                }
            } else {
                List<Node> nodes = ((QueryRoot) success.response.data).getNodes();
                ArrayList carts = new ArrayList();
                // Null nodes, and nodes ShopifyConverter rejects, are dropped. Every node is cast
                // to Product.
                for (Node node : nodes) {
                    if (node != null) {
                        Cart cart = ShopifyConverter.toCart((Product) node);
                        if (cart != null) {
                            carts.add(cart);
                        }
                    }
                }
                Realm.getDefaultInstance();
                // Passing counter and expected lets saved batches share one count with failed
                // ones.
                UserStore.saveCarts(carts, new CountingSaveCallback(counter, expected, callback));
            }
        } else {
            // A non-Success result takes the same report-and-count path as an erroring one.
            ErrorReporter.report(query, result, "Shopify", "getShopifyProductsByIds", null);
            if (counter.incrementAndGet() == expected) {
                callback.onComplete(true);
            }
        }
    }
}
