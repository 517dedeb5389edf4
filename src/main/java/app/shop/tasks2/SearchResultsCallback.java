/*
 * A page of results arrives together with its cursor, paging flag, filters and totals.
 */
package app.shop.tasks2;

import java.util.List;

/** Receives one page of product results. */
public interface SearchResultsCallback {
    void onResults(List items, String cursor, Integer count, Boolean hasNextPage, List filters, int total);
}
