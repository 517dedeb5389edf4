/*
 * Drives a three-step address chain. Step 0 copies a fetched mailing address into a mutation input
 * and sends it. Step 1 stores the returned address on the checkout session, then either proceeds
 * or rebuilds the checkout. Step 2 proceeds once that rebuild succeeds. Each step creates the next
 * callback with the same activity and address, so network results advance the chain. A failure at
 * any step posts an AddressErrorRunnable to the UI thread, tagged with the failing step.
 */
package app.callbacks;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.CommonChooseAdressActivity;

import app.graph.GraphQuery;
import app.graph.impl.GraphClient;
import app.shop.tasks.ExtendedCallback;
import app.shop.tasks.MessageSender;
import app.shop.tasks.MutationCallback;

public final class AddressCallback implements ExtendedCallback
{
    // Selects which step of the address flow this callback handles.
    public final int type;
    public final CommonChooseAdressActivity activity;
    /**
     * Passed unchanged to proceedWithAddress at the end of whichever path succeeds.
     */
    public final String address;

    public AddressCallback(CommonChooseAdressActivity activity, String address, int type)
    {
        this.type = type;
        this.activity = activity;
        this.address = address;
    }

    @Override
    public final void onResult(boolean success, Object[] results) {
        switch (type) {
            case 0:
                {
                    if (success) {
                        // results[0] must hold a MailingAddress, and its fields are copied one by
                        // one because the mutation builder takes a MailingAddressInput, not the
                        // fetched address.
                        com.shopify.buy3.Storefront.MailingAddress customerAddress = (com.shopify.buy3.Storefront.MailingAddress) results[0];
                        // The follow-up is step 1, so the mutation's result lands in the case 1
                        // branch below.
                        AddressCallback callback = new AddressCallback(activity, address, 1);
                        com.shopify.buy3.Storefront.MailingAddressInput addressInput = new com.shopify.buy3.Storefront.MailingAddressInput();
                        addressInput.setAddress1(customerAddress.getAddress1());
                        addressInput.setAddress2(customerAddress.getAddress2());
                        addressInput.setCity(customerAddress.getCity());
                        addressInput.setCountry(customerAddress.getCountry());
                        addressInput.setCompany(customerAddress.getCompany());
                        addressInput.setFirstName(customerAddress.getFirstName());
                        addressInput.setLastName(customerAddress.getLastName());
                        addressInput.setProvince(customerAddress.getProvince());
                        addressInput.setZip(customerAddress.getZip());
                        addressInput.setPhone(customerAddress.getPhone());
                        com.shopify.buy3.Storefront.MutationQuery mutation = MessageSender.buildAddressMutation(addressInput);
                        GraphQuery call = MatkitApplication.instance.getShopClient().mutateGraph(mutation);
                        // The mutation travels with the step-1 callback, so that callback is the
                        // one told whether the address was saved.
                        MutationCallback mutationCallback = new MutationCallback(mutation, callback, 8);
                        ((GraphClient) call).enqueue(mutationCallback);
                    } else {
                        // The 0 tells AddressErrorRunnable that the first step failed, and the
                        // message is shown through the UI thread.
                        activity.runOnUiThread(new AddressErrorRunnable(activity, results, 0));
                    }
                    return;
                }
            case 1:
                {
                    if (success) {
                        // The address returned by the mutation becomes the session's shipping
                        // address before either branch runs, so both the direct path and the
                        // rebuilt checkout see it.
                        MatkitApplication.instance.checkoutSession.setShippingAddress((com.shopify.buy3.Storefront.MailingAddress) results[0]);
                        if (!activity.shouldRefreshCheckout()) {
                            activity.proceedWithAddress(address);
                        } else {
                            // The old checkout is cleared before a new one is created, and
                            // creation reports to step 2, which then proceeds with the same
                            // address.
                            MessageSender.clearCheckout();
                            MessageSender.createCheckout(activity, new AddressCallback(activity, address, 2));
                        }
                    } else {
                        activity.runOnUiThread(new AddressErrorRunnable(activity, results, 1));
                    }
                    return;
                }
            default:
                {
                    if (success) {
                        // Reached for type 2 and for any other value besides 0 and 1.
                        activity.proceedWithAddress(address);
                    } else {
                        activity.runOnUiThread(new AddressErrorRunnable(activity, results, 2));
                    }
                    return;
                }
        }
    }
}
