/*
 * Builds translation requests for shop content and sends them to the translation service with
 * Volley. Each translate method checks the offline and translation-enabled preferences, turns the
 * content's texts into ParsedField entries that record kind, key, position and text, and POSTs
 * them. A matching callback class later writes the answers back by those same positions. Each such
 * method either calls callback(false) at once or leaves the answer to the request's callback. host
 * is a shared static, so changing it redirects every later request.
 */
package app.shop.tasks2;

import android.text.TextUtils;

import com.matkit.MatkitApplication;
import com.matkit.base.util.AppUtil;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import io.swagger.client.model.CategoryDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model.Blog;
import app.models.Article;
import app.model.SocialMediaSettings;
import app.models.Cart;
import app.shop.model.LineItem;
import app.models.PageContent;
import app.shop.model.Preferences;
import app.shop.tasks.ResultCallback;
import app.shop.tasks.SearchApi;
import app.translation.ParsedField;

public class TranslationHelper {
    /**
     * In offline mode, only collections whose decoded id matches a labeled category in the app's
     * category list are translated, through translateWithUrl and ProductDataCallback; with no
     * categories loaded it reports false. Online, with translation on, every collection is sent.
     */
    public static void translateCollections(List<LineItem> collections, ResultCallback callback) {
        if(Preferences.isOffline()) {
            List<CategoryDto> categories = MatkitApplication.instance.categories;
            if(categories != null && categories.size() > 0) {
                ArrayList<LineItem> matching = new ArrayList<>();
                for(LineItem item : collections) {
                    for(CategoryDto category : MatkitApplication.instance.categories) {
                        // Categories with an empty label are skipped. The break adds each item at
                        // most once, even when two categories match its normalized ID.
                        if(category.getLabel() == null || TextUtils.isEmpty(category.getLabel().toString())) continue;
                        if(AppUtil.decodeId(category.getCollectionId()).equals(AppUtil.decodeId(item.getId()))) {
                            matching.add(item);
                            break;
                        }
                    }
                }
                // matching is the translated subset. collections, the full list, is passed along too.
                ArrayList<ParsedField> fields = JsonListUtil.buildFields(matching);
                // Offline requests still go to host; translateWithUrl adds the chosen language.
                String url = host + "/translate";
                translateWithUrl(url, fields, new ProductDataCallback(fields, matching, collections, callback));
            } else {
                callback.onResult(false);
            }
        }
        else if(Preferences.isTranslationEnabled()) {
            ArrayList<ParsedField> fields = JsonListUtil.buildFields(collections);
            // Online, the whole list is sent, and ApplyTranslationCallback writes the answers into
            // it.
            translate(getTargetLanguage(), fields, new ApplyTranslationCallback(fields, collections, callback));
        }
        else {
            callback.onResult(false);
        }
    }

    /**
     * Only the online path translates blogs; offline mode reports false at once. Each blog yields
     * up to two fields, keyed by its list index.
     */
    public static void translateBlogs(List<Blog> blogs, ResultCallback callback) {
        if(Preferences.isOffline()) {
            callback.onResult(false);
        }
        else if(Preferences.isTranslationEnabled()) {
            ArrayList<ParsedField> fields = new ArrayList<>();
            for(int i = 0; i < blogs.size(); i++) {
                Blog blog = blogs.get(i);
                // An empty title or description gets no field, so a blog with both empty adds
                // nothing. For example, blogs [A with title and description, B with title only]
                // give three fields with positions 0, 0 and 1.
                ArrayList<ParsedField> blogFields = new ArrayList<>();
                if(!TextUtils.isEmpty(blog.getTitle())) {
                    ParsedField field = new ParsedField();
                    field.position = i;
                    field.key = "keyName";
                    field.kind = "blog";
                    field.name = blog.getTitle();
                    blogFields.add(field);
                }
                if(!TextUtils.isEmpty(blog.getDescription())) {
                    ParsedField field = new ParsedField();
                    field.position = i;
                    field.key = "keyDesc";
                    field.kind = "blog";
                    field.name = blog.getDescription();
                    blogFields.add(field);
                }
                fields.addAll(blogFields);
            }
            // This is sent even when fields is empty.
            translate(getTargetLanguage(), fields, new BlogTranslationCallback(fields, blogs, callback));
        }
        else {
            callback.onResult(false);
        }
    }

    /**
     * Each product's fields come from buildCartFields with that product's list index, and the
     * answer is handed to the main thread through MainThreadResultCallback.
     */
    public static void translateOptions(List<Cart> products, ResultCallback callback) {
        if(Preferences.isOffline()) {
            callback.onResult(false);
        }
        else if(Preferences.isTranslationEnabled()) {
            ArrayList<ParsedField> fields = new ArrayList<>();
            for(int i = 0; i < products.size(); i++) {
                Cart product = products.get(i);
                fields.addAll(JsonListUtil.buildCartFields(product, i));
            }
            translate(getTargetLanguage(), fields, new MainThreadResultCallback(fields, products, callback));
        }
        else {
            callback.onResult(false);
        }
    }

    /**
     * Page fields always use position 0 because there is only one page. A page with no title and
     * no description sends an empty field list.
     */
    public static void translatePage(PageContent page, ResultCallback callback) {
        if(Preferences.isOffline()) {
            callback.onResult(false);
        }
        else if(Preferences.isTranslationEnabled()) {
            ArrayList<ParsedField> fields = new ArrayList<>();
            if(!TextUtils.isEmpty(page.getTitle())) {
                ParsedField field = new ParsedField();
                field.position = 0;
                field.key = "keyName";
                field.kind = "page";
                field.name = page.getTitle();
                fields.add(field);
            }
            if(!TextUtils.isEmpty(page.getDescription())) {
                ParsedField field = new ParsedField();
                field.position = 0;
                field.key = "keyDesc";
                field.kind = "page";
                field.name = page.getDescription();
                fields.add(field);
            }
            translate(getTargetLanguage(), fields, new PageTranslationCallback(fields, page, callback));
        }
        else {
            callback.onResult(false);
        }
    }

