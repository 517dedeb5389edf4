/*
 * Single-method receiver that is handed each PublishedEvent of its type.
 */
package app.events;

/** Receives published events. */
public interface EventSubscriber {
    void onEvent(PublishedEvent event);
}
