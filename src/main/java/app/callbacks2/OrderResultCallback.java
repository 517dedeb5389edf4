package app.callbacks2;

import androidx.annotation.Nullable;

import com.matkit.base.fragment.CommonOrderFragment;

import app.callbacks.OrderResultRunnable;
import app.shop.tasks.ResultCallback;

/**
 * Moves an order result and its listener to the UI thread. A detached fragment drops the result.
 */
public class OrderResultCallback implements ResultCallback {
    public final com.shopify.buy3.Storefront.OrderConnection listener;
    public final CommonOrderFragment fragment;

    public OrderResultCallback(CommonOrderFragment fragment, com.shopify.buy3.Storefront.OrderConnection listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean result, @Nullable Object... params) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new OrderResultRunnable(this, result, params, this.listener));
        }
    }
}
