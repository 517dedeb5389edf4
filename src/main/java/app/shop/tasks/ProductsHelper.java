/*
 * Builds Storefront GraphQL queries for product lists, single products and recommendations, sends
 * each through MessageSender, and turns the answer into stored Cart lists for a callback.
 * Collection paging goes from fetchNextPage to LoginTask, which gets the collection and the list
 * built so far. loadAll keeps the cursor field between calls: page 0 starts fresh, and later pages
 * continue after the last edge seen, with ProductsResultCallback feeding onPageLoaded. Failures
 * are reported through ErrorReporter and in most paths still end in a callback, usually with an
 * empty or unchanged list and no more pages.
 */
package app.shop.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.os.Handler;
import android.os.Looper;

import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.Collection;

import java.util.ArrayList;

import app.callbacks2.CallbackRunnable;
import app.checkout.CompletionCallback;
import app.dispatch4.CallbackDispatcher;
import app.graphql.GraphId;
import app.graphql.GraphQuery;
import app.models.Cart;
import app.shop.helpers.ProductConverter;
import app.shop.tasks2.BooleanCallback;
import app.shop.tasks2.FlagCallback;
import app.shop.tasks2.ShopifyConverter;
import app.shop.tasks2.UserStore;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import app.models.ProductModel;
import app.network.QueryResult;
import app.shop.tasks2.SearchResultsCallback;
import io.realm.RealmList;
import kotlin.Unit;

/** Pages through product lists: a collection's products page by page, or numbered stored pages. */
public class ProductsHelper {
    /**
     * Receives every page that comes through onPageLoaded; it is set once in the constructor.
     */
    public final SearchResultsCallback callback;
    /** Cursor after the last loaded page of all products. */
    public String cursor;

    public ProductsHelper(SearchResultsCallback callback) {
        this.callback = callback;
    }

    /** A stored page arrived: the callback gets it, with the next page's number as its cursor. */
    public void onPageLoaded(boolean success, RealmList list, int page, boolean hasMore) {
        // The cursor passed on is the next page number as text, so page 2 gives "3"; this numbered
        // paging never uses a GraphQL cursor. A failure sends a new empty list, a null cursor and
        // no more pages.
        if (success) callback.onResults(list, String.valueOf(page + 1), list.size(), hasMore, null, 0);
        else callback.onResults(new RealmList(), null, 0, false, null, 0);
    }

    /** Errors that still leave data to show. */
    public static boolean isIgnorableError(QueryResult result) {
        // The caller must pass a QueryResult.Success, because the cast here is not checked. The
        // result is true when the answer still carried data next to its errors.
        return ((QueryResult.Success) result).response.data != null;
    }

    /**
     * Reads the collection's products after the cursor (in the product model's sort order, with
     * the chosen filter inputs); LoginTask then stores them and pages on.
     */
    public static void fetchNextPage(Activity activity, String cursor, String handle, SearchResultsCallback callback,
                                     ProductModel product, RealmList list, ArrayList filters) {
        // The query text is written by hand into the builder: first the collection selector, then
        // the products arguments, then the selection set. The appended pieces must keep this order
        // and balanced brackets.
        Storefront.QueryRootQuery query = Storefront.query(AppUtil.getQueryContext(), q -> {
            q.addField("collection");
            q.builder.append(handle.startsWith("gid://") ? "(id:" : "(handle:");
            GraphQuery.appendQuoted(q.builder, handle);
            // The page size comes from AppUtil. The after argument is left out when cursor is
            // null, which gives the first page.
            q.builder.append("){id,title,products(first:").append(AppUtil.getProductPageSize());
            if (cursor != null) {
                q.builder.append(",after:");
                GraphQuery.appendQuoted(q.builder, cursor);
            }
            // sortKey and reverse are written bare, as enum and boolean literals, not as quoted
            // strings.
            if (product != null && product.sortKey != null) q.builder.append(",sortKey:").append(product.sortKey);
            if (product != null && product.reverse != null) q.builder.append(",reverse:").append(product.reverse);
            // Filters are added only when some are chosen; SearchApi.filterInputs turns them into
            // a GraphQL list.
            if (filters != null && !filters.isEmpty()) q.builder.append(",filters:").append(SearchApi.filterInputs(filters));
            // Each edge's cursor is requested so that a later page can start after it. The closing
            // "}}}}" below closes node, edges, products and collection, in that order.
            q.builder.append("){pageInfo{hasNextPage},filters{id,label,values{id,label,count,input}},edges{cursor,node{");
            new ProductQueryWriter().define(new Storefront.ProductQuery(q.builder));
            q.builder.append("}}}}");
        });
        MessageSender.query(query, result -> {
            // Unlike data(), this accepts data even when the answer also had errors, so a partly
            // failed answer that still holds the collection keeps paging.
            Object collection = result instanceof QueryResult.Success && ((QueryResult.Success) result).response.data != null
                    ? ((Storefront.QueryRoot) ((QueryResult.Success) result).response.data).get("collection") : null;
            if (collection instanceof Collection) {
                // list carries the products already loaded from earlier pages into LoginTask.
                new LoginTask(list, (Collection) collection, activity, handle, callback, product, filters).run();
            } else {
                ErrorReporter.report(query, result, "Shopify", "getCollectionProducts", null);
                // On failure the list built so far is returned as it is, with no cursor and no
                // more pages, so earlier pages are kept.
                callback.onResults(list, null, list.size(), false, null, 0);
            }
            return Unit.INSTANCE;
        });
    }

