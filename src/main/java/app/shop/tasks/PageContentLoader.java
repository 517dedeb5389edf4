/*
 * A Function1 with two roles chosen by mode. Mode 0 receives a RetryPolicy.Builder, sets an
 * ArticleLoader in mode 1 as its condition along with the delay factor and the attempt count, then
 * starts it. Any other mode receives a page QueryResult and converts its "page" entry to
 * PageContent. It then delivers that content to a PageResultCallback on the main thread, after
 * translation when TranslationHelper is enabled.
 */
package app.shop.tasks;

import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.Page;

import java.util.Objects;

import app.callbacks2.CallbackRunnable;
import app.models.PageContent;
import app.network.QueryResult;
import app.network.RetryPolicy;
import app.shop.tasks2.PageMainThreadCallback;
import app.shop.tasks2.ShopifyConverter;
import app.shop.tasks2.TranslationHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PageContentLoader implements Function1 {
    public final int mode;
    public final ExtendedCallback callback;

    public PageContentLoader(ExtendedCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object o) {
        switch (this.mode) {
            case 0:
                RetryPolicy.Builder builder = (RetryPolicy.Builder) o;
                // In mode 1, ArticleLoader returns TRUE while the checkout's shipping rates are
                // not ready, and FALSE once they are or when reading them fails.
                ArticleLoader loader = new ArticleLoader(callback, 1);
                Objects.requireNonNull(builder);
                builder.condition = loader;
                builder.delayFactor = 1.2f;
                builder.maxAttempts = 12;
                builder.start();
                return Unit.INSTANCE;
            default:
                QueryResult result = (QueryResult) o;
                if (result instanceof QueryResult.Success) {
                    QueryResult.Success success = (QueryResult.Success) result;
                    if (success.response.data != null && ((QueryRoot) success.response.data).get("page") != null) {
                        PageContent page = ShopifyConverter.toPageContent((Page) ((QueryRoot) success.response.data).get("page"), false);
                        PageResultCallback pageCallback = new PageResultCallback(callback);
                        try {
                            if (TranslationHelper.isEnabled()) {
                                // With translation on, delivery goes through
                                // PageMainThreadCallback. Otherwise a CallbackRunnable posts the
                                // page to pageCallback on the main looper, so both paths end in
                                // pageCallback.
                                TranslationHelper.translatePage(page, new PageMainThreadCallback(pageCallback, page));
                            } else {
                                new Handler(Looper.getMainLooper()).post(new CallbackRunnable(page, pageCallback));
                            }
                        } catch (Exception ignored) {
                            // An exception while translating or posting reports false to
                            // pageCallback, not to the outer callback.
                            pageCallback.onResult(false);
                        }
                    } else {
                        // A Success without data or without a "page" entry, and any non-Success
                        // result, report false straight to callback.
                        callback.onResult(false);
                    }
                } else {
                    callback.onResult(false);
                }
                return Unit.INSTANCE;
        }
    }
}
