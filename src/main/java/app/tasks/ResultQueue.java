/*
 * A lazily resolved set: the results gathered in pending are turned into values once, on the first
 * get.
 */
package app.tasks;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.results.TaskResult;

/** Results collected into values; until values exists they wait unresolved in pending. */
public class ResultQueue {
    public volatile Set<Object> values;
    public final Set<TaskResult> pending = ConcurrentHashMap.newKeySet();

    /** The values; the pending results are resolved on the first call. */
    public synchronized Set<Object> get() {
        if (values == null) {
            Set<Object> resolved = ConcurrentHashMap.newKeySet();
            // If a get throws, values stays null and pending is kept, so the next call retries
            // them all. Equal values collapse into one.
            for (TaskResult result : pending) resolved.add(result.get());
            pending.clear();
            values = resolved;
        }
        return Collections.unmodifiableSet(values);
    }
}
