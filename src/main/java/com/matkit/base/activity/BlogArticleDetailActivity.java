/*
 * The article list arrives as JSON and Gson parses it with ArticleListType. The chosen article's
 * title and texts show at once. A storefront query by blog handle and article handle then replaces
 * the summary and body when it succeeds. Clicks on the browser button go to ClickDispatcher with
 * this activity.
 */
package com.matkit.base.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront;

import java.util.List;

import app.dispatch.ClickDispatcher;
import app.models.Article;
import app.shop.tasks.ArticleListType;
import app.shop.tasks.ArticleLoader;
import app.shop.tasks.StorefrontQuery;

/**
 * A blog article: extra "articles" is the blog's article list (JSON), "position" the shown one and
 * "blogHandle" its blog. The whole article (with its summary) is then loaded by its handle, the
 * last part of its web address, for its summary and body; the button opens that address in the browser.
 */
public class BlogArticleDetailActivity extends MatkitBaseActivity {
    public Article article;
    public TextView titleView, summaryView, bodyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Article> articles = new Gson().fromJson(getIntent().getStringExtra("articles"), new ArticleListType().type);
        // position defaults to 0, and an index outside the list throws.
        article = articles.get(getIntent().getIntExtra("position", 0));
        titleView = add(new TextView(this));
        summaryView = add(new TextView(this));
        bodyView = add(new TextView(this));
        titleView.setText(article.title);
        // The list's texts are shown first, so the screen has content while the full article
        // loads.
        show(article);
        Button browser = add(new Button(this));
        browser.setText(R.string.button_title_open_in_browser);
        browser.setOnClickListener(new ClickDispatcher(this));
        // The handle is the URL's last path segment; for example, a URL ending in /my-post gives
        // my-post.
        String handle = Uri.parse(article.getUrl()).getLastPathSegment();
        MatkitApplication.instance.getShopClient().queryGraph(Storefront.query(AppUtil.getQueryContext(),
                        q -> q.blogByHandle(getIntent().getStringExtra("blogHandle"), blog -> new StorefrontQuery(handle, 1).defineBlog(blog))))
                .enqueue(new ArticleLoader((success, r) -> runOnUiThread(() -> {
                    // A failed load leaves the list's summary and body in place.
                    if (success) show((Article) r[0]);
                }), 0));
    }

    /** Shows the article's texts; the title stays the list's (it may be translated). */
    private void show(Article shown) {
        summaryView.setText(shown.summary);
        // The body is HTML, and a null body shows as empty text.
        bodyView.setText(shown.body == null ? "" : Html.fromHtml(shown.body));
    }
}
