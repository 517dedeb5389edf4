/*
 * Callback interface that receives one boolean from a size-chart lookup.
 */
package app.kiwi;

/** Told whether the size-chart service has a chart for the product. */
public interface KiwiResultHandler {
    void onResult(boolean found);
}
