package app.catalog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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
    private static Theme1ProductDetailActivity loaded(String id) {
        Theme1ProductDetailActivity detail = detail("productId", id);
        await(() -> detail.product != null);
        return detail;
    }

    private static QuickAddToCartBottomSheetFragment sheet(Theme1ProductDetailActivity detail) {
        detail.addToCart.performClick();
        ShadowLooper.idleMainLooper();
        return (QuickAddToCartBottomSheetFragment) detail.getSupportFragmentManager().findFragmentByTag("quickAdd");
    }

    @Test
    public void minusLowersTheQuantityDownToOne() {
        Theme1ProductDetailActivity detail = loaded("gid://shopify/Product/1");
        detail.chooseVariant.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ChooseVariantActivity choose = Robolectric.buildActivity(ChooseVariantActivity.class, intent).setup().get();
        app.basket.Ui.labelled(choose);
        choose.quantityText.setText("3");
        View minus = ((ViewGroup) choose.quantityText.getParent()).getChildAt(1);
        minus.performClick();
        assertEquals("2", choose.quantityText.getText().toString());
        minus.performClick();
        minus.performClick();
        assertEquals("1", choose.quantityText.getText().toString());
    }

    @Test
    public void quickAddPutsTheVariantInTheBasketWhileTheButtonIsLocked() {
        QuickAddToCartBottomSheetFragment sheet = sheet(loaded("gid://shopify/Product/1"));
        sheet.addToCartButton.performClick();
        assertEquals(Integer.valueOf(1), MatkitApplication.instance.getBasket().get("gid://shopify/ProductVariant/11"));
        assertFalse(sheet.addToCartButton.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(sheet.addToCartButton.isEnabled());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void customizeOpensWithTheVariantOrClosesTheSheetWithoutOne() {
        Theme1ProductDetailActivity tee = loaded("gid://shopify/Product/1");
        QuickAddToCartBottomSheetFragment sheet = sheet(tee);
        ((ViewGroup) sheet.rootView).getChildAt(1).performClick();
        Intent customize = shadowOf(tee).getNextStartedActivity();
        assertEquals(CustomizeProductDetailActivity.class.getName(), customize.getComponent().getClassName());
        assertEquals("11", customize.getStringExtra("chooseVariant"));

        Cart plain = new Cart();
        plain.id = "gid://shopify/Product/98";
        UserStore.saveCart(plain);
        Theme1ProductDetailActivity other = loaded(plain.id);
        QuickAddToCartBottomSheetFragment empty = sheet(other);
        ((ViewGroup) empty.rootView).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(empty.isAdded());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
