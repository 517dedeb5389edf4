/*
 * Carries a step's outcome to a FlagCallback. onComplete is called on whichever thread runs this
 * task.
 */
package app.callbacks;

import app.shop.tasks2.FlagCallback;

/** Tells the callback, on the thread that runs it, whether the step succeeded. */
public class FlagResultTask implements Runnable {
    public final boolean success;
    public final FlagCallback callback;
    public final int mode;

    public FlagResultTask(boolean success, FlagCallback callback, int mode) {
        this.success = success;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void run() {
        callback.onComplete(success);
    }
}
