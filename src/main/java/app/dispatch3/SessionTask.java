/*
 * Posts the device session id as a form field to the app's indexing-session endpoint on graphHost.
 * It stores the flag from the response in indexingEnabled and, in every case, clears
 * SessionTracker.tracking when done.
 */
package app.dispatch3;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the SDK's server whether an event-setup session may start for this device session
 * (indexingEnabled keeps the answer). The check then ends, so a later shake may ask again.
 */
public class SessionTask implements Runnable {
    /** The SDK's server; tests point it at a local server. */
    public static String graphHost = "https://graph.facebook.com";
    /**
     * volatile, because run writes it on whatever thread runs the task while other threads read
     * it.
     */
    public static volatile boolean indexingEnabled;
    public final String appId;
    public final int kind;

    public SessionTask(String appId, int kind) {
        this.appId = appId;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(graphHost + "/" + appId + "/app_indexing_session").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("device_session_id=" + URLEncoder.encode(SessionTracker.getSessionId(), "UTF-8")).getBytes());
            }
            // A response without the flag reads as false.
            indexingEnabled = new JSONObject(new String(connection.getInputStream().readAllBytes())).optBoolean("is_app_indexing_enabled");
        } catch (Exception e) {
            // Any failure, from the connection to the JSON parse, turns indexing off.
            indexingEnabled = false;
        } finally {
            // Cleared in finally, so a failed check never leaves tracking set.
            SessionTracker.tracking = false;
        }
    }
}
