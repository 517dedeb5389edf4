/*
 * Runs the last step of checkout. build() lays out the shipping, note, total and line texts, the
 * card inputs and a complete button, and fetches the shop for its currency. When the session has a
 * shipping address, it disables completion while ReviewDialogRunnable prepares shipping.
 * complete() sets completing and runs either that runnable or ReviewUpdateRunnable; both lead to
 * refreshView, which redraws the checkout and, while completing, either pays the amount due by
 * card or completes the order directly. ReviewCallback moves the outcome onto the UI thread.
 */
package com.matkit.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.matkit.base.R;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.MailingAddress;
import com.shopify.buy3.Storefront.ShippingRate;
import com.shopify.buy3.Storefront.Shop;
import com.shopify.buy3.Storefront.CreditCardPaymentInputV2;
import com.shopify.buy3.Storefront.MoneyInput;

import app.callbacks2.CallbackRunnable;
import app.callbacks2.ReviewClickListener;
import app.callbacks2.ReviewDialogRunnable;
import app.callbacks2.ReviewScrollRunnable;
import app.callbacks2.ReviewUpdateRunnable;
import app.callbacks2.ShippingMultiCallback;
import app.dispatch.ClickDispatcher;
import app.shop.tasks.ExtendedCallback;
import app.shop.tasks.MessageSender;
import app.shop.tasks2.TranslationHelper;
import com.matkit.MatkitApplication;
import com.shopify.buy3.Storefront.Obj;
import com.shopify.buy3.Storefront.CheckoutLineItem;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cardvault.CardVault;

/**
 * Last checkout step: the shipping method and its price, the order note and the order's total, the
 * card that pays what is due, and "complete order".
 */
public class CommonReviewFragment extends BaseFragment {
    public View loadingView;
    public View completeButton;
    public ScrollView scrollView;
    public TextView shippingMethodText, shippingPriceText;
    public TextView noteText;
    public TextView totalText;
    /** The checkout's lines, translated when translation is on. */
    public TextView linesText;
    /** The card that pays what the checkout still has due. */
    public EditText cardNumberInput, cardExpiryInput, cardCvvInput;
    /** The shipping rate the order is completed with, and its price. */
    public ShippingRate shippingRate;
    public double shippingPrice;
    /** Gives the currency when the rate has none. */
    public Shop defaultSource;
    public MailingAddress shippingAddress;
    /**
     * addressChanged is true after setShippingAddress receives a different object. completing
     * tells refreshView to place the order instead of re-enabling the button.
     */
    private boolean addressChanged, completing;

    /** Result of placing the order: a failure shows its message, a success the "order placed" dialog. */
    public static class ReviewCallback implements ExtendedCallback {
        public final CommonReviewFragment fragment;

        public ReviewCallback(CommonReviewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(boolean success, Object... results) {
            // A detached fragment drops the result.
            if (fragment.getActivity() == null) return;
            fragment.getActivity().runOnUiThread(success ? new ReviewScrollRunnable(fragment, 1)
                    : new CallbackRunnable(this, results));
        }
    }

    @Override
    protected void build(Context context) {
        button(context, R.string.button_title_back, new ClickDispatcher(this));
        scrollView = add(new ScrollView(context));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(box);
        box.addView(shippingMethodText = new TextView(context));
        box.addView(shippingPriceText = new TextView(context));
        noteText = new TextView(context);
        totalText = new TextView(context);
        box.addView(noteText);
        box.addView(totalText);
        box.addView(linesText = new TextView(context));
        showLines();
        button(context, R.string.review_title_order_note, new ReviewClickListener(this, 0));
        button(context, R.string.review_title_shipping_method, new ReviewClickListener(this, 1));
        cardNumberInput = input(context, R.string.hint_card_number);
        cardExpiryInput = input(context, R.string.hint_card_expiry);
        cardCvvInput = input(context, R.string.hint_card_cvv);
        completeButton = button(context, R.string.button_title_complete_order, v -> complete());
        loadingView = add(new ProgressBar(context));
        loadingView.setVisibility(View.GONE);
        // defaultSource stays null until the shop arrives, and is null if the request fails.
        MessageSender.send(null, (ok, shop) -> defaultSource = ok ? (Shop) shop[0] : null);
        // Posted so that it runs after the scroll view is laid out.
        scrollView.post(new ReviewScrollRunnable(this, 0));
        showCheckout();
        // The review opens with the session's address and its first shipping rate on the checkout.
        if (MatkitApplication.instance.shippingAddress != null) {
            // Stays disabled until shipping is set up; refreshView enables it again.
            completeButton.setEnabled(false);
            new ReviewDialogRunnable(this, null, 0).run();
        }
    }