    /**
     * Article titles: through the service address in offline mode (ListParseCallback), else directly
     * (ApplyTranslationCallback, or ListUpdateCallback for search results); otherwise false.
     */
    public static void translateArticles(List<Article> articles, boolean search, ResultCallback callback) {
        ArrayList<ParsedField> fields = new ArrayList<>();
        // Every article gets a field here; no check for an empty title is made at this point.
        for (int i = 0; i < articles.size(); i++) fields.add(JsonListUtil.field("article", "keyName", i, articles.get(i).title));
        if (Preferences.isOffline()) {
            // ListParseCallback takes the search flag as a mode: 1 for search results, 0
            // otherwise.
            translateWithUrl(host + "/translate", fields, new ListParseCallback(fields, articles, callback, search ? 1 : 0));
        } else if (Preferences.isTranslationEnabled()) {
            translate(getTargetLanguage(), fields, search ? new ListUpdateCallback(fields, articles, callback)
                    : new ApplyTranslationCallback(fields, articles, callback));
        } else {
            callback.onResult(false);
        }
    }

    /** One product's name, description and options, as in translateOptions. */
    public static void translateProduct(Cart product, ResultCallback callback) {
        // Unlike the list methods, offline mode has no separate path here: it simply reports
        // false. Fields use position 0.
        if (Preferences.isTranslationEnabled() && !Preferences.isOffline()) {
            ArrayList<ParsedField> fields = JsonListUtil.buildCartFields(product, 0);
            translate(getTargetLanguage(), fields, new ProductTranslationCallback(fields, product, callback));
        } else {
            callback.onResult(false);
        }
    }

    /** The checkout's line-item titles and their variants' titles, as CheckoutLineItemCallback writes them back. */
    public static void translateCheckoutLineItems(List<com.shopify.buy3.Storefront.CheckoutLineItem> items, ResultCallback callback) {
        if (Preferences.isTranslationEnabled() && !Preferences.isOffline()) {
            ArrayList<ParsedField> fields = new ArrayList<>();
            // Each line item gets two fields at the same index i: keyName for its title and
            // keyVariantType for its variant's title, so n items give 2n fields.
            for (int i = 0; i < items.size(); i++) {
                fields.add(JsonListUtil.field("checkoutLineItem", "keyName", i, (String) items.get(i).get("title")));
                fields.add(JsonListUtil.field("checkoutLineItem", "keyVariantType", i, items.get(i).getVariant().getTitle()));
            }
            translate(getTargetLanguage(), fields, new CheckoutLineItemCallback(fields, items, callback));
        } else {
            callback.onResult(false);
        }
    }

    /** Scheme and host of the translation service; tests point it at a local server. */
    public static String host = "https://api.langshop.app";

    /** Whether content is translated: the chosen language differs from the shop's own. */
    public static boolean isEnabled() {
        // Reads the "languageChanged" flag from the app preferences; it is false when the flag has
        // never been stored.
        return MatkitApplication.instance.preferences.getBoolean("languageChanged", false);
    }

    /** The chosen app language, else the device's. */
    public static String getTargetLanguage() {
        // Falls back to Locale.getDefault().getLanguage(), for example "en", only when no
        // "language" entry is stored.
        return MatkitApplication.instance.preferences.getString("language", Locale.getDefault().getLanguage());
    }

    /** Sends the fields' texts: the callback gets true and the service's answer, or false. */
    public static void translate(String language, ArrayList fields, ResultCallback callback) {
        // "/translate" is appended to host on each call, so a later change to host takes effect
        // from the next request.
        translate(host + "/translate", language, fields, callback);
    }

    /** The same through the given service address, into the chosen language. */
    public static void translateWithUrl(String url, ArrayList fields, ResultCallback callback) {
        translate(url, getTargetLanguage(), fields, callback);
    }

    /**
     * Builds the JSON body with JsonListUtil.request and queues a POST on the shared Volley queue.
     * A JSON answer becomes onResult(true, answer), and any Volley error becomes onResult(false).
     */
    static void translate(String url, String language, ArrayList fields, ResultCallback callback) {
        try {
            SearchApi.getRequestQueue().add(new JsonObjectRequest(Request.Method.POST, url, JsonListUtil.request(language, fields),
                    answer -> callback.onResult(true, answer), error -> callback.onResult(false)));
        } catch (Exception e) {
            // An exception while building or queueing the request reports false synchronously,
            // before translate returns.
            callback.onResult(false);
        }
    }

    /** The shown titles of the social media links. */
    public static ArrayList<ParsedField> collectFields(SocialMediaSettings settings) {
        ArrayList<ParsedField> fields = new ArrayList<>();
        // Only the two account slots are read, and a null slot adds nothing, so the list holds
        // zero to two fields, each placed by the link's own position.
        for (Object account : new Object[]{settings.firstAccount, settings.secondAccount}) {
            if (account != null) {
                // Each non-null account must be a SocialLinkConverter.SocialLink, or the cast
                // throws ClassCastException.
                SocialLinkConverter.SocialLink link = (SocialLinkConverter.SocialLink) account;
                fields.add(JsonListUtil.field("social", "keyName", link.position, link.title));
            }
        }
        return fields;
    }
}
