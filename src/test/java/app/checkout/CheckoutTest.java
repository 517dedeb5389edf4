/*
 * End-to-end checkout tests over the Robolectric UI, plus helpers that other classes call. step
 * returns the current fragment, fill types an address, open builds a ready screen, shown reads the
 * review summary and payByCard completes an order. Each test starts from a reset GraphClient and
 * an empty address list, builds a basket, then drives the shipping, review and payment screens.
 * Screens are linked by building the next activity from the intent that was started, or by
 * delivering a result by hand. The tests cover guest validation, signed-in saved and new
 * addresses, a declined card, notes, deletion, reordering and pickup through the web checkout.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.CommonBasketActivity;
import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.activity.CommonChooseAdressActivity;
import com.matkit.theme1.activity.Theme1MainActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import com.matkit.base.activity.CommonWebCheckoutActivity;
import com.matkit.base.activity.CommonOrderNoteActivity;
import com.matkit.base.activity.CommonSelectShippingActivity;
import com.matkit.base.adapter.LocalPickUpAdapter;
import com.matkit.base.fragment.CommonReviewFragment;
import com.matkit.base.fragment.CommonShippingFragment;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.GraphClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import app.basket.AddressBookTest;
import app.basket.BasketTest;
import app.basket.Ui;
import app.models.CountryRegions;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @Before
    public void shop() {
        GraphClient.reset();
        // The address manager is a singleton, so its list is emptied to keep one test's addresses
        // out of another.
        com.matkit.base.util.AddressManager.getInstance().addresses.clear();
    }

    static Fragment step(Activity a) {
        // The current checkout step is whatever fragment sits in R.id.container; the cast requires
        // the activity to be a CommonCheckoutActivity.
        return ((CommonCheckoutActivity) a).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Fills the shipping form's address and e-mail under the given name. */
    static void fill(CommonShippingFragment f, String name) {
        // A one-word name is rejected with a last-name message, as the guest test shows, so
        // callers pass a full name to pass validation.
        f.nameInput.setText(name);
        f.address1Input.setText("5 Oak Road");
        f.cityInput.setText("Austin");
        f.zipInput.setText("73301");
        f.emailInput.setText("ann@example.com");
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the lifecycle through resume and visible, so views and fragments are ready
        // when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void guestAddressFormThenReviewPlacesTheOrder() throws InterruptedException {
        app.StartTest.start();
        CommonBasketActivity basket = BasketTest.open(11, 1);
        BasketTest.applyCode(basket, "GIFT-CARD-1234");
        CommonCheckoutActivity a = open(CommonCheckoutActivity.class, new Intent());
        CommonShippingFragment f = (CommonShippingFragment) step(a);
        // The wait is for the ship-to countries to load; the dialog below lists exactly these six
        // codes.
        Ui.waitFor(() -> "US,CA,GB,DE,FR,TR".equals(MatkitApplication.instance.shipsToCountries));
        f.formTab.performClick();
        assertEquals(View.VISIBLE, f.addressFormLayout.getVisibility());
        f.countryText.performClick();
        android.widget.ListView countries = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(6, countries.getCount()); // the countries the shop ships to: no Ireland
        // Index 1 is the second entry, CA, which is shown as "Canada".
        shadowOf(countries).performItemClick(1);
        assertEquals("Canada", f.countryText.getText().toString());
        // Choosing a country swaps the province field's adapter to that country's regions, where
        // item 8 of CA is Ontario.
        assertEquals("CA", ((CountryRegions) ((AutoCompleteTextView) f.provinceInput).getAdapter()).countryCode);
        assertEquals("Ontario", ((AutoCompleteTextView) f.provinceInput).getAdapter().getItem(8));
        Ui.labelled(a);
        Ui.tap(f.continueButton); // below the window: scrolled to first
        // Empty required fields raise an alert, and after it is confirmed the continue button is
        // enabled again.
        assertTrue(Ui.shows("Please fill in all required fields."));
        Ui.confirm();
        assertTrue(f.continueButton.isEnabled());
        fill(f, "Ann");
        f.continueButton.performClick();
        assertTrue(Ui.shows("Please enter a last name"));
        Ui.confirm();
        f.nameInput.setText("Ann Lee");
        f.continueButton.performClick();
        // A valid submit moves to the review and stores the city in shippingAddress; the e-mail is
        // saved later, hence the separate wait.
        Ui.waitFor(() -> step(a) instanceof CommonReviewFragment);
        assertEquals("Austin", MatkitApplication.instance.shippingAddress.getCity());
        Ui.waitFor(() -> "ann@example.com".equals(MatkitApplication.instance.preferences.getString("email", null)));
        CommonReviewFragment r = (CommonReviewFragment) step(a);
        // The summary lines are the method, its price, an empty note line and the total: 6.00
        // shipping within a 25.00 total.
        assertTrue(shown(r).startsWith("Standard\n6.00 USD\n\n25.00 USD\n"));
        Ui.labelled(a);
        Ui.waitFor(r.completeButton::isEnabled);
        Ui.tap(r.completeButton);
        Ui.waitFor(() -> Ui.shows("Your order has been placed."));
        Ui.confirm();
        assertTrue(a.isFinishing());
        // After the order is placed and confirmed, the screen finishes and starts the next one
        // with "from" set to "review".
        assertEquals("review", shadowOf(a).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void signedInSavedAddressPaidByCardAfterADeclineNoteAndDelete() throws InterruptedException {
        AddressBookTest.login();
        BasketTest.open(11, 1);
        CommonCheckoutActivity a = open(CommonCheckoutActivity.class, new Intent().putExtra("from", "addressCreate"));
        ViewGroup saved = (ViewGroup) ((CommonShippingFragment) step(a)).addressListLayout;
        // The signed-in customer has one saved address, and clicking it asks for confirmation
        // before moving to the review.
        Ui.waitFor(() -> saved.getChildCount() == 1);
        saved.getChildAt(0).performClick();
        Ui.waitFor(() -> Ui.shows("Are you sure?"));
        Ui.confirm();
        Ui.waitFor(() -> step(a) instanceof CommonReviewFragment);
        // The e-mail comes from the customer's account; none is typed here.
        assertEquals("jane@example.com", MatkitApplication.instance.preferences.getString("email", null));
        CommonReviewFragment r = (CommonReviewFragment) step(a);
        r.completeButton.performClick();
        // The first payment is declined, and after confirming, the complete button is enabled so
        // payment can be tried again.
        Ui.waitFor(() -> Ui.shows("Card declined"));
        Ui.confirm();
        assertTrue(r.completeButton.isEnabled());
        ViewGroup rows = (ViewGroup) r.completeButton.getParent();
        // Child 2 of the complete button's parent opens the note screen and child 3 opens the
        // shipping selection, built from the intents that follow.
        rows.getChildAt(2).performClick();
        CommonOrderNoteActivity note = open(CommonOrderNoteActivity.class, shadowOf(a).getNextStartedActivity());
        Ui.labelled(note);
        note.noteInput.setText("Leave it at the door");
        note.saveButton.performClick();
        Ui.waitFor(note::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        rows.getChildAt(3).performClick();
        CommonSelectShippingActivity s = open(CommonSelectShippingActivity.class, shadowOf(a).getNextStartedActivity());
        ViewGroup list = (ViewGroup) ((CommonShippingFragment) step(s)).addressListLayout;
        Ui.waitFor(() -> list.getChildCount() == 1);
        // A long click and a confirm delete the saved address, leaving the list empty.
        list.getChildAt(0).performLongClick();
        Ui.confirm();
        Ui.waitFor(() -> list.getChildCount() == 0);
        payByCard(r);
        assertTrue(a.isFinishing());
    }

    /** The review's shipping method, its price, the note and the total, one a line. */
    static String shown(CommonReviewFragment r) {
        // Collects the texts of every view under the note text's parent, which is the summary
        // block the review shows.
        return Ui.texts((View) r.noteText.getParent());
    }

    static void payByCard(CommonReviewFragment r) throws InterruptedException {
        Ui.waitFor(r.completeButton::isEnabled);
        // accepting is a static flag, set before the click so the payment that follows uses it.
        cardvault.CardVault.accepting = true;
        r.cardNumberInput.setText("4242 4242 4242 4242");
        r.cardExpiryInput.setText("12/39");
        r.cardCvvInput.setText("123");
        r.completeButton.performClick();
        Ui.waitFor(() -> Ui.shows("Your order has been placed."));
        Ui.confirm();
    }

    /** Basket (made as a guest) → sign in → address screen → new address: the checkout gets the customer's e-mail; the order leaves an empty basket and can be ordered again. */
    @Test
    public void signedInNewAddressOrderIsListedAndOrderedAgainIntoAnEmptyBasket() throws InterruptedException {
        CommonBasketActivity basket = BasketTest.open(11, 1);
        AddressBookTest.login();
        // Signing in after the basket exists means checkout starts from a basket made as a guest.
        basket.checkoutButton.performClick();
        // AddressBookTest.next supplies the intent the previous screen started, which builds the
        // next screen.
        CommonChooseAdressActivity choose = open(CommonChooseAdressActivity.class, AddressBookTest.next(basket));
        choose.actionButton.performClick();
        CommonCheckoutActivity a = open(CommonCheckoutActivity.class, AddressBookTest.next(choose));
        CommonShippingFragment f = (CommonShippingFragment) step(a);
        f.formTab.performClick();
        f.nameInput.setText("Jane Doe");
        f.address1Input.setText("9 Elm Street");
        f.cityInput.setText("Boston");
        f.zipInput.setText("02101");
        // No e-mail is typed, yet the review is reached, because the signed-in customer's e-mail
        // is used.
        f.continueButton.performClick();
        Ui.waitFor(() -> step(a) instanceof CommonReviewFragment);
        payByCard((CommonReviewFragment) step(a));
        // A placed order empties the basket and clears the checkout.
        assertTrue(MatkitApplication.instance.getBasket().isEmpty());
        assertNull(MatkitApplication.instance.checkout);
        Theme1MainActivity main = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        RecyclerView orders = OrdersTest.openOrders(main).recyclerView;
        // The orders list is awaited until it has two rows; the first row must show the new
        // order's line.
        Ui.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 2);
        assertTrue(Ui.texts(AddressBookTest.row(orders, 0)).contains("25.00  Classic T-Shirt"));
        ((ViewGroup) AddressBookTest.row(orders, 0)).getChildAt(1).performClick();
        // The reorder control refills the empty basket with one of variant 11.
        assertEquals(Map.of("gid://shopify/ProductVariant/11", 1), MatkitApplication.instance.getBasket());
    }

    /** A saved address picked on the address screen: the review shows the rate and total on opening, then the saved note. */
    @Test
    public void signedInSavedAddressFromTheAddressScreenShowsTheReviewAndTheSavedNote() throws InterruptedException {
        AddressBookTest.login();
        CommonBasketActivity basket = BasketTest.open(11, 1);
        basket.checkoutButton.performClick();
        CommonChooseAdressActivity choose = open(CommonChooseAdressActivity.class, AddressBookTest.next(basket));
        // The one saved address is awaited before it is clicked.
        Ui.waitFor(() -> choose.addressAdapter.getItemCount() == 1);
        // The address list is the first child of the progress layout's parent.
        AddressBookTest.row((RecyclerView) ((ViewGroup) choose.progressLayout.getParent()).getChildAt(0), 0).performClick();
        CommonCheckoutActivity a = open(CommonCheckoutActivity.class, AddressBookTest.next(choose));
        // Picking a saved address skips the shipping form, so checkout opens straight on the
        // review.
        CommonReviewFragment r = (CommonReviewFragment) step(a);
        Ui.waitFor(r.completeButton::isEnabled);
        assertTrue(shown(r).startsWith("Standard\n6.00 USD\n\n25.00 USD\n"));
        ((ViewGroup) r.completeButton.getParent()).getChildAt(2).performClick();
        Intent asked = shadowOf(a).getNextStartedActivity();
        CommonOrderNoteActivity note = open(CommonOrderNoteActivity.class, asked);
        note.noteInput.setText("Ring twice");
        note.saveButton.performClick();
        Ui.waitFor(note::isFinishing);
        // The result is delivered by hand, and the review then shows the saved note on its third
        // line.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(shown(r).startsWith("Standard\n6.00 USD\nRing twice\n25.00 USD\n"));
        payByCard(r);
    }

    @Test
    public void pickupThroughTheWebCheckoutAndTheWebCheckoutsButton() throws InterruptedException {
        BasketTest.open(11, 1);
        CommonCheckoutActivity a = open(CommonCheckoutActivity.class, new Intent());
        CommonShippingFragment f = (CommonShippingFragment) step(a);
        LocalPickUpAdapter pickups = (LocalPickUpAdapter) f.pickupRecycler.getAdapter();
        // The wait is for both pickup locations to load, with "downtown" selected at first.
        Ui.waitFor(() -> pickups.locations.size() == 2 && "downtown".equals(AppUtil.getSelectedPickupId()));
        ShadowWebView web = shadowOf(f.checkoutWebView);
        // Firing the page-load callbacks marks the web page as loaded before the pickup change is
        // made.
        web.performSuccessfulPageLoadClientCallbacks();
        AddressBookTest.row(f.pickupRecycler, 1).performClick();
        // Selecting the second row changes the selected pickup id at once, while its script runs
        // only after the looper is idled.
        assertEquals("airport", AppUtil.getSelectedPickupId());
        ShadowLooper.idleMainLooper();
        assertTrue(web.getLastEvaluatedJavascript().contains("delivery-pickup"));
        // The script's callback is answered first with null and then, after idling, with a page,
        // after which the web layout is visible.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        ShadowLooper.idleMainLooper();
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("<html></html>");
        assertEquals(View.VISIBLE, f.checkoutWebLayout.getVisibility());
        // A simulated second later, the script that presses the continue button has been
        // evaluated.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(web.getLastEvaluatedJavascript().contains("continue_button"));
        // Loading the same URL with shipping_method in place of contact_information moves the flow
        // on: progress is hidden, then the review appears.
        f.checkoutWebView.loadUrl(f.checkoutWebView.getUrl().replace("contact_information", "shipping_method"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, a.progressLayout.getVisibility());
        Ui.waitFor(() -> step(a) instanceof CommonReviewFragment);
        ((ViewGroup) a.progressLayout.getParent()).getChildAt(2).performClick();
        // The third child next to the progress layout starts the next screen with "from" set to
        // "order" and finishes checkout.
        assertEquals("order", shadowOf(a).getNextStartedActivity().getStringExtra("from"));
        assertTrue(a.isFinishing());

        Intent page = new Intent().putExtra("url", "https://demo-shop.example/checkouts/1");
        CommonWebCheckoutActivity w = open(CommonWebCheckoutActivity.class, page);
        Ui.labelled(w);
        ((ViewGroup) w.webView.getParent()).getChildAt(0).performClick();
        // The web checkout screen's first toolbar child opens the same URL as the data of a new
        // intent.
        assertEquals(page.getStringExtra("url"), shadowOf(w).getNextStartedActivity().getDataString());
    }
}
