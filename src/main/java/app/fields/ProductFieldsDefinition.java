package app.fields;

import com.shopify.buy3.b_2;

/** The product's dates and stock, added to the main product field set. */
public final class ProductFieldsDefinition implements b_2.r9_2 {
    public static final ProductFieldsDefinition INSTANCE = new ProductFieldsDefinition();

    @Override
    public void a(b_2.q9_2 product) {
        product.b("createdAt");
        product.b("updatedAt");
        product.b("totalInventory");
    }
}
