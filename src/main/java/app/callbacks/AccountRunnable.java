/*
 * When run, the choose-address screen reloads its addresses through refreshAddresses.
 */
package app.callbacks;

import com.matkit.base.activity.CommonChooseAdressActivity;

/** Type 1: an address change ended, so the address list is shown again as stored now. */
public class AccountRunnable implements Runnable {
    public final CommonChooseAdressActivity activity;
    public final int type;

    public AccountRunnable(CommonChooseAdressActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        activity.refreshAddresses();
    }
}
