package app.storage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.transport.metrics.DroppedEvent;

/** The queue of events waiting for upload, and the counts of events dropped, by source and reason. */
public class StorageHelper {
    public final List<Object> pending = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> dropped = new ConcurrentHashMap<>();

    /** A step run over the store (a cursor, a request) that gives back a result. */
    public interface Listener {
        Object apply(Object value);
    }

    public void recordSuccess(Iterable<?> sent) {
        if (sent != null) for (Object event : sent) pending.remove(event);
    }

    public void recordDropped(int count, DroppedEvent.Reason reason, String source) {
        dropped.merge(source + "/" + reason, count, Integer::sum);
    }
}
