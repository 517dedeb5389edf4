/*
 * Holds a variant's ids, its price as text, its title, its subtotal cap and its option values.
 * options starts as an empty RealmList, so getOptions is not null on a new object.
 */
package app.model;

import io.realm.RealmList;

/** One purchasable variant of a product with its option values and price. */
public class VariantItem {
    public String variantId, productId, price, title;
    public double maxSubtotal;
    public RealmList<VariantOption> options = new RealmList<>();

    public String getVariantId() { return variantId; }
    public String getProductId() { return productId; }
    public String getPrice() { return price; }
    /** The largest basket subtotal this variant covers (route protection tiers). */
    public double getMaxSubtotal() { return maxSubtotal; }
    public RealmList<VariantOption> getOptions() { return options; }
}
