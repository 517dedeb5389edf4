/*
 * Holds the arguments of onPageLoaded so that the call can be posted as a Runnable. All fields are
 * fixed at construction.
 */
package app.shop.tasks;

import io.realm.RealmList;

/** Gives a stored page of products to its ProductsHelper on the main thread. */
public final class ProductsResultRunnable implements Runnable {
    public final ProductsHelper helper;
    public final boolean success;
    public final RealmList list;
    public final int page;
    public final boolean hasMore;

    public ProductsResultRunnable(ProductsHelper helper, boolean success, RealmList list, int page, boolean hasMore) {
        this.helper = helper;
        this.success = success;
        this.list = list;
        this.page = page;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        // Passes everything on unchanged. On failure list may be null, and onPageLoaded does not
        // touch it then.
        helper.onPageLoaded(success, list, page, hasMore);
    }
}
