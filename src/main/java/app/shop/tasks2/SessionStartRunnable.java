package app.shop.tasks2;

import com.matkit.MatkitApplication;
import com.matkit.base.util.AppUtil;

import java.util.Objects;

/**
 * Runnable used by {@link CheckoutManager}: mode 0 clears its loading flag,
 * other modes reset the session and show a dialog that reloads the manager.
 */
public final class SessionStartRunnable implements Runnable {
    public final int mode;

    public final CheckoutManager owner;

    public SessionStartRunnable(CheckoutManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Clears the manager's loading flag.
                owner.loading = false;
                return;
            }
            default: {
                Objects.requireNonNull(owner);
                // The session is cleared in both places before the dialog, so a reload starts
                // without the old session.
                AppUtil.setSession(null);
                MatkitApplication.instance.resetSession();
                // The dialog's action reloads the manager through CheckoutRunnable mode 1.
                new AlertDialogHelper(owner.context).showSessionDialog(new CheckoutRunnable(owner, 1));
                // Set once the dialog has been requested, not when it is answered.
                owner.restarted = true;
                return;
            }
        }
    }
}
