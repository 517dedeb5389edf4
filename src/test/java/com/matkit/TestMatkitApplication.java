package com.matkit;

import com.shopify.buy3.GraphClient;

import io.realm.n0_2;

/** Robolectric's application for every test: each test starts with the shop's data and an empty local store. */
public class TestMatkitApplication extends MatkitApplication {
    @Override
    public void onCreate() {
        GraphClient.reset();
        n0_2.b0().deleteAll();
        super.onCreate();
    }
}
