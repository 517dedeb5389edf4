/*
 * Checks the product detail screen against the shop data and the local server set up in
 * CatalogTest: a full product with image, rich text, rating, size chart, reviews link and five
 * recommendations; the size-chart dialog reached from the launcher; and products opened by menu
 * handle, known only from a saved Cart, or unknown.
 */
package app.catalog;

import static org.junit.Assert.*;

import android.view.View;

import com.matkit.base.R;
import com.matkit.theme1.activity.Theme1ProductDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.models.Cart;
import app.shop.tasks2.UserStore;

public class ProductDetailTest extends CatalogTest {
    @Test
    public void productShowsImageDetailsRatingSizeChartAndRecommendations() {
        Theme1ProductDetailActivity detail = detail("productId", "gid://shopify/Product/1");
        // Waits for every background load at once: five recommendations, the image from the local
        // server, the rich-text panel and the size-chart button.
        await(() -> detail.recommendedAdapter.products.size() == 5 && detail.imageView.getDrawable() != null
                && detail.richTextPanel.getVisibility() == View.VISIBLE && detail.sizeChartButton.getVisibility() == View.VISIBLE);
        // Runs after loading, so views that the loaded content adds are checked for labels too.
        app.basket.Ui.labelled(detail);
        assertEquals("Classic T-Shirt", detail.titleText.getText().toString());
        assertEquals("Made of organic cotton.", detail.bodyText.getText().toString().trim());
        assertEquals(4f, detail.ratingBar.getRating(), 0.01f);
        assertEquals(View.VISIBLE, detail.recommendedRecycler.getVisibility());
        assertEquals(View.GONE, detail.recommendedProgress.getVisibility());
        detail.reviews.performClick();
        android.content.Intent reviews = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals("com.matkit.base.activity.CommonReviewListActivity", reviews.getComponent().getClassName());
        // The reviews screen gets the product's own id.
        assertEquals(detail.product.getId(), reviews.getStringExtra("productId"));
    }

    /** From the launcher's product, the size-chart button shows the chart the service has for it. */
    @Test
    public void sizeChartOpens() {
        Theme1ProductDetailActivity detail = launcherProduct();
        await(() -> detail.sizeChartButton.getVisibility() == View.VISIBLE);
        detail.sizeChartButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        android.view.ViewGroup chart = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The server's row [S, 36] shows as its cells joined by two spaces, in the second child of
        // the content's first child.
        assertEquals("S  36", ((android.widget.TextView) ((android.view.ViewGroup) chart.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void byHandleFromTheMenuAndRemovedOrUnknownProducts() throws InterruptedException {
        Theme1ProductDetailActivity dress = org.robolectric.Robolectric.buildActivity(Theme1ProductDetailActivity.class, fromMenu("Summer dress")).setup().get();
        await(() -> dress.product != null && dress.recommendedAdapter.products.size() == 5);
        assertEquals("Summer Dress", dress.titleText.getText().toString());
        // This product has no size chart and no rating, and shows no rich text.
        await(() -> dress.sizeChartButton.getVisibility() == View.GONE && dress.ratingBar.getRating() == 0);
        assertEquals(View.GONE, dress.richTextPanel.getVisibility());

        Cart removed = new Cart();
        removed.id = "gid://shopify/Product/99";
        removed.name = "Old tee";
        // A product known only as a saved Cart, under an id the shop does not have.
        UserStore.saveCart(removed);
        Theme1ProductDetailActivity old = detail("productId", removed.id);
        // The title comes from the saved name, and the recommendations section is hidden.
        await(() -> old.findViewById(R.id.recommendedLy).getVisibility() == View.GONE);
        assertEquals("Old tee", old.titleText.getText().toString());

        // An unknown handle ends in the error dialog.
        detail("handle", "no-such-product");
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
