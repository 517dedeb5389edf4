/*
 * Tests the address book screen, reached from the basket's checkout and from the account menu.
 * From checkout, it checks the default pickup store and the pickup web step that ticks the chosen
 * store. It also checks that a saved address opens the checkout with that address, keeping the
 * same checkout unless the country preference changed. From the account, a guest sees no
 * addresses, and a logged-in customer adds two addresses through the checkout form. Without a
 * checkout, tapping an address starts nothing, and a long press deletes one.
 */
package app.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.CommonBasketActivity;
import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.activity.CommonChooseAdressActivity;
import com.matkit.base.activity.CommonPickUpActivity;
import com.matkit.base.R;
import com.matkit.base.fragment.CommonShippingFragment;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.matkit.base.adapter.LocalPickUpAdapter;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.GraphClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.StartTest;
import app.shell.MainMenuTest;
import app.shop.tasks.MessageSender;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    @Before
    public void shop() {
        GraphClient.reset();
        com.matkit.base.util.AddressManager.getInstance().addresses.clear();
    }

    public static void login() throws InterruptedException {
        // Logs in directly through MessageSender, ignoring its callback, and waits until the
        // application marks the customer logged in.
        MessageSender.login("jane@example.com", "secret123", (ok, r) -> { });
        Ui.waitFor(() -> MatkitApplication.instance.loggedIn);
    }

    public static Intent next(Activity from) throws InterruptedException {
        // Waits until this activity has started another one, then takes it off the queue so the
        // next call sees the one after it.
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    public static View row(RecyclerView list, int position) {
        // Measures and lays out the list in a 1000 by 1000 box so its rows are bound. Without
        // this, findViewHolderForAdapterPosition finds no holder to read itemView from.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static CommonChooseAdressActivity open(Intent intent) throws InterruptedException {
        return open(Robolectric.buildActivity(CommonChooseAdressActivity.class, intent));
    }

    static CommonChooseAdressActivity open(ActivityController<CommonChooseAdressActivity> book) throws InterruptedException {
        CommonChooseAdressActivity a = book.setup().get();
        // The book counts as ready once its progress view is hidden and the pickup list holds two
        // locations.
        Ui.waitFor(() -> a.progressLayout.getVisibility() == View.GONE
                && ((LocalPickUpAdapter) a.pickupRecycler.getAdapter()).locations.size() == 2);
        return a;
    }

    @Test
    public void chosenAddressGoesOnTheCheckoutThenCheckoutOpens() throws InterruptedException {
        login();
        CommonBasketActivity basket = BasketTest.fromActionBar(11, 1);
        basket.checkoutButton.performClick();
        CommonChooseAdressActivity a = open(next(basket));
        Ui.labelled(a);
        assertEquals("downtown", AppUtil.getSelectedPickupId());
        // Choosing a pickup store opens the web checkout's pickup step; its button ticks that store there.
        row(a.pickupRecycler, 1).performClick();
        CommonPickUpActivity pickUp = Robolectric.buildActivity(CommonPickUpActivity.class, next(a)).setup().get();
        Ui.labelled(pickUp);
        assertEquals(MatkitApplication.instance.checkout.get("webUrl"), shadowOf(pickUp.webView).getLastLoadedUrl());
        ((ViewGroup) pickUp.webView.getParent()).getChildAt(1).performClick();
        assertTrue(shadowOf(pickUp.webView).getLastEvaluatedJavascript().contains("[value=\"airport\"]"));
        // Answering the script's callback is what ends the pickup step with RESULT_OK.
        shadowOf(pickUp.webView).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertEquals(Activity.RESULT_OK, shadowOf(pickUp).getResultCode());
        assertTrue(pickUp.isFinishing());
        String checkoutId = MatkitApplication.instance.checkout.getId().value;
        // The saved-address list is the first child of the progress view's parent, and row 0 holds
        // the customer's existing address.
        row((RecyclerView) ((ViewGroup) a.progressLayout.getParent()).getChildAt(0), 0).performClick();
        Intent checkout = next(a);
        assertEquals(CommonCheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("address", checkout.getStringExtra("from"));
        assertEquals("Springfield", MatkitApplication.instance.shippingAddress.getCity());
        assertEquals(checkoutId, MatkitApplication.instance.checkout.getId().value);
        // With the country preference changed to DE, choosing the same address gives a checkout
        // with a new id.
        MatkitApplication.instance.preferences.edit().putString("country", "DE").apply();
        row((RecyclerView) ((ViewGroup) a.progressLayout.getParent()).getChildAt(0), 0).performClick();
        next(a);
        assertNotEquals(checkoutId, MatkitApplication.instance.checkout.getId().value);
    }

    @Test
    public void addressBookFromAccountAddsAndDeletes() throws InterruptedException {
        // A pickup id stored before the book opens is the one shown as selected, even for a guest.
        MatkitApplication.instance.preferences.edit().putString("pickupId", "airport").apply();
        Theme1MainActivity main = StartTest.start();
        MainMenuTest.tap(main, "My addresses");
        Intent fromAccount = shadowOf(main).getNextStartedActivity();
        CommonChooseAdressActivity guest = open(fromAccount);
        assertEquals(0, guest.addressAdapter.getItemCount());
        assertEquals("airport", AppUtil.getSelectedPickupId());
        login();
        // Kept as a controller so the book can be paused, stopped and restarted around each form
        // below.
        ActivityController<CommonChooseAdressActivity> book = Robolectric.buildActivity(CommonChooseAdressActivity.class, fromAccount);
        CommonChooseAdressActivity a = open(book);
        assertEquals(1, a.addressAdapter.getItemCount());
        a.actionButton.performClick();
        Intent create = shadowOf(a).getNextStartedActivity();
        assertEquals("addressCreate", create.getStringExtra("from"));
        assertTrue(create.getBooleanExtra("fromAccount", false));
        // There the saved-addresses tab lists the customer's addresses again after the form tab.
        CommonCheckoutActivity checkout = Robolectric.buildActivity(CommonCheckoutActivity.class, create).setup().get();
        CommonShippingFragment shipping = (CommonShippingFragment) checkout.getSupportFragmentManager().findFragmentById(R.id.container);
        shipping.formTab.performClick();
        assertEquals(View.GONE, shipping.addressListLayout.getVisibility());
        shipping.listTab.performClick();
        assertEquals(View.GONE, shipping.addressFormLayout.getVisibility());
        assertEquals(View.VISIBLE, shipping.addressListLayout.getVisibility());
        assertEquals("Jane Doe, 1 Main Street, Springfield", ((TextView) ((ViewGroup) shipping.addressListLayout).getChildAt(0)).getText().toString());
        // With an empty basket, the form saves the address on the customer and closes; back on the book it is listed.
        for (String name : new String[]{"Ann Lee", "Bo Kim"}) {
            a.actionButton.performClick();
            // The book is stopped while the form is open; after the restart, the wait on its
            // progress view covers the reload.
            book.pause().stop();
            CommonCheckoutActivity form = Robolectric.buildActivity(CommonCheckoutActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
            CommonShippingFragment f = (CommonShippingFragment) form.getSupportFragmentManager().findFragmentById(R.id.container);
            f.formTab.performClick();
            f.nameInput.setText(name);
            f.address1Input.setText("5 Oak Road");
            f.cityInput.setText("Austin");
            f.zipInput.setText("73301");
            f.continueButton.performClick();
            Ui.waitFor(form::isFinishing);
            book.restart().resume();
            Ui.waitFor(() -> a.progressLayout.getVisibility() == View.GONE);
        }
        RecyclerView list = (RecyclerView) ((ViewGroup) a.progressLayout.getParent()).getChildAt(0);
        // Rows 1 and 2 hold the two new addresses, after the existing address at row 0.
        assertEquals("Ann Lee, 5 Oak Road, Austin\nBo Kim, 5 Oak Road, Austin\n", Ui.texts(row(list, 1)) + Ui.texts(row(list, 2)));
        assertNull(MatkitApplication.instance.checkout);
        // With no checkout, a tap on a saved address sends nothing: the book stays listed as it is.
        row(list, 1).performClick();
        row(list, 2).performClick();
        assertEquals(View.GONE, a.progressLayout.getVisibility());
        assertEquals(3, a.addressAdapter.getItemCount());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A long press on row 0 deletes that address, so the wait expects the three rows to drop
        // to two.
        row(list, 0).performLongClick();
        Ui.waitFor(() -> a.addressAdapter.getItemCount() == 2 && a.progressLayout.getVisibility() == View.GONE);
    }
}
