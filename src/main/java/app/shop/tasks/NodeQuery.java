/*
 * Builds a Storefront GraphQL root selection from a GraphId. Kind 0 reads a checkout through
 * node(id) with an inline Checkout fragment. Any other kind passes the id as productId to
 * productRecommendations and selects the fields of ProductQueryWriter.
 */
package app.shop.tasks;

import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;
import com.shopify.buy3.Storefront.ProductQuery;
import com.shopify.buy3.Storefront.CheckoutQuery;
import com.shopify.buy3.Storefront;

import graphql.FieldQuery;
import app.graphql.GraphId;


public final class NodeQuery implements QueryRootQueryDefinition {
    /**
     * 0 selects the checkout status query; any other value selects product recommendations.
     */
    public final int kind;
    public final GraphId id;

    @Override
    public final void define(QueryRootQuery writer) {
        switch (kind) {
            case 0: {
                writer.addField("node");
                writer.builder.append("(id:");
                // id must be non-null. Its value is quoted into the id argument.
                FieldQuery.appendQuoted(writer.builder, id.value);
                writer.builder.append(')');
                writer.builder.append('{');
                StringBuilder query;
                // The builder is shared, so the fragment, the checkout fields and the closing
                // braces all append to the same writer.builder.
                new Storefront.NodeQuery(query = writer.builder).startInlineFragment("Checkout");
                FieldQuery<CheckoutQuery> checkoutFields = new CheckoutQuery(query);
                checkoutFields.addField("orderStatusUrl");
                checkoutFields.addField("ready");
                // ArticleLoader 1 polls on availableShippingRates.ready (Checkout.getAvailableShippingRates()).
                checkoutFields.addField("availableShippingRates{ready}");
                // Two closing braces follow the fields; the last one closes the brace opened after
                // node(id:...).
                query.append('}');
                writer.builder.append('}');
                break;
            }
            default: {
                ProductQueryWriter recommendedProductsFields = new ProductQueryWriter();
                writer.addField("productRecommendations");
                writer.builder.append("(productId:");
                // The id must be non-null here too; its value is quoted as the productId argument.
                FieldQuery.appendQuoted(writer.builder, id.value);
                writer.builder.append(')');
                writer.builder.append('{');
                // The product fields are written through ProductQuery inside the productRecommendations
                // braces.
                recommendedProductsFields.define(new ProductQuery(writer.builder));
                writer.builder.append('}');
                break;
            }
        }
    }

    public NodeQuery(GraphId id, int kind) {
        this.kind = kind;
        this.id = id;
    }
}
