package app.callbacks2;

import androidx.annotation.Nullable;

import com.matkit.base.fragment.CommonOrderFragment;

import app.callbacks.OrderResultRunnable;
import app.shop.tasks.ResultCallback;

/**
 * Moves an order result, with the orders it was asked for, to the UI thread. A detached fragment drops the result.
 */
public class OrderResultCallback implements ResultCallback {
    public final com.shopify.buy3.Storefront.OrderConnection orders;
    public final CommonOrderFragment fragment;

    public OrderResultCallback(CommonOrderFragment fragment, com.shopify.buy3.Storefront.OrderConnection orders) {
        this.fragment = fragment;
        this.orders = orders;
    }

    @Override
    public void onResult(boolean result, @Nullable Object... params) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new OrderResultRunnable(this, result, params, this.orders));
        }
    }
}
