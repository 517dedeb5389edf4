/*
 * Builds an unmanaged RealmList of carts from a product connection's edges, converting each edge's
 * "node" product in order.
 */
package app.shop.helpers;

import com.shopify.buy3.Storefront.Obj;
import com.shopify.buy3.Storefront.Product;

import java.util.List;

import app.models.Cart;
import app.shop.tasks2.ShopifyConverter;
import io.realm.RealmList;

/** Turns a product connection's edges into the app's products. */
public final class ProductConverter {
    public static RealmList<Cart> convert(List<?> edges) {
        RealmList<Cart> products = new RealmList<>();
        for (Object edge : edges) {
            // Each edge must be an Obj whose "node" is a Product, or the casts throw; an empty
            // list gives an empty RealmList.
            products.add(ShopifyConverter.toCart((Product) ((Obj) edge).get("node")));
        }
        return products;
    }
}
