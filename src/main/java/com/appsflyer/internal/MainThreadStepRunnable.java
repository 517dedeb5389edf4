/*
 * One Runnable class carries three different main-thread steps. Each constructor stores a kind
 * code and three objects in target, payload and extra, and run casts them back according to kind,
 * so what each field holds depends on kind. Adding a step needs a new constructor with its own
 * code and a matching case that uses the same casts.
 */
package com.appsflyer.internal;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.shopify.buy3.Storefront.QueryRootQuery;

import app.callbacks2.DialogResultCallback;
import app.images.ImageRequestManager;
import app.models.Cart;
import app.network.QueryResult;
import app.shop.tasks.ErrorReporter;
import app.shop.tasks.ResultCallback;
import app.shop.tasks2.ShareImageTarget;

/**
 * An app step run on the main thread. The constructor picks the step.
 */
public final class MainThreadStepRunnable implements Runnable {
    /**
     * The code is 0 for the shipping-dialog step and 1 for the blog-search result; any other
     * value, as set by the share constructor (2), falls to the image-share step.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /** A shipping request made under a dialog ended: the dialog closes and the shipping data is read again. */
    public MainThreadStepRunnable(DialogResultCallback callback, Object[] params, AlertDialog dialog) {
        this.kind = 0; this.target = callback; this.payload = params; this.extra = dialog;
    }

    /** A blog search came back: the articles, or the failure, go to the callback. */
    public MainThreadStepRunnable(QueryResult result, ResultCallback callback, QueryRootQuery query) {
        this.kind = 1; this.target = result; this.payload = callback; this.extra = query;
    }

    /** A product's share link was made: the product image is loaded and then shared with the link. */
    public MainThreadStepRunnable(String link, Cart cart, Context context) {
        this.kind = 2; this.target = link; this.payload = cart; this.extra = context;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((AlertDialog) extra).dismiss();
                ((DialogResultCallback) target).fragment.loadShipping();
                break;
            case 1:
                QueryResult result = (QueryResult) target;
                ResultCallback callback = (ResultCallback) payload;
                // Only a Success whose response has no errors counts. A Failure, or a Success with
                // errors, is reported, and the callback then gets false and an empty array.
                if (result instanceof QueryResult.Success && !((QueryResult.Success) result).response.hasErrors) {
                    callback.onResult(true, ((QueryResult.Success) result).response.data);
                } else {
                    // Here extra is the QueryRootQuery passed to the constructor, so the report
                    // carries the query that failed.
                    ErrorReporter.report(extra, result, "Shopify", "getBlogArticlesByQuery", null);
                    callback.onResult(false, new Object[0]);
                }
                break;
            // The default case serves kind 2 and any other value. In it, target is the share link,
            // payload the product and extra the context.
            default:
                Cart cart = (Cart) payload;
                Context context = (Context) extra;
                // The image loads asynchronously, and ShareImageTarget receives it together with
                // the product and the link.
                ImageRequestManager.from(context).load(cart.getImageUrl()).into(new ShareImageTarget(cart, (String) target, context));
                break;
        }
    }
}
