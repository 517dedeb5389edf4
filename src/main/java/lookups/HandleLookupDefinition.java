package lookups;

import com.shopify.buy3.b_2;

/** A blog found by handle: only what names it. */
public final class HandleLookupDefinition implements b_2.BlogDefinition {
    public static final HandleLookupDefinition INSTANCE = new HandleLookupDefinition();

    @Override
    public void a(b_2.x_2 blog) {
        blog.addField("title");
        blog.addField("handle");
    }
}
