/*
 * A stateless blog query definition reused through INSTANCE: it adds the title, then a
 * StorefrontQuery built with null and 0 adds the remaining blog fields to the same query.
 */
package definitions;

import com.shopify.buy3.Storefront;

import app.shop.tasks.StorefrontQuery;

/** A blog found by handle: its title and its newest page of articles. */
public final class HandleQueryDefinition implements Storefront.BlogQueryDefinition {
    public static final HandleQueryDefinition INSTANCE = new HandleQueryDefinition();

    @Override
    public void define(Storefront.BlogQuery blog) {
        blog.addField("title");
        new StorefrontQuery(null, 0).defineBlog(blog);
    }
}
