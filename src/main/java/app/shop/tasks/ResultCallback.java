/*
 * Shared callback shape for the store and fetch steps in this package.
 */
package app.shop.tasks;

/** Receives the outcome of an asynchronous step and its payload values. */
public interface ResultCallback {
    void onResult(boolean success, Object... results);
}
