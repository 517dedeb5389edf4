package app.dispatch3;

/**
 * Checks whether an event-setup session may start for the app. No setup session is offered here,
 * so the check ends and a later shake may ask again.
 */
public class SessionTask implements Runnable {
    public final String appId;
    public final int kind;

    public SessionTask(String appId, int kind) {
        this.appId = appId;
        this.kind = kind;
    }

    @Override
    public void run() {
        SessionTracker.tracking = false;
    }
}
