/*
 * Holds one event's parts as strings. EventTracker.send joins them as category/action/platform,
 * adding "/label" only when label is non-null.
 */
package com.matkit.base.model;

/** One analytics event; EventTracker.send reads its fields. */
public class AnalyticsEvent {
    public enum Action { LOGIN, ADDRESS_DELETED }

    public enum Category { APPLICATION, CHECKOUT }

    public String action;
    public String category;
    public String platform;
    public String label;
}
