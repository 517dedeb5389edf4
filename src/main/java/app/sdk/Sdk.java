/*
 * Hands out one shared cached thread pool, which creates threads as needed and reuses idle ones.
 */
package app.sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The SDK's background executor. */
public class Sdk {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
