/*
 * Reason ordinals are stored in the dropped table, so the order of the constants matters.
 */
package app.transport.metrics;

/** Why queued events were dropped. */
public class DroppedEvent {
    public enum Reason {
        INVALID_PAYLOD, MAX_RETRIES_REACHED
    }
}
