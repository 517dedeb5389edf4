/*
 * Turns search-box input into suggestion requests and submissions. Each text change resets paging
 * and activates search if needed. Blank text posts an empty suggestions event. Other text sends
 * one request through the first enabled backend: JSON POST, encoded-scope GET, raw-scope GET, or
 * Storefront predictive search. All four backends report to one SuggestionCallback built around
 * this listener, and submitting non-empty text records the query and starts a full search.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import com.android.volley.Request;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.IntegrationSearchFilterActivity;
import com.matkit.base.util.AppUtil;

import app.shop.model.Preferences;
import app.shop.bus.EventDispatcher;
import app.events.SearchSuggestionsEvent;
import app.graph.GraphQuery;
import app.graph.impl.GraphClient;
import app.network.ShopPaths;
import app.search.PredictiveSearchDefinition;
import app.shop.tasks.JsonSuggestionRequest;
import app.shop.tasks.PredictiveSearchCallback;
import app.shop.tasks.RequestListener;
import app.shop.tasks.SearchApi;
import app.util.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final IntegrationSearchFilterActivity activity;

    public SearchQueryListener(IntegrationSearchFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Paging resets on every change, including when the text becomes empty, so the next search
        // starts from the first page.
        this.activity.pageIndex = 0;
        if (!this.activity.searchActive) {
            this.activity.activateSearch();
        }
        if (TextUtils.isEmpty(newText)) {
            SearchSuggestionsEvent event = new SearchSuggestionsEvent();
            // Blank or null text sends an event with null suggestions instead of making any
            // request.
            event.suggestions = null;
            EventDispatcher.getDefault().post(event);
        } else {
            Context context = this.activity.getContext();
            String searchScope = this.activity.searchScope;
            SuggestionCallback callback = new SuggestionCallback(this);
            String formattedScope = AppUtil.formatSearchParameter(searchScope);
            // The Preferences checks run in this order and only the first true one acts; if none
            // is enabled, nothing is requested and true is still returned.
            if (Preferences.isJsonSuggestEnabled()) {
                String url = SearchApi.buildSuggestionUrl(newText, formattedScope);
                // The body carries the site id, the query and a suggestionCount of 4, and the same
                // callback is given to both listeners, one built with mode 6 and one with mode 7.
                HashMap params = MapUtils.hashMapOf("siteId", Preferences.getSearchSiteId(), "query", newText);
                params.put("suggestionCount", 4);
                JSONObject body = new JSONObject(params);
                JsonSuggestionRequest request = new JsonSuggestionRequest(Request.Method.POST, url, body,
                        new RequestListener(callback, url, 6),
                        new RequestListener(url, callback, 7));
                // Queued requests tagged SEARCH_REQUEST_TAG are cancelled before the new one is
                // added, so earlier keystrokes' requests in that group are not delivered.
                SearchApi.getRequestQueue().cancelAll(ShopPaths.SEARCH_REQUEST_TAG);
                SearchApi.getRequestQueue().add(request);
            } else if (Preferences.isEncodedSuggestEnabled()) {
                SearchApi.requestSuggestions(SearchApi.buildSuggestionUrl(newText, formattedScope), callback);
            } else if (Preferences.isRawSuggestEnabled()) {
                // This differs from the encoded branch only in passing searchScope unformatted.
                SearchApi.requestSuggestions(SearchApi.buildSuggestionUrl(newText, searchScope), callback);
            } else if (Preferences.isPredictiveSearchEnabled()) {
                // The context is cast to Activity for the Storefront callback, so getContext must
                // return an Activity on this path.
                Activity activity = (Activity) context;
                ArrayList types = new ArrayList();
                // Suggestions cover collections, products and query completions, matched against
                // the nine searchable fields added below.
                types.add(com.shopify.buy3.Storefront.PredictiveSearchType.COLLECTION);
                types.add(com.shopify.buy3.Storefront.PredictiveSearchType.PRODUCT);
                types.add(com.shopify.buy3.Storefront.PredictiveSearchType.QUERY);
                ArrayList fields = new ArrayList();
                fields.add(com.shopify.buy3.Storefront.SearchableField.TITLE);
                fields.add(com.shopify.buy3.Storefront.SearchableField.BODY);
                fields.add(com.shopify.buy3.Storefront.SearchableField.PRODUCT_TYPE);
                fields.add(com.shopify.buy3.Storefront.SearchableField.AUTHOR);
                fields.add(com.shopify.buy3.Storefront.SearchableField.VENDOR);
                fields.add(com.shopify.buy3.Storefront.SearchableField.TAG);
                fields.add(com.shopify.buy3.Storefront.SearchableField.VARIANTS_TITLE);
                fields.add(com.shopify.buy3.Storefront.SearchableField.VARIANTS_SKU);
                fields.add(com.shopify.buy3.Storefront.SearchableField.VARIANTS_BARCODE);
                com.shopify.buy3.Storefront.QueryRootQuery query = com.shopify.buy3.Storefront.query(AppUtil.getQueryContext(), new PredictiveSearchDefinition(newText, fields, types));
                GraphQuery call = MatkitApplication.instance.getShopClient().queryGraph(query);
                PredictiveSearchCallback graphCallback = new PredictiveSearchCallback(query, activity, callback);
                ((GraphClient) call).enqueue(graphCallback);
            }
        }
        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.activity.pageIndex = 0;
        // A blank submit only resets the page index and is still reported as handled.
        if (!TextUtils.isEmpty(query)) {
            this.activity.onSearchSubmitted(query);
            this.activity.startSearch();
        }
        return true;
    }
}