    /** The checkout as it stands: its shipping method and that method's price, the saved note and the order's total. */
    private void showCheckout() {
        Storefront.Checkout current = MatkitApplication.instance.checkout;
        if (current == null) return;
        // A checkout without a shipping line leaves the shipping texts as they were.
        ShippingRate line = (ShippingRate) current.get("shippingLine");
        if (line != null) {
            shippingMethodText.setText(line.getTitle());
            shippingPriceText.setText(AppUtil.formatPrice(line.getPrice().getAmount(), line.getPrice().getCurrencyCode()));
        }
        noteText.setText((String) current.get("note"));
        Storefront.MoneyV2 total = (Storefront.MoneyV2) current.get("totalPriceV2");
        totalText.setText(AppUtil.formatPrice(total.getAmount(), total.getCurrencyCode()));
    }

    /** "title (variant) × quantity" a line; the titles are translated when translation is on. */
    private void showLines() {
        List<CheckoutLineItem> lines = new ArrayList<>();
        Obj connection = MatkitApplication.instance.checkout == null ? null : (Obj) MatkitApplication.instance.checkout.get("lineItems");
        // Unwraps lineItems.edges[].node; no checkout or no connection gives an empty list.
        for (Object edge : connection == null ? List.of() : (List<?>) connection.get("edges")) lines.add((CheckoutLineItem) ((Obj) edge).get("node"));
        Runnable show = () -> {
            StringBuilder text = new StringBuilder();
            for (CheckoutLineItem line : lines) text.append(line.get("title")).append(" (").append(line.getVariant().getTitle()).append(") × ").append(line.get("quantity")).append('\n');
            linesText.setText(text.toString().trim());
        };
        // Shown at once with the current titles, then again when the translation callback returns,
        // whatever its outcome.
        show.run();
        TranslationHelper.translateCheckoutLineItems(lines, (ok, r) -> show.run());
    }

    /** The note was saved or another shipping method chosen: the review is brought up to date. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result refreshes; a cancelled screen leaves the review unchanged.
        if (resultCode == Activity.RESULT_OK) new ReviewDialogRunnable(this, null, 0).run();
    }

    /**
     * Completes the order: the checkout gets the address and its first shipping rate (when the
     * address changed), the rate is set, then the order is placed (refreshView).
     */
    private void complete() {
        completing = true;
        completeButton.setEnabled(false);
        // A changed address or a missing rate must first go through ReviewDialogRunnable;
        // otherwise the current rate is applied again with its currency code.
        if (needsShippingUpdate()) {
            new ReviewDialogRunnable(this, null, 0).run();
        } else {
            new ReviewUpdateRunnable(this, String.valueOf(shippingRate.getPrice().getCurrencyCode()), 0).run();
        }
    }

    public void setShippingAddress(MailingAddress address) {
        // Compares references, so an equal but distinct address object still counts as a change.
        addressChanged = address != shippingAddress;
        shippingAddress = address;
    }

    public boolean needsShippingUpdate() {
        return addressChanged || shippingRate == null;
    }

    public void refreshView() {
        // Once a rate exists, the address is treated as applied.
        if (shippingRate != null) addressChanged = false;
        showCheckout();
        if (completing) {
            completing = false;
            loadingView.setVisibility(View.VISIBLE);
            Storefront.MoneyV2 due = (Storefront.MoneyV2) MatkitApplication.instance.checkout.get("paymentDueV2");
            // Card payment runs only when more than zero is due, e.g. "0.00" completes the order
            // at once; a missing paymentDueV2 counts as nothing due.
            if (due != null && Double.parseDouble(due.getAmount()) > 0) payByCard(due);
            else MessageSender.completeOrder(new ReviewCallback(this));
            return;
        }
        // When not completing, the refresh only hides the loader and re-enables the button.
        loadingView.setVisibility(View.GONE);
        completeButton.setEnabled(true);
    }

    /** The vault keeps the entered card, and the checkout is completed with the card's vault id. */
    private void payByCard(Storefront.MoneyV2 due) {
        String vaultId;
        try {
            // The card fields are passed as typed. A rejection arrives as
            // IllegalArgumentException, and its message goes to ReviewCallback as a failure.
            vaultId = CardVault.deposit(cardNumberInput.getText().toString(), cardExpiryInput.getText().toString(), cardCvvInput.getText().toString());
        } catch (IllegalArgumentException refused) {
            new ReviewCallback(this).onResult(false, refused.getMessage());
            return;
        }
        // A fresh random UUID is passed with each attempt. The amount and currency equal what is
        // due, and the session's shipping address is passed as converted by MessageSender.input.
        CreditCardPaymentInputV2 payment = new CreditCardPaymentInputV2(new MoneyInput(due.getAmount(), due.getCurrencyCode()), UUID.randomUUID().toString(), MessageSender.input(MatkitApplication.instance.shippingAddress), vaultId);
        // The checkout id and the payment go through ShippingMultiCallback, and the mutation's
        // outcome reaches ReviewCallback, whose success path runs ReviewScrollRunnable.
        MessageSender.runMutation(Storefront.mutation(AppUtil.getQueryContext(), new ShippingMultiCallback(MatkitApplication.instance.checkout.getId(), payment)), new ReviewCallback(this));
    }
}
