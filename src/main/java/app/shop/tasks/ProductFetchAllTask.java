/*
 * A Runnable that converts the nodes of a successful QueryResult into products using the app
 * settings and appends them to the shared products list. It then saves that whole list through
 * UserStore and passes the save outcome to callback.onComplete. result must be a
 * QueryResult.Success, because run casts it without a check.
 */
package app.shop.tasks;

import androidx.annotation.Nullable;

import com.matkit.MatkitApplication;
import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.Node;

import java.util.ArrayList;
import java.util.List;

import app.network.QueryResult;
import app.shop.tasks2.FlagCallback;
import app.shop.tasks2.ShopifyConverter;
import app.shop.tasks2.UserStore;
import io.realm.Realm;

public class ProductFetchAllTask implements Runnable {
    public final QueryResult result;
    public final ArrayList products;
    public final FlagCallback callback;

    public ProductFetchAllTask(QueryResult result, ArrayList products, FlagCallback callback) {
        this.result = result;
        this.products = products;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<Node> all = ((QueryRoot) ((QueryResult.Success) this.result).response.data).getNodes();
        ArrayList converted = ShopifyConverter.toProductList(all, MatkitApplication.instance.appSettings);
        // products is changed in place, so the caller's list also gains the converted items.
        products.addAll(converted);
        Realm.getDefaultInstance();
        // Only the success flag of the save reaches callback; any result values are dropped.
        UserStore.saveProductList(products, new ResultCallback() {
            @Override
            public void onResult(boolean success, @Nullable Object... result) {
                callback.onComplete(success);
            }
        });
    }
}
