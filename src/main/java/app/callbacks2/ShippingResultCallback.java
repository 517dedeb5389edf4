package app.callbacks2;

import app.models.UserAccount;
import app.shop.tasks.ExtendedCallback;

import com.matkit.base.fragment.CommonShippingFragment;

/**
 * Hands the result to a ShippingResultRunnable on the UI thread. Kinds map crosswise: 0 to 1, 1 to
 * 0, 2 to 2, and any other value to 3.
 */
public final class ShippingResultCallback implements ExtendedCallback {
    public final int kind;
    public final CommonShippingFragment fragment;
    public final UserAccount listener;

    @Override
    public final void onResult(boolean success, Object[] data) {
        switch (this.kind) {
            case 0:
                CommonShippingFragment commonShippingFragment = this.fragment;
                UserAccount userAccount = this.listener;
                // Requires the fragment to be attached, since getActivity() is dereferenced
                // without a null check in every branch.
                commonShippingFragment.getActivity().runOnUiThread(new ShippingResultRunnable(commonShippingFragment, success, userAccount, data, 1));
                return;
            case 1:
                CommonShippingFragment commonShippingFragment2 = this.fragment;
                UserAccount userAccount2 = this.listener;
                commonShippingFragment2.getActivity().runOnUiThread(new ShippingResultRunnable(commonShippingFragment2, success, userAccount2, data, 0));
                return;
            case 2:
                CommonShippingFragment commonShippingFragment3 = this.fragment;
                UserAccount userAccount3 = this.listener;
                commonShippingFragment3.getActivity().runOnUiThread(new ShippingResultRunnable(commonShippingFragment3, success, userAccount3, data, 2));
                return;
            default:
                CommonShippingFragment commonShippingFragment4 = this.fragment;
                UserAccount userAccount4 = this.listener;
                commonShippingFragment4.getActivity().runOnUiThread(new ShippingResultRunnable(commonShippingFragment4, success, userAccount4, data, 3));
                return;
        }
    }

    public ShippingResultCallback(CommonShippingFragment commonShippingFragment, UserAccount userAccount, int i) {
        kind = i;
        fragment = commonShippingFragment;
        listener = userAccount;
    }
}
