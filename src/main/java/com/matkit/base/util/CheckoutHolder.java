/*
 * Gives access to the session's checkout state: getInstance returns whatever MatkitApplication
 * holds in checkoutSession, and this class never creates one. Setting the address writes the
 * application's shippingAddress field.
 */
package com.matkit.base.util;

import com.matkit.MatkitApplication;
import com.shopify.buy3.Storefront.MailingAddress;

/**
 * The checkout state of the session (MatkitApplication.checkoutSession). Its address is
 * MatkitApplication.shippingAddress, which setShippingAddress writes.
 */
public class CheckoutHolder {
    public static CheckoutHolder getInstance() {
        return MatkitApplication.instance.checkoutSession;
    }

    public void setShippingAddress(MailingAddress address) {
        MatkitApplication.instance.shippingAddress = address;
    }
}
