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

/**
 * Sends search suggestions as the user types and starts a full search on submit, using the
 * activity's current search scope.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final IntegrationSearchFilterActivity activity;

    public SearchQueryListener(IntegrationSearchFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // Any text change resets paging, so the next search starts from the first page.
        this.activity.pageIndex = 0;
        if (!this.activity.searchActive) {
            this.activity.activateSearch();
        }
        // Empty text sends no request; it posts a null suggestions event so subscribers can clear
        // their list.
        if (TextUtils.isEmpty(str)) {
            SearchSuggestionsEvent event = new SearchSuggestionsEvent();
            event.suggestions = null;
            EventDispatcher.getDefault().post(event);
        } else {
            Context context = this.activity.getContext();
            String searchScope = this.activity.searchScope;
            SuggestionCallback listener = new SuggestionCallback(this);
            String formattedScope = AppUtil.formatSearchParameter(searchScope);
            // Only the first enabled backend, in this fixed order, is used; if none is enabled,
            // nothing is sent or posted.
            if (Preferences.isJsonSuggestEnabled()) {
                String url = SearchApi.buildSuggestionUrl(str, formattedScope);
                HashMap params = MapUtils.hashMapOf("siteId", Preferences.getSearchSiteId(), "query", str);
                params.put("suggestionCount", 4);
                JSONObject jSONObject = new JSONObject(params);
                JsonSuggestionRequest jsonObjectRequest = new JsonSuggestionRequest(Request.Method.POST, url, jSONObject,
                        new RequestListener(listener, url, 6),
                        new RequestListener(url, listener, 7));
                // Pending requests tagged for search are cancelled before this one is queued.
                SearchApi.getRequestQueue().cancelAll(ShopPaths.SEARCH_REQUEST_TAG);
                SearchApi.getRequestQueue().add(jsonObjectRequest);
            } else if (Preferences.isEncodedSuggestEnabled()) {
                // Encoded and raw modes differ only in scope: this one passes the formatted scope,
                // the raw one passes it unchanged.
                SearchApi.requestSuggestions(SearchApi.buildSuggestionUrl(str, formattedScope), listener);
            } else if (Preferences.isRawSuggestEnabled()) {
                SearchApi.requestSuggestions(SearchApi.buildSuggestionUrl(str, searchScope), listener);
            } else if (Preferences.isPredictiveSearchEnabled()) {
                // This cast needs getContext() to return an Activity in predictive mode.
                Activity activity = (Activity) context;
                ArrayList arrayList = new ArrayList();
                arrayList.add(com.shopify.buy3.Storefront.PredictiveSearchType.COLLECTION);
                arrayList.add(com.shopify.buy3.Storefront.PredictiveSearchType.PRODUCT);
                arrayList.add(com.shopify.buy3.Storefront.PredictiveSearchType.QUERY);
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(com.shopify.buy3.Storefront.SearchableField.TITLE);
                arrayList2.add(com.shopify.buy3.Storefront.SearchableField.BODY);
                arrayList2.add(com.shopify.buy3.Storefront.SearchableField.PRODUCT_TYPE);
                arrayList2.add(com.shopify.buy3.Storefront.SearchableField.AUTHOR);
                arrayList2.add(com.shopify.buy3.Storefront.SearchableField.VENDOR);
                arrayList2.add(com.shopify.buy3.Storefront.SearchableField.TAG);
                arrayList2.add(com.shopify.buy3.Storefront.SearchableField.VARIANTS_TITLE);
                arrayList2.add(com.shopify.buy3.Storefront.SearchableField.VARIANTS_SKU);
                arrayList2.add(com.shopify.buy3.Storefront.SearchableField.VARIANTS_BARCODE);
                com.shopify.buy3.Storefront.QueryRootQuery queryRootQuery = com.shopify.buy3.Storefront.query(AppUtil.getQueryContext(), new PredictiveSearchDefinition(str, arrayList2, arrayList));
                GraphQuery call = MatkitApplication.instance.getShopClient().queryGraph(queryRootQuery);
                PredictiveSearchCallback graphCallback = new PredictiveSearchCallback(queryRootQuery, activity, listener);
                ((GraphClient) call).enqueue(graphCallback);
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        // Paging resets even on empty submit, but only non-empty text starts a search.
        this.activity.pageIndex = 0;
        if (!TextUtils.isEmpty(str)) {
            this.activity.onSearchSubmitted(str);
            this.activity.startSearch();
        }
        return true;
    }
}
