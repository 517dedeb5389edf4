/*
 * Moves a FlagCallback completion onto the Android main thread by posting a runnable to a Handler
 * bound to the main Looper.
 */
package app.shop.tasks;

import android.os.Handler;
import android.os.Looper;

import app.callbacks2.CallbackRunnable;
import app.dispatch2.DispatchTask;
import app.shop.tasks2.FlagCallback;

public final class MainThreadResultCallback implements FlagCallback {
    public final ConfigLoader store;
    public final String key;
    public final int mode;

    public MainThreadResultCallback(ConfigLoader store, String key, int mode) {
        this.mode = mode;
        this.store = store;
        this.key = key;
    }

    @Override
    public final void onComplete(boolean success) {
        // Mode 0 gives success and key to DispatchTask; any other mode posts a CallbackRunnable
        // that receives only the store and key, not success.
        switch (mode) {
            case 0:
                (new Handler(Looper.getMainLooper())).post(new DispatchTask(store, success, key));
                break;
            default:
                (new Handler(Looper.getMainLooper())).post(new CallbackRunnable(store, key));
                break;
        }
    }
}
