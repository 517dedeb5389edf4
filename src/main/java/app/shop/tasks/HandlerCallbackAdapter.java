/*
 * Adapts a ResultCallback to a BooleanCallback. It posts a CompletionRunnable carrying the success
 * flag to the main looper, so target is reached on the main thread, and any result values are
 * dropped.
 */
package app.shop.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.handlers.CompletionRunnable;
import app.shop.tasks2.BooleanCallback;

public class HandlerCallbackAdapter implements ResultCallback {

    public final BooleanCallback target;

    public HandlerCallbackAdapter(BooleanCallback target) {
        this.target = target;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        new Handler(Looper.getMainLooper()).post(new CompletionRunnable(success, target));
    }
}
