package app.callbacks2;

import android.app.Activity;

import app.shop.bus.EventDispatcher;
import app.shop.checkout.CheckoutEvents;
import app.models.CountrySelection;
import app.models.CountryRegions;
import app.shop.errors.ErrorHandler;
import app.shop.tasks.ExtendedCallback;
import app.shop.tasks.MessageSender;

import com.hbb20.CountryCodePicker;
import com.matkit.MatkitApplication;
import com.matkit.base.fragment.CommonShippingFragment;

/**
 * One class serves several callbacks for the shipping fragment. In onResult, kind 1 takes the
 * branch that may refresh first, and every other kind shares the default branch.
 */
public final class ShippingCallback implements CountryCodePicker.OnCountryChangeListener, ExtendedCallback {
    public final int kind;
    public final CommonShippingFragment fragment;

    @Override
    public void onResult(boolean result, Object[] params) {
        switch (kind) {
            case 1:
                CommonShippingFragment fragment2 = this.fragment;
                if (result) {
                    // When a refresh is needed, the checkout is not stored here;
                    // ShippingLoadCallback kind 2 receives the refreshed result.
                    if (fragment2.needsRefresh()) {
                        MessageSender.clearCheckout();
                        MessageSender.createCheckout(fragment2.getSafeContext(), new ShippingLoadCallback(fragment2, 2));
                    } else {
                        // On success params[0] must hold the checkout. An empty array or another
                        // type throws here.
                        MatkitApplication.instance.checkoutSession.setShippingAddress((com.shopify.buy3.Storefront.MailingAddress) params[0]);
                        if (fragment2.getActivity() != null) {
                            fragment2.getActivity().runOnUiThread(new ShippingErrorRunnable(fragment2, 2));
                        }
                        // The event is posted even when the fragment is detached; only the UI
                        // reset waits for an activity.
                        CheckoutEvents.post("shipping", EventDispatcher.getDefault());
                    }
                } else {
                    Activity activity2 = fragment2.hostActivity;
                    if (activity2 != null) {
                        // Failure only re-enables continue and hides progress, because kind 2 of
                        // ShippingRetryRunnable shows no dialog.
                        activity2.runOnUiThread(new ShippingRetryRunnable(fragment2, 2));
                    }
                }
                return;
            default:
                CommonShippingFragment fragment3 = this.fragment;
                if (result) {
                    if (fragment3.getActivity() != null) {
                        fragment3.getActivity().runOnUiThread(new ShippingErrorRunnable(fragment3, 5));
                    }
                    CheckoutEvents.post("shipping", EventDispatcher.getDefault());
                } else if (fragment3.getActivity() != null) {
                    // Failures are reported only while the fragment is attached; a detached
                    // fragment drops them.
                    ErrorHandler.handle(fragment3, params, 10, fragment3.getActivity());
                }
                return;
        }
    }

    @Override
    public void onCountrySelected() {
        CommonShippingFragment fragment = this.fragment;
        // The adapter gets the code with any dotted capital İ turned into a plain I. countryCode
        // and CountrySelection below keep the picker's value unchanged.
        fragment.setProvinceAdapter(new CountryRegions(fragment.getContext(), fragment.countryCodePicker.getSelectedCountryNameCode().replace("İ", "I")));
        CountrySelection.countryCode = fragment.countryCode = fragment.countryCodePicker.getSelectedCountryNameCode();
        CommonShippingFragment commonShippingFragment = this.fragment;
        String selectedCountryName = commonShippingFragment.countryCodePicker.getSelectedCountryName();
        commonShippingFragment.countryName = selectedCountryName;
        commonShippingFragment.countryText.setText(selectedCountryName);
        commonShippingFragment.loadDeliveryOptions();
    }

    public ShippingCallback(CommonShippingFragment commonShippingFragment, int i) {
        this.kind = i;
        this.fragment = commonShippingFragment;
    }
}
