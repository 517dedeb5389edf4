package com.matkit.base.util;

import com.matkit.MatkitApplication;
import com.shopify.buy3.b_2.g6_2;

/**
 * The checkout state of the session (MatkitApplication.checkoutSession). Its address is
 * MatkitApplication.shippingAddress, which setShippingAddress writes.
 */
public class CheckoutHolder {
    public static CheckoutHolder getInstance() {
        return MatkitApplication.instance.checkoutSession;
    }

    public void setShippingAddress(g6_2 address) {
        MatkitApplication.instance.shippingAddress = address;
    }
}
