/*
 * A stateless singleton Runnable that records the "login_service_manager" event through
 * SessionTracker each time it runs.
 */
package app.runnables;

import com.matkit.base.util.SessionTracker;

/** Records a login from the service manager in the session analytics. */
public final class ServiceManagerLoginRunnable implements Runnable {
    public static final ServiceManagerLoginRunnable INSTANCE = new ServiceManagerLoginRunnable();

    @Override
    public void run() {
        SessionTracker.getInstance().trackEvent("login_service_manager");
    }
}
