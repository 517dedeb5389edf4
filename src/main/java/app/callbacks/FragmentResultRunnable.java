/*
 * Unpacks a product page result and applies it by running a ListResultRunnable directly on the
 * current thread, using the fragment's own page loader.
 */
package app.callbacks;

import android.view.View;

import java.util.List;

import app.callbacks2.FragmentResultCallback;
import app.callbacks2.ListResultRunnable;

/**
 * A product list page for a list fragment arrived (results: products, next cursor, hasNextPage).
 * It is applied like any other page; a failure only hides the progress view.
 */
public class FragmentResultRunnable implements Runnable {
    public final FragmentResultCallback callback;
    public final View view;
    public final boolean success, animate;
    public final Object[] results;

    public FragmentResultRunnable(FragmentResultCallback callback, View view, boolean success, Object[] results, boolean animate) {
        this.callback = callback;
        this.view = view;
        this.success = success;
        this.results = results;
        this.animate = animate;
    }

    @Override
    public void run() {
        // This needs at least three results. Fewer results, or a failure, only hide the view.
        if (success && results != null && results.length > 2) {
            // In this constructor results[2] (hasNextPage) comes before view and animate, and
            // results[1] (the cursor) comes last.
            new ListResultRunnable(callback.fragment, callback.fragment.pageLoader, (List) results[0], (Boolean) results[2], view, animate, (String) results[1]).run();
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
