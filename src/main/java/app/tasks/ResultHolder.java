/*
 * A value set once, with callbacks chained while it is still empty.
 */
package app.tasks;

import app.deferred.PendingCallback;

/** A value provided once later: provider stays ResultState.EMPTY until then. */
public class ResultHolder {
    public Object provider = ResultState.EMPTY;
    public PendingCallback handler = p -> { };

    /** handler gets the provider once there is one (at once if it is already there). */
    public void whenAvailable(PendingCallback added) {
        Object provided;
        synchronized (this) {
            provided = provider;
            if (provided == ResultState.EMPTY) {
                PendingCallback before = handler;
                // The new callback is chained rather than replacing the old one, so callbacks run
                // in the order they were added: adding A then B runs A before B.
                handler = p -> {
                    before.handle(p);
                    added.handle(p);
                };
                return;
            }
        }
        // The callback runs outside the lock, so it never runs while this holder is locked.
        added.handle(provided);
    }
}
