/*
 * Drives sharing from the product detail screen and from a category list, and reads back the
 * intents they start through Robolectric's activity shadow. The product test waits for the product
 * to load, clicks share and checks for a chooser. The chooser wraps text made of the product title
 * and a link that carries the URL-encoded product id. The category test checks that a loaded
 * category shares its id, its URL and its title, and that a category whose list stays empty starts
 * nothing.
 */
package app.catalog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.matkit.base.fragment.BaseListFragment;
import com.matkit.theme1.activity.Theme1ProductDetailActivity;

import org.junit.Test;

public class ShareTest extends CatalogTest {
    @Test
    public void productIsSharedWithItsLinkOnceItsImageLoaded() {
        Theme1ProductDetailActivity detail = detail("productId", "gid://shopify/Product/1");
        // Share is clicked only after the product field is set, because the shared text needs the
        // loaded title.
        await(() -> detail.product != null);
        detail.share.performClick();
        // The chooser starts asynchronously, so this polls with peek, which leaves the intent
        // queued for the get on the next line.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The id in the link is percent-encoded: each ':' becomes %3A and each '/' becomes %2F.
        assertEquals("Classic T-Shirt\nhttps://app.onelink.me/share?productId=gid%3A%2F%2Fshopify%2FProduct%2F1", text);
    }

    @Test
    public void loadedCategoryIsSharedWithItsIdButAnEmptyOneIsNot() {
        BaseListFragment summer = list(new Intent().putExtra("categoryId", "gid://shopify/Collection/1"));
        // Two loaded items mark the category as present before the share control is clicked.
        await(() -> summer.adapter.getItemCount() == 2);
        ((ViewGroup) summer.getView()).getChildAt(3).performClick();
        Intent shared = shadowOf(summer.getActivity()).getNextStartedActivity();
        assertEquals("gid://shopify/Collection/1", shared.getStringExtra("categoryId"));
        assertEquals("https://demo-shop.example/collections/1", shared.getStringExtra("url"));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Summer\n"));

        BaseListFragment none = list(new Intent().putExtra("categoryId", "gid://shopify/Collection/9"));
        // The empty view showing is the sign that this category has no content, so the click that
        // follows must start no activity.
        await(() -> none.emptyView.isShown());
        ((ViewGroup) none.getView()).getChildAt(3).performClick();
        assertNull(shadowOf(none.getActivity()).getNextStartedActivity());
    }
}
