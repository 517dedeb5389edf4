/*
 * Callback shapes for listener delivery: one invokes a listener, the other is given the EventFlags
 * once an iteration finishes.
 */
package app.events;

/** Events sent to each of a player's listeners, and the hook run after each iteration. */
public interface ListenerRegistry {
    interface Event<T> {
        void invoke(T listener);
    }

    interface FinishedEvent<T> {
        void onIterationFinished(T listener, EventFlags flags);
    }
}
