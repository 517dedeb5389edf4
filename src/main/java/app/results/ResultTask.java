/*
 * Holds a success flag and result data. When run, it posts itself to the default event bus.
 */
package app.results;

import app.shop.bus.EventDispatcher;

/** Run on the UI thread: hands a request's outcome to the screens through the event bus. */
public class ResultTask implements Runnable {
    public final boolean success;
    public final Object[] data;

    public ResultTask(boolean success, Object[] data) {
        this.success = success;
        this.data = data;
    }

    @Override
    public void run() {
        // The task itself is the event, so subscribers read its success and data fields.
        EventDispatcher.getDefault().post(this);
    }
}
