/*
 * Runs one address-screen UI action chosen by type: 0 hides loading, and any other value opens the
 * checkout screen.
 */
package app.callbacks;

import android.content.Intent;

import com.matkit.base.activity.CommonChooseAdressActivity;
import com.matkit.base.util.AppUtil;

import com.matkit.base.R;

public final class CheckoutRunnable implements Runnable
{
    // Selects which action this runnable performs.
    public final int type;
    public final CommonChooseAdressActivity activity;

    public CheckoutRunnable(CommonChooseAdressActivity activity, int type)
    {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    activity.hideLoading();
                    return;
                }
            default:
                {
                    // The checkout activity class is resolved at run time through AppUtil from the
                    // key "checkout" rather than named here.
                    Class<?> checkoutClass = AppUtil.getActivityClass("checkout", false);
                    // Started for a result with request code 600 and a "from" extra of "address",
                    // so the return is seen only by result handling that checks for 600.
                    activity.startActivityForResult(new Intent(activity, checkoutClass).putExtra("from", "address"), 600);
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_left);
                    return;
                }
        }
    }
}
