package app.dispatch3;

/** Detects the shake gesture that starts an event-setup session; its Listener is told. */
public class ShakeTrigger {
    public interface Listener {
        void onTrigger();
    }
}
