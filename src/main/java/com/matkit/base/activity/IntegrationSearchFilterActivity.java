/*
 * Builds a back button, a search box with a SearchQueryListener, a count line, a suggestions line
 * and a container holding SearchRecentAndPopularFragments, then subscribes to the bus until
 * onDestroy. Suggestion events fill the suggestions line. Result events whose filterKey matches
 * this screen's replace the fragment's items. startSearch sends query, pageIndex and filters to
 * SearchApi through a SearchResultsForwarder, and the page found is handed to the UI thread in a
 * CallbackTask.
 */
package com.matkit.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.fragment.search.SearchRecentAndPopularFragments;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.callbacks.SearchQueryListener;
import app.callbacks.SearchResultsForwarder;
import app.dispatch.ClickDispatcher;
import app.events.SearchSuggestionsEvent;
import app.filters.FilterResultEvent;
import app.shop.bus.EventDispatcher;
import app.shop.tasks.SearchApi;
import app.tasks.CallbackTask;

/**
 * Search through the shop's search integration. Typing asks for suggestions in searchScope (a setting);
 * submitting searches page pageIndex, and the products found go to the bus under filterKey; those under
 * this screen's filterKey replace the recent products in its list, their total shows above it.
 */
public class IntegrationSearchFilterActivity extends MatkitBaseActivity {
    public int pageIndex, totalCount;
    public boolean searchActive;
    public String searchScope, filterKey, query;
    public List<com.shopify.buy3.Storefront.Filter> filters = new ArrayList<>();
    public Button backButton;
    public SearchView searchView;
    public TextView countText, suggestionsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the setting was never saved.
        searchScope = MatkitApplication.instance.preferences.getString("searchScope", null);
        filterKey = getIntent().getStringExtra("filterKey");
        backButton = add(button(R.string.button_title_back));
        backButton.setOnClickListener(new ClickDispatcher(this));
        searchView = add(new SearchView(this));
        searchView.setQueryHint(getString(R.string.hint_search));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        countText = add(new TextView(this));
        suggestionsText = add(new TextView(this));
        add(new FrameLayout(this)).setId(R.id.container);
        // commit runs later, so the fragment is looked up in onEvent when results arrive rather
        // than kept here.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SearchRecentAndPopularFragments()).commit();
        EventDispatcher.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventDispatcher.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The suggestions for the typed text, one a line; none (null) clears them. */
    public void onEvent(SearchSuggestionsEvent event) {
        suggestionsText.setText(event.suggestions == null ? "" : TextUtils.join("\n", event.suggestions));
    }

    public void onEvent(FilterResultEvent event) {
        // Objects.equals also matches two null keys; results under another key are ignored.
        if (!Objects.equals(event.filterKey, filterKey)) return;
        SearchRecentAndPopularFragments list = (SearchRecentAndPopularFragments) getSupportFragmentManager().findFragmentById(R.id.container);
        // The old items are cleared first, so the list shows only this result rather than a merge.
        list.adapter.items.clear();
        for (Object product : event.products) list.adapter.items.add(new SearchRecentAndPopularFragments.Item(product));
        list.adapter.notifyDataSetChanged();
    }

    public Context getContext() {
        return this;
    }

    public void activateSearch() {
        searchActive = true;
    }

    public void onSearchSubmitted(String query) {
        this.query = query;
    }

    /** Searches the submitted text with the current filters; the page found goes to the bus. */
    public void startSearch() {
        SearchApi.searchProducts(this, query, pageIndex, filters, new SearchResultsForwarder(this, query,
                (items, cursor, count, hasNext, found, total) ->
                        runOnUiThread(new CallbackTask(this, items != null ? new ArrayList<>(items) : new ArrayList<>()))));
    }

    public void refreshFilters() {
        // A totalCount of 12 shows as 12, a space, then the items text.
        countText.setText(totalCount + " " + getString(R.string.search_filter_text_items));
    }
}
