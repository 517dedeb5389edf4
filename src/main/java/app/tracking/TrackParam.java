/*
 * Each constant carries the literal query key written into a request.
 */
package app.tracking;

/** Query parameters of a tracking request. */
public enum TrackParam {
    VISIT_SCOPE_CUSTOM_VARIABLES("_cvar");

    public final String key;

    TrackParam(String key) {
        this.key = key;
    }
}
