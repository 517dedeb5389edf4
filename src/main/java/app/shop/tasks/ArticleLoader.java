/*
 * A Function1 callback whose work is picked by mode. Mode 0 takes a blog QueryResult and maps the
 * Storefront article found under the "articleByHandle" key into an Article, with an optional image
 * and tags. It stores that article through UserStore and hands the callback and the article to a
 * LoginSessionCallback. A missing result, blog or article reports false instead. Any other mode
 * acts as a polling condition: it reads the checkout node's shipping rates and returns TRUE while
 * their "ready" flag is false.
 */
package app.shop.tasks;

import android.text.TextUtils;

import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.Checkout;

import java.util.Iterator;

import app.callbacks.LoginSessionCallback;
import app.models.Article;
import app.models.Image;
import app.models.Tag;
import app.network.QueryResult;
import app.shop.tasks2.UserStore;
import io.realm.Realm;
import io.realm.RealmList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ArticleLoader implements Function1 {
    /**
     * Mode 0 parses an article; any other value checks whether shipping rates are ready.
     */
    public final int mode;
    public final ExtendedCallback callback;

    public ArticleLoader(ExtendedCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                QueryResult result = (QueryResult) obj;
                if (result instanceof QueryResult.Success) {
                    QueryResult.Success success = (QueryResult.Success) result;
                    if (success.response.data != null && ((QueryRoot) success.response.data).getBlogByHandle() != null) {
                        // The article is read from the blog object by its alias key, not by a
                        // typed getter; a null here ends in onResult(false) below.
                        Storefront.Article articleByHandle = (Storefront.Article) ((QueryRoot) success.response.data).getBlogByHandle().get("articleByHandle");
                        Article article = null;
                        if (articleByHandle != null) {
                            article = new Article();
                            article.id = articleByHandle.getId().value;
                            // Fields are copied only when non-empty, so an empty author name,
                            // title or content leaves that Article field at its default.
                            if (articleByHandle.getAuthorV2() != null && !TextUtils.isEmpty(articleByHandle.getAuthorV2().getName())) {
                                article.author = articleByHandle.getAuthorV2().getName();
                            }
                            if (!TextUtils.isEmpty(articleByHandle.getTitle())) {
                                article.title = articleByHandle.getTitle();
                            }
                            if (!TextUtils.isEmpty(articleByHandle.getContent())) {
                                // Plain content becomes the summary and the HTML content becomes
                                // the body.
                                article.summary = articleByHandle.getContent();
                            }
                            if (!TextUtils.isEmpty(articleByHandle.getContentHtml())) {
                                article.body = articleByHandle.getContentHtml();
                            }
                            if (articleByHandle.getImage() != null) {
                                Image image = new Image();
                                image.id = articleByHandle.getImage().getId().value;
                                image.url = articleByHandle.getImage().getUrl();
                                article.image = image;
                            }
                            // Each tag string becomes its own Tag in the same order, so tags ["a",
                            // "b"] give two Tag objects.
                            if (articleByHandle.getTags() != null) {
                                RealmList tags = new RealmList();
                                Iterator it = articleByHandle.getTags().iterator();
                                while (it.hasNext()) {
                                    Tag tag = new Tag();
                                    tag.name = (String) it.next();
                                    tags.add(tag);
                                }
                                article.tags = tags;
                            }
                        }
                        if (article == null) {
                            callback.onResult(false);
                        } else {
                            // The single article is wrapped in a list because saveArticles takes a
                            // list.
                            RealmList articles = new RealmList();
                            articles.add(article);
                            Realm.getDefaultInstance();
                            UserStore.saveArticles(articles, new LoginSessionCallback(callback, article));
                        }
                    } else {
                        callback.onResult(false);
                    }
                } else {
                    callback.onResult(false);
                }
                return Unit.INSTANCE;
            default:
                Boolean keepPolling = Boolean.FALSE;
                // keeps polling while the response is not ready yet
                try {
                    // Any failure in this chain lands in the catch, such as a non-Success result,
                    // a null node or a missing "ready" value. A "ready" of true gives FALSE, to
                    // stop polling, and false gives TRUE, to keep polling.
                    keepPolling = Boolean.valueOf(!((Boolean) ((Checkout) ((QueryRoot) ((QueryResult.Success) obj).response.data).getNode()).getAvailableShippingRates().get("ready")).booleanValue());
                } catch (Exception e) {
                    // After a failure the callback gets false and keepPolling stays FALSE, so
                    // polling stops.
                    callback.onResult(false);
                }
                return keepPolling;
        }
    }
}
