/*
 * Gathers static helpers shared by the screens: keyboard control, looking up screen classes by
 * name, opening screens and links, parsing ids and prices, and reading and writing customer,
 * checkout, pickup and basket state. Most settings live in MatkitApplication.instance.preferences
 * through prefs and put, where a null value removes the key. The signed-in customer's id and
 * e-mail are a UserAccount in the default Realm, while the basket and the current checkout are
 * fields of MatkitApplication. getActivityClass and createFragment share find, which builds class
 * names from a key.
 */
package com.matkit.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.MatkitBaseActivity;
import com.matkit.base.activity.ThemeBaseActivity;
import com.matkit.base.fragment.BaseFragment;
import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.Checkout;
import com.shopify.buy3.Storefront.HasMetafieldsIdentifier;
import com.shopify.buy3.Storefront.Customer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.graphql.GraphId;
import app.models.Cart;
import app.model.PickupLocation;
import app.models.ProductModel;
import app.models.UserAccount;
import app.shop.model.Preferences;
import app.shop.tasks2.UserStore;
import app.model.VariantItem;
import config.ChatConfig;
import io.realm.Realm;
import io.swagger.client.api.ChatEndpointsApi;

import org.json.JSONObject;

/** The app's helpers. Settings and customer data live in MatkitApplication.preferences. */
public class AppUtil {
    /**
     * Every settings helper goes through here, so MatkitApplication.instance must exist before any
     * of them is called.
     */
    private static SharedPreferences prefs() {
        return MatkitApplication.instance.preferences;
    }

    private static void put(String key, String value) {
        // Removing the key, rather than storing a string, means a later getString returns its
        // default.
        if (value == null) prefs().edit().remove(key).apply();
        else prefs().edit().putString(key, value).apply();
    }

