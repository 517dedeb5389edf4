/*
 * Relays a page result to the main thread. onResult packs the success flag, objects, callback and
 * the page into a PageResultRunnable and posts it through a Handler on the main Looper. The work
 * itself happens when that runnable runs.
 */
package app.shop.tasks2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.callbacks.PageResultRunnable;
import app.models.PageContent;
import app.shop.tasks.ResultCallback;

public class PageMainThreadCallback implements ResultCallback {
    public final ResultCallback callback;
    public final PageContent page;

    public PageMainThreadCallback(ResultCallback callback, PageContent page) {
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onResult(final boolean success, @Nullable @org.jetbrains.annotations.Nullable final Object... objects) {
        new Handler(Looper.getMainLooper()).post(new PageResultRunnable(success, objects, callback, page));
    }
}
