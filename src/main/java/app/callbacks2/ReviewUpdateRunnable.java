package app.callbacks2;

import android.view.View;

import com.matkit.base.fragment.CommonReviewFragment;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront.ShippingRate;
import app.dispatch3.CallbackDispatcher;
import app.shop.tasks.MessageSender;

/**
 * type 0 fills the shipping method and its price, then sets that rate on the checkout; any other
 * value only refreshes the view.
 */
public final class ReviewUpdateRunnable implements Runnable {
    public final CommonReviewFragment fragment;
    public final String currencyCode;
    public final int type;

    public ReviewUpdateRunnable(CommonReviewFragment fragment, String currencyCode, int type) {
        this.fragment = fragment;
        this.currencyCode = currencyCode;
        this.type = type;
    }

    public final void run() {
        switch(type) {
            case 0:
                // A null title shows as an empty field.
                fragment.shippingMethodText.setText(fragment.shippingRate.getTitle() != null ? fragment.shippingRate.getTitle() : "");

                fragment.shippingPriceText.setText(AppUtil.formatPrice(fragment.shippingPrice, currencyCode));

                ShippingRate order = fragment.shippingRate;
                // The loading view is shown before the request starts, so ReviewClickListener
                // ignores clicks while it runs.
                fragment.loadingView.setVisibility(View.VISIBLE);
                MessageSender.completeCheckout(order, new CallbackDispatcher(fragment, "review"));
                break;
            default:
                fragment.refreshView();
                break;
        }
    }
}
