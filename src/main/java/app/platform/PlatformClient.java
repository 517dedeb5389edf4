/*
 * Marker interface whose nested listener receives the service result as a Bundle.
 */
package app.platform;

/** A client of a platform service. */
public interface PlatformClient {
    /** Told when the service call is done. */
    interface CompletedListener {
        void completed(android.os.Bundle result);
    }
}
