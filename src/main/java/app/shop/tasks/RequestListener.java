/*
 * Serves as both the success listener and the error listener of one Volley JSON request. Either
 * outcome becomes a list of suggestion texts for the SuggestionCallback.
 */
package app.shop.tasks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.SuggestionCallback;

/**
 * The suggestion service's answer ({"suggestions": [texts]}) or error for a typed text; an error
 * is reported and leaves no suggestions.
 */
public final class RequestListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final SuggestionCallback callback;
    public final String url;
    /**
     * kind is only stored; neither listener method reads it.
     */
    public final int kind;

    public RequestListener(SuggestionCallback callback, String url, int kind) {
        this.callback = callback;
        this.url = url;
        this.kind = kind;
    }

    /**
     * Does the same as the other constructor, with its first two arguments swapped.
     */
    public RequestListener(String url, SuggestionCallback callback, int kind) {
        this(callback, url, kind);
    }

    @Override
    public void onResponse(JSONObject response) {
        List<String> suggestions = new ArrayList<>();
        JSONArray texts = response.optJSONArray("suggestions");
        // A missing "suggestions" array gives an empty list; optString turns an item that is not
        // text into its string form.
        for (int i = 0; texts != null && i < texts.length(); i++) suggestions.add(texts.optString(i));
        callback.onSuggestions(suggestions);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The url is reported in the place of a query.
        ErrorReporter.report(url, error, "Search", "suggestions", null);
        callback.onSuggestions(new ArrayList<>());
    }
}
