/*
 * A Runnable for one batch of product nodes. It converts the nodes of a successful QueryResult to
 * products, appends them to the shared products list and saves the whole list through UserStore.
 * counter and expected are shared between batches, and when a save finishes onComplete is called
 * only if the counter then equals expected. result must be a QueryResult.Success, because the cast
 * in run is unchecked.
 */
package app.shop.tasks;

import androidx.annotation.Nullable;

import com.matkit.MatkitApplication;
import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.network.QueryResult;
import app.shop.tasks2.FlagCallback;
import app.shop.tasks2.ShopifyConverter;
import app.shop.tasks2.UserStore;
import io.realm.Realm;

public class ProductFetchTask implements Runnable {
    public final QueryResult result;
    public final ArrayList products;
    public final AtomicInteger counter;
    public final int expected;
    public final FlagCallback callback;

    public ProductFetchTask(QueryResult result, ArrayList products, AtomicInteger counter, int expected, FlagCallback callback) {
        this.result = result;
        this.products = products;
        this.counter = counter;
        this.expected = expected;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<Node> all = ((QueryRoot) ((QueryResult.Success) this.result).response.data).getNodes();
        ArrayList converted = ShopifyConverter.toProductList(all, MatkitApplication.instance.appSettings);
        products.addAll(converted);
        Realm.getDefaultInstance();
        // Each batch saves the whole accumulated list, not just its own nodes.
        UserStore.saveProductList(products, new ResultCallback() {
            @Override
            public void onResult(boolean success, @Nullable Object... result) {
                // The counter is only read here, never changed. With expected 3, onComplete fires
                // only if the counter already reads 3 when this save finishes.
                int current = counter.get();
                // only the last finished batch reports back
                if (current == expected) {
                    callback.onComplete(success);
                }
            }
        });
    }
}
