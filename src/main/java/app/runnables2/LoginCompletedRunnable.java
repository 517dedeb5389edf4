/*
 * A stateless singleton Runnable that records the "login_completed" event through SessionTracker
 * each time it runs.
 */
package app.runnables2;

import com.matkit.base.util.SessionTracker;

/** Records a completed login in the session analytics. */
public final class LoginCompletedRunnable implements Runnable {
    public static final LoginCompletedRunnable INSTANCE = new LoginCompletedRunnable();

    @Override
    public void run() {
        SessionTracker.getInstance().trackEvent("login_completed");
    }
}
