/*
 * Delivers the results of three shipping requests to a CommonShippingFragment, with the
 * constructor's kind choosing the handling. Kind 0 reads a shop's shipsToCountries list, kind 1
 * stores a saved mailing address, and any other kind applies the first shipping rate returned.
 * Successes update shared state on MatkitApplication.instance or on the fragment. Failures pass
 * the raw data array to ShippingTask, whose own kind picks the error dialog, and dialog and view
 * work is posted through runOnUiThread.
 */
package app.callbacks2;

import android.app.Activity;

import app.eventmodels.RefreshEvent;
import app.shop.bus.EventDispatcher;
import app.shop.tasks.ExtendedCallback;
import app.shop.tasks.MessageSender;

import com.matkit.MatkitApplication;
import com.matkit.base.fragment.CommonShippingFragment;
import com.matkit.base.util.AddressManager;
import com.shopify.buy3.Storefront.MailingAddress;
import com.shopify.buy3.Storefront.CountryCode;
import com.shopify.buy3.Storefront.ShippingRate;
import com.shopify.buy3.Storefront.Shop;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ShippingLoadCallback implements ExtendedCallback {
    public final int kind;
    public final CommonShippingFragment fragment;

    @Override
    public final void onResult(boolean success, Object[] data) {
        switch (this.kind) {
            case 0:
                if (fragment.getActivity() != null) {
                    // Posted before success is checked, so ShippingAlertRunnable kind 0 runs for
                    // both outcomes, ahead of any runnable posted below.
                    fragment.getActivity().runOnUiThread(new ShippingAlertRunnable(fragment, 0));
                    if (success) {
                        // On success data[0] must be a Shop. A null or empty country list leaves
                        // the stored country string unchanged and posts nothing more.
                        List list = (List) ((Shop) data[0]).get("shipsToCountries");
                        if (list != null && list.size() > 0) {
                            // Joins the country codes into a comma separated list
                            Iterator it = list.iterator();
                            String joined = "";
                            while (it.hasNext()) {
                                joined = joined + ((CountryCode) it.next()).toString() + ",";
                            }
                            // The size check guarantees at least one trailing comma to cut. For
                            // codes US and CA the loop builds "US,CA," and this yields "US,CA".
                            String countries = joined.substring(0, joined.length() - 1);
                            MatkitApplication.instance.shipsToCountries = countries;
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new ShippingRunnable(fragment, countries, 1));
                            }
                        }
                    } else if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new ShippingTask(fragment, data, 0));
                    }
                }
                return;
            case 1:
                Objects.requireNonNull(fragment);
                if (success) {
                    AddressManager.getInstance().saveAddress((MailingAddress) data[0]);
                    // The session address is set first, so the reloaded checkout (loadShipping
                    // applies its first rate), the UI runnable and the "shipping" refresh event
                    // all see the new address.
                    MatkitApplication.instance.checkoutSession.setShippingAddress((MailingAddress) data[0]);
                    // needsRefresh picks the follow-up: either ShippingUiRunnable kind 4 on the
                    // host activity, or ShippingAlertRunnable kind 1 plus a RefreshEvent tagged
                    // "shipping" for other listeners.
                    if (fragment.needsRefresh()) {
                        fragment.hostActivity.runOnUiThread(new ShippingUiRunnable(fragment, 4));
                    } else {
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().runOnUiThread(new ShippingAlertRunnable(fragment, 1));
                        }
                        EventDispatcher.getDefault().post(new RefreshEvent("shipping"));
                    }
                } else {
                    // The failure path posts through hostActivity rather than getActivity, and
                    // shows nothing when that field is null.
                    Activity activity = fragment.hostActivity;
                    if (activity != null) {
                        activity.runOnUiThread(new ShippingTask(fragment, data, 1));
                    }
                }
                return;
            default:
                Objects.requireNonNull(fragment);
                // An empty rate list is handled like a failure, showing ShippingTask kind 7.
                if (!success || ((List) data[0]).isEmpty()) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new ShippingTask(fragment, data, 7));
                        return;
                    }
                    return;
                }
                fragment.applyShipping((ShippingRate) ((List) data[0]).get(0));
                return;
        }
    }

    public ShippingLoadCallback(CommonShippingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
