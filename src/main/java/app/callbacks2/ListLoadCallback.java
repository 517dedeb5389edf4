/*
 * One class serves two callback interfaces, and the constructor decides which one an instance can
 * serve. From the list-fragment constructor, onResults posts the loaded page to the main looper as
 * a kind-0 ListResultRunnable. That runnable carries the fragment, listener, items, hasNextPage
 * flag, view, animate flag and cursor; count, filters and total are not passed on. From the other
 * constructor, a passes the bitmap with the stored values to fn.c.
 */
package app.callbacks2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.matkit.base.fragment.BaseListFragment;
import com.uxcam.internals.ej;
import com.uxcam.internals.fn;

import app.shop.tasks2.ResultListener;
import app.shop.tasks2.SearchResultsCallback;

import java.util.List;
import java.util.Objects;

/**
 * Fields are typed Object because the two constructors store different types. Only instances from
 * the first constructor may receive onResults, and only those from the second may receive a;
 * otherwise the casts throw.
 */
public final class ListLoadCallback implements SearchResultsCallback, ej {
    public final Object callback;
    public final Object fragment;
    public final boolean animate;
    public final Object view;

    @Override
    public void onResults(List items, String cursor, Integer count, Boolean hasNextPage, List filters, int total) {
        BaseListFragment fragment = (BaseListFragment) this.fragment;
        ResultListener listener = (ResultListener) this.callback;
        View view = (View) this.view;
        // Throws NullPointerException here, before anything is posted, if the instance was built
        // with a null fragment.
        Objects.requireNonNull(fragment);
        // Posting through a Handler on the main looper lets onResults be called from any thread,
        // while the adapter and views change only on the UI thread.
        new Handler(Looper.getMainLooper()).post(new ListResultRunnable(fragment, listener, items, hasNextPage, view, animate, cursor));
    }

    public ListLoadCallback(BaseListFragment fragment, ResultListener listener, View view, boolean animate) {
        this.fragment = fragment;
        this.callback = listener;
        this.view = view;
        this.animate = animate;
    }

    public ListLoadCallback(fn recorder, Activity activity, ej receiver, boolean animate) {
        this.fragment = recorder;
        this.callback = activity;
        this.view = receiver;
        this.animate = animate;
    }

    @Override
    public void a(Bitmap bitmap) {
        fn.c((fn) fragment, (Activity) callback, (ej) view, animate, bitmap);
    }
}
