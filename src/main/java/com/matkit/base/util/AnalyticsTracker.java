/*
 * Passes each named event to firebase.analytics.zzy on EventTracker's FirebaseAnalytics instance,
 * then records the name in EventTracker's sent list.
 */
package com.matkit.base.util;

import android.os.Bundle;

/** Logs named events to the analytics SDK. */
public class AnalyticsTracker {
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // A null params becomes an empty Bundle.
        EventTracker.getInstance().firebase.analytics.zzy(name, params != null ? params : new Bundle());
        EventTracker.getInstance().record(name);
    }
}
