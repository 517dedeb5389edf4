/*
 * Resets the app's static hosts, stores and flags, then hands over to MatkitApplication.onCreate,
 * so the normal start-up already runs against the reset state.
 */
package com.matkit;

import com.facebook.login.widget.ProfilePictureView;
import com.matkit.base.activity.BaseProductDetailActivity;
import com.matkit.base.activity.CustomizeProductDetailActivity;
import com.matkit.base.util.AddressManager;
import com.shopify.buy3.GraphClient;

import app.dispatch3.SessionTask;
import app.dispatch4.CctTransportBackend;
import app.klaviyo.KlaviyoTracker;
import app.network.ShopPaths;
import app.shop.bus.EventDispatcher;
import app.shop.tasks.SearchApi;
import app.shop.tasks2.TranslationHelper;
import io.realm.Realm;

/**
 * Robolectric's application for every test: each test starts with the shop's data, an empty local
 * store and address book, a card vault that declines, no screens of earlier tests on the event bus, and every web service host on a closed local port (a test that needs one starts its own
 * server and points the setting at it), so nothing leaves this machine.
 */
public class TestMatkitApplication extends MatkitApplication {
    private static final String CLOSED = "http://127.0.0.1:9";

    @Override
    public void onCreate() {
        GraphClient.reset();
        Realm.getDefaultInstance().deleteAll();
        AddressManager.getInstance().addresses.clear();
        // One chained assignment points all five service hosts at the same closed base.
        KlaviyoTracker.host = SessionTask.graphHost = ShopPaths.deliveryHost = SearchApi.host = TranslationHelper.host = CLOSED;
        // This setting is a full URL rather than a host, so it takes a path on the base.
        CctTransportBackend.endpoint = CLOSED + "/log";
        BaseProductDetailActivity.sizeChartHost = CustomizeProductDetailActivity.customizerHost = GraphClient.imageHost = CLOSED;
        ProfilePictureView.host = CLOSED;
        // With this false, CardVault.deposit refuses every card with "Card declined"; a test that
        // pays sets it true.
        cardvault.CardVault.accepting = false;
        try {
            // The subscriber list is reached by reflection; if the field is missing or unreadable,
            // start-up fails with an IllegalStateException instead of keeping earlier screens
            // subscribed.
            java.lang.reflect.Field subscribers = EventDispatcher.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            ((java.util.List<?>) subscribers.get(EventDispatcher.getDefault())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
