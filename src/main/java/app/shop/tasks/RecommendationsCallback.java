/*
 * A Function1 for product recommendations whose role is fixed by the constructor that ran. Mode 0
 * forwards the QueryResult, callback and query to the main looper. Mode 1 reads the
 * "productRecommendations" list from a successful result, drops products whose description HTML
 * contains the design tag and converts the rest to Carts. It saves them through UserStore with a
 * RecommendationsSavedCallback wrapping callback. Non-ignorable errors, non-Success results and an
 * empty or missing list end in callback.onResult(false) with an empty array.
 */
package app.shop.tasks;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.internal.MainThreadStepRunnable;
import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.Product;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.models.Cart;
import app.network.QueryResult;
import app.shop.tasks2.ShopifyConverter;
import app.shop.tasks2.UserStore;
import io.realm.Realm;
import io.realm.RealmList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecommendationsCallback implements Function1 {
    public final int mode;
    public final ResultCallback callback;
    public final QueryRootQuery query;

    /**
     * (callback, query) order selects mode 0, which only hands the result on to the main thread.
     */
    public RecommendationsCallback(ResultCallback callback, QueryRootQuery query) {
        this.mode = 0;
        this.callback = callback;
        this.query = query;
    }

    /**
     * (query, callback) order selects mode 1, which parses recommendations and stores them as
     * carts.
     */
    public RecommendationsCallback(QueryRootQuery query, ResultCallback callback) {
        this.mode = 1;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // The result, callback and query go to MainThreadStepRunnable on the main looper, so that work never
                // runs on the calling thread.
                new Handler(Looper.getMainLooper()).post(new MainThreadStepRunnable((QueryResult) obj, callback, query));
                return Unit.INSTANCE;
            default:
                QueryResult result = (QueryResult) obj;
                if (result instanceof QueryResult.Success) {
                    QueryResult.Success success = (QueryResult.Success) result;
                    // Ignorable errors fall through to parsing; any other error is reported
                    // together with the query and ends with false.
                    if (success.response.hasErrors && !ProductsHelper.isIgnorableError(result)) {
                        ErrorReporter.report(query, result, "Shopify", "getProductRecommendationsById", null);
                        callback.onResult(false, new Object[0]);
                        break;
                    } else {
                        // A null or empty list gives false without any error report.
                        List recommended = (List) ((QueryRoot) success.response.data).get("productRecommendations");
                        if (recommended != null && recommended.size() > 0) {
                            ArrayList filtered = new ArrayList();
                            Iterator it = recommended.iterator();
                            while (it.hasNext()) {
                                Product product = (Product) it.next();
                                // products marked with the zakeke design tag are skipped
                                if (!TextUtils.isEmpty(product.getDescriptionHtml()) && (TextUtils.isEmpty(product.getDescriptionHtml()) || product.getDescriptionHtml().contains("zakeke-design-tag"))) {
                                } else {
                                    filtered.add(product);
                                }
                            }
                            // The second pass skips null products and any product for which
                            // ShopifyConverter.toCart returns null.
                            RealmList carts = new RealmList();
                            Iterator filteredIterator = filtered.iterator();
                            while (filteredIterator.hasNext()) {
                                Product product = (Product) filteredIterator.next();
                                if (product != null) {
                                    Cart cart = ShopifyConverter.toCart(product);
                                    if (cart != null) {
                                        carts.add(cart);
                                    }
                                }
                            }
                            Realm.getDefaultInstance();
                            // callback is not called directly on this path; it is wrapped in
                            // RecommendationsSavedCallback, which saveCarts receives.
                            UserStore.saveCarts(carts, new RecommendationsSavedCallback(callback));
                            break;
                        } else {
                            callback.onResult(false, new Object[0]);
                            break;
                        }
                    }
                } else {
                    // A non-Success result is reported in the same way as a non-ignorable error.
                    ErrorReporter.report(query, result, "Shopify", "getProductRecommendationsById", null);
                    callback.onResult(false, new Object[0]);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
