/*
 * Holds process-wide state in a static instance, set in onCreate, that other classes read
 * directly: the API clients, login state, the current checkout and address, the basket and the
 * discount codes. Login state and the basket persist in the private "matkit" preferences, and
 * onCreate rebuilds them from there. The basket is stored as one JSON object string under
 * "basketItems" and is read again before each removal, so the in-memory map follows storage.
 */
package com.matkit;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;
import com.matkit.base.util.CheckoutHolder;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront.MailingAddress;
import com.shopify.buy3.Storefront.Checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.models.Chat;
import io.swagger.client.ApiClient;
import io.swagger.client.api.ChatEndpointsApi;
import io.swagger.client.model.AppSettingsDto;
import io.swagger.client.model.CategoryDto;

import org.json.JSONException;
import org.json.JSONObject;

/** The application: app-wide state, stored in the "matkit" preferences where it must persist. */
public class MatkitApplication extends Application {
    /**
     * Set in onCreate and null before it runs, so static readers depend on the Application having
     * been created first.
     */
    public static MatkitApplication instance;

    public SharedPreferences preferences;
    /** The storefront (GraphQL) client. */
    public GraphClient shopClient;
    /** The app's REST server. */
    public ApiClient apiClient;
    public ChatEndpointsApi chatClient;

    public boolean loggedIn;
    /**
     * Starts true. setLoggedIn keeps it the negation of loggedIn.
     */
    public boolean isGuest = true;
    public String customerAccessToken;

    public ArrayList<String> languages = new ArrayList<>();
    /** The language chosen on the language screen since the app started, else null. */
    public String chosenLanguage;
    public List<CategoryDto> categories = new ArrayList<>();
    public ArrayList reviewSortList = new ArrayList();
    public AppSettingsDto appSettings;
    public Object previewState;

    /** The current checkout. */
    public Checkout checkout;
    /** The checkout's shipping address, written through checkoutSession. */
    public MailingAddress shippingAddress;
    public CheckoutHolder checkoutSession = new CheckoutHolder();
    public String shipsToCountries;
    /** 1 when the shipping step uses a new address instead of a saved one. */
    public int addressMode;

    /** Variant id to quantity, as stored under "basketItems". */
    public HashMap<String, Integer> basket = new HashMap<>();
    /**
     * Each code is kept once, in the order it was added; addDiscountCode skips duplicates.
     */
    public final ArrayList<String> discountCodes = new ArrayList<>();
    /**
     * getChats returns this map itself, not a copy, so changes made by callers are shared.
     */
    private final HashMap<String, Chat> chats = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        // The preferences must be set before setLoggedIn and getBasket run, since both read from
        // them.
        preferences = getSharedPreferences("matkit", MODE_PRIVATE);
        shopClient = new GraphClient(this);
        apiClient = new ApiClient();
        // The chat API uses the same ApiClient instance as apiClient.
        chatClient = new ChatEndpointsApi(apiClient);
        // A stored token means logged in, and setLoggedIn then reads that token back into
        // customerAccessToken.
        setLoggedIn(preferences.getString("shopifyToken", null) != null);
        basket = getBasket();
    }

    public GraphClient getShopClient() {
        return shopClient;
    }

    /** A login stores the customer token under "shopifyToken" first. */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        isGuest = !loggedIn;
        // Logging out only nulls the token in memory; clearUserData is the path that also removes
        // it from preferences.
        customerAccessToken = loggedIn ? preferences.getString("shopifyToken", null) : null;
    }

    public void clearUserData() {
        preferences.edit().remove("shopifyToken").apply();
        setLoggedIn(false);
    }

    /** Forgets the checkout address (the checkout itself is dropped by AppUtil.setSession). */
    public void resetSession() {
        // addressMode returns to 0, which is not the new-address mode.
        checkoutSession.setShippingAddress(null);
        addressMode = 0;
    }

    /** The basket as stored, in stored order. */
    public HashMap<String, Integer> getBasket() {
        // A LinkedHashMap keeps the keys in the order json.keys() yields them.
        HashMap<String, Integer> map = new LinkedHashMap<>();
        try {
            // Nothing stored reads as "{}", which gives an empty basket.
            JSONObject json = new JSONObject(preferences.getString("basketItems", "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A non-numeric value makes getInt throw. The catch then returns only the entries
                // read so far, and malformed text gives an empty map.
                map.put(key, json.getInt(key));
            }
        } catch (JSONException ignored) {
        }
        return map;
    }

    public void saveBasket(Map<String, Integer> items) {
        // The whole map is rewritten as one JSON object, for example {"v1":2}, and apply writes it
        // asynchronously.
        preferences.edit().putString("basketItems", new JSONObject(items).toString()).apply();
    }

    public void removeCartItem(String variantId) {
        // The basket is reloaded from storage first, so the removal applies to the stored basket
        // rather than a stale copy. Removing an id that is not there rewrites the basket
        // unchanged.
        basket = getBasket();
        basket.remove(variantId);
        saveBasket(basket);
    }

    public void addDiscountCode(String code) {
        if (!discountCodes.contains(code)) discountCodes.add(code);
    }

    /** Chat id to chat. */
    public HashMap<String, Chat> getChats() {
        return chats;
    }
}
