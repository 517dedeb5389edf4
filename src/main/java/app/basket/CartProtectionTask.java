/*
 * Stores the protection id on the basket screen, sets the offer text and then makes the offer
 * visible. It changes views, so it has to run on the UI thread.
 */
package app.basket;

import android.view.View;

import com.matkit.base.activity.CommonBasketActivity;

/** Shows the cart-protection offer: data[0] is the protection item's id, data[1] the offer text. */
public class CartProtectionTask implements Runnable {
    public final CommonBasketActivity basket;
    public final Object[] data;

    public CartProtectionTask(CommonBasketActivity basket, Object[] data) {
        this.basket = basket;
        this.data = data;
    }

    @Override
    public void run() {
        // data needs at least two elements. A null entry becomes the text "null" rather than
        // failing.
        basket.cartProtectionId = String.valueOf(data[0]);
        basket.cartProtectionText.setText(String.valueOf(data[1]));
        basket.cartProtectionLayout.setVisibility(View.VISIBLE);
    }
}
