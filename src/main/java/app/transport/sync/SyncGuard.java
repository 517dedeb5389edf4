/*
 * Callers wrap work in a Block, and runCriticalSection returns whatever that block's execute
 * yields.
 */
package app.transport.sync;

/** Runs blocks of work one at a time against the event store. */
public interface SyncGuard {
    <T> T runCriticalSection(Block<T> block);

    interface Block<T> {
        T execute();
    }
}
