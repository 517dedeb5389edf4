/*
 * Holds the one fetched setting the app reads here: whether events are enabled.
 */
package app.shared;

/** Settings the SDK fetched for the app. */
public class AppSettings {
    public boolean eventsEnabled;
}
