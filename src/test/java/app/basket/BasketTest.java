/*
 * Drives the basket screen under Robolectric: each test saves a map of variant ids to quantities
 * into the application, builds CommonBasketActivity on it and waits until loading ends before
 * checking totals, rows and the saved basket. open turns (variant, quantity) pairs into that map,
 * fromActionBar reaches the same screen through the launcher's menu, and applyCode works the
 * discount field. GraphClient is reset before every test, and the tests read the saved basket back
 * through basket() to see what each tap changed.
 */
package app.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.CommonBasketActivity;
import com.matkit.base.activity.CommonCreateOrderActivity;
import com.matkit.base.activity.CommonWebCheckoutActivity;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.shopify.buy3.GraphClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import app.StartTest;
import app.model.VariantItem;
import app.models.Cart;
import app.shop.tasks2.UserStore;

@RunWith(RobolectricTestRunner.class)
public class BasketTest {
    /**
     * Prefix of every basket key: a key is this plus the variant number, so variant 11 is stored
     * as V + 11.
     */
    static final String V = "gid://shopify/ProductVariant/";

    @Before
    public void shop() {
        // Every test starts from a reset GraphClient, so no test depends on what an earlier one
        // left there.
        GraphClient.reset();
    }

    static Map<String, Integer> basket() {
        // Read fresh on every call, so a wait that polls it sees changes the screen has just
        // saved.
        return MatkitApplication.instance.getBasket();
    }

    static View row(CommonBasketActivity a, int position) {
        // The list is the first child of the total text's parent; AddressBookTest.row gives the
        // view at the position.
        return AddressBookTest.row((RecyclerView) ((ViewGroup) a.totalText.getParent()).getChildAt(0), position);
    }

    public static CommonBasketActivity open(Object... lines) throws InterruptedException {
        return open(null, lines);
    }

