/*
 * A stateless definition reused through INSTANCE that requests only a blog's title and handle.
 */
package lookups;

import com.shopify.buy3.Storefront;

/** A blog found by handle: only what names it. */
public final class HandleLookupDefinition implements Storefront.BlogQueryDefinition {
    public static final HandleLookupDefinition INSTANCE = new HandleLookupDefinition();

    @Override
    public void define(Storefront.BlogQuery blog) {
        blog.addField("title");
        blog.addField("handle");
    }
}
