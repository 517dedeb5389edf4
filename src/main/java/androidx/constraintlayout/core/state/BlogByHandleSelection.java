/*
 * Exposes the shared HandleQueryDefinition instance as the selection used when a blog is looked up
 * by handle.
 */
package androidx.constraintlayout.core.state;

import definitions.HandleQueryDefinition;

/** The selection of a blog found by handle: its title and its newest articles. */
public final class BlogByHandleSelection {
    public static final com.shopify.buy3.Storefront.BlogQueryDefinition DEFINITION = HandleQueryDefinition.INSTANCE;
}
