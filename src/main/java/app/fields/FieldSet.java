package app.fields;

import com.shopify.buy3.Storefront;

import app.shop.tasks.ProductQueryWriter;

/** Node selections. */
public class FieldSet {
    /** Each node as a product with the full product field set. */
    public static final Storefront.NodeQueryDefinition DEFINITION = node -> node.onProduct(new ProductQueryWriter());
}
