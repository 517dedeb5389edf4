/*
 * Event naming the screen that should reload; the name is fixed at construction.
 */
package app.eventmodels;

/** Asks the named screen (e.g. "shipping") to reload. */
public class RefreshEvent {
    public final String screen;

    public RefreshEvent(String screen) {
        this.screen = screen;
    }
}
