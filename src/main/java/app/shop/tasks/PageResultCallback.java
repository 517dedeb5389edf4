/*
 * Forwards a ResultCallback answer unchanged: the results array is passed on as the same varargs
 * array, not wrapped inside another one.
 */
package app.shop.tasks;

/** Hands a page result (success, the page) on to the page screen's callback. */
public final class PageResultCallback implements ResultCallback {
    public final ExtendedCallback callback;

    public PageResultCallback(ExtendedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        callback.onResult(success, results);
    }
}
