/*
 * Sends one batch to endpoint and maps the outcome onto Status. send wraps the batch in a Request
 * and has a CallbackDispatcher built on this backend turn it into a Response. It follows any
 * redirect with a new Request for the same batch, then classifies the last status code. Any
 * exception becomes a transient error.
 */
package app.dispatch4;

import java.net.URL;

import app.encoding.EncoderSettingsImpl;

/** Uploads batches of analytics events over HTTP (request and response of one upload). */
public class CctTransportBackend {
    /** Where batches are posted; tests point it at a local server. */
    public static String endpoint = "https://firebaselogging.googleapis.com/v0cc/log/batch?format=json_proto3";
    public int readTimeout = 40000;
    public Object encoder = new EncoderSettingsImpl();
    public String apiKey;

    public enum Status { OK, TRANSIENT_ERROR, INVALID_PAYLOAD, FATAL_ERROR }

    /**
     * Posts the batch, sent again to a redirect's location up to 5 times in all. A 5xx, a 404 or no
     * connection is a transient error, a 400 an invalid payload, any other failure fatal.
     */
    public Status send(Object batch) {
        try {
            Request request = new Request(new URL(endpoint), apiKey, batch);
            Response response;
            int tries = 0;
            do {
                response = (Response) new CallbackDispatcher(this).apply(request);
                if (response.redirect != null) request = new Request(response.redirect, apiKey, batch);
            } while (response.redirect != null && ++tries < 5);
            int code = response.code;
            // For example, 503 and 404 are transient, 400 is an invalid payload and 401 is fatal.
            return code == 200 ? Status.OK : code >= 500 || code == 404 ? Status.TRANSIENT_ERROR
                    : code == 400 ? Status.INVALID_PAYLOAD : Status.FATAL_ERROR;
        } catch (Exception e) {
            // This also covers an endpoint string that is not a valid URL.
            return Status.TRANSIENT_ERROR;
        }
    }

    public static class Request {
        public final URL url;
        public final String apiKey;
        public final Object payload;

        public Request(URL url, String apiKey, Object payload) {
            this.url = url;
            this.apiKey = apiKey;
            this.payload = payload;
        }
    }

    /** The HTTP status, the redirect (3xx) and how long to wait before the next upload. */
    public static class Response {
        public final int code;
        public final URL redirect;
        public final long nextRequestMillis;

        public Response(int code, URL redirect, long nextRequestMillis) {
            this.code = code;
            this.redirect = redirect;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
