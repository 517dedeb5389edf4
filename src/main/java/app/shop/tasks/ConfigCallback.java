/*
 * Reacts to the outcome of a config step: success clears the needCollection pending task and
 * notifies the store, failure goes to the store's error listener, and a YES confirmation reloads
 * the store.
 */
package app.shop.tasks;

import listeners.ConfigErrorListener;
import app.shop.tasks2.FlagCallback;

public final class ConfigCallback implements FlagCallback {
    public final ConfigLoader store;

    public ConfigCallback(ConfigLoader store, int attempt) {
        this.store = store;
    }

    public void onConfirm(Object item) {
        if (((String) item).equals("YES")) {
            store.reload();
        }
    }

    @Override
    public void onComplete(boolean success) {
        if (success) {
            store.pendingTasks.remove("needCollection");
            store.onTaskFinished();
            return;
        }
        // A failure reports a new Exception with attempt 0 and a fresh callback for the listener's
        // reply.
        Exception error = new Exception();
        ConfigErrorListener listener = store.errorListener;
        if (listener != null) {
            listener.onError(store, error, 0, new ConfigCallback(store, 0));
        }
    }
}
