package app.model;

import io.realm.x0_2;

/** One purchasable variant of a product with its option values and price. */
public class VariantItem {
    public String variantId, productId, price, title;
    public double maxSubtotal;
    public x0_2<VariantOption> options = new x0_2<>();

    public String getVariantId() { return variantId; }
    public String getProductId() { return productId; }
    public String getPrice() { return price; }
    /** The largest basket subtotal this variant covers (route protection tiers). */
    public double getMaxSubtotal() { return maxSubtotal; }
    public x0_2<VariantOption> getOptions() { return options; }
}
