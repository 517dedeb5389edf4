/*
 * Builds and runs storefront queries for one collection. One query asks for a filtered, sorted
 * product list together with the collection's filter options; the other asks only for the
 * collection's id and title. Answers arrive through MessageSender.query. The query that build
 * returns is passed to run, which keeps it so a failure can be logged with it. Product answers go
 * to LoginTask, category answers are written through UserStore, and both routes end in the
 * caller's callback.
 */
package app.shop.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront;

import java.util.Collections;

import app.graphql.GraphQuery;
import app.network.QueryResult;
import app.shop.model.LineItem;
import app.shop.tasks2.FlagCallback;
import app.shop.tasks2.SearchResultsCallback;
import app.shop.tasks2.UserStore;
import io.realm.RealmList;
import kotlin.Unit;

/** The query of a collection's products of one product type, sorted, up to the given page. */
public final class FilterQuery {
    /**
     * Asks for every product up to and including the given page, not for that page alone, so first
     * grows with the page: with a page size of 20, page 0 asks for 20 products and page 2 for 60.
     */
    public static Storefront.QueryRootQuery build(String collectionId, String productType, int page, String sortKey) {
        return Storefront.query(AppUtil.getQueryContext(), q -> {
            q.addField("collection");
            q.builder.append("(id:");
            GraphQuery.appendQuoted(q.builder, "gid://shopify/Collection/" + AppUtil.decodeId(collectionId));
            q.builder.append("){id,title,products(first:").append(AppUtil.getProductPageSize() * (page + 1));
            // An empty or null sort key or product type leaves that argument out, so the server's
            // default order or an unfiltered list applies.
            if (!TextUtils.isEmpty(sortKey)) q.builder.append(",sortKey:").append(sortKey);
            if (!TextUtils.isEmpty(productType)) {
                q.builder.append(",filters:[{productType:");
                GraphQuery.appendQuoted(q.builder, productType);
                q.builder.append("}]");
            }
            // Along with each product edge and its cursor, this asks for the collection's filter
            // groups and their values with counts and input, for the filter screen.
            q.builder.append("){pageInfo{hasNextPage},filters{id,label,values{id,label,count,input}},edges{cursor,node{");
            new ProductQueryWriter().define(new Storefront.ProductQuery(q.builder));
            q.builder.append("}}}}");
        });
    }

    /** Runs a built query; the collection's products are stored, then the callback gets them (null items: failed). */
    public static void run(Storefront.QueryRootQuery query, Activity activity, SearchResultsCallback callback) {
        MessageSender.query(query, result -> {
            // The collection is null when the call failed, when the answer had no data or when it
            // had no collection; each of these takes the failure branch.
            Object collection = result instanceof QueryResult.Success && ((QueryResult.Success) result).response.data != null
                    ? ((Storefront.QueryRoot) ((QueryResult.Success) result).response.data).get("collection") : null;
            if (collection instanceof Storefront.Collection) {
                new LoginTask(new RealmList(), (Storefront.Collection) collection, activity, null, callback, null, null).run();
            } else {
                ErrorReporter.report(query, result, "Shopify", "filterProducts", null);
                // Failure is signalled by null items, zero counts and a false flag.
                callback.onResults(null, null, 0, false, null, 0);
            }
            return Unit.INSTANCE;
        });
    }

    /** Stores the category (collection) by its id (the form the lists store it under) and name; the callback is told on the main thread. */
    public static void loadCategory(String collectionId, FlagCallback callback) {
        Storefront.QueryRootQuery query = Storefront.query(AppUtil.getQueryContext(), q -> {
            q.addField("collection");
            q.builder.append("(id:");
            GraphQuery.appendQuoted(q.builder, "gid://shopify/Collection/" + AppUtil.decodeId(collectionId));
            q.builder.append("){id,title}");
        });
        MessageSender.query(query, result -> {
            Object collection = result instanceof QueryResult.Success && ((QueryResult.Success) result).response.data != null
                    ? ((Storefront.QueryRoot) ((QueryResult.Success) result).response.data).get("collection") : null;
            if (collection instanceof Storefront.Obj) {
                LineItem category = new LineItem();
                // The returned id is decoded and prefixed again, so the stored category has the
                // same id form the query was built with.
                category.id = "gid://shopify/Collection/" + AppUtil.decodeId(((Storefront.Obj) collection).get("id"));
                category.name = (String) ((Storefront.Obj) collection).get("title");
                UserStore.saveItems(Collections.singletonList(category));
            }
            // The callback is posted to the main looper whatever the outcome; its flag is true
            // whenever the answer held any collection value.
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(collection != null));
            return Unit.INSTANCE;
        });
    }
}
