package app.shop.tasks;

import com.shopify.buy3.Storefront.ProductQuery;
import com.shopify.buy3.Storefront.ImageQuery;
import com.shopify.buy3.Storefront.ProductVariantQuery;
import com.shopify.buy3.Storefront.ProductVariantQueryDefinition;

/**
 * Every nested object opens with '{' after its field name and must close with '}' to keep the
 * query balanced.
 */
public class VariantFieldsWriter implements ProductVariantQueryDefinition {
    public void define(ProductVariantQuery writer) {
        writer.b("requiresShipping");
        writer.b("title");

        writer.b("product");
        writer.a.append('{');
        new ProductQuery(writer.a).b("title");
        writer.a.append('}');

        writer.b("price");
        writer.a.append('{');
        // Both price objects request amount and currencyCode in this order.
        writer.a.append("amount").append(',').append("currencyCode");
        writer.a.append('}');

        writer.b("compareAtPrice");
        writer.a.append('{');
        writer.a.append("amount").append(',').append("currencyCode");
        writer.a.append('}');

        writer.b("image");
        writer.a.append('{');
        new ImageQuery(writer.a).url();
        writer.a.append('}');
    }
}
