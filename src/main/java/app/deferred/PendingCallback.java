package app.deferred;

/** Waits for a result that is not there yet. */
public interface PendingCallback {
}
