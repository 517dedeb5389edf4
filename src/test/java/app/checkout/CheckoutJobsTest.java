package app.checkout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.matkit.MatkitApplication;
import com.matkit.theme1.activity.Theme1MainActivity;
import com.shopify.buy3.GraphClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.basket.BasketTest;
import app.basket.Ui;
import app.shop.tasks.MessageSender;
import com.shopify.buy3.b_2;

@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
    static b_2.n1_2 checkout() throws InterruptedException {
        BasketTest.open(11, 1);
        MessageSender.createCheckout(MatkitApplication.instance, (ok, r) -> { });
        Ui.waitFor(() -> MatkitApplication.instance.checkout != null);
        return MatkitApplication.instance.checkout;
    }

    @Test
    public void theMainScreenRefreshesTheCheckoutOrStartsTheSessionOver() throws InterruptedException {
        b_2.n1_2 before = checkout();
        Theme1MainActivity main = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        Ui.waitFor(() -> !main.checkoutManager.loading);
        assertNotSame(before, MatkitApplication.instance.checkout);
        assertFalse(main.checkoutManager.restarted);

        GraphClient.reset();
        Theme1MainActivity again = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        Ui.waitFor(() -> Ui.shows("Your session has expired"));
        assertTrue(again.checkoutManager.restarted);
        assertNull(MatkitApplication.instance.checkout);
    }
}
