/*
 * Checks that the rewards section loads an HTML page into its WebView for a saved customer and
 * loads nothing once the customer is cleared.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.matkit.base.fragment.loyalty.LoyaltyLionFragment;
import com.matkit.base.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {
    @Test
    public void customerSeesTheLoyaltyPageAGuestNothing() {
        // Saving the customer first is what makes the page load; its data then includes the
        // customer's points.
        AppUtil.saveCustomerInfo("gid://shopify/Customer/1", "Jane", "Doe", "jane@example.com", null);
        Shop.open("Rewards");
        LoyaltyLionFragment loyalty = Shop.shown();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(loyalty.webView).getLastLoadDataWithBaseURL();
        assertEquals("https://demo-shop.example", page.baseUrl);
        assertTrue(page.data.contains("<p>You have 120 points.</p>"));
        assertEquals("text/html; charset=utf-8", page.mimeType);

        // With no customer, a fresh launcher's fragment never calls loadDataWithBaseURL, so the
        // last load is null.
        AppUtil.setCustomer(null);
        Shop.open("Rewards");
        LoyaltyLionFragment guest = Shop.shown();
        assertNull(shadowOf(guest.webView).getLastLoadDataWithBaseURL());
    }
}
