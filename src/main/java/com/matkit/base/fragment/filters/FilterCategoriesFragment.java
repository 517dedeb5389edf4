/*
 * Builds the filter screen's category tab and keeps it in step with the hosting
 * CommonFiltersActivity, whose selectedFilters list is the shared state. Other code and the type
 * buttons write that list, and refreshList reads it. build lays out the clear button, two labels
 * and the button column, draws them once from stored data, and then loads the activity's
 * categoryId through FilterQuery.loadCategory. applyFilter later runs a query whose callback may
 * add filterType to selectedFilters, and then redraws this tab and the colour tab.
 */
package com.matkit.base.fragment.filters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.matkit.base.R;
import com.matkit.base.activity.CommonFiltersActivity;
import com.matkit.base.fragment.BaseFragment;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks.FilterItemComparator;
import app.callbacks.SearchItemComparator;
import app.data.FilterItem;
import app.filters.FilterUtil;
import app.shop.model.LineItem;
import io.realm.Realm;

import app.callbacks2.ShippingMultiCallback;
import app.dispatch.ClickDispatcher;
import app.dispatch3.CallbackDispatcher;
import app.shop.tasks.FilterQuery;

/**
 * The filter screen's category tab: the selected filters, the product types the storefront's filters
 * offer (a tap chooses one) and "clear". Once the category is loaded its products are filtered; the
 * results are stored on the screen, the type it was opened with (filterType) stays chosen and both tabs are redrawn.
 */
public class FilterCategoriesFragment extends BaseFragment {
    /**
     * The last query passed to applyFilter; null until applyFilter is first called.
     */
    public Storefront.QueryRootQuery filterQuery;
    /**
     * categoryView shows the stored LineItem names and listView the chosen filter names, one per
     * line.
     */
    public TextView categoryView, listView;
    public LinearLayout valuesView;

    @Override
    protected void build(Context context) {
        button(context, R.string.button_title_clear_categories, new ClickDispatcher(this));
        categoryView = label(context, "");
        listView = label(context, "");
        // Holds one button per product type; refreshList empties and refills it on every redraw.
        valuesView = add(new LinearLayout(context));
        valuesView.setOrientation(LinearLayout.VERTICAL);
        // Runs before the load starts, so the tab already shows stored data and the type buttons;
        // it writes into the three views above, so it must come after they exist.
        refreshList();
        String categoryId = ((CommonFiltersActivity) getActivity()).categoryId;
        // The category id goes to ShippingMultiCallback wrapped in an AtomicReference, together
        // with this fragment.
        FilterQuery.loadCategory(categoryId, new ShippingMultiCallback(this, new AtomicReference<>(categoryId)));
    }

    public void applyFilter(Storefront.QueryRootQuery query) {
        filterQuery = query;
        CommonFiltersActivity activity = (CommonFiltersActivity) getActivity();
        // The callback redraws both tabs whether or not the query succeeds. Only a success with
        // filterType set adds a FilterItem named after it. activity.colourTab's recyclerView must
        // already have its adapter when this runs.
        FilterQuery.run(query, activity, new CallbackDispatcher(activity, success -> {
            if (success && activity.filterType != null) activity.selectedFilters.add(item(activity.filterType));
            refreshList();
            activity.colourTab.recyclerView.getAdapter().notifyDataSetChanged();
        }));
    }

    /**
     * Only name is set, and refreshList shows items through getName.
     */
    private static FilterItem item(String name) {
        FilterItem item = new FilterItem();
        item.name = name;
        return item;
    }

    /** Shows the stored categories and the chosen filter values, each A to Z, and the product types to choose from. */
    public void refreshList() {
        // Copied into an ArrayList so sorting does not touch the Realm result.
        List<LineItem> categories = new ArrayList<>(Realm.getDefaultInstance().findAll(LineItem.class));
        Collections.sort(categories, SearchItemComparator.INSTANCE);
        // Sorts a copy, so the activity's own list keeps its insertion order.
        List<FilterItem> chosen = new ArrayList<>(((CommonFiltersActivity) getActivity()).selectedFilters);
        Collections.sort(chosen, FilterItemComparator.INSTANCE);
        categoryView.setText(TextUtils.join("\n", categories.stream().map(LineItem::getName).toArray()));
        listView.setText(TextUtils.join("\n", chosen.stream().map(FilterItem::getName).toArray()));
        valuesView.removeAllViews();
        // Each value under "productType" in the activity's filters becomes a button; a missing
        // "label" shows as "null" through String.valueOf.
        for (Storefront.Obj value : FilterUtil.values(((CommonFiltersActivity) getActivity()).filters, "productType")) {
            Button choice = new Button(getContext());
            choice.setText(String.valueOf(value.get("label")));
            // A tap replaces the whole selection with this one type, so at most one type is chosen
            // from here. The redraw rebuilds valuesView, which discards the pressed button itself.
            choice.setOnClickListener(v -> {
                ((CommonFiltersActivity) getActivity()).selectedFilters.clear();
                ((CommonFiltersActivity) getActivity()).selectedFilters.add(item(choice.getText().toString()));
                refreshList();
            });
            valuesView.addView(choice);
        }
    }
}
