/*
 * Holds a finished step's outcome so it can be posted as a Runnable. A failure is reported against
 * the query and the CallResult.
 */
package app.shop.tasks;

import com.shopify.buy3.Storefront.QueryRootQuery;

import response.CallResult;

/** Delivers a step's result on the main thread; a failure is first reported when flag is set. */
public final class ResultDispatchTask implements Runnable {
    public final boolean success;
    public final ResultCallback delegate;
    public final Object[] values;
    public final String tag;
    public final boolean flag;
    public final QueryRootQuery query;
    public final CallResult result;

    public ResultDispatchTask(boolean success, ResultCallback delegate, Object[] values, String tag, boolean flag, QueryRootQuery query, CallResult result) {
        this.success = success;
        this.delegate = delegate;
        this.values = values;
        this.tag = tag;
        this.flag = flag;
        this.query = query;
        this.result = result;
    }

    @Override
    public void run() {
        // A success is never reported, and the delegate runs in both cases, after any report.
        if (!success && flag) ErrorReporter.report(query, result, "Shopify", tag, null);
        // values is passed on as the varargs array.
        delegate.onResult(success, values);
    }
}
