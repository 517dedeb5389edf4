package app.events;

/** An event as handed to subscribers. */
public class PublishedEvent {
}
