/*
 * Lists the customer's addresses from AddressManager and the shop's pickup locations, under a
 * button to add an address. onCreate asks for the pickup locations once, and onResume reloads the
 * addresses each time; answers come back to this activity through DispatchTask and
 * CallbackDispatcher. A tap re-reads the address from the store by id with a node query and hands
 * the result to AddressCallback. A long press deletes the address remotely and, on success, drops
 * it from the shared list. refreshAddresses and hideLoading restore the view once a load is over.
 */
package com.matkit.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.adapter.LocalPickUpAdapter;
import com.matkit.base.adapter.TextListAdapter;
import com.matkit.base.util.AddressManager;
import com.shopify.buy3.Storefront.MailingAddress;

import java.util.List;

import app.callbacks.AddressCallback;
import app.callbacks.AddressRunnable;
import app.callbacks.CheckoutRunnable;
import app.dispatch.ClickDispatcher;
import app.dispatch2.DispatchTask;
import app.shop.model.Preferences;
import app.shop.tasks.CheckoutFieldsDefinition;
import app.shop.tasks.MessageSender;

/**
 * The signed-in customer's address book ("from" MY_ACCOUNT) or, before checkout, choosing the
 * shipping address; also the shop's pickup locations: with a checkout, the chosen one is picked on
 * the web checkout's pickup step.
 */
public class CommonChooseAdressActivity extends MatkitBaseActivity {
    /**
     * The intent's "from" extra; "MY_ACCOUNT" makes chooseAddress return at once.
     */
    public String fromScreen;
    public RecyclerView pickupRecycler;
    public View actionButton, progressLayout;
    public AddressAdapter addressAdapter;

    /** The address rows: a tap chooses the address (not in the account's book), a long press deletes it. */
    public static class AddressAdapter extends TextListAdapter {
        public final CommonChooseAdressActivity activity;

        public AddressAdapter(CommonChooseAdressActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected List<?> list() {
            // The rows read AddressManager's shared list itself, so a change to it shows only
            // after notifyDataSetChanged, as refreshAddresses does.
            return AddressManager.getInstance().addresses;
        }

        @Override
        protected String text(Object item) {
            MailingAddress address = (MailingAddress) item;
            return address.getName() + ", " + address.getAddress1() + ", " + address.getCity();
        }

        @Override
        protected Holder holder(TextView view) {
            Holder holder = new Holder(view);
            // The position is read from the holder when the click happens, not when the row is
            // bound, so it stays right after rows are removed.
            view.setOnClickListener(v -> activity.chooseAddress((MailingAddress) list().get(holder.getAdapterPosition())));
            view.setOnLongClickListener(v -> {
                // The id is taken before the request, so the removal after the answer matches by
                // id and not by a position that may have shifted meanwhile.
                String id = ((MailingAddress) list().get(holder.getAdapterPosition())).getId().value;
                activity.runOnUiThread(new AddressRunnable(activity, 0));
                MessageSender.deleteAddress(id, (ok, r) -> activity.runOnUiThread(() -> {
                    // Only a successful deletion touches the local list. removeIf drops every
                    // entry with that id, and the DispatchTask reports the outcome either way.
                    if (ok) AddressManager.getInstance().addresses.removeIf(a -> a.getId().value.equals(id));
                    new DispatchTask(this, ok, r).run();
                }));
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            return holder;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromScreen = getIntent().getStringExtra("from");
        RecyclerView addresses = add(new RecyclerView(this));
        addresses.setLayoutManager(new LinearLayoutManager(this));
        addresses.setAdapter(addressAdapter = new AddressAdapter(this));
        pickupRecycler = add(new RecyclerView(this));
        pickupRecycler.setLayoutManager(new LinearLayoutManager(this));
        LocalPickUpAdapter pickups = new LocalPickUpAdapter(this);
        // A pickup only leads on when a checkout exists; its "webUrl" value is opened in
        // CommonPickUpActivity.
        pickups.onPick = () -> {
            if (MatkitApplication.instance.checkout != null) startActivity(new Intent(this, CommonPickUpActivity.class)
                    .putExtra("url", (String) MatkitApplication.instance.checkout.get("webUrl")));
        };
        pickupRecycler.setAdapter(pickups);
        progressLayout = addHidden(new ProgressBar(this));
        actionButton = add(button(R.string.button_title_add_address));
        actionButton.setOnClickListener(new ClickDispatcher(this));
        // The answer is posted to the main thread as a DispatchTask carrying the success flag and
        // result.
        MessageSender.loadPickupLocations((ok, r) -> runOnUiThread(new DispatchTask(this, ok, r)));
    }

    /** The address book is loaded again each time it shows, so an address added meanwhile is listed. */
    @Override
    protected void onResume() {
        super.onResume();
        runOnUiThread(new AddressRunnable(this, 0));
        // A new CallbackDispatcher is made for each reload, so every request has its own callback
        // on this activity.
        MessageSender.loadAddresses(new app.dispatch4.CallbackDispatcher(this));
    }

    /** Sends the chosen address, as the shop has it now, to the checkout; the account's book has no checkout to send it to. */
    public void chooseAddress(MailingAddress address) {
        if ("MY_ACCOUNT".equals(fromScreen)) return;
        runOnUiThread(new AddressRunnable(this, 0));
        String id = address.getId().value;
        // The query selects the node with this id as a MailingAddress with the ADDRESS fields; for
        // id X it reads node(id:"X"){... on MailingAddress followed by those fields}. "node" names
        // the result key for AddressCallback.
        MessageSender.queryRoot("node(id:\"" + id + "\"){... on MailingAddress" + CheckoutFieldsDefinition.ADDRESS + "}",
                "node", new AddressCallback(this, id, 0));
    }

    /**
     * Ends the loading state: the add button works again and the progress bar is hidden.
     */
    public void hideLoading() {
        actionButton.setEnabled(true);
        progressLayout.setVisibility(View.GONE);
    }

    /** The checkout is made for the app's country: an address in another country needs a new one. */
    public boolean shouldRefreshCheckout() {
        // False when no shipping address is set or it has no country code. For example, a code of
        // DE against a stored country of FR gives true, while FR against FR gives false.
        MailingAddress address = MatkitApplication.instance.shippingAddress;
        return address != null && address.getCountryCodeV2() != null && !address.getCountryCodeV2().name().equals(Preferences.getCountry());
    }

    /** The address is on the checkout now: the checkout screen opens. */
    public void proceedWithAddress(String address) {
        // The two CheckoutRunnable steps are posted in order, so step 0 runs before step 1 on the
        // main thread.
        runOnUiThread(new CheckoutRunnable(this, 0));
        runOnUiThread(new CheckoutRunnable(this, 1));
    }

    /** Shows the address book again as the store has it now. */
    public void refreshAddresses() {
        hideLoading();
        addressAdapter.notifyDataSetChanged();
    }
}
