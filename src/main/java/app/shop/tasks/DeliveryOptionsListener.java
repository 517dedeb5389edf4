/*
 * A Volley listener for the delivery-options request. An error is reported to ErrorReporter under
 * "Shopify" and "getDeliveryOptions" and becomes onResult(false), while a response is passed on as
 * onResult(true) with the JSONObject.
 */
package app.shop.tasks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class DeliveryOptionsListener implements Response.ErrorListener, Response.Listener {
    public final ResultCallback callback;

    /**
     * The int argument is not stored.
     */
    public DeliveryOptionsListener(ResultCallback callback, int ignored) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorReporter.report("", error, "Shopify", "getDeliveryOptions", null);
        callback.onResult(false);
    }

    @Override
    public void onResponse(Object response) {
        callback.onResult(true, (JSONObject) response);
    }
}
