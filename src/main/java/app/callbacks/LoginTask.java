/*
 * A Runnable bound to a login activity and a mode. Mode 0 starts Facebook login, and any other
 * mode posts a LoginEvent holding the activity's current loginData on the default event
 * dispatcher.
 */
package app.callbacks;

import com.matkit.base.activity.CommonLoginActivity;

import app.shop.bus.EventDispatcher;
import app.events.LoginEvent;

public final class LoginTask implements Runnable {

    public final int mode;

    public final CommonLoginActivity activity;

    public LoginTask(CommonLoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:
                activity.loginWithFacebook();
                break;

            default:
                EventDispatcher.getDefault().post(new LoginEvent(activity.loginData));
                break;
        }
    }
}
