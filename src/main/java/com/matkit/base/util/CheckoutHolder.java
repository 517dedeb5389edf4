package com.matkit.base.util;

import com.matkit.MatkitApplication;
import com.shopify.buy3.b_2.g6_2;

/**
 * The checkout state of the session (MatkitApplication.checkoutSession, also reached as
 * checkoutData and checkoutManager). Its address is MatkitApplication.shippingAddress, which
 * every setter writes.
 */
public class CheckoutHolder {
    public static CheckoutHolder getInstance() {
        return MatkitApplication.instance.checkoutSession;
    }

    public void setAddress(g6_2 address) {
        MatkitApplication.instance.shippingAddress = address;
    }

    public void setShippingAddress(g6_2 address) {
        setAddress(address);
    }

    public void setCheckout(g6_2 address) {
        setAddress(address);
    }
}
