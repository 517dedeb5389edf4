/*
 * Forwards each request result, with the stored UserAccount, to a ShippingResultRunnable posted on
 * the fragment's activity UI thread. The kind is remapped for the runnable: 0 becomes 1, 1 becomes
 * 0, 2 stays 2, and any other value becomes 3. getActivity() is not null-checked, so the fragment
 * must still be attached when the result arrives.
 */
package app.callbacks2;

import app.models.UserAccount;
import app.shop.tasks.ExtendedCallback;

import com.matkit.base.fragment.CommonShippingFragment;

public final class ShippingResultCallback implements ExtendedCallback {
    public final int kind;
    public final CommonShippingFragment fragment;
    public final UserAccount account;

    @Override
    public final void onResult(boolean success, Object[] data) {
        switch (this.kind) {
            case 0:
                fragment.getActivity().runOnUiThread(new ShippingResultRunnable(fragment, success, account, data, 1));
                return;
            case 1:
                fragment.getActivity().runOnUiThread(new ShippingResultRunnable(fragment, success, account, data, 0));
                return;
            case 2:
                fragment.getActivity().runOnUiThread(new ShippingResultRunnable(fragment, success, account, data, 2));
                return;
            default:
                fragment.getActivity().runOnUiThread(new ShippingResultRunnable(fragment, success, account, data, 3));
                return;
        }
    }

    public ShippingResultCallback(CommonShippingFragment fragment, UserAccount account, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.account = account;
    }
}
