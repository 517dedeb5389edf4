/*
 * Wraps a step name in a StepEvent and posts it on the given bus, so subscribers run on the
 * calling thread before post returns.
 */
package app.shop.checkout;

import app.shop.bus.EventDispatcher;
import app.shop.events.StepEvent;

/** Announces checkout step changes on the event bus. */
public final class CheckoutEvents {
    public static void post(String step, EventDispatcher bus) {
        bus.post(new StepEvent(step));
    }
}
