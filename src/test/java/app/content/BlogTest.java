/*
 * Drives the blog section through the Shop helpers, with German chosen and the local translator
 * prefixing texts with "[de] ". It covers the article list, an article's detail screen and its
 * browser link, search, and a showcase entry pointing at a blog that does not exist. The article
 * summary is asserted untranslated, unlike titles.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.matkit.base.activity.BlogArticleDetailActivity;
import com.matkit.base.fragment.CommonBlogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlogTest {
    @Test
    public void blogListsArticlesThatOpenWithTheirSummaryAndBrowserLink() throws Exception {
        Shop.start();
        Shop.translateTo("de", Shop.translator(false));
        Shop.tap("News");
        CommonBlogFragment blog = Shop.shown();
        Shop.await(() -> blog.articleList.getChildCount() > 0 && blog.titleView.length() > 0);
        app.basket.Ui.labelled(Shop.main);
        assertEquals("[de] News", blog.titleView.getText().toString());
        assertEquals("[de] Summer collection is here", Shop.text(blog.articleList, 0));

        // Robolectric only records the started intent, so the detail activity is built from it by
        // hand.
        blog.articleList.getChildAt(0).performClick();
        Intent open = shadowOf(Shop.main).getNextStartedActivity();
        BlogArticleDetailActivity article = Robolectric.buildActivity(BlogArticleDetailActivity.class, open).setup().get();
        Shop.await(() -> article.summaryView.length() > 0);
        assertEquals("[de] Summer collection is here", article.titleView.getText().toString());
        assertEquals("Our summer collection has arrived.", article.summaryView.getText().toString());
        // Child 3 of the article screen's column is the control that starts an ACTION_VIEW intent
        // for the article's web address.
        Shop.column(article.getWindow(), 3).performClick();
        Intent browser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://demo-shop.example/blogs/news/summer-collection-is-here", browser.getDataString());
    }

    @Test
    public void searchListsMatchingArticlesOnlyInTheChosenLanguage() throws Exception {
        Shop.start();
        Shop.translateTo("de", Shop.translator(false));
        Shop.tap("News");
        CommonBlogFragment blog = Shop.shown();
        // Also waiting for blogId makes sure the blog has loaded before searching in it.
        Shop.await(() -> blog.blogId != null && blog.articleList.getChildCount() == 1);
        // The SearchView is the second child of the list's parent layout.
        SearchView search = (SearchView) ((LinearLayout) blog.articleList.getParent()).getChildAt(1);
        // Submitting "winter" matches nothing. "arrived" then matches only through the summary
        // "Our summer collection has arrived.", since the title lacks it, so search covers
        // summaries too.
        search.setQuery("winter", true);
        Shop.await(() -> blog.articleList.getChildCount() == 0);
        assertEquals(0, blog.articleList.getChildCount());
        search.setQuery("arrived", true);
        Shop.await(() -> blog.articleList.getChildCount() == 1);
        assertEquals("[de] Summer collection is here", Shop.text(blog.articleList, 0));
    }

    @Test
    public void unknownBlogShowsTheErrorAndNoTitle() throws Exception {
        // The target is changed in the app server's data before Shop.open starts the launcher,
        // which reads the showcase at start-up.
        Shop.showcase(8).addProperty("target", "no-such-blog");
        Shop.open("News");
        CommonBlogFragment blog = Shop.shown();
        Shop.await(() -> blog.articleList.getChildCount() > 0);
        // The error text is shown as the list's first row, with an empty title and no blogId.
        assertEquals(Shop.main.getString(com.matkit.base.R.string.ann_error_has_occured), Shop.text(blog.articleList, 0));
        assertEquals(0, blog.titleView.length());
        assertNull(blog.blogId);
    }
}
