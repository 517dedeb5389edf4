package com.matkit.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.adapter.CommonBasketAdapter2;
import com.matkit.base.util.AppUtil;

import java.util.ArrayList;

import app.callbacks.BasketCallback;
import app.callbacks.BasketCheckListener;
import app.callbacks.BasketClickListener;
import app.callbacks.ListCallback;
import app.shop.tasks.MessageSender;

/** The basket: its items, the discount code, cart and route protection, and checkout. */
public class CommonBasketActivity extends MatkitBaseActivity {
    public String cartProtectionId;
    public CommonBasketAdapter2 basketAdapter;
    public View discountCodeLayout, discountApplyButton, discountCancelButton, checkoutButton, continueButton;
    public View loadingView, cartProtectionLayout, routeContainer;
    public EditText discountCodeEditText;
    public TextView cartProtectionText, routePriceText;
    public CheckBox routeCheckBox;
    public String routeVariantId;
    public boolean routeInitialized;

    /** The basket adapter reports quantity changes through this; they reach the screen as this$0. */
    public static class Listener {
        public final CommonBasketActivity this$0;

        public Listener(CommonBasketActivity activity) {
            this.this$0 = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = add(new RecyclerView(this));
        list.setLayoutManager(new LinearLayoutManager(this));
        basketAdapter = new CommonBasketAdapter2(this);
        list.setAdapter(basketAdapter);
        add(new Button(this)).setOnClickListener(new BasketClickListener(this, 0));
        LinearLayout discount = addHidden(new LinearLayout(this));
        discountCodeLayout = discount;
        discount.addView(discountCodeEditText = new EditText(this));
        discount.addView(discountApplyButton = new Button(this));
        discount.addView(discountCancelButton = new Button(this));
        discountApplyButton.setOnClickListener(new BasketClickListener(this, 1));
        discountCancelButton.setOnClickListener(v -> discountCodeLayout.setVisibility(View.GONE));
        CheckBox protection = add(new CheckBox(this));
        protection.setOnCheckedChangeListener(new BasketCheckListener(this));
        cartProtectionLayout = protection;
        cartProtectionText = add(new TextView(this));
        LinearLayout route = addHidden(new LinearLayout(this));
        routeContainer = route;
        route.addView(routeCheckBox = new CheckBox(this));
        route.addView(routePriceText = new TextView(this));
        loadingView = addHidden(new ProgressBar(this));
        checkoutButton = add(new Button(this));
        checkoutButton.setOnClickListener(v -> startActivity(new Intent(this, AppUtil.getActivityClass("checkout", false))));
        continueButton = add(new Button(this));
        continueButton.setOnClickListener(v -> finish());
    }

    public void refreshBasket() {
        refreshBasket(true);
    }

    /** Re-reads the stored basket and refreshes the checkout's prices for it. */
    public void refreshBasket(boolean showLoading) {
        boolean empty = MatkitApplication.instance.getBasket().isEmpty();
        checkoutButton.setEnabled(!empty);
        loadingView.setVisibility(showLoading && !empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            MessageSender.refreshCheckout(this, new BasketCallback(this, showLoading, 0));
        }
    }

    /** The code is already recorded on the application; the checkout is refreshed with it. */
    public void applyDiscountCode(String code, boolean silent) {
        loadingView.setVisibility(View.VISIBLE);
        MessageSender.refreshCheckout(this, new ListCallback(this, code, silent));
    }

    /** Opens the web checkout at the created checkout's url. */
    public void handleUrlResult(String url, boolean success) {
        loadingView.setVisibility(View.GONE);
        checkoutButton.setEnabled(true);
        if (success && url != null) {
            startActivity(new Intent(this, CommonWebCheckoutActivity.class).putExtra("url", url));
        } else {
            showError(null);
        }
    }

    /** The listed cart item ids are no longer available, so they leave the basket. */
    public void handleItemsResult(ArrayList<?> items, boolean success) {
        loadingView.setVisibility(View.GONE);
        if (!success || items == null) {
            showError(null);
            return;
        }
        for (Object id : items) {
            MatkitApplication.instance.removeCartItem(String.valueOf(id));
        }
        basketAdapter.update();
    }
}
