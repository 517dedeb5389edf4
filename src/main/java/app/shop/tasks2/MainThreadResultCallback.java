/*
 * Hands a translation result to the main thread. onResult packs the success flag, the raw objects,
 * the request fields in items, the targets list and callback into a TaskDispatcher. It posts that
 * to a main-Looper Handler, which runs it on that thread.
 */
package app.shop.tasks2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.TaskDispatcher;
import app.shop.tasks.ResultCallback;

public class MainThreadResultCallback implements ResultCallback {
    public final ArrayList items;
    public final List targets;
    public final ResultCallback callback;

    public MainThreadResultCallback(ArrayList items, List targets, ResultCallback callback) {
        this.items = items;
        this.targets = targets;
        this.callback = callback;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... objects) {
        new Handler(Looper.getMainLooper()).post(new TaskDispatcher(success, objects, items, targets, callback));
    }
}
