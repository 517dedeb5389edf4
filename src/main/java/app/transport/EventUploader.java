package app.transport;

import app.storage.StorageHelper;

/** Uploads queued events; one store keeps both the queue and the drop counts. */
public class EventUploader {
    public final StorageHelper eventStore;
    public final StorageHelper metricsStore;

    public EventUploader(StorageHelper store) {
        this.eventStore = store;
        this.metricsStore = store;
    }
}
