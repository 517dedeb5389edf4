/*
 * Parameters are keyed by each TrackParam's key. Putting the same one again replaces its value,
 * and put returns the request for chaining.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;

/** One tracking request: its query parameters by name. */
public class TrackRequest {
    public final Map<String, String> params = new HashMap<>();

    public TrackRequest put(TrackParam param, String value) {
        params.put(param.key, value);
        return this;
    }
}
