/*
 * Keeps a map of subscribers to their executors for each event type. It delivers a published event
 * by queuing one CallbackTask per subscriber on that subscriber's executor.
 */
package app.events;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import app.tasks.CallbackTask;

/** Publishes events to the subscribers of their type, each on the executor it subscribed with. */
public class EventPublisher {
    private final Map<Class<?>, Map<EventSubscriber, Executor>> subscribers = new HashMap<>();

    public synchronized void subscribe(Class<?> type, Executor executor, EventSubscriber subscriber) {
        // Subscribing again with the same subscriber replaces its executor, so it is still called
        // once per event.
        subscribers.computeIfAbsent(type, t -> new ConcurrentHashMap<>()).put(subscriber, executor);
    }

    public void publish(PublishedEvent event) {
        Map<EventSubscriber, Executor> handlers;
        synchronized (this) {
            // Only the lookup is locked; the inner ConcurrentHashMap lets delivery iterate while
            // subscribers are added. An unknown type gets an empty map, so nothing runs.
            handlers = subscribers.getOrDefault(event.type, Collections.emptyMap());
        }
        for (Map.Entry<EventSubscriber, Executor> entry : handlers.entrySet()) {
            entry.getValue().execute(new CallbackTask(entry, event));
        }
    }
}
