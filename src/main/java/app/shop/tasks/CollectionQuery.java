/*
 * Searches one blog's articles by writing a blog(id:…) selection with an articles search on the
 * query's builder.
 */
package app.shop.tasks;

import com.shopify.buy3.Storefront;

import app.graphql.GraphQuery;

/** The articles of a blog (by id) that match a search text. kind is not used. */
public class CollectionQuery implements Storefront.QueryRootQueryDefinition {
    public final String text;
    public final String blogId;

    /**
     * The kind argument is accepted but not kept.
     */
    public CollectionQuery(String text, String blogId, int kind) {
        this.text = text;
        this.blogId = blogId;
    }

    @Override
    public void define(Storefront.QueryRootQuery query) {
        query.addField("blog");
        query.builder.append("(id:");
        GraphQuery.appendQuoted(query.builder, blogId);
        // Only the first 20 matching articles are asked for; each edge carries its cursor with the
        // article.
        query.builder.append("){id,title,articles(first:20,query:");
        GraphQuery.appendQuoted(query.builder, text);
        query.builder.append("){edges{cursor,node{id,title,contentHtml,authorV2{name},image{url},tags}}}}");
    }
}
