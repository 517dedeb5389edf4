/*
 * Carries the name of the checkout step that changed.
 */
package app.shop.events;

/** A checkout step (e.g. "shipping") changed, so screens showing it refresh. */
public class StepEvent {
    public final String step;

    public StepEvent(String step) {
        this.step = step;
    }
}
