/*
 * Single-method callback that is handed the provider of an awaited result.
 */
package app.deferred;

/** Waits for a result that is not there yet; handle gets its provider. */
public interface PendingCallback {
    void handle(Object provider);
}
