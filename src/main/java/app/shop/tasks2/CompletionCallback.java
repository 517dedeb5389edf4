/*
 * Single-method callback, a separate type from app.checkout.CompletionCallback, which
 * ProductsHelper uses.
 */
package app.shop.tasks2;

/** Told that an action (such as adding to the basket) finished. */
public interface CompletionCallback {
    void onFinished(boolean success);
}
