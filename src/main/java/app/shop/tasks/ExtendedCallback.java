/*
 * The callback contract that the storefront senders and their answer readers share.
 */
package app.shop.tasks;

/** Receives the outcome of a request and the values it produced. */
public interface ExtendedCallback {
    void onResult(boolean success, Object... results);
}
