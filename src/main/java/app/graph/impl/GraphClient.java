/*
 * Wraps a Callable that produces a QueryResult so it can be run asynchronously and its outcome
 * delivered through a callback.
 */
package app.graph.impl;

import java.util.concurrent.Callable;

import app.graph.GraphQuery;
import app.network.QueryResult;
import kotlin.jvm.functions.Function1;

/** A storefront call: enqueue runs it off the main thread and hands the result to the callback. */
public class GraphClient implements GraphQuery {
    private final Callable<QueryResult> work;

    public GraphClient(Callable<QueryResult> work) {
        this.work = work;
    }

    /**
     * Each call starts a fresh thread. The callback runs on that background thread, not the main
     * one, and gets exactly one result.
     */
    public void enqueue(Function1 callback) {
        new Thread(() -> {
            QueryResult result;
            try {
                result = work.call();
            } catch (Exception e) {
                // Any exception from the work becomes a Failure, so callers get a result instead
                // of a throw.
                result = new QueryResult.Failure(e);
            }
            callback.invoke(result);
        }).start();
    }
}
