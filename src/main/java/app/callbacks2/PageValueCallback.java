/*
 * Handles a value delivered through a CheckoutWebViewClient.Holder by making the shipping
 * fragment's checkout web layout visible. With autoSubmit set, it also shows the checkout
 * activity's progress layout and schedules a runnable one second later. It then clears the
 * application's checkout session at once, before that runnable runs.
 */
package app.callbacks2;

import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.fragment.CommonShippingFragment;
import com.matkit.base.util.AppUtil;

public class PageValueCallback implements ValueCallback {
    public final CheckoutWebViewClient.Holder holder;

    public PageValueCallback(CheckoutWebViewClient.Holder holder) {
        this.holder = holder;
    }

    @Override
    public void onReceiveValue(Object value) {
        String html = (String) value;
        this.holder.client.fragment.checkoutWebLayout.setVisibility(View.VISIBLE);
        CommonShippingFragment fragment = this.holder.client.fragment;
        if (fragment.autoSubmit) {
            ((CommonCheckoutActivity) fragment.getActivity()).progressLayout.setVisibility(View.VISIBLE);
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // looper thread such as the UI thread.
            new Handler().postDelayed(new androidx.core.widget.FinishStepRunnable(this), 1000L);
            AppUtil.clearSession(MatkitApplication.instance.checkoutSession);
        }
    }
}
