/*
 * Adapts the ResultCallback interface to a FlagCallback. Each result is posted to the main thread
 * as a FlagResultTask that carries only the success flag and the wrapped callback.
 */
package app.shop.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.callbacks.FlagResultTask;
import app.shop.tasks2.FlagCallback;

public class CallbackPoster implements ResultCallback {

    public final FlagCallback callback;

    public CallbackPoster(FlagCallback callback) {
        this.callback = callback;
    }

    @Override public void onResult(boolean isSuccess,
                                   @Nullable Object... payload) {

        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new FlagResultTask(isSuccess, callback, 1));
    }
}
