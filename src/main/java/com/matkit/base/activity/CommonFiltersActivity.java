/*
 * Hosts two filter fragments: the category fragment in the shared container and the colour
 * fragment in a frame with a generated id. Both are committed together on a fresh start. The
 * fragments fill the activity's public lists and page fields. On back, once a results page has set
 * filterFlag, the selected category names and colours are turned into filter inputs by FilterUtil
 * and returned with RESULT_OK.
 */
package com.matkit.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.matkit.base.R;
import com.matkit.base.fragment.filters.FilterCategoriesFragment;
import com.matkit.base.fragment.filters.FilterColorTypeFragment;

import java.util.ArrayList;
import java.util.List;

import app.data.FilterItem;
import app.dispatch.ClickDispatcher;
import app.filters.FilterUtil;

/**
 * Filters of a category's product list. The filter fragments in the container read the category
 * and sort settings and write the chosen filters; a results page stores its products, filters,
 * total (sortOrder), cursor (sortKey) and has-next flag (filterFlag) here. filterType is the product
 * type (category) the screen filters by. Leaving hands the chosen categories and colours, with their
 * filters' inputs, back to the list.
 */
public class CommonFiltersActivity extends MatkitBaseActivity {
    /**
     * Raw lists shared with the fragments. selectedFilters is cast to FilterItem in onBackPressed,
     * so only FilterItems may go in it.
     */
    public List products = new ArrayList(), filters = new ArrayList(), selectedFilters = new ArrayList();
    public int sortOrder;
    public String sortKey, categoryId, filterType, sortType;
    /**
     * Boxed, so null means no results page has been stored yet; in that case back returns no
     * result.
     */
    public Boolean filterFlag;
    public Button backButton;
    /**
     * Kept as a field so onBackPressed can read its selectedColors.
     */
    public FilterColorTypeFragment colourTab = new FilterColorTypeFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getIntent().getStringExtra("categoryId");
        filterType = getIntent().getStringExtra("filterType");
        sortType = getIntent().getStringExtra("sortType");
        backButton = add(button(R.string.button_title_back));
        backButton.setOnClickListener(new ClickDispatcher(this));
        add(new FrameLayout(this)).setId(R.id.container);
        FrameLayout colours = add(new FrameLayout(this));
        // The generated id keeps this frame apart from R.id.container, so each fragment gets its
        // own slot.
        colours.setId(View.generateViewId());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FilterCategoriesFragment())
                    .replace(colours.getId(), colourTab).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        if (filterFlag != null) {
            ArrayList<String> categories = new ArrayList<>(), colours = new ArrayList<>(colourTab.selectedColors);
            for (Object item : selectedFilters) categories.add(((FilterItem) item).getName());
            // Inputs for productType are added first and those for color after them, all into one
            // list. For example, categories [Shirts] and colours [Red] give the inputs for
            // productType Shirts followed by those for color Red.
            ArrayList<String> inputs = FilterUtil.addInputs(FilterUtil.addInputs(new ArrayList<>(), filters, "productType", categories), filters, "color", colours);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("categories", categories).putStringArrayListExtra("colors", colours)
                    .putStringArrayListExtra("filters", inputs));
        }
        // The result is set before super.onBackPressed, so it is delivered when the activity
        // finishes.
        super.onBackPressed();
    }
}
