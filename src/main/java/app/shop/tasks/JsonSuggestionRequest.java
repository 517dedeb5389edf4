/*
 * A Volley JSON request that always carries the search tag, so a RequestQueue.cancelAll with that
 * tag drops every suggestion call still pending when a newer search starts.
 */
package app.shop.tasks;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import app.network.ShopPaths;

/** A suggestion request with a JSON body, tagged so a newer search can cancel it. */
public class JsonSuggestionRequest extends JsonObjectRequest {
    public JsonSuggestionRequest(int method, String url, JSONObject body, RequestListener listener, RequestListener errorListener) {
        super(method, url, body, listener, errorListener);
        setTag(ShopPaths.SEARCH_REQUEST_TAG);
    }
}
