/*
 * Builds the basket screen and keeps it in step with the stored basket and the shop's checkout.
 * refreshBasket reads MatkitApplication's basket and, when it has lines, has MessageSender refresh
 * the checkout; showTotal then reads that checkout's totals. The stock, cart-protection and
 * availability lookups are storefront node queries built as strings, and their answers return to
 * views through runOnUiThread or the callback and dispatch classes. Checkout first drops variants
 * the shop no longer has, then sends a signed-in customer to address choice and a guest to the web
 * checkout.
 */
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
import com.matkit.base.R;
import com.matkit.base.adapter.CommonBasketAdapter2;
import com.shopify.buy3.Storefront.Obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callbacks.BasketCheckListener;
import app.callbacks.BasketClickListener;
import app.callbacks.BasketMessageCallback;
import app.callbacks.BasketResultCallback;
import app.callbacks.BasketRunnable;
import app.callbacks.DispatchingResultCallback;
import app.callbacks.ListCallback;
import app.dispatch.ClickDispatcher;
import app.dispatch2.DispatchTask;
import app.dispatch3.CallbackDispatcher;
import app.shop.model.Preferences;
import app.shop.tasks.ConfigLoader;
import app.shop.tasks.MessageSender;
import app.shop.tasks.ProductsHelper;
import app.tasks.CallbackTask;

/**
 * The basket: its items (a tap adds one, a long press removes the line), the discount or gift-card
 * code, cart and route protection, and checkout on the shop's web checkout.
 */
public class CommonBasketActivity extends MatkitBaseActivity {
    public String cartProtectionId;
    public CommonBasketAdapter2 basketAdapter;
    public View discountCodeLayout, discountApplyButton, discountCancelButton, checkoutButton, continueButton;
    public View loadingView, cartProtectionLayout, routeContainer;
    public EditText discountCodeEditText;
    public TextView cartProtectionText, routePriceText, totalText;
    public CheckBox routeCheckBox;
    public String routeVariantId;
    public boolean routeInitialized;

    /** The basket adapter reports quantity changes through this; they reach the screen through activity. */
    public static class Listener {
        public final CommonBasketActivity activity;

        public Listener(CommonBasketActivity activity) {
            this.activity = activity;
        }

        /** Asks the shop how many are in stock: the count is applied, or the shortage is shown. */
        public void changeQuantity(String variantId, int count) {
            // The variant id goes into the query text as it is, inside quotes, and the answer's
            // node is a ProductVariant object or null.
            MessageSender.queryRoot("node(id:\"" + variantId + "\"){... on ProductVariant{quantityAvailable}}", "node", (ok, r) -> {
                // A failed query or an unknown variant gives no stock figure, and the change is
                // then applied without a check.
                Object stock = ok && r[0] != null ? ((Obj) r[0]).get("quantityAvailable") : null;
                // For example, stock 5 with count 6 is refused with "5 in stock", while count 5 is
                // allowed because equal stock is enough.
                if (stock == null || ((Number) stock).intValue() >= count) {
                    HashMap<String, Integer> change = new HashMap<>();
                    change.put(variantId, count);
                    // The single change, variantId to count, reaches the UI thread in a
                    // CallbackTask together with this listener.
                    activity.runOnUiThread(new CallbackTask(this, new Object[]{change}));
                } else {
                    // The shortage text is passed to CallbackDispatcher, which is completed as a
                    // failure.
                    new CallbackDispatcher(activity, new Object[]{stock + " in stock"}).onComplete(false);
                }
            });
        }
    }

    /**
     * Callback of a basket update that the basket screen starts; the result reaches the screen
     * through activity.
     */
    public static class BasketCallback {
        public final CommonBasketActivity activity;

