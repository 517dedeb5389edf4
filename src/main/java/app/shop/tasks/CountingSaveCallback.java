/*
 * Lets several save batches share one AtomicInteger and report completion once, when the last
 * expected batch comes in.
 */
package app.shop.tasks;

import java.util.concurrent.atomic.AtomicInteger;

import app.shop.tasks2.BooleanCallback;

/** Counts one saved batch; when every expected batch is counted, the group is reported done. */
public final class CountingSaveCallback implements ResultCallback {
    public final AtomicInteger counter;
    public final int expected;
    public final BooleanCallback callback;

    public CountingSaveCallback(AtomicInteger counter, int expected, BooleanCallback callback) {
        this.counter = counter;
        this.expected = expected;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        // Only the result that brings the count to exactly expected calls back, always with true
        // and whatever each batch reported: with expected 3 the third result fires and a fourth
        // does not; with expected 0 it never fires.
        if (counter.incrementAndGet() == expected) callback.onComplete(true);
    }
}
