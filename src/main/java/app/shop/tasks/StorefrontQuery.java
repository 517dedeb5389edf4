/*
 * Writes Storefront GraphQL text for blogs, articles, pages, customer tokens and the checkout
 * email into the StringBuilder of the writer it is given. defineBlog writes fields into a
 * BlogQuery, while the two define overloads write root query and mutation fields; all three read
 * the same value and mode. Arguments are quoted with FieldQuery.appendQuoted. Nested selections
 * are written either by appending field names and braces directly or through typed query wrappers
 * that share the same builder.
 */
package app.shop.tasks;

import com.matkit.MatkitApplication;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;
import com.shopify.buy3.Storefront.ArticleQuery;
import com.shopify.buy3.Storefront.ArticleSortKeys;
import com.shopify.buy3.Storefront.PageQuery;
import com.shopify.buy3.Storefront.ImageQuery;
import com.shopify.buy3.Storefront.MutationQuery;
import com.shopify.buy3.Storefront.MutationQueryDefinition;
import com.shopify.buy3.Storefront.BlogQuery;

import definitions.HandleQueryDefinition;
import graphql.ArgumentList;
import graphql.FieldQuery;
import app.graphql.GraphId;
import lookups.HandleLookupDefinition;

import java.util.HashSet;

/**
 * value means something different per mode. In define(QueryRootQuery), mode 0 and modes other
 * than 3 delegate to writer.blogByHandle, and mode 3 reads a page by handle. In defineBlog, mode 1
 * reads an article by handle and other modes list articles. In define(MutationQuery), mode 2
 * renews a customer access token and other modes update the checkout email.
 */
public final class StorefrontQuery implements QueryRootQueryDefinition, MutationQueryDefinition {
    public final int mode;
    /**
     * Only the article cursor branch and the page handle branch handle a null value; the branches
     * that call toString() on it throw a NullPointerException instead.
     */
    public final String value;

    public void defineBlog(BlogQuery writer) {
        switch (mode) {
            case 1: {
                String handle = value;
                writer.addField("articleByHandle");
                writer.builder.append("(handle:");
                FieldQuery.appendQuoted(writer.builder, handle.toString());
                writer.builder.append(')');
                writer.builder.append('{');
                StringBuilder query;
                // articleFields and query share writer.builder, so raw appends and addField calls
                // interleave in one text.
                FieldQuery<ArticleQuery> articleFields = new ArticleQuery(query = writer.builder);
                articleFields.addField("content");
                // The brace after authorV2 opens its sub-selection, so only name is requested for
                // the author; image is handled the same way, with id and url.
                articleFields.addField("authorV2");
                query.append('{');
                query.append("name");
                query.append('}');
                articleFields.addField("title");
                articleFields.addField("contentHtml");
                articleFields.addField("tags");
                articleFields.addField("image");
                query.append('{');
                ImageQuery imageFields = new ImageQuery(query);
                imageFields.addField("id");
                imageFields.url();
                query.append('}');
                articleFields.addField("onlineStoreUrl");
                writer.builder.append('}');
                break;
            }
            default: {
                String cursor = value;
                writer.addField("articles");
                // ArticlesArguments writes onto the same builder, and its empty flag tracks
                // whether any argument was added.
                ArgumentList arguments = writer.new ArticlesArguments(writer.builder);
                // first, sortKey and reverse are constants, so their null checks always pass; only
                // the after cursor is optional, and a null value lists from the start.
                Integer first = 10;
                if (first != null) {
                    arguments.add("first");
                    writer.builder.append(first);
                }
                ArticleSortKeys sortKey = ArticleSortKeys.PUBLISHED_AT;
                if (sortKey != null) {
                    arguments.add("sortKey");
                    writer.builder.append(sortKey.toString());
                }
                // A reverse value of true inverts the PUBLISHED_AT ordering.
                Boolean reverse = Boolean.TRUE;
                if (reverse != null) {
                    arguments.add("reverse");
                    writer.builder.append(reverse);
                }
                if (cursor != null) {
                    arguments.add("after");
                    FieldQuery.appendQuoted(writer.builder, cursor);
                }
                // Because first is always written in this branch, the argument list is never empty
                // here, so the parenthesis is always closed.
                if (!arguments.empty) {
                    arguments.target.append(')');
                }
                writer.builder.append('{');
                StringBuilder query = writer.builder;
                androidx.constraintlayout.core.state.NameCharNameChar.append(query, "pageInfo", '{', "hasNextPage", ',');
                com.facebook.login.StringAppender.append(query, "hasPreviousPage", '}', ',', "edges");
                // The edges selection opens with cursor and node, so each article comes with its
                // own pagination cursor.
                androidx.constraintlayout.core.state.CharNameCharName.append(query, '{', "cursor", ',', "node");
                query.append('{');
                FieldQuery<ArticleQuery> articleFields = new ArticleQuery(query);
                articleFields.addField("authorV2");
                query.append('{');
                query.append("name");
                query.append('}');
                articleFields.addField("contentHtml");
                articleFields.addField("title");
                articleFields.addField("tags");
                articleFields.addField("onlineStoreUrl");
                articleFields.addField("image");
                query.append('{');
                ImageQuery imageFields = new ImageQuery(query);
                imageFields.url();
                imageFields.addField("id");
                // The three closing braces end image, node and edges in that order; the next one
                // ends articles.
                query.append('}').append('}').append('}');
                writer.builder.append('}');
                break;
            }
        }
    }

