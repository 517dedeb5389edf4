/*
 * Keeps one shared holder and one shared set per type. Each is created on first use by either a
 * reader or a registrant, so both sides always meet the same object.
 */
package app.tasks;

import java.util.HashMap;
import java.util.Map;

import app.results.TaskResult;

/**
 * The SDK's components by type. A deferred holder or a set can be asked for before any component
 * of its type is registered; it gets each one as it is registered.
 */
public class ComponentRegistry {
    private final Map<Class<?>, ResultHolder> deferred = new HashMap<>();
    private final Map<Class<?>, ResultQueue> sets = new HashMap<>();

    public synchronized ResultHolder getDeferred(Class<?> type) {
        return deferred.computeIfAbsent(type, t -> new ResultHolder());
    }

    public synchronized ResultQueue getSet(Class<?> type) {
        return sets.computeIfAbsent(type, t -> new ResultQueue());
    }

    /** The one component of this type; a second one is refused. */
    public void provide(Class<?> type, TaskResult component) {
        // The holder is created here if it is missing, so a component provided before any request
        // still has a holder to go to.
        new CallbackTask(getDeferred(type), component).run();
    }

    /** One more component in the set of this type. */
    public void add(Class<?> type, TaskResult component) {
        new CallbackTask(getSet(type), component).run();
    }
}