    /** The named field of a successful answer without errors, else null. */
    static Object data(Object result, String field) {
        // Any GraphQL error throws away the whole answer, even when data is present.
        return result instanceof QueryResult.Success && !((QueryResult.Success) result).response.hasErrors
                ? ((Storefront.QueryRoot) ((QueryResult.Success) result).response.data).get(field) : null;
    }

    /** Page (from 0) of all products in the model's sort order; stored, then given to the callback. */
    public void loadAll(ProductModel model, int page) {
        // Page 0 always sends a null cursor, so a restart ignores whatever cursor an earlier run
        // left behind. Any other page relies on the cursor from the previous call, so pages must
        // be asked for in order on the same helper.
        Storefront.QueryRootQuery query = Storefront.query(AppUtil.getQueryContext(), new ProductsQuery(model, page == 0 ? null : cursor, 0));
        MessageSender.query(query, result -> {
            Storefront.ProductConnection products = (Storefront.ProductConnection) data(result, "products");
            if (products == null) {
                ErrorReporter.report(query, result, "Shopify", "getProducts", null);
                // A failure still goes through ProductsResultCallback, with a null list and no
                // more pages, so the page callback runs.
                new ProductsResultCallback(this, null, page, false).onResult(false, new Object[0]);
                return Unit.INSTANCE;
            }
            RealmList<Cart> list = ProductConverter.convert(products.getEdges());
            // Only a non-empty page moves the cursor; after an empty page it stays at the last
            // edge of the previous page.
            if (!list.isEmpty()) cursor = products.getEdges().get(products.getEdges().size() - 1).getCursor();
            // The page reaches the callback only after saveCarts has finished storing it.
            UserStore.saveCarts(list, new ProductsResultCallback(this, list, page, products.getPageInfo().getHasNextPage()));
            return Unit.INSTANCE;
        });
    }

    /** A collection (by id) with its first page of products; the callback gets them and its title. */
    public static void loadCollection(String id, CompletionCallback callback) {
        Storefront.QueryRootQuery query = Storefront.query(AppUtil.getQueryContext(), q -> {
            q.addField("collection");
            q.builder.append("(id:");
            GraphQuery.appendQuoted(q.builder, id);
            // Only the first page of edges is asked for, with no pageInfo and no filters.
            q.builder.append("){id,title,products(first:").append(AppUtil.getProductPageSize()).append("){edges{cursor,node{");
            new ProductQueryWriter().define(new Storefront.ProductQuery(q.builder));
            q.builder.append("}}}}");
        });
        MessageSender.query(query, result -> {
            Object collection = data(result, "collection");
            // Both outcomes are posted to the main thread. A missing or failed collection calls
            // onComplete with two nulls.
            new Handler(Looper.getMainLooper()).post(collection instanceof Collection
                    ? new CallbackRunnable((Collection) collection, callback) : () -> callback.onComplete(null, null));
            return Unit.INSTANCE;
        });
    }

    /**
     * Wraps each id string in a GraphId and keeps the order; an empty input gives an empty list.
     */
    static ArrayList<GraphId> ids(List<String> ids) {
        ArrayList<GraphId> list = new ArrayList<>();
        for (String id : ids) list.add(new GraphId(id));
        return list;
    }

