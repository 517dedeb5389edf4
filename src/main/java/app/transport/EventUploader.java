/*
 * One upload pass: read the whole batch in a transaction, send it outside any transaction, then
 * record the outcome in a second transaction. Both store fields hold the same StorageHelper.
 */
package app.transport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dispatch3.CallbackDispatcher;
import app.dispatch4.CctTransportBackend;
import app.storage.Loader;
import app.storage.StorageHelper;

/**
 * Uploads the stored events through the backend. Sent events are removed; a rejected batch is
 * removed too and counted dropped by source; a failed upload counts one attempt for each event.
 */
public class EventUploader {
    public final StorageHelper eventStore;
    public final StorageHelper metricsStore;
    public final CctTransportBackend backend;

    public EventUploader(StorageHelper store, CctTransportBackend backend) {
        this.eventStore = store;
        this.metricsStore = store;
        this.backend = backend;
    }

    @SuppressWarnings("unchecked")
    public CctTransportBackend.Status upload() {
        List<StorageHelper.Event> events = (List<StorageHelper.Event>) eventStore.runCriticalSection(
                new app.dispatch4.CallbackDispatcher((Loader) eventStore::loadBatch));
        // An empty store returns OK without calling the backend.
        if (events.isEmpty()) return CctTransportBackend.Status.OK;
        // The batch is a snapshot, so events persisted during the send are not part of it and stay
        // stored.
        CctTransportBackend.Status status = backend.send(events);
        if (status == CctTransportBackend.Status.TRANSIENT_ERROR) {
            // Only the attempts are counted here; the events stay stored for a later pass until
            // they reach the retry limit.
            return eventStore.runCriticalSection(() -> {
                eventStore.recordFailure(events);
                return status;
            });
        }
        eventStore.runCriticalSection(new CallbackDispatcher(this, events));
        if (status == CctTransportBackend.Status.INVALID_PAYLOAD) {
            Map<String, Integer> counts = new HashMap<>();
            // Counts events per source; for example, sources a, a, b give {a=2, b=1}.
            for (StorageHelper.Event event : events) counts.merge(event.source, 1, Integer::sum);
            metricsStore.runCriticalSection(new CallbackDispatcher(this, counts));
        }
        return status;
    }
}
