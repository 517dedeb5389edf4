package definitions;

import com.shopify.buy3.b_2;

import app.shop.tasks.StorefrontQuery;

/** A blog found by handle: its title and its newest page of articles. */
public final class HandleQueryDefinition implements b_2.BlogDefinition {
    public static final HandleQueryDefinition INSTANCE = new HandleQueryDefinition();

    @Override
    public void a(b_2.x_2 blog) {
        blog.addField("title");
        new StorefrontQuery(null, 0).defineBlog(blog);
    }
}
