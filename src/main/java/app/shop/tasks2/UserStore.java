/*
 * Static facade over the default Realm and the app's shared preferences. Reads take a realm from
 * the caller or open the default one. Nearly every save goes through save, which writes a whole
 * collection in one transaction. saveAccessToken instead writes into the caller's realm inside the
 * caller's write transaction. Language choices go to the preferences, not to the Realm.
 */
package app.shop.tasks2;

import com.matkit.MatkitApplication;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.model.Blog;
import app.model.ContentModel;
import app.model.VariantItem;
import app.models.Article;
import app.models.Cart;
import app.models.PageContent;
import app.models.UserAccount;
import app.shop.model.LineItem;
import app.shop.tasks.ResultCallback;
import io.realm.Realm;
import io.swagger.client.model.AppSettingsDto;
import io.swagger.client.model.ProductReview;

/**
 * The app's local store (the Realm): the signed-in customer and token, collections, products,
 * pages, blogs and articles, and the chosen language. A save stores (or updates, by id) every
 * object at once and then reports true and the saved objects to its callback, if any.
 */
public final class UserStore {
    /** The customer's access token and when it expires. */
    public static class AccessToken {
        public String token;
        public Date expiresAt;

        /**
         * The id is fixed, so an update by id always replaces the one stored token instead of
         * adding another.
         */
        public String getId() { return "accessToken"; }
    }

    /** The shop the app sells from. */
    public static class Shop {
        public String domain;

        /**
         * The id is fixed, so at most one shop is kept.
         */
        public String getId() { return "shop"; }
        public String getDomain() { return domain; }
    }

    private static Realm realm() {
        return Realm.getDefaultInstance();
    }

    private static <T> T first(Realm realm, Class<T> type) {
        // The predicate accepts everything, so the result is simply the first stored object of the
        // type, or null when none is stored.
        return realm.findFirst(type, o -> true);
    }

    /** Stores each object, then tells the callback (when given) true and the objects. */
    private static void save(Collection<?> objects, ResultCallback callback) {
        Realm realm = realm();
        // One transaction covers the whole collection, so all objects become visible together at
        // commit. An empty collection still commits and still reports to the callback.
        realm.beginTransaction();
        for (Object o : objects) realm.copyToRealmOrUpdate(o);
        realm.commitTransaction();
        // The collection is passed as one result, so results[0] is the whole collection, not its
        // first element.
        if (callback != null) callback.onResult(true, objects);
    }

    // ---- customer

    public static UserAccount getUser(Realm realm) {
        return first(realm, UserAccount.class);
    }

    public static void saveAccessToken(Realm realm, String token, Date expiry) {
        AccessToken accessToken = new AccessToken();
        accessToken.token = token;
        accessToken.expiresAt = expiry;
        // The token is written straight into the given realm with no transaction of its own, so
        // the caller must already be in a write transaction on it.
        realm.copyToRealmOrUpdate(accessToken);
    }

    /** A review the customer was asked to write and has not sent yet, or null. */
    public static ProductReview findPendingReview(Realm realm) {
        return first(realm, ProductReview.class);
    }

    // ---- shop and settings

    /** The stored shop, else the storefront's own shop. */
    public static Shop getShop(Realm realm) {
        Shop shop = first(realm, Shop.class);
        if (shop == null) {
            shop = new Shop();
            // The fallback shop is built in memory and not stored, so each later call builds it
            // again.
            shop.domain = com.shopify.buy3.GraphClient.shopDomain;
        }
        return shop;
    }

    /** The app settings of the loaded start-up configuration (their language is the shop's own). */
    public static AppSettingsDto getAppSettings(Realm realm) {
        // realm is not read; the settings come from the application instance in memory.
        return MatkitApplication.instance.appSettings;
    }

    public static void setLanguage(String language) {
        // apply writes the preference in the background, but the new value can be read from the
        // same preferences at once.
        MatkitApplication.instance.preferences.edit().putString("language", language).apply();
    }

    /** Whether the chosen language differs from the shop's own (content then gets translated). */
    public static void setLanguageChanged(Boolean changed) {
        // putBoolean unboxes changed, so a null argument throws NullPointerException.
        MatkitApplication.instance.preferences.edit().putBoolean("languageChanged", changed).apply();
    }

    // ---- collections

    public static LineItem findLineItem(Realm realm, String id) {
        // Objects.equals lets a null id match a line item whose id is null.
        return realm.findFirst(LineItem.class, c -> Objects.equals(id, c.getId()));
    }

    public static LineItem findCategory(String id) {
        return findLineItem(realm(), id);
    }

    /**
     * This has the same name as the id lookup above but matches by name, ignoring case. A null
     * name matches nothing.
     */
    public static LineItem findCategory(Realm realm, String name) {
        return realm.findFirst(LineItem.class, c -> name != null && name.equalsIgnoreCase(c.getName()));
    }

    public static void saveCollections(List collections) {
        save(collections, null);
    }

    // ---- products

    public static Cart findProduct(Realm realm, String id) {
        return realm.findFirst(Cart.class, p -> Objects.equals(id, p.getId()));
    }

    /** The stored product variant with this id, or null. */
    public static VariantItem findBasketProduct(String variantId) {
        // A linear scan over every stored product and its variants; the first match in storage
        // order wins.
        for (Cart product : realm().findAll(Cart.class)) {
            for (VariantItem variant : product.getVariants()) {
                if (Objects.equals(variantId, variant.getVariantId())) return variant;
            }
        }
        return null;
    }

    public static void saveCart(Cart product) {
        save(List.of(product), null);
    }

    public static void saveCarts(Collection products, ResultCallback callback) {
        save(products, callback);
    }

    public static void saveCartItems(Collection products, ResultCallback callback) {
        save(products, callback);
    }

    public static void saveProductList(Collection products, ResultCallback callback) {
        save(products, callback);
    }

    public static void saveCartOptions(List products) {
        save(products, null);
    }

    public static void saveItems(Collection items) {
        save(items, null);
    }

    public static void saveItems(Collection items, ResultCallback callback) {
        save(items, callback);
    }

    public static void saveList(List items) {
        save(items, null);
    }

    // ---- content

    public static PageContent findPage(String id) {
        return realm().findFirst(PageContent.class, p -> Objects.equals(id, p.getId()));
    }

    public static void savePage(ContentModel page) {
        save(List.of(page), null);
    }

    public static void saveBlogs(List<Blog> blogs) {
        save(blogs, null);
    }

    public static void saveArticles(Collection<Article> articles, ResultCallback callback) {
        save(articles, callback);
    }
}
