/*
 * Records each search in EventTracker; a search for "shoes" with 3 results gives "SEARCH/shoes/3".
 */
package com.matkit.base.util;

/** Tracks searches. */
public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void trackSearch(String query, int resultCount) {
        EventTracker.getInstance().record("SEARCH/" + query + "/" + resultCount);
    }
}
