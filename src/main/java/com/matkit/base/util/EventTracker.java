/*
 * Collects the app's analytics as strings in one lazily created instance. Every helper builds an
 * entry and passes it to record, which appends to sent under the instance lock. Callers fill
 * event, may set trackRequest and customVariables, and then call send. send formats the event,
 * clears trackRequest and starts a fresh event.
 */
package com.matkit.base.util;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.matkit.MatkitApplication;
import com.matkit.base.model.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

import app.models.Cart;
import app.tracking.TrackRequest;
import app.tracking.vars.CustomVariableSet;

/** The app's event tracker: every event sent is kept, in order, in {@link #sent}. */
public class EventTracker {
    private static EventTracker instance;

    public final List<String> sent = new ArrayList<>();
    /** The event being filled in; send() starts a new one. */
    public AnalyticsEvent event = new AnalyticsEvent();
    /** Extra data for the next event only. */
    public TrackRequest trackRequest;
    public CustomVariableSet customVariables;
    /**
     * Created with the instance, so the first getInstance needs MatkitApplication.instance to be
     * set.
     */
    public FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(MatkitApplication.instance);

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized EventTracker getInstance() {
        if (instance == null) instance = new EventTracker();
        return instance;
    }

    public void addCustomVariables(CustomVariableSet variables) {
        customVariables = variables;
    }

    public void send(AnalyticsEvent e) {
        // Custom variables are appended only when a trackRequest is set as well. They persist into
        // later events, while trackRequest is cleared. Category APPLICATION, action LOGIN and
        // platform "android" with no label give "APPLICATION/LOGIN/android".
        String extra = trackRequest != null && customVariables != null ? " " + customVariables : "";
        record(e.category + "/" + e.action + "/" + e.platform + (e.label != null ? "/" + e.label : "") + extra);
        trackRequest = null;
        event = new AnalyticsEvent();
    }

    public void logCustomerEvent(String customerId, String action) {
        record("CUSTOMER/" + action + "/" + customerId);
    }

    public void logProductClick(Object source, Cart product) {
        record("PRODUCT_CLICK/" + source + "/" + product.getId());
    }

    /**
     * Entries are only ever appended, never removed.
     */
    public synchronized void record(String entry) {
        sent.add(entry);
    }
}
