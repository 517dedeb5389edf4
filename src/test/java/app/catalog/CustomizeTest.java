/*
 * Tests the customize-product screen: open starts CustomizeProductDetailActivity for a product
 * with variant 11, and each test waits with await for the loaded list, the page or the error
 * dialog. The first test then acts as the page's script by calling the JavaScript interface the
 * screen registered, checking that posted product ids are loaded into the list.
 */
package app.catalog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.CustomizeProductDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CustomizeTest extends CatalogTest {
    private static CustomizeProductDetailActivity open(String productId) {
        Intent intent = new Intent(MatkitApplication.instance, CustomizeProductDetailActivity.class)
                .putExtra("productId", productId).putExtra("chooseVariant", "11");
        return Robolectric.buildActivity(CustomizeProductDetailActivity.class, intent).setup().get();
    }

    @Test
    public void productThenTheOptionsThePagePostsLoadAndShow() {
        CustomizeProductDetailActivity screen = open("gid://shopify/Product/1");
        await(() -> screen.itemList.getAdapter() != null);
        assertEquals("Classic T-Shirt", screen.itemList.getAdapter().getItem(0));
        assertEquals("1/1", screen.summary.getText().toString());
        // The customizer URL is built from the numeric end of the product id and the chosen
        // variant, on the local server's host.
        assertEquals(host + "/customize?product=1&variant=11", shadowOf(screen.customizer).getLastLoadedUrl());
        // The object the screen registered on its WebView under the name Android; calling
        // postMessage acts as the page's script.
        CustomizeProductDetailActivity.Holder page = (CustomizeProductDetailActivity.Holder) shadowOf(screen.customizer).getJavascriptInterface("Android");
        page.postMessage("[{\"productId\":\"gid://shopify/Product/2\"},{\"productId\":\"gid://shopify/Product/3\"}]");
        // Done when both posted products have joined the first and no request is still pending.
        await(() -> screen.itemList.getAdapter().getCount() == 3 && screen.pendingRequests == 0);
        // The two loads run at once, so they are listed in the order they arrive.
        assertEquals(java.util.Set.of("Summer Dress", "Canvas Tote Bag"), java.util.Set.of(screen.itemList.getAdapter().getItem(1), screen.itemList.getAdapter().getItem(2)));
        // The summary goes from 1/1 to 2/2 once the posted products are in.
        assertEquals("2/2", screen.summary.getText().toString());
    }

    @Test
    public void anUnknownProductShowsTheErrorAlert() {
        // Product 77 is not in the shop, so loading it ends in the error dialog.
        open("gid://shopify/Product/77");
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
