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
    public final QueryRootQuery query;
    public final CallResult result;

    @Override
    public final void onResult(final boolean success, final Object[] values) {
        // Fields are read directly here for the task. values is passed on as is, not copied.
        (new Handler(Looper.getMainLooper())).post(
                new ResultDispatchTask(success, delegate, values, tag, flag, query, result));
    }

    public MainThreadCallback(ResultCallback delegate, String tag, boolean flag, QueryRootQuery query, CallResult result) {
        this.delegate = delegate;
        this.tag = tag;
        this.flag = flag;
        this.query = query;
        this.result = result;
    }
}
