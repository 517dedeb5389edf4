package app.tasks;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.results.TaskResult;

/** Results collected into values; until values exists they wait unresolved in pending. */
public class ResultQueue {
    public volatile Set<Object> values;
    public final Set<TaskResult> pending = ConcurrentHashMap.newKeySet();
}
