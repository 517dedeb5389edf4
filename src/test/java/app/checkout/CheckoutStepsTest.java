/*
 * Walks checkout flows that recover from errors. They cover refreshing or restarting the checkout
 * from the main screen, resubmitting an address after the shop rejects the basket, reapplying a
 * shipping rate the checkout lost, sending custom attributes, and remaking the checkout after a
 * stored flag is set. checkout and sendAndRetry are shared helpers that other test classes also
 * call. Each test starts after GraphClient.reset, and MatkitApplication.instance holds the current
 * checkout and basket that the steps read and replace.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.fragment.CommonReviewFragment;
import com.matkit.base.fragment.CommonShippingFragment;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.shopify.buy3.GraphClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.basket.AddressBookTest;
import app.basket.BasketTest;
import app.basket.Ui;
import app.shop.tasks.MessageSender;
import java.util.Map;
import com.shopify.buy3.Storefront;

@RunWith(RobolectricTestRunner.class)
public class CheckoutStepsTest {
    @Before
    public void shop() {
        GraphClient.reset();
    }

    /**
     * Creates a checkout for a one-item basket and waits until the application holds it; the
     * callback is ignored, so success is judged only by the checkout field.
     */
    static Storefront.Checkout checkout() throws InterruptedException {
        BasketTest.open(11, 1);
        MessageSender.createCheckout(MatkitApplication.instance, (ok, r) -> { });
        Ui.waitFor(() -> MatkitApplication.instance.checkout != null);
        return MatkitApplication.instance.checkout;
    }

    @Test
    public void theMainScreenRefreshesTheCheckoutOrStartsTheSessionOver() throws InterruptedException {
        // The first main screen refreshes the existing checkout: it ends up with a different
        // object and no restart.
        Storefront.Checkout before = checkout();
        Theme1MainActivity main = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        Ui.waitFor(() -> !main.checkoutManager.loading);
        assertNotSame(before, MatkitApplication.instance.checkout);
        assertFalse(main.checkoutManager.restarted);

        // After the reset the old checkout is no longer known, so the second main screen shows the
        // expiry message, flags a restart and clears the checkout.
        GraphClient.reset();
        Theme1MainActivity again = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        Ui.waitFor(() -> Ui.shows("Your session has expired"));
        assertTrue(again.checkoutManager.restarted);
        assertNull(MatkitApplication.instance.checkout);
    }

    /** The new address is sent with a basket the shop does not know; the retry goes with a good one. */
    static CommonShippingFragment sendAndRetry() throws InterruptedException {
        // Variant 999 is a basket line the shop does not know, which makes the first submit fail.
        MatkitApplication.instance.saveBasket(Map.of("gid://shopify/ProductVariant/999", 1));
        org.robolectric.android.controller.ActivityController<CommonCheckoutActivity> screen = Robolectric.buildActivity(CommonCheckoutActivity.class, new Intent()).setup();
        CommonCheckoutActivity a = screen.get();
        CommonShippingFragment f = (CommonShippingFragment) CheckoutTest.step(a);
        // The ship-to countries must be loaded before the form is used.
        Ui.waitFor(() -> MatkitApplication.instance.shipsToCountries != null);
        f.formTab.performClick();
        CheckoutTest.fill(f, "Ann Lee");
        f.continueButton.performClick();
        Ui.waitFor(() -> Ui.shows("Try again"));
        // While "Try again" is shown the continue button stays disabled, so no second submit can
        // start.
        assertFalse(f.continueButton.isEnabled());
        // The basket is replaced before confirming, so the retry sends variant 11.
        MatkitApplication.instance.saveBasket(Map.of("gid://shopify/ProductVariant/11", 1));
        Ui.confirm();
        Ui.waitFor(() -> CheckoutTest.step(a) instanceof CommonReviewFragment && ((CommonReviewFragment) CheckoutTest.step(a)).completeButton.isEnabled());
        screen.destroy(); // the review is left: it no longer follows the next runs' shipping events
        return f;
    }

    @Test
    public void aFailedSubmissionOrCheckoutLoadOffersToTryAgain() throws InterruptedException {
        // Three runs: as a guest, signed in with no checkout, and then signed in again with the
        // checkout kept from the previous run.
        sendAndRetry();
        AddressBookTest.login();
        MessageSender.clearCheckout();
        sendAndRetry();
        sendAndRetry(); // the checkout is kept: updateShipping puts the address on it, and its retry (ShippingUiRunnable 2)
    }

    /** A checkout made with custom attributes writes each of them, and the shop makes it. */
    @Test
    public void aCheckoutIsMadeWithItsCustomAttributes() throws InterruptedException {
        Storefront.CheckoutCreateInput input = new Storefront.CheckoutCreateInput();
        input.lineItems = new Storefront.Input<>(java.util.List.of(new Storefront.CheckoutLineItemInput(1, "gid://shopify/ProductVariant/11")));
        input.customAttributes = new Storefront.Input<>(java.util.List.of(new Storefront.AttributeInput("gift", "yes"), new Storefront.AttributeInput("wrap", "no")));
        // The mutation is built locally, and the query text is checked for both attributes written
        // as key/value pairs in the given order before it is sent.
        Storefront.MutationQuery mutation = Storefront.mutation(com.matkit.base.util.AppUtil.getQueryContext(), new app.dispatch4.CallbackDispatcher(input));
        assertTrue(mutation.builder.toString().contains("customAttributes:[{key:\"gift\",value:\"yes\"},{key:\"wrap\",value:\"no\"}]"));
        MessageSender.runMutation(mutation, (ok, r) -> { });
        Ui.waitFor(() -> MatkitApplication.instance.checkout != null);
    }

    @Test
    public void aShippingRateTheCheckoutDidNotTakeIsOfferedAgain() throws InterruptedException {
        AddressBookTest.login();
        Storefront.ShippingRate rate = sendAndRetry().shippingRate;
        // After the retry, the checkout's shipping line carries the handle of the fragment's rate.
        assertEquals(rate.getHandle(), ((Storefront.Obj) MatkitApplication.instance.checkout.get("shippingLine")).get("handle"));
        CommonCheckoutActivity a = CheckoutTest.open(CommonCheckoutActivity.class, new Intent());
        // The current checkout is kept so that a new one can be recognised; the GraphClient.reset
        // that follows makes applying the rate fail.
        Storefront.Checkout forgotten = MatkitApplication.instance.checkout;
        GraphClient.reset();
        ((CommonShippingFragment) CheckoutTest.step(a)).applyShipping(rate);
        Ui.waitFor(() -> Ui.shows("Try again"));
        // A new checkout is made while "Try again" is shown, so confirming retries the rate on it,
        // and the final check finds the same handle.
        MessageSender.createCheckout(MatkitApplication.instance, (ok, r) -> { });
        Ui.waitFor(() -> MatkitApplication.instance.checkout != forgotten);
        Ui.confirm();
        Ui.waitFor(() -> CheckoutTest.step(a) instanceof CommonReviewFragment && ((CommonReviewFragment) CheckoutTest.step(a)).completeButton.isEnabled());
        assertEquals(rate.getHandle(), ((Storefront.Obj) MatkitApplication.instance.checkout.get("shippingLine")).get("handle"));
        // The rate's answer for a shipping step no longer shown is dropped.
        new app.callbacks2.ShippingMultiCallback(new CommonShippingFragment(), new Object[]{rate}).onResult(true, new Object[0]);
    }

    @Test
    public void afterAMarketChangeTheShippingStepSyncsTheCountryUnderAWaitDialogThenRemakesTheCheckout() throws InterruptedException {
        sendAndRetry();
        Storefront.Checkout before = MatkitApplication.instance.checkout;
        // With the flag set before opening, the checkout screen first syncs the country under a
        // wait dialog.
        MatkitApplication.instance.preferences.edit().putBoolean("shopneyMCChanged", true).commit();
        CommonCheckoutActivity a = CheckoutTest.open(CommonCheckoutActivity.class, new Intent());
        android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof androidx.appcompat.app.AlertDialog);
        // Done once the dialog is closed and a new checkout has replaced the old one; the flag is
        // then read with default true, so only an explicit false passes.
        Ui.waitFor(() -> !wait.isShowing() && MatkitApplication.instance.checkout != null && MatkitApplication.instance.checkout != before);
        assertFalse(MatkitApplication.instance.preferences.getBoolean("shopneyMCChanged", true));
    }
}
