package com.matkit.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.matkit.base.R;
import com.matkit.base.fragment.filters.FilterCategoriesFragment;
import com.matkit.base.fragment.filters.FilterColorTypeFragment;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.ClickDispatcher;

/**
 * Filters of a category's product list. The filter fragments in the container read the category
 * and sort settings and write the chosen filters; a results page stores its products, filters,
 * total (sortOrder), cursor (sortKey) and has-next flag (filterFlag) here.
 */
public class CommonFiltersActivity extends MatkitBaseActivity {
    public List products = new ArrayList(), filters = new ArrayList(), selectedFilters = new ArrayList();
    public int sortOrder;
    public String sortKey, categoryId, filterType, sortType;
    public Boolean filterFlag;
    public Button backButton;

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
        colours.setId(View.generateViewId());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FilterCategoriesFragment())
                    .replace(colours.getId(), new FilterColorTypeFragment()).commitNow();
        }
    }
}
