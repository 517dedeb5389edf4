package app.dispatch4;

import java.net.URL;

/** Uploads batches of analytics events over HTTP (request and response of one upload). */
public class CctTransportBackend {
    public int readTimeout = 40000;
    public Object encoder;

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
    public static class Response2 {
        public final int code;
        public final URL redirect;
        public final long nextRequestMillis;

        public Response2(int code, URL redirect, long nextRequestMillis) {
            this.code = code;
            this.redirect = redirect;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
