/*
 * Runnable that stores a result list and then reports it; callers post it so that it runs later.
 * mode chooses the store: 0 saves blogs, 1 saves cart options, and any other value saves
 * collections. When success is true, args[0] is saved and passed on; otherwise fallbackList is.
 * callback always receives true.
 */
package app.shop.tasks2;

import java.util.List;

import app.shop.tasks.ResultCallback;

public final class DispatchRunnable implements Runnable {

    public final int mode;


    @Override
    public final void run() {
        switch (mode) {
            case 0: {

                // On success, args must hold at least one element and that element must be a List,
                // or the index or the cast throws.
                if (this.success) {
                    UserStore.saveBlogs((List) this.args[0]);
                    this.callback.onResult(true, this.args[0]);
                } else {
                    UserStore.saveBlogs(this.fallbackList);
                    this.callback.onResult(true, this.fallbackList);
                }
                return;
            }
            case 1: {

                if (this.success) {
                    UserStore.saveCartOptions((java.util.List) this.args[0]);
                    this.callback.onResult(true, this.args[0]);
                } else {
                    UserStore.saveCartOptions(this.fallbackList);
                    this.callback.onResult(true, this.fallbackList);
                }
                return;
            }
            default: {

                if (this.success) {
                    UserStore.saveCollections((java.util.List) this.args[0]);
                    this.callback.onResult(true, this.args[0]);
                } else {
                    UserStore.saveCollections(this.fallbackList);
                    this.callback.onResult(true, this.fallbackList);
                }
                return;
            }
        }
    }

    public final boolean success;
    public final Object[] args;
    public final ResultCallback callback;
    public final List fallbackList;


    /**
     * Both constructor paths assign the same four fields, so mode affects only which store run
     * uses.
     */
    public DispatchRunnable(boolean success, Object[] args, ResultCallback callback, List fallbackList, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.success = success;
            this.args = args;
            this.callback = callback;
            this.fallbackList = fallbackList;
            return;
        }
        this.success = success;
        this.args = args;
        this.callback = callback;
        this.fallbackList = fallbackList;
    }
}
