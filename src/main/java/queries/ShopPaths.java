package queries;

import com.matkit.MatkitApplication;
import com.shopify.buy3.b_2;

import app.dispatch4.CallbackDispatcher;

/** Stored storefront queries. */
public class ShopPaths {
    /** The current checkout, by its id, with the checkout field set. */
    public static final b_2.da_2 query = writer -> new CallbackDispatcher(MatkitApplication.instance.checkout.getId()).k(writer);
}
