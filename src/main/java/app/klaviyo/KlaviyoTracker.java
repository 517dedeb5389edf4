/*
 * Builds and sends Klaviyo track requests. createEvent starts the event JSON, toJson turns a
 * property map into JSON, and encode base64s the JSON text. buildTrackUrl puts that text in the
 * data query parameter, and send fires the GET. Callers chain these steps, and the response body
 * is never read.
 */
package app.klaviyo;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Sends events and profiles to Klaviyo's track/identify endpoints as base64 JSON in a GET. */
public class KlaviyoTracker {
    /** Scheme and host of the Klaviyo API; tests point it at a local server. */
    public static String host = "https://a.klaviyo.com";

    public static JSONObject createEvent(String name) throws JSONException {
        return new JSONObject().put("token", "KLAVIYO_PUBLIC_KEY").put("event", name);
    }

    /**
     * The argument must be a Map, or the cast throws ClassCastException.
     */
    public static Object toJson(Object properties) {
        return new JSONObject((Map) properties);
    }

    public static String encode(JSONObject data) {
        // The JSON text is encoded as UTF-8, and NO_WRAP keeps the base64 free of line breaks so
        // it fits in one query parameter.
        return Base64.encodeToString(String.valueOf(data).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String buildTrackUrl(JSONObject event) {
        // host is read at call time, so changing it only affects URLs built afterwards.
        return host + "/api/track?data=" + encode(event);
    }

    /** Requests the url on a background thread; the answer is not read. */
    public static void send(String url) {
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                // Asking for the response code is what makes the request go out; disconnect then
                // releases the connection.
                c.getResponseCode();
                c.disconnect();
            } catch (Exception ignored) {
            }
        }).start();
    }
}
