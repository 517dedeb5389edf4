/*
 * Hands one request result to one of four screens, chosen by the constructor, which sets both mode
 * and target. For the basket, a success posts a CartProtectionTask to the UI thread. A failure
 * removes any saved cart-protection item, refreshes the basket, hides the protection section and
 * shows a no-coverage text. The other modes post a ResultTask or a DispatchTask to their screen's
 * UI thread.
 */
package app.callbacks;

import android.view.View;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.CommonBasketActivity;
import com.matkit.base.fragment.loyalty.LoyaltyLionFragment;
import com.matkit.theme1.activity.Theme1ProductDetailActivity;

import app.basket.CartProtectionTask;
import app.dispatch2.DispatchTask;
import com.matkit.base.R;
import app.results.ResultTask;
import app.shop.model.Preferences;

public final class DispatchingResultCallback implements app.shop.tasks.ResultCallback {
    /**
     * 0 is the basket, 1 an ActivityCallback, 2 the loyalty fragment and 3 product detail, which
     * the default branch handles; the constructors are not declared in this order.
     */
    public final int mode;
    public final Object target;
    public DispatchingResultCallback(CommonBasketActivity target) { this.mode = 0; this.target = target; }
    public DispatchingResultCallback(Theme1ProductDetailActivity target) { this.mode = 3; this.target = target; }
    public DispatchingResultCallback(ActivityCallback target) { this.mode = 1; this.target = target; }
    public DispatchingResultCallback(LoyaltyLionFragment target) { this.mode = 2; this.target = target; }

    @Override
    public final void onResult(boolean success, Object[] data) {
        switch (mode) {
            case 0: {
                CommonBasketActivity basket = (CommonBasketActivity) target;
                if (success) {
                    basket.runOnUiThread(new CartProtectionTask(basket, data));
                } else {
                    // The saved protection item is removed and the basket reloaded only when one
                    // exists; the protection layout is hidden either way.
                    if (Preferences.getCartProtection() != null) {
                        MatkitApplication.instance.removeCartItem(Preferences.getCartProtection().getId());
                        basket.refreshBasket();
                        basket.basketAdapter.update();
                    }
                    basket.cartProtectionLayout.setVisibility(View.GONE);
                    basket.cartProtectionText.setText(basket.getResources().getString(R.string.cart_protection_no_coverage));
                }
                break;
            }
            case 1: ((ActivityCallback) target).activity.runOnUiThread(new ResultTask(success, data)); break;
            case 2: {
                LoyaltyLionFragment fragment = (LoyaltyLionFragment) target;
                // When the fragment has no activity, getActivity returns null and the result is
                // dropped instead of posted.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new DispatchTask(fragment, success, data));
                }
                break;
            }
            default: {
                Theme1ProductDetailActivity detailActivity = (Theme1ProductDetailActivity) target;
                detailActivity.runOnUiThread(new DispatchTask(detailActivity, success, data));
                break;
            }
        }
    }
}
