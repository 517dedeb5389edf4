package app.shop.tasks2;

import android.text.TextUtils;

import com.matkit.MatkitApplication;
import com.matkit.base.util.AppUtil;

import io.swagger.client.model.CategoryDto;

import java.util.ArrayList;
import java.util.List;

import app.model.Blog;
import app.model.Cart;
import app.model.LineItem;
import app.model.PageContent;
import app.model.Preferences;
import app.shop.tasks.ResultCallback;
import app.translation.ParsedField;

/**
 * Collects translatable text from models, sends it, and feeds results back through a callback.
 * Offline mode is checked first, then whether translation is enabled. If neither path applies, the
 * callback gets false.
 */
public class TranslationHelper {
    public static void translateCollections(List<LineItem> collections, ResultCallback callback) {
        // In offline mode only collections are still translated, through a separate endpoint. The
        // other methods report false.
        if(Preferences.isOffline()) {
            System.currentTimeMillis();
            List<CategoryDto> categories = MatkitApplication.instance.categories;
            // With no categories loaded nothing can match, so the callback gets false.
            if(categories != null && categories.size() > 0) {
                ArrayList<LineItem> list = new ArrayList<>();
                for(LineItem item : collections) {
                    for(CategoryDto category : MatkitApplication.instance.categories) {
                        // Categories with an empty b() are skipped. The break adds each item at
                        // most once, even when two categories match its normalized ID.
                        if(category.b() == null || TextUtils.isEmpty(category.b().toString())) continue;
                        if(AppUtil.normalizeId(category.c()).equals(AppUtil.normalizeId(item.getCategoryId()))) {
                            list.add(item);
                            break;
                        }
                    }
                }
                // list is the matching subset. collections, the full list, is passed along too.
                ArrayList<ParsedField> items = JsonListUtil.buildFields(list);
                String url = "https://api.langshop.app/translate";
                JsonListUtil.postTranslate(url, items, new ProductDataCallback(items, list, collections, callback));
            } else {
                callback.onResult(false);
            }
        }
        else if(Preferences.isTranslationEnabled()) {
            // Here every collection is sent, not a filtered subset.
            ArrayList<ParsedField> items = JsonListUtil.buildFields(collections);
            JsonListUtil.send(JsonListUtil.requestQueue(), items, new ApplyTranslationCallback(items, collections, callback));
        }
        else {
            callback.onResult(false);
        }
    }

    public static void translateBlogs(List<Blog> initialBlogs, ResultCallback callback) {
        if(Preferences.isOffline()) {
            callback.onResult(false);
        }
        else if(Preferences.isTranslationEnabled()) {
            ArrayList<ParsedField> items = new ArrayList<>();
            // i is stored as position so the callback can write back to the same blog. Empty
            // titles and descriptions are left out. For example, blogs A (title only) and B (title
            // and description) give the fields (0, keyName), (1, keyName) and (1, keyDesc).
            for(int i = 0; i < initialBlogs.size(); i++) {
                Blog model = initialBlogs.get(i);
                ArrayList<ParsedField> fields = new ArrayList<>();
                if(!TextUtils.isEmpty(model.getTitle())) {
                    ParsedField e = new ParsedField();
                    e.position = i;
                    e.key = "keyName";
                    e.kind = "blog";
                    e.name = model.getTitle();
                    fields.add(e);
                }
                if(!TextUtils.isEmpty(model.getDescription())) {
                    ParsedField e = new ParsedField();
                    e.position = i;
                    e.key = "keyDesc";
                    e.kind = "blog";
                    e.name = model.getDescription();
                    fields.add(e);
                }
                items.addAll(fields);
            }
            // This is sent even when items is empty.
            JsonListUtil.send(JsonListUtil.requestQueue(), items, new BlogTranslationCallback(items, initialBlogs, callback));
        }
        else {
            callback.onResult(false);
        }
    }

    public static void translateOptions(List<Cart> products, ResultCallback callback) {
        if(Preferences.isOffline()) {
            callback.onResult(false);
        }
        else if(Preferences.isTranslationEnabled()) {
            ArrayList<ParsedField> items = new ArrayList<>();
            for(int i = 0; i < products.size(); i++) {
                Cart product = products.get(i);
                // i ties each product's fields to its place in products.
                items.addAll(JsonListUtil.buildCartFields(product, i));
            }
            // Results come back through MainThreadResultCallback, so they are delivered on the
            // main thread.
            JsonListUtil.send(JsonListUtil.requestQueue(), items, new MainThreadResultCallback(items, products, callback));
        }
        else {
            callback.onResult(false);
        }
    }

    public static void translatePage(PageContent page, ResultCallback callback) {
        if(Preferences.isOffline()) {
            callback.onResult(false);
        }
        else if(Preferences.isTranslationEnabled()) {
            ArrayList<ParsedField> items = new ArrayList<>();
            if(!TextUtils.isEmpty(page.getTitle())) {
                ParsedField e = new ParsedField();
                // position is always 0 because there is a single page.
                e.position = 0;
                e.key = "keyName";
                e.kind = "page";
                e.name = page.getTitle();
                items.add(e);
            }
            if(!TextUtils.isEmpty(page.getDescription())) {
                ParsedField e = new ParsedField();
                e.position = 0;
                e.key = "keyDesc";
                e.kind = "page";
                e.name = page.getDescription();
                items.add(e);
            }
            // This is sent even when both title and description are empty.
            JsonListUtil.send(JsonListUtil.requestQueue(), items, new PageTranslationCallback(items, page, callback));
        }
        else {
            callback.onResult(false);
        }
    }
}
