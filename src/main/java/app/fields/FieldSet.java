package app.fields;

import com.shopify.buy3.b_2;

import app.shop.tasks.ProductQueryWriter;

/** Node selections. */
public class FieldSet {
    /** Each node as a product with the full product field set. */
    public static final b_2.NodeDefinition DEFINITION = node -> node.f(new ProductQueryWriter());
}
