/*
 * Adapts a ResultCallback to a FlagCallback by passing only the success flag to onComplete on the
 * calling thread; any result values are dropped.
 */
package app.shop.tasks;

import androidx.annotation.Nullable;

import app.shop.tasks2.FlagCallback;

public class ResultCallbackAdapter implements ResultCallback {

    public final FlagCallback delegate;

    public ResultCallbackAdapter(FlagCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        delegate.onComplete(success);
    }
}