        public BasketCallback(CommonBasketActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = add(new RecyclerView(this));
        list.setLayoutManager(new LinearLayoutManager(this));
        basketAdapter = new CommonBasketAdapter2(this);
        basketAdapter.listener = new Listener(this);
        list.setAdapter(basketAdapter);
        totalText = add(new TextView(this));
        // The BasketClickListener code is 0 for this code-entry button and 1 for Apply.
        add(button(R.string.button_title_discount_code)).setOnClickListener(new BasketClickListener(this, 0));
        LinearLayout discount = addHidden(new LinearLayout(this));
        discountCodeLayout = discount;
        discount.addView(discountCodeEditText = new EditText(this));
        discountCodeEditText.setHint(R.string.hint_discount_code);
        discount.addView(discountApplyButton = button(R.string.button_title_apply));
        discount.addView(discountCancelButton = button(R.string.button_title_cancel));
        discountApplyButton.setOnClickListener(new BasketClickListener(this, 1));
        // Cancel only hides the entry row; the typed code stays in the field.
        discountCancelButton.setOnClickListener(v -> discountCodeLayout.setVisibility(View.GONE));
        CheckBox protection = add(new CheckBox(this));
        protection.setText(R.string.basket_title_cart_protection);
        protection.setOnCheckedChangeListener(new BasketCheckListener(this));
        cartProtectionLayout = protection;
        cartProtectionText = add(new TextView(this));
        LinearLayout route = addHidden(new LinearLayout(this));
        routeContainer = route;
        route.addView(routeCheckBox = new CheckBox(this));
        routeCheckBox.setText(R.string.basket_title_route_protection);
        route.addView(routePriceText = new TextView(this));
        // Toggling route protection re-reads the basket and refreshes the checkout, with loading
        // shown.
        routeCheckBox.setOnClickListener(v -> refreshBasket());
        loadingView = addHidden(new ProgressBar(this));
        checkoutButton = add(button(R.string.button_title_checkout));
        checkoutButton.setOnClickListener(v -> startCheckout());
        continueButton = add(button(R.string.button_title_continue_shopping));
        continueButton.setOnClickListener(new ClickDispatcher(basketAdapter));
        // After a market change the country is synced first; the basket is read when that is done.
        if (MatkitApplication.instance.preferences.getBoolean("shopneyMCChanged", false)) {
            // Code 1 marks this call as the one after a country sync; a normal refresh passes code
            // 0.
            ConfigLoader.syncCountry(new app.callbacks.BasketCallback(this, true, 1));
        } else {
            refreshBasket(true);
        }
        // The cart-protection offer is looked up whether or not the basket is empty, and its
        // variant id comes from the integration settings.
        String protectionVariant = Preferences.getIntegrationValue("cartProtection", "variantId");
        MessageSender.queryRoot("node(id:\"" + protectionVariant + "\"){... on ProductVariant{id,title,price{amount}}}", "node", (ok, r) -> {
            // There is no offer when the query fails or the node is null; the callback then gets
            // false and no values.
            Obj offer = ok ? (Obj) r[0] : null;
            // On success the values are the variant id and a label made of the title, a space and
            // the price amount, for example Protection 1.99.
            new DispatchingResultCallback(this).onResult(offer != null, offer == null ? null
                    : new Object[]{protectionVariant, offer.get("title") + " " + ((Obj) offer.get("price")).get("amount")});
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        runOnUiThread(new BasketRunnable(this, 0));
    }

    /**
     * This no-argument form always shows the loading view.
     */
    public void refreshBasket() {
        refreshBasket(true);
    }

    /** Re-reads the stored basket and refreshes the checkout's prices for it; an empty basket lists no lines. */
    public void refreshBasket(boolean showLoading) {
        // The basket is read from preferences each time, not from the in-memory field.
        boolean empty = MatkitApplication.instance.getBasket().isEmpty();
        checkoutButton.setEnabled(!empty);
        // Loading shows only for a non-empty basket, since an empty one makes no request.
        loadingView.setVisibility(showLoading && !empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            MessageSender.refreshCheckout(this, new app.callbacks.BasketCallback(this, showLoading, 0));
        } else {
            // With no lines, no checkout request is made: the adapter redraws and the total is
            // cleared.
            basketAdapter.update();
            totalText.setText("");
        }
    }

    /** The checkout's total is shown; after a refresh the route line is priced for the subtotal. */
    public void showTotal(boolean refreshed) {
        Obj checkout = MatkitApplication.instance.checkout;
        // Without a checkout, the total text is left as it was.
        if (checkout == null) return;
        // The amount is shown as the raw value, for example 49.9, with no currency formatting.
        totalText.setText(String.valueOf(((Obj) checkout.get("totalPriceV2")).get("amount")));
        if (refreshed && Preferences.getRouteProductId() != null) {
            // The subtotal is read now and handed on, so the route line is priced on the checkout
            // as it stood at this refresh.
            Object subtotal = ((Obj) checkout.get("subtotalPriceV2")).get("amount");
            // The route product, with its price tiers, is read from the shop before the line is priced.
            ProductsHelper.fetchProduct(Preferences.getRouteProductId(), null, (ok, product) -> {
                // A failed product fetch leaves the route line unpriced.
                if (ok) runOnUiThread(new CallbackTask(this, new Object[]{subtotal}));
            });
        }
    }

    /** Applies the code to the checkout as a discount code, else as a gift card. */
    public void applyDiscountCode(String code, boolean silent) {
        loadingView.setVisibility(View.VISIBLE);
        // ListCallback receives the code and the silent flag. BasketMessageCallback gets the
        // gift-card-applied message and the OK label, and its third argument is true unless
        // silent.
        MessageSender.applyCode(code, new ListCallback(this, code, silent),
                new BasketMessageCallback(this, getString(com.matkit.base.R.string.basket_gift_card_applied), !silent, getString(com.matkit.base.R.string.button_title_ok))::onResult);
    }

    /** A long press on a line: it leaves the basket, then the basket is read again. */
    public void removeLine(String variantId) {
        // The stored basket is rewritten without the line before the dispatcher is told.
        MatkitApplication.instance.removeCartItem(variantId);
        new app.dispatch4.CallbackDispatcher(this).onFinished(false);
    }

    /** Checkout: lines whose variant the shop no longer has leave the basket, else the web checkout opens. */
    public void startCheckout() {
        loadingView.setVisibility(View.VISIBLE);
        // Both buttons stay disabled while the availability query runs.
        checkoutButton.setEnabled(false);
        continueButton.setEnabled(false);
        // The ids are copied into a list so the answer can be matched to them index by index.
        List<String> ids = new ArrayList<>(MatkitApplication.instance.getBasket().keySet());
        StringBuilder query = new StringBuilder("nodes(ids:[");
        // For ids a and b this builds nodes(ids:["a","b"]): the first id gets only a quote, and
        // later ones a comma and a quote. Basket keys are unique, so only the true first id
        // matches ids.get(0). An empty basket gives nodes(ids:[]).
        for (String id : ids) query.append(id.equals(ids.get(0)) ? "\"" : ",\"").append(id).append('"');
        MessageSender.queryRoot(query.append("]){id}").toString(), "nodes", (ok, r) -> {
            ArrayList<String> gone = new ArrayList<>();
            // A null at index i means the shop no longer has ids[i]. For example, ids [a, b]
            // answered [{id:a}, null] gives gone [b]. A failed query leaves gone empty and passes
            // ok false.
            for (int i = 0; ok && i < ids.size(); i++) if (((List<?>) r[0]).get(i) == null) gone.add(ids.get(i));
            // DispatchTask carries the list and the flag back on the UI thread.
            runOnUiThread(new DispatchTask(this, gone, ok));
        });
    }

    /** Opens the web checkout at the created checkout's url. */
    public void handleUrlResult(String url, boolean success) {
        // Both BasketRunnable steps are posted before the branch, whether or not a URL came back.
        runOnUiThread(new BasketRunnable(this, 2));
        runOnUiThread(new BasketRunnable(this, 1));
        if (success && url != null) {
            startActivity(new Intent(this, CommonWebCheckoutActivity.class).putExtra("url", url));
        } else {
            showError(null);
        }
    }

    /**
     * The listed cart item ids are no longer available, so they leave the basket; else checkout goes
     * on: a signed-in customer chooses the address, a guest goes to the web checkout.
     */
    public void handleItemsResult(ArrayList<?> items, boolean success) {
        // A failed check, or a missing list, ends the same way as a failed checkout, with the
        // error shown.
        if (!success || items == null) {
            handleUrlResult(null, false);
            return;
        }
        // Each unavailable id is removed from the stored basket in turn.
        for (Object id : items) {
            MatkitApplication.instance.removeCartItem(String.valueOf(id));
        }
        Obj checkout = MatkitApplication.instance.checkout;
        // Address choice is reached only by a logged-in customer whose lines are all still
        // available.
        if (items.isEmpty() && MatkitApplication.instance.loggedIn) {
            runOnUiThread(new BasketRunnable(this, 2));
            runOnUiThread(new BasketRunnable(this, 1));
            startActivity(new Intent(this, CommonChooseAdressActivity.class).putExtra("from", "basket"));
        } else if (items.isEmpty()) {
            // A guest gets the checkout's webUrl, with success false when there is no checkout.
            // The DispatchTask runs here directly and is not posted.
            new DispatchTask(this, checkout == null ? null : (String) checkout.get("webUrl"), checkout != null).run();
        } else {
            // When lines were removed, checkout does not open; the checkout is refreshed for the
            // smaller basket instead.
            MessageSender.refreshCheckout(this, new BasketResultCallback(this, true)::onResult);
        }
    }
}
