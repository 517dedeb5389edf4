package app.shop.tasks;

import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.Storefront.QueryRootQuery;

import response.CallResult;

/**
 * Hands the result over to the main thread.
 */
public final class MainThreadCallback implements ResultCallback {
    public final ResultCallback delegate;
    public final String tag;
    public final boolean flag;
    public final QueryRootQuery builder;
    public final CallResult holder;

    @Override
    public final void onResult(final boolean success, final Object[] values) {
        // Fields are captured into finals for the task. values is passed on as is, not copied.
        final ResultCallback delegate2 = delegate;
        final String tag2 = tag;
        final boolean flag2 = flag;
        final QueryRootQuery builder2 = builder;
        final CallResult holder2 = holder;
        (new Handler(Looper.getMainLooper())).post(
                new ResultDispatchTask(success, delegate2, values, tag2, flag2, builder2, holder2));
    }

    public MainThreadCallback(ResultCallback delegate2, String tag2, boolean flag, QueryRootQuery builder, CallResult holder) {
        this.delegate = delegate2;
        this.tag = tag2;
        this.flag = flag;
        this.builder = builder;
        this.holder = holder;
    }
}
