/*
 * Reads and writes the app's settings in the application's shared preferences. Flags default to
 * false when never stored; texts default as each getter states. Writes use apply, so readers in
 * the same process see the new value at once while the disk write happens later. The cart
 * protection and route product helpers also write the application's basket.
 */
package app.shop.model;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.matkit.MatkitApplication;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import app.shop.tasks2.UserStore;
import io.realm.Realm;
import model.Country;

/**
 * The app's stored settings (the application's shared preferences). Integration values are kept
 * under "integration.key"; the country list is kept as JSON under "countries".
 */
public class Preferences {
    /** The cart protection item saved in the basket. */
    public static class CartProtection {
        public final String id;
        CartProtection(String id) { this.id = id; }
        public String getId() { return id; }
    }

    /**
     * Every read and write goes through the application's single preferences instance.
     */
    static SharedPreferences prefs() { return MatkitApplication.instance.preferences; }

    /**
     * A missing key reads as false, so an integration flag never stored counts as off.
     */
    static boolean flag(String key) { return prefs().getBoolean(key, false); }

    /** Keeps the cart protection item and puts it in the basket. */
    public static void saveCartProtection(String id) {
        // The id is stored first, then the item is put in the basket with quantity 1.
        prefs().edit().putString("cartProtection", id).apply();
        addRouteProduct(id);
    }

    public static CartProtection getCartProtection() {
        String id = prefs().getString("cartProtection", null);
        // Null when nothing was ever saved.
        return id == null ? null : new CartProtection(id);
    }

    public static boolean isJsonSuggestEnabled() { return flag("jsonSuggest"); }
    public static boolean isEncodedSuggestEnabled() { return flag("encodedSuggest"); }
    public static boolean isRawSuggestEnabled() { return flag("rawSuggest"); }
    public static boolean isPredictiveSearchEnabled() { return flag("predictiveSearch"); }
    /**
     * Defaults to an empty text, not null.
     */
    public static String getSearchSiteId() { return prefs().getString("searchSiteId", ""); }

    public static boolean isOffline() { return flag("offline"); }
    public static boolean isTranslationEnabled() { return flag("translation"); }
    public static boolean isUrlTranslationEnabled() { return flag("urlTranslation"); }
    public static boolean isDirectTranslationEnabled() { return flag("directTranslation"); }
    public static boolean isRegionalLanguageEnabled() { return flag("regionalLanguage"); }

    /** The app language is the default one when none is chosen or it equals the shop's own. */
    public static boolean isDefaultLanguage() {
        String language = prefs().getString("language", null);
        // Compares with the language in the app settings stored in Realm; a stored language of
        // null always counts as the default.
        return language == null || language.equals(UserStore.getAppSettings(Realm.getDefaultInstance()).getLanguage());
    }

    /** Remembers a value (a URL) whose request failed. */
    public static void storeFailedValue(String value) { prefs().edit().putString("failedValue", value).apply(); }

    public static void setSelectedTheme(String themeId) { prefs().edit().putString("selectedTheme", themeId).apply(); }
    public static boolean isListMode() { return flag("listMode"); }

    public static boolean isMultiCurrencyEnabled() { return flag("multiCurrency"); }
    /**
     * With no stored country the device locale's country code is used, e.g. "DE" on a German
     * device.
     */
    public static String getCountry() { return prefs().getString("country", Locale.getDefault().getCountry()); }
    public static void setCountry(String code) { prefs().edit().putString("country", code).apply(); }

    public static ArrayList<Country> getCountries() {
        // Reads the JSON list under "countries"; with nothing stored it parses "[]", giving an
        // empty list.
        ArrayList<Country> list = new Gson().fromJson(prefs().getString("countries", "[]"),
                new TypeToken<ArrayList<Country>>() {}.getType());
        // Gson returns null for a stored "null", so callers always get a list.
        return list == null ? new ArrayList<>() : list;
    }

    public static String getIntegrationValue(String integration, String key) {
        // Keys are "integration.key", e.g. getRouteProductId reads "route.productId"; null when
        // unset.
        return prefs().getString(integration + "." + key, null);
    }

    public static String getRouteProductId() { return getIntegrationValue("route", "productId"); }

    /** Puts one of the route (shipping protection) variant into the basket. */
    public static void addRouteProduct(String variantId) {
        Map<String, Integer> basket = MatkitApplication.instance.getBasket();
        // Any quantity already in the basket for this variant is replaced by 1.
        basket.put(variantId, 1);
        MatkitApplication.instance.saveBasket(basket);
    }
}
