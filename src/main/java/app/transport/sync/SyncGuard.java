package app.transport.sync;

/** Runs blocks of work one at a time against the event store. */
public interface SyncGuard {
    interface Block<T> {
        T execute();
    }
}
