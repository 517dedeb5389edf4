/*
 * Adds the product's creation and update dates and its total inventory to a product query, through
 * one shared instance.
 */
package app.fields;

import com.shopify.buy3.Storefront;

/** The product's dates and stock, added to the main product field set. */
public final class ProductFieldsDefinition implements Storefront.ProductQueryDefinition {
    public static final ProductFieldsDefinition INSTANCE = new ProductFieldsDefinition();

    @Override
    public void define(Storefront.ProductQuery product) {
        product.addField("createdAt");
        product.addField("updatedAt");
        product.addField("totalInventory");
    }
}