    /** Stores the products with these ids; the callback hears when all are done. */
    public static void fetchProducts(List<String> productIds, BooleanCallback callback) {
        // All the ids go into one nodes query. The counter starts at 0, and 1 is passed where
        // fetchProductList passes its batch count.
        Storefront.QueryRootQuery query = Storefront.query(AppUtil.getQueryContext(), new NodesQueryBuilder(ids(productIds), 1));
        AtomicInteger counter = new AtomicInteger();
        MessageSender.query(query, result -> {
            new ProductsByIdsTask((QueryResult) result, query, counter, 1, callback).run();
            return Unit.INSTANCE;
        });
    }

    /** Stores the products with these ids a page at a time; the callback hears when all are stored. */
    public static void fetchProductList(List<String> productIds, FlagCallback callback) {
        int size = AppUtil.getProductPageSize();
        // Ceiling division: 45 ids with a page size of 20 give (45 + 19) / 20 = 3 batches. An
        // empty id list gives 0 batches, so no query is sent and the callback is never called.
        int batches = (productIds.size() + size - 1) / size;
        AtomicInteger counter = new AtomicInteger();
        ArrayList products = new ArrayList();
        // In that example the batches take the ids at [0,20), [20,40) and [40,45).
        for (int i = 0; i < productIds.size(); i += size) {
            ArrayList<GraphId> batch = ids(productIds.subList(i, Math.min(i + size, productIds.size())));
            // A single batch uses CallbackDispatcher and then ProductFetchAllTask; more batches
            // use NodesQueryBuilder and the counted ProductFetchTask.
            MessageSender.query(Storefront.query(AppUtil.getQueryContext(), batches == 1 ? new CallbackDispatcher(batch) : new NodesQueryBuilder(batch, 0)), result -> {
                // The answers for all batches share products and counter. The lock on products
                // keeps the updates and task runs for different batches from interleaving.
                synchronized (products) {
                    if (batches == 1) new ProductFetchAllTask((QueryResult) result, products, callback).run();
                    else {
                        // The count goes up before the task runs, so the task sees how many
                        // batches have answered, this one included, and can compare that with
                        // batches.
                        counter.incrementAndGet();
                        new ProductFetchTask((QueryResult) result, products, counter, batches, callback).run();
                    }
                }
                return Unit.INSTANCE;
            });
        }
    }

    /** One product, by handle when given, else by id: stored, then the callback gets it (or false). */
    public static void fetchProduct(String id, String handle, ResultCallback callback) {
        // A handle gives a query by handle, whose answer is under "product"; without a handle the
        // query is by node id, whose answer is under "node".
        Storefront.QueryRootQuery query = Storefront.query(AppUtil.getQueryContext(), handle != null ? new CustomerQuery(handle, 5) : new CustomerQuery(id, 2));
        MessageSender.query(query, result -> {
            // This must read the same field that the query form above chose.
            Object product = data(result, handle != null ? "product" : "node");
            if (product instanceof Storefront.Product) {
                Cart cart = ShopifyConverter.toCart((Storefront.Product) product);
                // The cart is stored first, then handed to the callback together with success.
                UserStore.saveCart(cart);
                callback.onResult(true, cart);
            } else {
                ErrorReporter.report(query, result, "Shopify", "getProduct", null);
                // A failure passes no values, so a receiver must not read results[0] when success
                // is false.
                callback.onResult(false);
            }
            return Unit.INSTANCE;
        });
    }

    /** The product's recommended products: stored, then the callback gets them (false when none). */
    public static void loadRecommendations(String productId, ResultCallback callback) {
        Storefront.QueryRootQuery query = Storefront.query(AppUtil.getQueryContext(), new NodeQuery(new GraphId(productId), 1));
        // RecommendationsCallback reads the answer and reports failures against this query.
        MessageSender.query(query, new RecommendationsCallback(query, callback));
    }

    /** A wait dialog for a tapped product that is fetched before its screen opens. */
    public static AlertDialog showWait(Context context) {
        // Back and outside touches do not close this dialog, so the caller must keep the returned
        // dialog and dismiss it.
        return new AlertDialog.Builder(context).setView(new ProgressBar(context)).setCancelable(false).show();
    }
}