    @Override
    public void define(MutationQuery writer) {
        switch (mode) {
            case 2: {
                final String accessToken = value;
                writer.addField("customerAccessTokenRenew");
                writer.builder.append("(customerAccessToken:");
                FieldQuery.appendQuoted(writer.builder, accessToken.toString());
                writer.builder.append(')');
                writer.builder.append('{');
                StringBuilder query = writer.builder;
                // The selection asks for userErrors with field and message, and for the renewed
                // customerAccessToken with accessToken and expiresAt.
                androidx.constraintlayout.core.state.NameCharNameChar.append(query, "userErrors", '{', "field", ',');
                com.facebook.login.StringAppender.append(query, "message", '}', ',', "customerAccessToken");
                androidx.constraintlayout.core.state.CharNameCharName.append(query, '{', "accessToken", ',', "expiresAt");
                query.append('}');
                writer.builder.append('}');
                break;
            }
            default: {
                final String email = value;
                // As in CustomerQuery, the checkout id is read from the application when the query
                // is written, so a checkout must already be set.
                GraphId checkoutId = MatkitApplication.instance.checkout.getId();
                writer.addField("checkoutEmailUpdateV2");
                writer.builder.append("(checkoutId:");
                FieldQuery.appendQuoted(writer.builder, checkoutId.value);
                writer.builder.append(",email:");
                FieldQuery.appendQuoted(writer.builder, email.toString());
                writer.builder.append(')');
                writer.builder.append('{');
                StringBuilder query = writer.builder;
                // Java evaluates arguments left to right, so CheckoutFieldOpener.open runs before
                // CheckoutFieldFiller.fill receives its result; swapping the two calls would
                // change the text produced.
                androidx.constraintlayout.core.state.CheckoutFieldFiller.fill(query,
                        androidx.constraintlayout.core.state.CheckoutFieldOpener.open(query, "checkout", '{'), '}', ',',
                        "checkoutUserErrors");
                // checkoutUserErrors are requested with code, field and message.
                androidx.constraintlayout.core.state.CharNameCharName.append(query, '{', "code", ',', "field");
                androidx.constraintlayout.core.state.CharNameChar.append(query, ',', "message", '}');
                writer.builder.append('}');
                break;
            }
        }
    }

    @Override
    public void define(QueryRootQuery writer) {
        switch (this.mode) {
            case 0:
                // Mode 0 and the default branch both call blogByHandle with value as the handle;
                // they differ only in the definition passed, HandleQueryDefinition here and
                // HandleLookupDefinition below.
                writer.blogByHandle(this.value, HandleQueryDefinition.INSTANCE);
                break;
            case 3: {
                String handle = value;
                writer.addField("page");
                StringBuilder query = writer.builder;
                // firstArgument starts at 1 and drops to 0 once the handle argument is written,
                // and that value decides whether ')' is appended; a null handle gives page{...}
                // with no argument list.
                int firstArgument = 1;
                // A new set is made on each call, so the duplicate-argument check cannot fire
                // here.
                HashSet arguments = new HashSet<>();
                if (handle != null) {
                    if (!arguments.add("handle")) {
                        throw new RuntimeException("Already specified argument handle");
                    }
                    query.append('(');
                    query.append("handle");
                    query.append(':');
                    FieldQuery.appendQuoted(writer.builder, handle);
                    firstArgument = 0;
                }
                if (firstArgument == 0) {
                    query.append(')');
                }
                writer.builder.append('{');
                // The page selection is body, handle, title and onlineStoreUrl, written through a
                // PageQuery that shares the builder.
                FieldQuery<PageQuery> pageFields = new PageQuery(writer.builder);
                pageFields.addField("body");
                pageFields.addField("handle");
                pageFields.addField("title");
                pageFields.addField("onlineStoreUrl");
                writer.builder.append('}');
                break;
            }
            default:
                writer.blogByHandle(this.value, HandleLookupDefinition.INSTANCE);
                break;
        }
    }

    /**
     * Every mode stores the argument unchanged. What it holds depends on mode, as the class
     * comment says.
     */
    public StorefrontQuery(String value, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.value = value;
                break;
            case 2:
                this.value = value;
                break;
            case 3:
                this.value = value;
                break;
            case 4:
                this.value = value;
                break;
            case 5:
                this.value = value;
                break;
            case 6:
                this.value = value;
                break;
            case 7:
                this.value = value;
                break;
            default:
                this.value = value;
                break;
        }
    }
}