    private static InputMethodManager keyboard(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view nothing happens, since the soft keyboard is shown for a specific
        // view.
        if (focus != null) keyboard(activity).showSoftInput(focus, 0);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Hides the keyboard using the focused view's window token; with no focus this does
        // nothing.
        if (focus != null) keyboard(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * The screen class for a key: with theme, com.matkit.theme1.activity.Theme1&lt;Key&gt;Activity
     * if there is one; otherwise com.matkit.base.activity.Common&lt;Key&gt;Activity.
     */
    public static Class<?> getActivityClass(String key, boolean theme) {
        return find(key, theme, "activity");
    }

    /**
     * Builds a name such as "SearchFilterActivity" from key "searchFilter" and kind "activity",
     * uppercasing only the first letter of each. It tries
     * com.matkit.theme1.activity.Theme1SearchFilterActivity when theme is set, then
     * com.matkit.base.activity.CommonSearchFilterActivity. An empty key throws
     * StringIndexOutOfBoundsException.
     */
    private static Class<?> find(String key, boolean theme, String kind) {
        String name = Character.toUpperCase(key.charAt(0)) + key.substring(1)
                + Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
        try {
            // A missing themed class is ignored, so lookup falls through to the Common class.
            if (theme) return Class.forName("com.matkit.theme1." + kind + ".Theme1" + name);
        } catch (ClassNotFoundException ignored) {
        }
        try {
            return Class.forName("com.matkit.base." + kind + ".Common" + name);
        } catch (ClassNotFoundException e) {
            // If neither class exists, the lookup fails with IllegalArgumentException that keeps
            // the ClassNotFoundException as its cause.
            throw new IllegalArgumentException("No " + kind + " for " + key, e);
        }
    }

    /** The fragment for a menu key (same naming as getActivityClass), with the given arguments. */
    public static BaseFragment createFragment(String key, boolean theme, ThemeBaseActivity activity, Bundle args) {
        try {
            // The class needs an accessible no-argument constructor. Reflection failures become
            // IllegalArgumentException carrying the key, while a class that is not a BaseFragment
            // throws ClassCastException, which this catch does not handle.
            BaseFragment fragment = (BaseFragment) find(key, theme, "fragment").getDeclaredConstructor().newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /** Key of the main screen: "mainTabbar" when the menu type setting is TABBAR, else "main". */
    public static String getMainScreenName() {
        // An unset menuType gives "main".
        return "TABBAR".equals(prefs().getString("menuType", null)) ? "mainTabbar" : "main";
    }

    public static void openMenuScreen(Context context) {
        // The main screen is always looked up with the theme. CLEAR_TOP finishes any screens above
        // an existing instance of it, and NEW_TASK lets a non-activity Context start it.
        context.startActivity(new Intent(context, getActivityClass(getMainScreenName(), true))
                .putExtra("from", "menu").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openProductList(Activity activity, String cornerType, String categoryId, String title,
                                       String handle, ArrayList<String> productIds, String type) {
        // The filter screen is looked up without the theme, so it is always the Common class. Each
        // argument travels as an extra, with the id list under "productIdList".
        activity.startActivity(new Intent(activity, getActivityClass("searchFilter", false))
                .putExtra("cornerType", cornerType).putExtra("categoryId", categoryId).putExtra("title", title)
                .putExtra("handle", handle).putExtra("productIdList", productIds).putExtra("type", type));
    }

    public static void openUrl(Activity activity, String url) {
        try {
            // When no installed app handles the URL, nothing happens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** Starts the share target with the shared title, kind, link and product ids as extras. */
    public static void share(Context context, String title, String kind, ArrayList list, ProductModel source,
                             String url, Intent intent) {
        // The caller's intent is changed in place and started; "productIdList" is set only for a
        // non-null list.
        intent.putExtra("title", title).putExtra("type", kind).putExtra("url", url);
        if (list != null) intent.putExtra("productIdList", list);
        context.startActivity(intent);
    }

    /** Asks for a permission: runs request when it is not granted yet. */
    public static void requestPermission(Activity activity, Runnable request, String permission) {
        // This only checks the permission; request is the caller's code for asking, and it does
        // not run when the permission is already granted.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            request.run();
        }
    }

    public static void setDrawableStroke(Context context, Drawable drawable, int color, int widthDp) {
        // Other drawable types are left unchanged. The width is converted by screen density, so 2
        // dp at density 2.75 gives 5.5, which rounds to 6 px.
        if (drawable instanceof GradientDrawable) {
            float density = context.getResources().getDisplayMetrics().density;
            ((GradientDrawable) drawable).setStroke(Math.round(widthDp * density), color);
        }
    }

    public static String formatSearchParameter(String value) {
        // null is encoded as "", and form encoding turns "red shirt" into "red+shirt".
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    public static boolean isValidEmail(String email) {
        // null is never valid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static Locale getDeviceLocale() {
        return Locale.getDefault();
    }

    /** The numeric part of a Shopify id ("gid://shopify/Product/12?v=1" gives "12"). */
    public static String decodeId(Object id) {
        // A non-GraphId value goes through String.valueOf. A value with no '/' is kept whole,
        // because lastIndexOf gives -1 and substring starts at 0.
        String s = id instanceof GraphId ? ((GraphId) id).value : String.valueOf(id);
        s = s.substring(s.lastIndexOf('/') + 1);
        int query = s.indexOf('?');
        return query < 0 ? s : s.substring(0, query);
    }

    /** A price text as a number; anything but digits, '.' and '-' is ignored. */
    public static double parsePrice(String price) {
        try {
            // "$1,299.50" keeps "1299.50" and gives 1299.5. Text left empty or malformed, as from
            // "free" or "1.2.3", makes parseDouble throw, and the result is 0.
            return Double.parseDouble(price.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double convertValue(Object amount) {
        // String.valueOf turns null into "null", which strips to "" and so gives 0.
        return parsePrice(String.valueOf(amount));
    }

    public static String formatPrice(Object amount, Object currency) {
        // Amount "12.5" with currency "USD" gives "12.50 USD"; Locale.US keeps '.' as the decimal
        // mark on any device.
        return String.format(Locale.US, "%.2f", parsePrice(String.valueOf(amount))) + " " + currency;
    }

    public static String wrapHtml(String body) {
        // A null body gives an empty page. The viewport tag makes a WebView lay the page out at
        // device width.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>"
                + (body == null ? "" : body) + "</body></html>";
    }

    public static String buildHtml(Context context, String body) {
        return wrapHtml(body);
    }

    /** An absolute URL for a shop link; a relative one gets the shop's domain. */
    public static String buildUrl(String url, boolean secure) {
        if (url.startsWith("http://") || url.startsWith("https://")) return url;
        return (secure ? "https://" : "http://") + UserStore.getShop(Realm.getDefaultInstance()).getDomain()
                + (url.startsWith("/") ? "" : "/") + url;
    }

    /** The buyer context of storefront requests: the chosen country and the app's language setting. */
    public static Storefront.InContext getQueryContext() {
        // The language is null when the setting is unset.
        return new Storefront.InContext(Preferences.getCountry(), prefs().getString("language", null));
    }

    // --- customer and session -------------------------------------------------------------

    public static String getCustomerId() {
        // Gives null when no UserAccount is stored.
        UserAccount account = UserStore.getUser(Realm.getDefaultInstance());
        return account == null ? null : account.getCustomerId();
    }

    /** The signed-in customer is the stored UserAccount (id, e-mail); names and phone are settings. */
    public static void saveCustomerInfo(String id, String firstName, String lastName, String email, Object phone) {
        Realm realm = Realm.getDefaultInstance();
        // Deleting every stored UserAccount first keeps at most one. A null id stores none, which
        // leaves no signed-in customer.
        realm.delete(UserAccount.class);
        if (id != null) {
            UserAccount account = new UserAccount();
            account.customerId = id;
            account.email = email;
            realm.copyToRealmOrUpdate(account);
        }
        put("firstName", firstName);
        put("lastName", lastName);
        // The phone can be any object and is stored through toString; each null value removes its
        // setting.
        put("phone", phone == null ? null : phone.toString());
    }

    public static void setCustomer(Customer customer) {
        // A null customer clears the account and every customer setting.
        if (customer == null) saveCustomerInfo(null, null, null, null, null);
        else saveCustomerInfo(customer.getId().value, customer.getFirstName(), customer.getLastName(), customer.getEmail(), customer.getPhone());
    }

    public static void saveCheckoutId(String id) {
        put("checkoutId", id);
    }

    /** Sets the current checkout (null drops it) and keeps its id. */
    public static void setSession(Checkout checkout) {
        MatkitApplication.instance.checkout = checkout;
        // Keeps the application's checkout and the stored "checkoutId" together; null clears both.
        saveCheckoutId(checkout == null ? null : checkout.getId().value);
    }

    /** Ends the checkout session: its address and the checkout are dropped. */
    public static void clearSession(CheckoutHolder session) {
        // The shipping address is cleared before the checkout.
        session.setShippingAddress(null);
        setSession(null);
    }

    public static void registerChatUser(ChatEndpointsApi client, ChatConfig config) {
        // Copies the "email" setting into "chatUser"; an unset email removes "chatUser".
        put("chatUser", prefs().getString("email", null));
    }

    public static void runWithState(Object previewState, Runnable action) {
        action.run();
    }

    public static void resetTheme() {
        Preferences.setSelectedTheme(null);
    }

    // --- shop settings --------------------------------------------------------------------

    public static boolean shouldSkipCountryCheck() {
        return prefs().getBoolean("skipCountryCheck", false);
    }

    public static String getCity(Context context) {
        // Reads a separate preferences file named "matkit", not MatkitApplication.preferences, and
        // gives "" when no city is set.
        return context.getSharedPreferences("matkit", Context.MODE_PRIVATE).getString("city", "");
    }

    public static int getProductLoadLimit() {
        // Defaults to 250 when unset; getProductPageSize defaults to 20.
        return prefs().getInt("productLoadLimit", 250);
    }

    public static Integer getProductPageSize() {
        return prefs().getInt("productPageSize", 20);
    }

    /** Metafields the product query asks for: setting "metafieldIdentifiers", "namespace.key,...". */
    public static List<HasMetafieldsIdentifier> getMetafieldIdentifiers() {
        List<HasMetafieldsIdentifier> list = new ArrayList<>();
        // "custom.size,global.title" gives (custom, size) and (global, title), and "a.b.c" gives
        // namespace "a" with key "b.c". Entries with no dot or a leading dot are skipped, so an
        // empty setting yields an empty list.
        for (String id : prefs().getString("metafieldIdentifiers", "").split(",")) {
            int dot = id.indexOf('.');
            if (dot > 0) list.add(new HasMetafieldsIdentifier(id.substring(0, dot), id.substring(dot + 1)));
        }
        return list;
    }

    public static String getSelectedPickupId() {
        return prefs().getString("pickupId", null);
    }

    public static void setSelectedPickup(PickupLocation location) {
        // location must not be null.
        put("pickupId", location.getId());
    }

    public static void clearSelectedPickup() {
        put("pickupId", null);
    }

    /** The selected pickup location's handle on the web checkout (its id). */
    public static String getPickUpLocationHandle() {
        String id = getSelectedPickupId();
        // Gives "" when no pickup location is chosen.
        return id == null ? "" : id;
    }

    // --- basket -----------------------------------------------------------------------------

    /** Adds quantity of the variant to the stored basket; the line's properties are kept with it. */
    public static void addToCart(MatkitBaseActivity activity, Cart product, VariantItem variant, Runnable onAdded,
                                 int quantity, HashMap<String, String> properties, View fromView, View toView,
                                 String source) {
        MatkitApplication app = MatkitApplication.instance;
        String id = variant.getVariantId();
        // The basket is reloaded before the change, keyed by variant id. With 2 stored and
        // quantity 3 it becomes 5, and a negative quantity lowers the count.
        app.basket = app.getBasket();
        Integer old = app.basket.get(id);
        app.basket.put(id, (old == null ? 0 : old) + quantity);
        app.saveBasket(app.basket);
        // Properties are stored as JSON under "properties_" plus the variant id, replacing earlier
        // ones. null leaves any stored properties as they were.
        if (properties != null) put("properties_" + id, new JSONObject(properties).toString());
        EventTracker.getInstance().record("ADD_TO_CART/" + source + "/" + id);
        // onAdded runs last, after the basket is saved and the event is recorded.
        if (onAdded != null) onAdded.run();
    }
}
