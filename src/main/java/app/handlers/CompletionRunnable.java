/*
 * Holds a fixed success flag for a BooleanCallback, so the report can be posted to whichever
 * thread should deliver it.
 */
package app.handlers;

import app.shop.tasks2.BooleanCallback;

/** Tells the callback, on the thread that runs it, whether the step succeeded. */
public class CompletionRunnable implements Runnable {
    public final boolean success;
    public final BooleanCallback callback;

    public CompletionRunnable(boolean success, BooleanCallback callback) {
        this.success = success;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The flag was fixed at construction, so running this twice reports the same value twice.
        callback.onComplete(success);
    }
}
