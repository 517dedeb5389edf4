/*
 * Moves a list result onto the main thread before storing it: onResult posts a Runnable to the
 * main Looper. There, a success saves objects[0] and forwards it, and a failure saves and forwards
 * the fallback list given at construction. callback gets true in both cases.
 */
package app.shop.tasks2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.List;

import app.shop.tasks.ResultCallback;

public class MainThreadListCallback implements ResultCallback {
    public final ResultCallback callback;
    public final List list;

    public MainThreadListCallback(ResultCallback callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... objects) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(success) {
                    UserStore.saveList((List) objects[0]);
                    callback.onResult(true, objects[0]);
                } else {
                    UserStore.saveList(list);
                    callback.onResult(true, list);
                }
            }
        });
    }
}
