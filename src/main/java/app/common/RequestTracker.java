/*
 * A plain HashMap of running requests by key, shared through its public field.
 */
package app.common;

import java.util.HashMap;
import java.util.Map;

/** Requests still running, by key, so a repeated request can join the running one. */
public class RequestTracker {
    public final Map<String, Object> pending = new HashMap<>();
}
