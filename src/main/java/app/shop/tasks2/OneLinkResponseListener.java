/*
 * Receives the link that the AppsFlyer OneLink task creates for a product. It posts a
 * MainThreadStepRunnable with the link, product and context to the main Looper. Errors are
 * dropped, so nothing runs when no link comes back.
 */
package app.shop.tasks2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.CreateOneLinkHttpTask;

import app.models.Cart;

public class OneLinkResponseListener implements CreateOneLinkHttpTask.ResponseListener {
    public final Cart product;
    public final Context context;

    public OneLinkResponseListener(Cart product, Context context) {
        this.product = product;
        this.context = context;
    }

    @Override
    public void onResponse(final String link) {
        new Handler(Looper.getMainLooper()).post(new com.appsflyer.internal.MainThreadStepRunnable(link, product, context));
    }

    @Override
    public void onResponseError(String error) {}
}
