package com.matkit.base.util;

import com.matkit.MatkitApplication;
import com.shopify.buy3.Storefront.MailingAddress;

/**
 * The checkout state of the session (MatkitApplication.checkoutSession, also reached as
 * checkoutData and checkoutManager). Its address is MatkitApplication.shippingAddress, which
 * every setter writes.
 */
public class CheckoutHolder {
    public static CheckoutHolder getInstance() {
        return MatkitApplication.instance.checkoutSession;
    }

    public void setAddress(MailingAddress address) {
        MatkitApplication.instance.shippingAddress = address;
    }

    public void setShippingAddress(MailingAddress address) {
        setAddress(address);
    }

    public void setCheckout(MailingAddress address) {
        setAddress(address);
    }
}
