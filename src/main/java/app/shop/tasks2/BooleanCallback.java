/*
 * Single-method callback; fetchProducts passes one on to ProductsByIdsTask to hear the outcome.
 */
package app.shop.tasks2;

/** Told whether a group of steps completed. */
public interface BooleanCallback {
    void onComplete(boolean success);
}
