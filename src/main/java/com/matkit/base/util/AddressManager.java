/*
 * Keeps one process-wide list of mailing addresses. saveAddress moves an address that is already
 * listed to the end instead of adding it twice.
 */
package com.matkit.base.util;

import com.shopify.buy3.Storefront.MailingAddress;

import java.util.ArrayList;
import java.util.List;

/** The addresses saved in this session, newest last; the shipping screen lists them. */
public class AddressManager {
    private static final AddressManager instance = new AddressManager();

    public final List<MailingAddress> addresses = new ArrayList<>();

    public static AddressManager getInstance() {
        return instance;
    }

    public synchronized void saveAddress(MailingAddress address) {
        // remove matches by equals. For example, saving A, then B, then A again leaves [B, A].
        addresses.remove(address);
        addresses.add(address);
    }
}
