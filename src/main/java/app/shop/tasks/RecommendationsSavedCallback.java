/*
 * Passes the store step's outcome straight on to the caller's callback.
 */
package app.shop.tasks;

/** Once the recommended products are stored, the caller gets them (results[0]). */
public final class RecommendationsSavedCallback implements ResultCallback {
    public final ResultCallback callback;

    public RecommendationsSavedCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        // The same varargs array is passed on, so the results keep their order.
        callback.onResult(success, results);
    }
}
