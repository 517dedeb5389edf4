/*
 * Checks the "About us" page: loaded in German it is shown by URL while its translated title and
 * description are stored in UserStore. A failing translator keeps the original text, and a
 * showcase entry pointing at an unknown page loads nothing.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.matkit.base.fragment.CommonPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.models.PageContent;
import app.shop.tasks2.UserStore;

@RunWith(RobolectricTestRunner.class)
public class PageTest {
    /**
     * Waits on the fragment's page field, which is set once the page has loaded.
     */
    private static CommonPageFragment openPage() throws Exception {
        Shop.tap("About us");
        CommonPageFragment page = Shop.shown();
        Shop.await(() -> page.page != null);
        return page;
    }

    @Test
    public void pageIsTranslatedStoredAndShown() throws Exception {
        Shop.start();
        Shop.translateTo("de", Shop.translator(false));
        CommonPageFragment page = openPage();
        assertEquals("https://demo-shop.example/pages/about-us", shadowOf(page.webView).getLastLoadedUrl());
        PageContent stored = UserStore.findPage("about-us");
        assertEquals("[de] About us", stored.getTitle());
        assertEquals("[de] <p>We are a small demo shop.</p>", stored.getDescription());
    }

    @Test
    public void failedTranslationKeepsTheTextAndAnUnknownPageShowsNothing() throws Exception {
        Shop.start();
        // The translator answers 500 to every request, so the stored title stays untranslated.
        Shop.translateTo("de", Shop.translator(true));
        openPage();
        assertEquals("About us", UserStore.findPage("about-us").getTitle());

        Shop.showcase(9).addProperty("target", "no-such-page");
        Shop.open("About us");
        CommonPageFragment missing = Shop.shown();
        // A missing page never sets a field to wait on, so a fixed sleep gives loading time; await
        // with a true condition still idles the looper once.
        Thread.sleep(300);
        Shop.await(() -> true);
        assertNull(missing.page);
        assertNull(shadowOf(missing.webView).getLastLoadedUrl());
    }
}
