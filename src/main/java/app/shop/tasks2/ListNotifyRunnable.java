/*
 * Runnable for posting that saves list through UserStore.saveList and then passes that same list
 * to callback with true.
 */
package app.shop.tasks2;

import java.util.List;

import app.shop.tasks.ResultCallback;

public class ListNotifyRunnable implements Runnable {
    public final List list;
    public final ResultCallback callback;

    public ListNotifyRunnable(List list, ResultCallback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        UserStore.saveList(list);
        callback.onResult(true, list);
    }
}
