/*
 * Single-method listener; the flag it is given says whether the awaited page has arrived.
 */
package app.shop.tasks2;

/** Told when a requested page of a list has arrived, so the next one may be asked for. */
public interface ResultListener {
    void setLoaded(boolean loaded);
}
