package androidx.constraintlayout.core.state;

import lookups.HandleLookupDefinition;

/** The selection of a blog found by handle. */
public final class b_2 {
    public static final com.shopify.buy3.b_2.BlogDefinition m = HandleLookupDefinition.INSTANCE;
}
