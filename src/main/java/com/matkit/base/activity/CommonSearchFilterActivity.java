package com.matkit.base.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.matkit.base.R;
import com.matkit.base.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.ClickDispatcher;
import app.shop.bus.EventDispatcher;
import events.FilterModeEvent;

/**
 * The product list of a category (categoryId) or a search, with filters. The filter button
 * switches between category and search filters; a search's result count shows above the list.
 */
public class CommonSearchFilterActivity extends MatkitBaseActivity {
    public List selectedCategories = new ArrayList();
    public String searchQuery;
    public TextView itemCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchQuery = getIntent().getStringExtra("query");
        add(new Button(this)).setOnClickListener(new ClickDispatcher(this));
        itemCountText = add(new TextView(this));
        add(new FrameLayout(this)).setId(R.id.container);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            args.putString("productListId", getIntent().getStringExtra("categoryId"));
            BaseListFragment list = new BaseListFragment();
            list.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, list).commit();
        }
    }

    /** The filter switch changed between category (on) and search filters: the listing loads again. */
    public void onFilterToggled(boolean on) {
        itemCountText.setText("");
        EventDispatcher.getDefault().post(new FilterModeEvent(on ? "CATEGORY" : "SEARCH"));
    }
}
