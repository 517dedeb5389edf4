/*
 * Holds a shop product's text fields, media URLs, option names and variants. variantTypes and
 * variants start as empty RealmLists, so their getters are not null on a new object.
 */
package app.models;

import app.model.VariantItem;
import app.model.VariantType;
import io.realm.RealmList;

/**
 * A shop product as the app keeps it locally (the store finds it by getId()). Variant types carry
 * the option names, variants the purchasable items with their options.
 */
public class Cart {
    public String id, name, description, imageUrl, videoUrl;
    public RealmList<VariantType> variantTypes = new RealmList<>();
    public RealmList<VariantItem> variants = new RealmList<>();
    /**
     * This list is untyped, has no getter, and stays null until setLineItems is called.
     */
    public RealmList lineItems;

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public RealmList<VariantType> getVariantTypes() { return variantTypes; }
    public RealmList<VariantItem> getVariants() { return variants; }
    public void setLineItems(RealmList lineItems) { this.lineItems = lineItems; }

    /** The text shared together with the product link: the product name. */
    public String getShareText() { return name; }

    public String getImageUrl() { return imageUrl; }
}
