/*
 * Writes a paginated Storefront products query. The arguments come from the app's page size, the
 * sort key and reverse flag in productsArgs, and an optional after cursor. The selection asks for
 * page info and, for each edge, a cursor and the product fields of ProductQueryWriter.
 */
package app.shop.tasks;

import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;
import com.shopify.buy3.Storefront.ProductQuery;
import com.shopify.buy3.Storefront.ProductSortKeys;

import graphql.ArgumentList;
import graphql.FieldQuery;
import app.models.ProductModel;

/*
 * products(first, sortKey, reverse, after) { pageInfo { ... } edges { cursor node { ... } } }
 */
public final class ProductsQuery implements QueryRootQueryDefinition {
    public final ProductModel productsArgs;
    /**
     * Cursor passed as the after argument; null means no after argument is written, so the listing
     * starts at the first page.
     */
    public final String cursor;

    @Override
    public void define(QueryRootQuery writer) {
        writer.addField("products");
        ArgumentList arguments = writer.new ProductsArguments(writer.builder);
        Integer pageSize = AppUtil.getProductPageSize();
        // Each argument is written through ArgumentList.add only when its value is non-null; for
        // example, a page size of 20 with a cursor and no sort key or reverse gives only first and
        // after.
        if (pageSize != null) {
            arguments.add("first");
            writer.builder.append(pageSize);
        }

        ProductSortKeys sortKey = (ProductSortKeys) productsArgs.sortKey;
        if (sortKey != null) {
            arguments.add("sortKey");
            writer.builder.append(sortKey.toString());
        }
        Boolean reverse = productsArgs.reverse;
        if (reverse != null) {
            arguments.add("reverse");
            writer.builder.append(reverse);
        }
        if (cursor != null) {
            arguments.add("after");
            FieldQuery.appendQuoted(writer.builder, cursor);
        }
        // The closing parenthesis is written only if at least one argument was added, so with none
        // the field reads products{...}.
        if (!arguments.empty) {
            arguments.target.append(')');
        }
        writer.builder.append('{');
        StringBuilder query = writer.builder;
        androidx.constraintlayout.core.state.NameCharNameChar.append(query, "pageInfo", '{', "hasPreviousPage", ',');
        com.facebook.login.StringAppender.append(query, "hasNextPage", '}', ',', "edges");
        query.append('{');
        query.append("cursor");
        ProductQueryWriter nodeFields = new ProductQueryWriter();
        query.append(',');
        query.append("node");
        query.append('{');
        nodeFields.define(new ProductQuery(query));
        query.append('}').append('}');
        writer.builder.append('}');
    }

    public ProductsQuery(ProductModel productsArgs, String cursor, int kind) {
        this.productsArgs = productsArgs;
        this.cursor = cursor;
    }
}
