/*
 * Handles two shipping events for one fragment: a task result and a country change. For a task
 * result, kind picks the flow. Kind 1 either rebuilds the checkout or stores the returned address
 * and finishes the step. Any other kind finishes the step on success and hands failures to
 * ErrorHandler. Finishing the step means a UI runnable plus a "shipping" post through
 * CheckoutEvents. A country change reloads the province list and delivery options for the picked
 * country.
 */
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

public final class ShippingCallback implements CountryCodePicker.OnCountryChangeListener, ExtendedCallback {
    public final int kind;
    public final CommonShippingFragment fragment;

    @Override
    public void onResult(boolean result, Object[] params) {
        switch (kind) {
            case 1:
                if (result) {
                    // When a refresh is needed, the old checkout is cleared before a new one is
                    // created, and the address store and shipping event are skipped; a kind-2
                    // ShippingLoadCallback gets the outcome.
                    if (fragment.needsRefresh()) {
                        MessageSender.clearCheckout();
                        MessageSender.createCheckout(fragment.getSafeContext(), new ShippingLoadCallback(fragment, 2));
                    } else {
                        // params[0] must be a MailingAddress, and an empty params array throws
                        // here.
                        MatkitApplication.instance.checkoutSession.setShippingAddress((com.shopify.buy3.Storefront.MailingAddress) params[0]);
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().runOnUiThread(new ShippingErrorRunnable(fragment, 2));
                        }
                        // This is posted even when the fragment is detached and no UI runnable
                        // ran.
                        CheckoutEvents.post("shipping", EventDispatcher.getDefault());
                    }
                } else {
                    // On failure the fragment's hostActivity field is used, not getActivity().
                    Activity activity = fragment.hostActivity;
                    if (activity != null) {
                        activity.runOnUiThread(new ShippingRetryRunnable(fragment, 2));
                    }
                }
                return;
            default:
                if (result) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new ShippingErrorRunnable(fragment, 5));
                    }
                    CheckoutEvents.post("shipping", EventDispatcher.getDefault());
                } else if (fragment.getActivity() != null) {
                    ErrorHandler.handle(fragment, params, 10, fragment.getActivity());
                }
                return;
        }
    }

    @Override
    public void onCountrySelected() {
        // The adapter gets the code with any dotted capital İ turned into a plain I. countryCode
        // and CountrySelection below keep the picker's value unchanged.
        fragment.setProvinceAdapter(new CountryRegions(fragment.getContext(), fragment.countryCodePicker.getSelectedCountryNameCode().replace("İ", "I")));
        CountrySelection.countryCode = fragment.countryCode = fragment.countryCodePicker.getSelectedCountryNameCode();
        String selectedCountryName = fragment.countryCodePicker.getSelectedCountryName();
        fragment.countryName = selectedCountryName;
        fragment.countryText.setText(selectedCountryName);
        fragment.loadDeliveryOptions();
    }

    public ShippingCallback(CommonShippingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
