/*
 * Records each viewed page in EventTracker's sent list as "PAGE/" plus the page title, through one
 * shared instance.
 */
package com.matkit.base.util;

import app.models.PageContent;

/** Screen analytics: the pages the user viewed. */
public class AnalyticsHelper {
    private static final AnalyticsHelper instance = new AnalyticsHelper();

    public static AnalyticsHelper getInstance() {
        return instance;
    }

    public void logPage(PageContent page) {
        EventTracker.getInstance().record("PAGE/" + page.getTitle());
    }
}