    /** The launcher's action bar opens the basket with these lines (variant, quantity, ...). */
    public static CommonBasketActivity fromActionBar(Object... lines) throws InterruptedException {
        Theme1MainActivity main = StartTest.start();
        shadowOf(main).clickMenuItem(2);
        Intent basket = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonBasketActivity.class.getName(), basket.getComponent().getClassName());
        return open(basket, lines);
    }

    static CommonBasketActivity open(Intent intent, Object... lines) throws InterruptedException {
        // Arguments come in pairs, variant then quantity: open(11, 4, 31, 1) saves {V+11=4,
        // V+31=1}. An odd count fails at lines[i + 1], a quantity that is not an Integer fails the
        // cast, and LinkedHashMap keeps the pairs in the given order.
        Map<String, Integer> basket = new LinkedHashMap<>();
        for (int i = 0; i < lines.length; i += 2) basket.put(V + lines[i], (Integer) lines[i + 1]);
        // Saved before the activity is built, so the screen finds these lines when it sets up.
        MatkitApplication.instance.saveBasket(basket);
        CommonBasketActivity a = Robolectric.buildActivity(CommonBasketActivity.class, intent).setup().get();
        // Done once loading is hidden and either a total shows or a dialog is up, so a basket that
        // cannot be priced still returns, with its dialog showing.
        Ui.waitFor(() -> a.loadingView.getVisibility() == View.GONE && (a.totalText.length() > 0 || !Ui.dialog().isEmpty()));
        return a;
    }

    public static void applyCode(CommonBasketActivity a, String code) throws InterruptedException {
        ((ViewGroup) a.discountCodeLayout.getParent()).getChildAt(2).performClick();
        // The third child of the discount layout's parent opens the code field, and it must come
        // up empty, so every earlier apply has to leave the field cleared.
        assertEquals(View.VISIBLE, a.discountCodeLayout.getVisibility());
        assertEquals("", a.discountCodeEditText.getText().toString());
        a.discountCodeEditText.setText(code);
        a.discountApplyButton.performClick();
        // The apply button is enabled again once the code request has finished.
        Ui.waitFor(() -> a.discountApplyButton.isEnabled());
    }

    @Test
    public void discountCodeThenGiftCardThenUnknownCode() throws InterruptedException {
        // The flag is set first so the test can see that opening the basket clears it.
        MatkitApplication.instance.preferences.edit().putBoolean("shopneyMCChanged", true).commit();
        CommonBasketActivity a = open(11, 2);
        // Variant 11 at quantity 2 totals 38.00, so one shirt costs 19.00.
        assertEquals("38.00", a.totalText.getText().toString());
        assertEquals("Classic T-Shirt (S) × 2", Ui.texts(row(a, 0)).trim());
        Ui.labelled(a);
        assertFalse(MatkitApplication.instance.preferences.getBoolean("shopneyMCChanged", true));
        // An empty code only closes the field again.
        applyCode(a, "");
        assertEquals(View.GONE, a.discountCodeLayout.getVisibility());
        applyCode(a, "WELCOME10");
        // The code takes 3.80, a tenth, off 38.00.
        assertEquals("34.20", a.totalText.getText().toString());
        assertTrue(MatkitApplication.instance.discountCodes.contains("WELCOME10"));
        applyCode(a, "GIFT-CARD-1234");
        // A code that is no discount is tried as a gift card: this one is accepted, while NOPE is
        // neither and ends in the not-found dialog.
        assertTrue(Ui.shows("Gift card applied"));
        applyCode(a, "NOPE");
        assertTrue(Ui.shows("Gift card was not found"));
    }

    @Test
    public void cartProtectionOfferOrNoCoverage() throws InterruptedException {
        // Opened before the launcher has ever started: the protection text says no coverage and
        // its row stays hidden.
        CommonBasketActivity a = open(11, 1);
        Ui.waitFor(() -> a.cartProtectionText.length() > 0);
        assertEquals("No coverage", a.cartProtectionText.getText().toString());
        assertEquals(View.GONE, a.cartProtectionLayout.getVisibility());
        // After the launcher has run once, the same basket gets the protection offer at 2.00.
        StartTest.start();
        CommonBasketActivity b = open(11, 1);
        Ui.waitFor(() -> b.cartProtectionLayout.getVisibility() == View.VISIBLE);
        assertEquals("Full coverage 2.00", b.cartProtectionText.getText().toString());
        ((CheckBox) b.cartProtectionLayout).setChecked(true);
        // Ticking the box adds variant 911 to the saved basket at once and unticking removes it,
        // with no wait needed in between.
        assertTrue(basket().containsKey(V + 911));
        ((CheckBox) b.cartProtectionLayout).setChecked(false);
        assertFalse(basket().containsKey(V + 911));
    }

    @Test
    public void routeLineQuantityChangeAndContinueShopping() throws InterruptedException {
        StartTest.start();
        // Four shirts at 19.00 (76.00) plus one of variant 31 make the 91.00 subtotal, so variant
        // 31 costs 15.00.
        CommonBasketActivity a = open(11, 4, 31, 1);
        // A subtotal of 91.00 is in the tier up to 150.00; checking the box adds that tier's variant.
        Ui.waitFor(() -> a.routePriceText.length() > 0);
        assertEquals(View.VISIBLE, a.routeContainer.getVisibility());
        assertTrue(a.routePriceText.getText().toString().startsWith("2.25"));
        // The route box starts unchecked; the click below adds the tier's variant 902.
        assertFalse(a.routeCheckBox.isChecked());
        a.routeCheckBox.performClick();
        Ui.waitFor(() -> basket().containsKey(V + 902));
        Ui.waitFor(() -> a.loadingView.getVisibility() == View.GONE);
        // A tap on the first row raises the shirt quantity by one, 4 to 5; each step waits for
        // loading to end before the next tap.
        row(a, 0).performClick();
        Ui.waitFor(() -> basket().get(V + 11) == 5);
        Ui.waitFor(() -> a.loadingView.getVisibility() == View.GONE);
        row(a, 0).performClick();
        // A second tap is refused with the stock dialog, so 5 is the most this variant allows and
        // the quantity stays 5.
        Ui.waitFor(() -> Ui.shows("5 in stock"));
        assertEquals(5, (int) basket().get(V + 11));
        // Without the shirts the subtotal falls into the tier up to 50.00: its variant replaces the other.
        row(a, 0).performLongClick();
        // The long click removes the shirt row, leaving a 15.00 subtotal; the wait also covers the
        // swap of 902 for 901.
        Ui.waitFor(() -> basket().keySet().equals(java.util.Set.of(V + 31, V + 901)) && a.loadingView.getVisibility() == View.GONE);
        assertTrue(a.routePriceText.getText().toString().startsWith("0.98"));
        // Unchecking drops the route variant and leaves only variant 31.
        a.routeCheckBox.performClick();
        Ui.waitFor(() -> basket().keySet().equals(java.util.Set.of(V + 31)) && a.loadingView.getVisibility() == View.GONE);
        a.continueButton.performClick();
        // Continue shopping just closes the basket screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void checkoutDropsVanishedLinesThenOpensWebCheckoutUntilTheOrderIsPlaced() throws InterruptedException {
        // Variant 999 is in the saved basket but not in the shop, next to one shirt.
        CommonBasketActivity a = fromActionBar(999, 1, 11, 1);
        a.checkoutButton.setEnabled(true);
        a.checkoutButton.performClick();
        // The first checkout drops the 999 line and prices the rest, 19.00 for the one shirt; the
        // button turning enabled again marks the step as done.
        Ui.waitFor(() -> a.checkoutButton.isEnabled() && "19.00".contentEquals(a.totalText.getText()));
        assertFalse(basket().containsKey(V + 999));
        // With only valid lines left, the second checkout starts the web checkout on a checkouts
        // URL.
        a.checkoutButton.performClick();
        Ui.waitFor(() -> a.checkoutButton.isEnabled());
        android.content.Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebCheckoutActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("/checkouts/"));
        // The page opens once the stand-in says the checkout is ready; a checkout it forgot shows the error.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        CommonWebCheckoutActivity w = Robolectric.buildActivity(CommonWebCheckoutActivity.class, web).setup().get();
        Ui.waitFor(() -> web.getStringExtra("url").equals(w.webView.getUrl()));
        // The latest dialog is still the one from before, so opening the checkout page raised no
        // new dialog.
        assertTrue(before == org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // Fires the WebView client's page-load callbacks, as a finished load would, before the
        // thank-you URL is loaded.
        shadowOf(w.webView).performSuccessfulPageLoadClientCallbacks();
        // Reaching thank_you under the checkout URL is what finishes the web screen and starts the
        // order screen.
        w.webView.loadUrl(web.getStringExtra("url") + "/thank_you");
        Ui.waitFor(w::isFinishing);
        android.content.Intent placed = shadowOf(w).getNextStartedActivity();
        assertEquals(CommonCreateOrderActivity.class.getName(), placed.getComponent().getClassName());
        CommonCreateOrderActivity order = Robolectric.buildActivity(CommonCreateOrderActivity.class, placed).setup().get();
        Ui.labelled(order);
        ((ViewGroup) ((ViewGroup) shadowOf(order).getContentView()).getChildAt(0)).getChildAt(0).performClick();
        // Tapping the first child of the content's first child finishes the order screen.
        assertTrue(order.isFinishing());
        // The placed order emptied the basket, and the basket screen back in front lists nothing; the next basket's checkout is a new one.
        assertTrue(basket().isEmpty());
        // Restarting the basket activity makes it read the now empty basket: no rows and no total.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(a);
        assertEquals(0, a.basketAdapter.getItemCount());
        assertEquals("", a.totalText.getText().toString());
        CommonBasketActivity b = fromActionBar(11, 1);
        b.checkoutButton.performClick();
        Ui.waitFor(() -> b.checkoutButton.isEnabled());
        android.content.Intent next = shadowOf(b).getNextStartedActivity();
        // The new basket gets a checkout URL of its own, not the one already placed.
        assertFalse(web.getStringExtra("url").equals(next.getStringExtra("url")));
        // After the reset this checkout is no longer known, so its page loads and then the error
        // dialog shows.
        GraphClient.reset();
        CommonWebCheckoutActivity gone = Robolectric.buildActivity(CommonWebCheckoutActivity.class, next).setup().get();
        Ui.waitFor(() -> gone.webView.getUrl() != null && Ui.shows(gone.getString(com.matkit.base.R.string.ann_error_has_occured)));
        // Removing the last row empties the basket and disables checkout.
        row(b, 0).performLongClick();
        assertTrue(basket().isEmpty());
        assertFalse(b.checkoutButton.isEnabled());
    }
}
