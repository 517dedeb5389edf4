/*
 * When run, applies a filter search result to the filters screen. If the product list is non-null,
 * it is copied into the activity along with the filters, sort settings and flag, and the callback
 * is told the search succeeded. A null list reports failure to the callback.
 */
package app.callbacks;

import com.matkit.base.activity.CommonFiltersActivity;

import java.util.List;

import app.filters.FilterUtil;
import app.shop.tasks2.FlagCallback;

public final class FilterResultTask implements Runnable {
    public final CommonFiltersActivity activity;
    public final List products, filters;
    public final int sortOrder;
    public final String sortKey;
    public final Boolean flag;
    public final FlagCallback callback;

    public FilterResultTask(CommonFiltersActivity activity, List products, List filters, int sortOrder, String sortKey, Boolean flag, FlagCallback callback) {
        this.activity = activity;
        this.products = products;
        this.filters = filters;
        this.sortOrder = sortOrder;
        this.sortKey = sortKey;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // Only products is checked; filters and the other values are stored as given, even
            // when null.
            if (products != null) {
                activity.products = products;
                activity.filters = filters;
                activity.sortOrder = sortOrder;
                // selectedFilters is not passed in; FilterUtil rebuilds it from the new filter
                // list.
                activity.selectedFilters = FilterUtil.buildSelectedFilters(filters);
                activity.sortKey = sortKey;
                activity.filterFlag = flag;
                callback.onComplete(true);
            } else {
                callback.onComplete(false);
            }
        } catch (Exception e) {
        }
    }
}
