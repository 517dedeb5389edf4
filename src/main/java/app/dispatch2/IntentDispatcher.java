/*
 * Receives broadcasts and returns at once. The work goes to a CallbackTask that carries the
 * listener and the intent and runs on the given executor.
 */
package app.dispatch2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Executor;

import app.tasks.CallbackTask;

/** A receiver that hands each broadcast it gets to its listener on its executor, off the main thread. */
public class IntentDispatcher extends BroadcastReceiver {
    private final Executor executor;
    private final IntentListener listener;

    public IntentDispatcher(Executor executor, IntentListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive does no work itself; the executor decides which thread handles the intent.
        executor.execute(new CallbackTask(listener, intent));
    }
}
