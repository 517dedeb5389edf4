package com.matkit.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.adapter.LocalPickUpAdapter;

import app.callbacks.CheckoutRunnable;
import app.dispatch.ClickDispatcher;

/** Choosing the shipping address (or a pickup location) before checkout, or from the account. */
public class CommonChooseAdressActivity extends MatkitBaseActivity {
    public String fromScreen;
    public RecyclerView pickupRecycler;
    public View actionButton, progressLayout;

    /** The address rows report a deleted address through it; the screen is this$0. */
    public static class AddressAdapter {
        public final CommonChooseAdressActivity this$0;

        public AddressAdapter(CommonChooseAdressActivity activity) {
            this.this$0 = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromScreen = getIntent().getStringExtra("from");
        pickupRecycler = add(new RecyclerView(this));
        pickupRecycler.setLayoutManager(new LinearLayoutManager(this));
        pickupRecycler.setAdapter(new LocalPickUpAdapter(this));
        progressLayout = addHidden(new ProgressBar(this));
        actionButton = add(new Button(this));
        add(new Button(this)).setOnClickListener(new ClickDispatcher(this));
    }

    public void hideLoading() {
        actionButton.setEnabled(true);
        progressLayout.setVisibility(View.GONE);
    }

    /** Without a checkout, one is created for the chosen address before going on. */
    public boolean shouldRefreshCheckout() {
        return MatkitApplication.instance.checkout == null;
    }

    /** The address is on the checkout now: the checkout screen opens. */
    public void proceedWithAddress(String address) {
        runOnUiThread(new CheckoutRunnable(this, 0));
        runOnUiThread(new CheckoutRunnable(this, 1));
    }

    /** Shows the address book again as the store has it now. */
    public void refreshAddresses() {
        hideLoading();
        recreate();
    }
}
