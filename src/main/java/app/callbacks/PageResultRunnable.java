/*
 * Chooses the translated page or the original and hands it to CallbackRunnable, which is run
 * directly on the current thread rather than posted.
 */
package app.callbacks;

import app.callbacks2.CallbackRunnable;
import app.models.PageContent;
import app.shop.tasks.ResultCallback;

/** A page's translation ended: the translated page (or else the original) is saved and delivered. */
public class PageResultRunnable implements Runnable {
    public final boolean success;
    public final Object[] results;
    public final ResultCallback callback;
    public final PageContent page;

    public PageResultRunnable(boolean success, Object[] results, ResultCallback callback, PageContent page) {
        this.success = success;
        this.results = results;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void run() {
        // A failure, or null or empty results, falls back to page. On success the first element
        // must be a PageContent.
        PageContent result = success && results != null && results.length > 0 ? (PageContent) results[0] : page;
        new CallbackRunnable(result, callback).run();
    }
}
