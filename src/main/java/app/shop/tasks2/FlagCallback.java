/*
 * Same shape as BooleanCallback; fetchProductList takes this one.
 */
package app.shop.tasks2;

/** Told whether a step completed. */
public interface FlagCallback {
    void onComplete(boolean success);
}
