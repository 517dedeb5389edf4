package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.matkit.base.activity.CommonShowcaseUrlActivity;
import com.matkit.base.fragment.CommonFooterDetailFragment;
import com.matkit.base.fragment.CommonUrlFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String SIZE_GUIDE = "https://demo-shop.example/pages/size-guide";

    private static void click(ViewGroup toolbar, int button) {
        toolbar.getChildAt(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void toolbarOpensInBrowserGoesForwardAndShowsInfo() {
        Shop.open("Size guide");
        CommonUrlFragment page = Shop.shown();
        ViewGroup toolbar = (ViewGroup) page.containerView;
        assertEquals(SIZE_GUIDE, page.webView.getUrl());
        click(toolbar, 1);
        assertEquals(SIZE_GUIDE, page.webView.getUrl());

        shadowOf(page.webView).pushEntryToHistory(SIZE_GUIDE);
        shadowOf(page.webView).pushEntryToHistory(SIZE_GUIDE + "#fit");
        page.webView.goBack();
        click(toolbar, 1);
        assertEquals(SIZE_GUIDE + "#fit", page.webView.getUrl());

        click(toolbar, 0);
        Intent browser = shadowOf(Shop.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        click(toolbar, 2);
        Dialog info = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("INFO", ((TextView) content.getChildAt(1)).getText().toString());
        assertEquals(page.webView.getUrl(), ((TextView) content.getChildAt(2)).getText().toString());
        content.getChildAt(3).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void scrollingHidesTheToolbarAndAVideoGoesFullScreen() {
        Shop.open("Size guide");
        CommonUrlFragment page = Shop.shown();
        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        chrome.onShowCustomView(new View(Shop.main), null);
        int flags = Shop.main.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 && (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.GONE, page.containerView.getVisibility());
        chrome.onHideCustomView();
        assertEquals(0, Shop.main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, page.containerView.getVisibility());

        page.webView.scrollTo(0, 300);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, page.containerView.getVisibility());
        assertFalse(page.containerVisible);
    }

    @Test
    public void footerPageShowsItsLoaderWhileLoading() {
        Shop.open("Privacy policy");
        CommonFooterDetailFragment footer = Shop.shown();
        WebViewClient client = shadowOf(footer.webView).getWebViewClient();
        client.onPageStarted(footer.webView, shadowOf(footer.webView).getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, footer.progressBar.getVisibility());
        client.onPageFinished(footer.webView, shadowOf(footer.webView).getLastLoadedUrl());
        assertEquals(View.GONE, footer.progressBar.getVisibility());
        assertEquals("https://demo-shop.example/policies/privacy-policy", shadowOf(footer.webView).getLastLoadedUrl());
    }

    @Test
    public void showcaseUrlNavigationSlidesOutAndBackOnlyWithHistory() {
        Shop.open("Lookbook");
        Intent open = shadowOf(Shop.main).getNextStartedActivity();
        CommonShowcaseUrlActivity screen = Robolectric.buildActivity(CommonShowcaseUrlActivity.class, open).setup().get();
        assertEquals("https://demo-shop.example/pages/lookbook", screen.webView.getUrl());
        screen.webView.scrollTo(0, 300);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(screen.navigationHidden);
        assertEquals(View.GONE, screen.navigationBar.getVisibility());
        screen.webView.scrollTo(0, 0);
        assertEquals(View.GONE, screen.navigationBar.getVisibility());

        shadowOf(screen.webView).pushEntryToHistory("https://demo-shop.example/pages/lookbook");
        shadowOf(screen.webView).pushEntryToHistory("https://demo-shop.example/products/classic-t-shirt");
        screen.webView.scrollTo(0, 100);
        screen.webView.scrollTo(0, 0);
        assertEquals(View.VISIBLE, screen.navigationBar.getVisibility());
    }
}
