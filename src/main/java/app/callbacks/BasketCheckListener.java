/*
 * Reacts to the cart-protection switch on the basket screen. Checking it saves the activity's
 * protection id in preferences, and unchecking it removes that item from the cart. In both cases
 * the basket is then refreshed and its adapter redrawn.
 */
package app.callbacks;

import android.widget.CompoundButton;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.CommonBasketActivity;

import app.shop.model.Preferences;

public final class BasketCheckListener implements  CompoundButton.OnCheckedChangeListener{

    public final CommonBasketActivity activity;

    public BasketCheckListener(CommonBasketActivity activity) {
        this.activity = activity;
    }

    @Override
    public final
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Preferences.saveCartProtection(activity.cartProtectionId);
            activity.refreshBasket();
        } else {
            MatkitApplication.instance.removeCartItem(activity.cartProtectionId);
            activity.refreshBasket();
        }
        activity.basketAdapter.update();
    }
}
