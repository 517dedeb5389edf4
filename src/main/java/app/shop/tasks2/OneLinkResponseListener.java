package app.shop.tasks2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.CreateOneLinkHttpTask;

import app.models.Cart;

/**
 * Posts the generated link to the main thread together with the product and context.
 */
public class OneLinkResponseListener implements CreateOneLinkHttpTask.ResponseListener {
    public final Cart target;
    public final Context context;

    public OneLinkResponseListener(Cart target, Context context) {
        this.target = target;
        this.context = context;
    }

    @Override
    public void onResponse(final String link) {
        new Handler(Looper.getMainLooper()).post(new com.appsflyer.internal.MainThreadStepRunnable(link, target, context));
    }

    /**
     * Errors post nothing, so no further step runs.
     */
    @Override
    public void onResponseError(String error) {}
}
