/*
 * Immutable pair of an event's payload and its type, which EventPublisher uses to find
 * subscribers.
 */
package app.events;

/** An event as handed to subscribers: its type and payload. */
public class PublishedEvent {
    public final Class<?> type;
    public final Object payload;

    public PublishedEvent(Class<?> type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
