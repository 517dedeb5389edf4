/*
 * Delivers an empty search result: in both modes, run passes null for the five object arguments
 * and 0 for the last argument to SearchResultsCallback.onResults.
 */
package app.shop.tasks;

import app.shop.tasks2.SearchResultsCallback;

public final class ResetRunnable implements Runnable {
    public final SearchResultsCallback target;
    public final int mode;

    public ResetRunnable(SearchResultsCallback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                target.onResults(null, null, null, null, null, 0);
                break;
            default:
                target.onResults(null, null, null, null, null, 0);
                break;
        }
    }
}
