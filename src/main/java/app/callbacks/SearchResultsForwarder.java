/*
 * Wraps another SearchResultsCallback: it logs the query and result count to analytics, forwards
 * the results, then stores filters and total hits on the activity and refreshes the filter view.
 */
package app.callbacks;

import androidx.annotation.Nullable;

import com.matkit.base.activity.IntegrationSearchFilterActivity;
import com.matkit.base.util.AnalyticsManager;

import java.util.List;

import app.models.Cart;
import app.shop.tasks2.SearchResultsCallback;

public class SearchResultsForwarder implements SearchResultsCallback {
    public final IntegrationSearchFilterActivity activity;
    public final String query;
    public final SearchResultsCallback callback;
    
    public SearchResultsForwarder(IntegrationSearchFilterActivity activity, String query, SearchResultsCallback callback) {
        this.activity = activity;
        this.query = query;
        this.callback = callback;
    }
    
    @Override
    public void onResults(@Nullable List result, @Nullable String cursor, @Nullable Integer size, Boolean hasNextPage, List filters, int totalHits) {
        AnalyticsManager.getInstance().trackSearch(query, result != null ? result.size() : 0);
        
        // The forwarded size is the list's length, or 0 for a null list, rather than the incoming
        // size, and the total passed on is 0 while the real totalHits goes to the activity below.
        callback.onResults(result, cursor, result != null ? result.size() : 0, hasNextPage, filters, 0);
        
        // Filters are stored after the wrapped callback returns, so refreshFilters works from this
        // call's filters.
        activity.filters = filters;
        activity.totalCount = totalHits;
        activity.refreshFilters();
    }
}
