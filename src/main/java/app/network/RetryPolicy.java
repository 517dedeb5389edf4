/*
 * Retries a GraphClient call with growing delays. Builder holds the settings, and start runs
 * attempt 1. Each result is passed to condition: while condition returns true and attempts remain,
 * the next attempt is posted on the main looper after the current delay. The final result goes to
 * onResult on the call's background thread.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import app.graph.impl.GraphClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Polls a storefront call until its result no longer needs a retry. */
public final class RetryPolicy {
    public static class Builder {
        /** Given each result; true means ask again. */
        public Function1 condition;
        /** Each wait is this many times the one before. */
        public float delayFactor = 1f;
        /**
         * With the default of 1, no retry ever happens, whatever condition returns.
         */
        public int maxAttempts = 1;
        public long delayMs = 500;
        private final GraphClient call;
        private final Function1 onResult;

        public Builder(GraphClient call, Function1 onResult) {
            this.call = call;
            this.onResult = onResult;
        }

        /** Runs the call; the last result (the first one not retried) goes to onResult. */
        public void start() {
            attempt(1, delayMs);
        }

        private void attempt(int n, long delay) {
            call.enqueue(result -> {
                // A null condition, or one that returns anything other than Boolean.TRUE, ends the
                // polling and delivers the result.
                if (n < maxAttempts && condition != null && Boolean.TRUE.equals(condition.invoke(result))) {
                    // Delays grow geometrically. With delayMs 500 and factor 2, the waits are 500,
                    // then 1000, then 2000 ms. The long cast drops any fraction.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> attempt(n + 1, (long) (delay * delayFactor)), delay);
                } else {
                    onResult.invoke(result);
                }
                // Function1 must return a value, so Unit.INSTANCE is returned.
                return Unit.INSTANCE;
            });
        }
    }
}
