/*
 * Hosts a product list fragment for a category or a search, with a search box, a filter button, a
 * category-filter switch and a count line. The fragment is created once, from the intent's extras
 * plus the categoryId as its productListId. Switch changes go through a CallbackDispatcher.
 * onFilterToggled posts a FilterModeEvent on the bus, and this screen's own onEvent answers it by
 * opening the filters screen for a result. The chosen categories, colors and filters come back in
 * onActivityResult and reload the list. A submitted query goes to SearchApi, whose results land in
 * the same fragment.
 */
package com.matkit.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.matkit.base.R;
import com.matkit.base.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import app.callbacks2.ListLoadCallback;
import app.dispatch.ClickDispatcher;
import app.dispatch4.CallbackDispatcher;
import app.shop.bus.EventDispatcher;
import app.shop.tasks.SearchApi;
import events.FilterModeEvent;

/**
 * The product list of a category (categoryId) or a search, with filters. The filter button
 * switches between category and search filters; a search's result count shows above the list.
 */
public class CommonSearchFilterActivity extends MatkitBaseActivity {
    /**
     * A raw list: onEvent reads its first element as a String for the filters screen's filterType.
     */
    public List selectedCategories = new ArrayList();
    public ArrayList<String> selectedColors = new ArrayList<>();
    public String searchQuery;
    public TextView itemCountText;
    public SearchView searchView;
    public Button filterButton;
    public CheckBox filterToggle;
    public BaseListFragment list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchQuery = getIntent().getStringExtra("query");
        searchView = add(new SearchView(this));
        searchView.setQueryHint(getString(R.string.hint_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            public boolean onQueryTextChange(String text) {
                // Returning false leaves typing to the SearchView's default handling, so only a
                // submit searches.
                return false;
            }
        });
        filterButton = add(button(R.string.button_title_filter));
        filterButton.setOnClickListener(new ClickDispatcher(this));
        filterToggle = add(new CheckBox(this));
        filterToggle.setText(R.string.button_title_filter_by_category);
        filterToggle.setOnCheckedChangeListener((view, on) -> new CallbackDispatcher(this).onComplete(on));
        itemCountText = add(new TextView(this));
        add(new FrameLayout(this)).setId(R.id.container);
        // Runs only on a fresh start; after a recreation the fragment manager restores its own
        // fragment in the container.
        if (savedInstanceState == null) {
            // The extras are copied into a new Bundle, so adding productListId leaves the intent's
            // extras as they were. With no extras, an empty Bundle is used.
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            args.putString("productListId", getIntent().getStringExtra("categoryId"));
            list = new BaseListFragment();
            list.setArguments(args);
            // commitNow attaches the fragment synchronously, so list is in place before search or
            // onActivityResult touch it.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, list).commitNow();
        }
        // The bus subscription is paired with the unregister in onDestroy.
        EventDispatcher.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventDispatcher.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The filter button's mode: the filters screen opens for this screen's category, in CATEGORY mode with the chosen one as its product type. */
    public void onEvent(FilterModeEvent event) {
        // Uses request code 1. filterType is the first selected category only in CATEGORY mode
        // with at least one selection; otherwise it is null, so SEARCH mode with one category
        // chosen still sends null. The selected colors go along as well.
        startActivityForResult(new Intent(this, CommonFiltersActivity.class).putExtra("categoryId", getIntent().getStringExtra("categoryId"))
                .putExtra("filterType", "CATEGORY".equals(event.mode) && !selectedCategories.isEmpty() ? (String) selectedCategories.get(0) : null)
                .putStringArrayListExtra("colors", selectedColors), 1);
    }

    /** The filters screen's choice: the list loads again with its filters. */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // A cancelled or other result keeps the current filters; only RESULT_OK reads the data.
        if (result != RESULT_OK) return;
        selectedCategories = data.getStringArrayListExtra("categories");
        selectedColors = data.getStringArrayListExtra("colors");
        // The filters are set on the fragment before loadPage(true), so the reload uses them.
        list.filters = data.getStringArrayListExtra("filters");
        list.loadPage(true);
    }

    /** Searches the products; the first page replaces the list and its total shows above it. */
    public void search(String query) {
        searchQuery = query;
        // Always searches page 0 with null filters, whatever the filters screen chose. The
        // callback writes into the same list fragment and its progress bar.
        SearchApi.searchProducts(this, query, 0, null, new app.dispatch3.CallbackDispatcher(this,
                new ListLoadCallback(list, null, list.progressBar, true)));
    }

    /** The filter switch changed between category (on) and search filters: the listing loads again. */
    public void onFilterToggled(boolean on) {
        // The old count is cleared first, since it belonged to the previous mode's listing.
        itemCountText.setText("");
        EventDispatcher.getDefault().post(new FilterModeEvent(on ? "CATEGORY" : "SEARCH"));
    }
}
