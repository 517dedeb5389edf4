package queries;

import com.matkit.MatkitApplication;
import com.shopify.buy3.Storefront;

import app.dispatch4.CallbackDispatcher;

/** Stored storefront queries. */
public class ShopPaths {
    /** The current checkout, by its id, with the checkout field set. */
    public static final Storefront.QueryRootQueryDefinition query = writer -> new CallbackDispatcher(MatkitApplication.instance.checkout.getId()).define(writer);
}
