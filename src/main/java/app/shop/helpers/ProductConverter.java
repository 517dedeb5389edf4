package app.shop.helpers;

import com.shopify.buy3.b_2.Obj;
import com.shopify.buy3.b_2.e9_2;

import java.util.List;

import app.models.Cart;
import app.shop.tasks2.ShopifyConverter;
import io.realm.RealmList;

/** Turns a product connection's edges into the app's products. */
public final class ProductConverter {
    public static RealmList<Cart> convert(List<?> edges) {
        RealmList<Cart> products = new RealmList<>();
        for (Object edge : edges) {
            products.add(ShopifyConverter.toCart((e9_2) ((Obj) edge).e("node")));
        }
        return products;
    }
}
