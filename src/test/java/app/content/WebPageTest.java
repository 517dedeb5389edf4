/*
 * Tests the shop's in-app web pages under Robolectric: a URL fragment, a footer detail fragment
 * and the showcase URL activity. Each test opens a page by its title through the Shop helper. It
 * then drives the WebView through its shadow, by pushing history entries, calling the chrome and
 * view clients by hand and scrolling. It checks the toolbar, navigation bar, progress bar, window
 * flags and started intents that result. Scroll effects are checked after idling the main looper
 * for a second, so anything the page posted on scroll has run first.
 */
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

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String SIZE_GUIDE = "https://demo-shop.example/pages/size-guide";

    @Test
    public void toolbarOpensInBrowserGoesForwardAndShowsInfo() {
        Shop.open("Size guide");
        CommonUrlFragment page = Shop.shown();
        // The toolbar is the fragment's container view; its children 0, 1 and 2 are taken as the
        // browser, forward and info buttons.
        ViewGroup toolbar = (ViewGroup) page.containerView;
        View browserButton = toolbar.getChildAt(0), forward = toolbar.getChildAt(1);
        assertEquals(SIZE_GUIDE, page.webView.getUrl());
        // The shadow WebView starts with no history, so forward has nowhere to go and the URL must
        // stay at the size guide.
        forward.performClick();
        assertEquals(SIZE_GUIDE, page.webView.getUrl());

        // Two entries plus one goBack leave exactly one page ahead, so forward must follow the
        // WebView's history to the #fit entry rather than reload the first URL.
        shadowOf(page.webView).pushEntryToHistory(SIZE_GUIDE);
        shadowOf(page.webView).pushEntryToHistory(SIZE_GUIDE + "#fit");
        page.webView.goBack();
        forward.performClick();
        assertEquals(SIZE_GUIDE + "#fit", page.webView.getUrl());

        // The browser button must pass the current URL, not the one first loaded, to an
        // ACTION_VIEW intent started from the main activity.
        browserButton.performClick();
        Intent browser = shadowOf(Shop.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(SIZE_GUIDE + "#fit", browser.getDataString());

        // The third toolbar child opens a dialog whose columns 1 and 2 must show INFO and the
        // current URL; clicking column 3 must dismiss it.
        toolbar.getChildAt(2).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("INFO", ((TextView) Shop.column(info.getWindow(), 1)).getText().toString());
        assertEquals(page.webView.getUrl(), ((TextView) Shop.column(info.getWindow(), 2)).getText().toString());
        Shop.column(info.getWindow(), 3).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void scrollingHidesTheToolbarAndAVideoGoesFullScreen() {
        Shop.open("Size guide");
        CommonUrlFragment page = Shop.shown();
        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        // A null callback is enough because only the window flags and toolbar state set on showing
        // a custom view are checked.
        chrome.onShowCustomView(new View(Shop.main), null);
        int flags = Shop.main.getWindow().getAttributes().flags;
        // Both flags must be set together, full screen for the video and keep-screen-on so the
        // display stays lit while it plays.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 && (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.GONE, page.containerView.getVisibility());
        chrome.onHideCustomView();
        // Hiding the view must clear full screen and restore the toolbar; keep-screen-on is not
        // checked after hiding.
        assertEquals(0, Shop.main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, page.containerView.getVisibility());

        // Scrolling 300 pixels down must hide the toolbar, and the containerVisible field must
        // agree with the view.
        page.webView.scrollTo(0, 300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, page.containerView.getVisibility());
        assertFalse(page.containerVisible);
    }

    @Test
    public void footerPageShowsItsLoaderWhileLoading() {
        Shop.open("Privacy policy");
        CommonFooterDetailFragment footer = Shop.shown();
        WebViewClient client = shadowOf(footer.webView).getWebViewClient();
        // The footer page's load is read from the shadow's last loaded URL, which must be the
        // privacy policy path for this title.
        assertEquals("https://demo-shop.example/policies/privacy-policy", shadowOf(footer.webView).getLastLoadedUrl());
        // Calling the client's callbacks by hand stands in for a real load: the loader must show
        // on start and hide on finish.
        client.onPageStarted(footer.webView, footer.webView.getUrl(), null);
        assertEquals(View.VISIBLE, footer.progressBar.getVisibility());
        client.onPageFinished(footer.webView, footer.webView.getUrl());
        assertEquals(View.GONE, footer.progressBar.getVisibility());
    }

    @Test
    public void showcaseUrlNavigationSlidesOutAndBackOnlyWithHistory() {
        Shop.open("Lookbook");
        // Lookbook does not show a fragment but starts the showcase activity, which is built from
        // the captured intent so it gets the same extras.
        Intent open = shadowOf(Shop.main).getNextStartedActivity();
        CommonShowcaseUrlActivity screen = Robolectric.buildActivity(CommonShowcaseUrlActivity.class, open).setup().get();
        assertEquals("https://demo-shop.example/pages/lookbook", screen.webView.getUrl());
        // Scrolling down must hide the navigation bar and set navigationHidden.
        screen.webView.scrollTo(0, 300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.navigationHidden);
        assertEquals(View.GONE, screen.navigationBar.getVisibility());
        // Back at the top with no history, the bar must stay hidden because there is no page to go
        // back to.
        screen.webView.scrollTo(0, 0);
        assertEquals(View.GONE, screen.navigationBar.getVisibility());

        // Once the WebView has an earlier page, a scroll down and back to the top must show the
        // bar again.
        shadowOf(screen.webView).pushEntryToHistory("https://demo-shop.example/pages/lookbook");
        shadowOf(screen.webView).pushEntryToHistory("https://demo-shop.example/products/classic-t-shirt");
        screen.webView.scrollTo(0, 100);
        screen.webView.scrollTo(0, 0);
        assertEquals(View.VISIBLE, screen.navigationBar.getVisibility());
    }
}
