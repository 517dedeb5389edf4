/*
 * Sends product searches as hand-written Storefront GraphQL and suggestion lookups as Volley JSON
 * requests. A search answer is cut down to the requested page and handed to ProductsSaveTask,
 * which stores the products and calls back. Suggestion answers and errors both go through
 * RequestListener. The request queue is created once, on first use, and then shared.
 */
package app.shop.tasks;

import android.app.Activity;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.matkit.MatkitApplication;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront;

import java.util.List;

import app.callbacks.SuggestionCallback;
import app.network.QueryResult;
import app.network.ShopPaths;
import app.shop.tasks2.SearchResultsCallback;
import io.realm.RealmList;
import kotlin.Unit;

/**
 * Product search and the hosted search-suggestion service. The app's one request queue is here.
 */
public final class SearchApi {
    /** Scheme and host of the suggestion service; tests point it at a local server. */
    public static String host = "https://suggest.example.com";
    /** Products per search page. */
    static final int PAGE_SIZE = 20;
    /**
     * Created on first use by getRequestQueue; read it only through that method.
     */
    private static RequestQueue queue;

    /**
     * synchronized, so that two first callers cannot each create a queue.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (queue == null) queue = Volley.newRequestQueue(MatkitApplication.instance);
        return queue;
    }

    public static String buildSuggestionUrl(String query, String scope) {
        // Both values are URL-encoded, so a query of "red shoes" is sent as red%20shoes.
        return host + "/suggest?q=" + Uri.encode(query) + "&scope=" + Uri.encode(scope);
    }

    /** Asks the suggestion address; the callback gets the suggested texts. */
    public static void requestSuggestions(String url, SuggestionCallback callback) {
        // A null body makes this a GET. Both listeners are RequestListeners with the same url and
        // callback; the 6 and 7 end up only in their unread kind field.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new RequestListener(callback, url, 6), new RequestListener(url, callback, 7));
        // Volley can cancel all requests that share this tag together.
        request.setTag(ShopPaths.SEARCH_REQUEST_TAG);
        getRequestQueue().add(request);
    }

    /** The chosen filter values' "input" (JSON, or the value itself when it is that text) as a GraphQL list of input objects. */
    static String filterInputs(List filters) {
        StringBuilder inputs = new StringBuilder("[");
        for (Object filter : filters) {
            // A String is taken as the input itself; anything else is cast to Storefront.Obj.
            Object input = filter instanceof String ? filter : ((Storefront.Obj) filter).get("input");
            // Quoted keys become bare GraphQL names, so {"price":{"min":1}} becomes
            // {price:{min:1}}. A filter with no input is skipped. Each input is followed by a
            // comma, so the list ends in ",]", which GraphQL accepts because it ignores commas.
            if (input != null) inputs.append(String.valueOf(input).replaceAll("\"(\\w+)\":", "$1:")).append(',');
        }
        return inputs.append(']').toString();
    }

    /**
     * One page (0 = first) of the products matching the query and the chosen filter values (their
     * "input"); the page's products are stored, then the callback gets them.
     */
    public static void searchProducts(Activity activity, String query, int page, List filters, SearchResultsCallback callback) {
        Storefront.QueryRootQuery search = Storefront.query(AppUtil.getQueryContext(), q -> {
            q.addField("search");
            // Asks for every result up to the end of the wanted page: page 2 asks for the first 60
            // results, and the first 40 are cut off below, so deeper pages fetch more.
            q.builder.append("(first:").append(PAGE_SIZE * (page + 1)).append(",types:PRODUCT,query:");
            Storefront.QueryRootQuery.appendQuoted(q.builder, query);
            // Chosen filters go into the productFilters argument, in the format from filterInputs.
            if (filters != null && !filters.isEmpty()) q.builder.append(",productFilters:").append(filterInputs(filters));
            q.builder.append("){totalCount,pageInfo{hasNextPage},productFilters{id,label,values{id,label,count,input}},edges{cursor,node{... on Product{");
            new ProductQueryWriter().define(new Storefront.ProductQuery(q.builder));
            q.builder.append("}}}}");
        });
        MessageSender.query(search, result -> {
            if (result instanceof QueryResult.Success && !((QueryResult.Success) result).response.hasErrors) {
                List<?> edges = (List<?>) ((Storefront.QueryRoot) ((QueryResult.Success) result).response.data).getSearch().get("edges");
                // Removes the edges of earlier pages. With page 2 and 60 edges, indexes 0 to 39 go
                // and 20 are left; when fewer came back, all of them are removed. The trimming
                // happens inside the answer itself, and that answer is what ProductsSaveTask is
                // given.
                edges.subList(0, Math.min(PAGE_SIZE * page, edges.size())).clear();
                // A new empty list is passed on, so each search page starts from nothing instead
                // of adding to earlier pages.
                new ProductsSaveTask(new RealmList(), (QueryResult) result, activity, null, query, filters, null, callback).run();
            } else {
                ErrorReporter.report(search, result, "Shopify", "searchProducts", null);
                // A failed search gives an empty list, no cursor, no more pages, no filters and a
                // total of 0.
                callback.onResults(new RealmList(), null, 0, false, null, 0);
            }
            return Unit.INSTANCE;
        });
    }
}
