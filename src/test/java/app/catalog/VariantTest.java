/*
 * Checks how a product's variant and quantity reach the basket by two routes. One route is the
 * separate choose-variant screen, whose result is handed back to the detail screen. The other is
 * the quick-add bottom sheet opened from the add-to-cart button. The helpers loaded and sheet wait
 * for the product and then open the sheet. The checks read the application's basket, which is
 * keyed by variant id, and follow the sheet's button lock and dismissal over simulated time.
 */
package app.catalog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.ChooseVariantActivity;
import com.matkit.base.activity.CustomizeProductDetailActivity;
import com.matkit.base.fragment.QuickAddToCartBottomSheetFragment;
import com.matkit.theme1.activity.Theme1ProductDetailActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import app.models.Cart;
import app.shop.tasks2.UserStore;

public class VariantTest extends CatalogTest {
    /**
     * Opens the detail screen for a product id and blocks until its product field is filled, so
     * later clicks act on a loaded product.
     */
    private static Theme1ProductDetailActivity loaded(String id) {
        Theme1ProductDetailActivity detail = detail("productId", id);
        await(() -> detail.product != null);
        return detail;
    }

    private static QuickAddToCartBottomSheetFragment sheet(Theme1ProductDetailActivity detail) {
        detail.addToCart.performClick();
        // Fragment transactions are posted to the main looper, so without idling it the lookup
        // below would find no fragment yet.
        ShadowLooper.idleMainLooper();
        // The cast assumes the sheet was added under the tag "quickAdd".
        return (QuickAddToCartBottomSheetFragment) detail.getSupportFragmentManager().findFragmentByTag("quickAdd");
    }

    /** The second variant and quantity 3 chosen (the minus button goes down to 1) are what "Add to cart" adds. */
    @Test
    public void chosenVariantAndQuantityAreAddedMinusStopsAtOne() {
        Theme1ProductDetailActivity detail = launcherProduct();
        detail.chooseVariant.performClick();
        // The variant screen is started for a result, and this same intent is used below both to
        // build that screen and to route its result back.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ChooseVariantActivity choose = Robolectric.buildActivity(ChooseVariantActivity.class, intent).setup().get();
        app.basket.Ui.labelled(choose);
        ViewGroup column = (ViewGroup) choose.quantityText.getParent();
        choose.quantityText.setText("2");
        View minus = column.getChildAt(2);
        // Starting from 2, two minus clicks would reach 0 without a floor; the assertion shows the
        // count stops at 1.
        minus.performClick();
        minus.performClick();
        assertEquals("1", choose.quantityText.getText().toString());
        ((RadioGroup) column.getChildAt(0)).getChildAt(1).performClick();
        choose.quantityText.setText("3");
        column.getChildAt(3).performClick();
        // Robolectric does not pass results between activities by itself, so the chooser's result
        // code and intent are handed to the detail screen here.
        shadowOf(detail).receiveResult(intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        sheet(detail).addToCartButton.performClick();
        // Variant 12 holds quantity 3 and variant 11 is absent, which shows that only the chosen
        // variant was added, not the one shown first.
        assertEquals(Integer.valueOf(3), MatkitApplication.instance.getBasket().get("gid://shopify/ProductVariant/12"));
        assertNull(MatkitApplication.instance.getBasket().get("gid://shopify/ProductVariant/11"));
    }

    /** The sheet names the product; the variant and quantity chosen on it go in the basket. */
    @Test
    public void quickAddPutsTheChosenVariantInTheBasketWhileTheButtonIsLocked() {
        QuickAddToCartBottomSheetFragment sheet = sheet(loaded("gid://shopify/Product/1"));
        ViewGroup column = (ViewGroup) sheet.rootView;
        assertEquals("Classic T-Shirt", ((android.widget.TextView) column.getChildAt(0)).getText().toString());
        // The second radio button, labelled M, maps to variant 12, the same id the first test
        // adds.
        android.widget.RadioButton medium = (android.widget.RadioButton) ((RadioGroup) column.getChildAt(1)).getChildAt(1);
        assertEquals("M", medium.getText().toString());
        medium.performClick();
        ((android.widget.EditText) column.getChildAt(2)).setText("2");
        sheet.addToCartButton.performClick();
        assertEquals(Integer.valueOf(2), MatkitApplication.instance.getBasket().get("gid://shopify/ProductVariant/12"));
        // Right after the add, the button is disabled; one simulated second then runs the delayed
        // work that enables it again and removes the sheet.
        assertFalse(sheet.addToCartButton.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(sheet.addToCartButton.isEnabled());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void customizeOpensWithTheVariantOrClosesTheSheetWithoutOne() {
        Theme1ProductDetailActivity tee = loaded("gid://shopify/Product/1");
        QuickAddToCartBottomSheetFragment sheet = sheet(tee);
        ((ViewGroup) sheet.rootView).getChildAt(4).performClick();
        Intent customize = shadowOf(tee).getNextStartedActivity();
        assertEquals(CustomizeProductDetailActivity.class.getName(), customize.getComponent().getClassName());
        // The extra carries the variant as the bare number "11", not the full id used as the
        // basket key.
        assertEquals("11", customize.getStringExtra("chooseVariant"));

        // A cart saved under product id 98 through UserStore gives a product with no variant to
        // pass on; loaded then waits on it like any other product.
        Cart plain = new Cart();
        plain.id = "gid://shopify/Product/98";
        UserStore.saveCart(plain);
        Theme1ProductDetailActivity other = loaded(plain.id);
        QuickAddToCartBottomSheetFragment empty = sheet(other);
        ((ViewGroup) empty.rootView).getChildAt(4).performClick();
        // 300 simulated milliseconds give the sheet's dismissal time to run, and no customize
        // screen is started.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(empty.isAdded());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
