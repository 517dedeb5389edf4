package app.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.CommonBasketActivity;
import com.matkit.base.activity.CommonWebCheckoutActivity;
import com.shopify.buy3.GraphClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import app.model.VariantItem;
import app.models.Cart;
import app.shop.tasks2.UserStore;

@RunWith(RobolectricTestRunner.class)
public class BasketTest {
    static final String V = "gid://shopify/ProductVariant/";

    @Before
    public void shop() {
        GraphClient.reset();
    }

    static CommonBasketActivity open(Object... lines) throws InterruptedException {
        Map<String, Integer> basket = new LinkedHashMap<>();
        for (int i = 0; i < lines.length; i += 2) basket.put(V + lines[i], (Integer) lines[i + 1]);
        MatkitApplication.instance.saveBasket(basket);
        CommonBasketActivity a = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        Ui.waitFor(() -> a.loadingView.getVisibility() == View.GONE && a.totalText.length() > 0);
        return a;
    }

    static void applyCode(CommonBasketActivity a, String code) throws InterruptedException {
        ((android.view.ViewGroup) a.discountCodeLayout.getParent()).getChildAt(2).performClick();
        assertEquals(View.VISIBLE, a.discountCodeLayout.getVisibility());
        assertEquals("", a.discountCodeEditText.getText().toString());
        a.discountCodeEditText.setText(code);
        a.discountApplyButton.performClick();
        Ui.waitFor(() -> a.discountApplyButton.isEnabled());
    }

    @Test
    public void discountCodeThenGiftCardThenUnknownCode() throws InterruptedException {
        CommonBasketActivity a = open(11, 2);
        assertEquals("38.00", a.totalText.getText().toString());
        applyCode(a, "");
        assertEquals(View.GONE, a.discountCodeLayout.getVisibility());
        applyCode(a, "WELCOME10");
        assertEquals("34.20", a.totalText.getText().toString());
        assertTrue(MatkitApplication.instance.discountCodes.contains("WELCOME10"));
        applyCode(a, "GIFT-CARD-1234");
        assertTrue(Ui.dialog().contains("Gift card applied"));
        applyCode(a, "NOPE");
        assertTrue(Ui.dialog().contains("Gift card was not found"));
    }
}
