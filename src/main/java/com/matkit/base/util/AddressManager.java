package com.matkit.base.util;

import com.shopify.buy3.b_2.g6_2;

import java.util.ArrayList;
import java.util.List;

/** The addresses saved in this session, newest last; the shipping screen lists them. */
public class AddressManager {
    private static final AddressManager instance = new AddressManager();

    public final List<g6_2> addresses = new ArrayList<>();

    public static AddressManager getInstance() {
        return instance;
    }

    public synchronized void saveAddress(g6_2 address) {
        addresses.remove(address);
        addresses.add(address);
    }
}
