/*
 * Runnable that stores page with UserStore.savePage and then reports the same page to callback
 * with true, in that order.
 */
package app.shop.tasks2;

import app.model.ContentModel;
import app.shop.tasks.ResultCallback;

public class NotifyRunnable implements Runnable {
    public final ContentModel page;
    public final ResultCallback callback;

    public NotifyRunnable(ContentModel page, ResultCallback callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void run() {
        UserStore.savePage(page);
        callback.onResult(true, page);
    }
}
