/*
 * Starts the screen class looked up for redirectTarget and passes the product id along to it.
 */
package app.callbacks;

import android.content.Intent;

import com.matkit.base.activity.CommonLoginActivity;
import com.matkit.base.util.AppUtil;

/** Type 1: after login, opens the screen the login was started for (redirectTarget). */
public class IntentRunnable implements Runnable {
    public final CommonLoginActivity activity;
    public final int type;

    public IntentRunnable(CommonLoginActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, AppUtil.getActivityClass(activity.redirectTarget, false));
        // Any screen that reads this extra must use the same "productId" key.
        intent.putExtra("productId", activity.productId);
        activity.startActivity(intent);
    }
}
