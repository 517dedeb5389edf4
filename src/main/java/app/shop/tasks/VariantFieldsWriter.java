/*
 * Writes the selection for each product variant into the shared query text. It asks for
 * requiresShipping and title, the parent product's title, price and compare-at price as amount and
 * currency code, and the variant image's URL.
 */
package app.shop.tasks;

import com.shopify.buy3.Storefront.ProductQuery;
import com.shopify.buy3.Storefront.ImageQuery;
import com.shopify.buy3.Storefront.ProductVariantQuery;
import com.shopify.buy3.Storefront.ProductVariantQueryDefinition;

public class VariantFieldsWriter implements ProductVariantQueryDefinition {
    public void define(ProductVariantQuery writer) {
        writer.addField("requiresShipping");
        writer.addField("title");

        writer.addField("product");
        writer.builder.append('{');
        // A ProductQuery over the same builder adds only title, so the nested product selection
        // holds that field alone.
        new ProductQuery(writer.builder).addField("title");
        writer.builder.append('}');

        writer.addField("price");
        writer.builder.append('{');
        writer.builder.append("amount").append(',').append("currencyCode");
        writer.builder.append('}');

        writer.addField("compareAtPrice");
        writer.builder.append('{');
        writer.builder.append("amount").append(',').append("currencyCode");
        writer.builder.append('}');

        writer.addField("image");
        writer.builder.append('{');
        new ImageQuery(writer.builder).url();
        writer.builder.append('}');
    }
}
