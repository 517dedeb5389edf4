package app.shop.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.matkit.base.util.AppUtil;
import com.shopify.buy3.b_2;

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
    public static b_2.ca_2 build(String collectionId, String productType, int page, String sortKey) {
        return b_2.c(AppUtil.getQueryContext(), q -> {
            q.b("collection");
            q.a.append("(id:");
            GraphQuery.appendQuoted(q.a, "gid://shopify/Collection/" + AppUtil.decodeId(collectionId));
            q.a.append("){id,title,products(first:").append(AppUtil.getProductPageSize() * (page + 1));
            if (!TextUtils.isEmpty(sortKey)) q.a.append(",sortKey:").append(sortKey);
            if (!TextUtils.isEmpty(productType)) {
                q.a.append(",filters:[{productType:");
                GraphQuery.appendQuoted(q.a, productType);
                q.a.append("}]");
            }
            q.a.append("){pageInfo{hasNextPage},filters{id,label,values{id,label,count,input}},edges{cursor,node{");
            new ProductQueryWriter().a(new b_2.q9_2(q.a));
            q.a.append("}}}}");
        });
    }

    /** Runs a built query; the collection's products are stored, then the callback gets them (null items: failed). */
    public static void run(b_2.ca_2 query, Activity activity, SearchResultsCallback callback) {
        MessageSender.query(query, result -> {
            Object collection = result instanceof QueryResult.Success && ((QueryResult.Success) result).response.data != null
                    ? ((b_2.ba_2) ((QueryResult.Success) result).response.data).e("collection") : null;
            if (collection instanceof b_2.w2_2) {
                new LoginTask(new RealmList(), (b_2.w2_2) collection, activity, null, callback, null, null).run();
            } else {
                ErrorReporter.report(query, result, "Shopify", "filterProducts", null);
                callback.onResults(null, null, 0, false, null, 0);
            }
            return Unit.INSTANCE;
        });
    }

    /** Stores the category (collection) by its id (the form the lists store it under) and name; the callback is told on the main thread. */
    public static void loadCategory(String collectionId, FlagCallback callback) {
        b_2.ca_2 query = b_2.c(AppUtil.getQueryContext(), q -> {
            q.b("collection");
            q.a.append("(id:");
            GraphQuery.appendQuoted(q.a, "gid://shopify/Collection/" + AppUtil.decodeId(collectionId));
            q.a.append("){id,title}");
        });
        MessageSender.query(query, result -> {
            Object collection = result instanceof QueryResult.Success && ((QueryResult.Success) result).response.data != null
                    ? ((b_2.ba_2) ((QueryResult.Success) result).response.data).e("collection") : null;
            if (collection instanceof b_2.Obj) {
                LineItem category = new LineItem();
                category.id = "gid://shopify/Collection/" + AppUtil.decodeId(((b_2.Obj) collection).e("id"));
                category.name = (String) ((b_2.Obj) collection).e("title");
                UserStore.saveItems(Collections.singletonList(category));
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(collection != null));
            return Unit.INSTANCE;
        });
    }
}
