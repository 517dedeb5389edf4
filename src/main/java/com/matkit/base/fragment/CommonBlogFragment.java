/*
 * Shows one blog, fetched by its handle. build() sends a Storefront query and posts the result to
 * the main thread, where showBlog fills the article list and then the title. showArticles accepts
 * either the handle query's data or search data that carries a top-level blog field, and a
 * submitted search starts a CallbackTask with the query. In both cases the article edges become
 * Article objects, pass through TranslationHelper when it is enabled, and end in listArticles,
 * which replaces the articles field and redraws the rows.
 */
package com.matkit.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.BlogArticleDetailActivity;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import app.model.Blog;
import app.models.Article;
import app.network.QueryResult;
import app.shop.tasks.CustomerQuery;
import app.shop.tasks.ResultCallback;
import app.shop.tasks2.DispatchRunnable;
import app.shop.tasks2.ListNotifyRunnable;
import app.shop.tasks2.MainThreadListCallback;
import app.shop.tasks2.TranslationHelper;
import app.tasks.CallbackTask;
import kotlin.Unit;

/**
 * A blog (argument "target": its handle): its title and its newest articles in the app's language;
 * a search lists the matching ones. Tapping an article with a web address opens it.
 */
public class CommonBlogFragment extends BaseFragment {
    public String handle, blogId;
    public TextView titleView;
    public LinearLayout articleList;
    /**
     * Holds the rows last listed; the whole list is serialised with Gson into each article's
     * Intent, together with the tapped position.
     */
    public final ArrayList<Article> articles = new ArrayList<>();

    @Override
    protected void build(Context context) {
        handle = arg("target");
        titleView = add(new TextView(context));
        SearchView search = add(new SearchView(context));
        search.setQueryHint(getString(R.string.hint_search_blog));
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the submit as handled, so the SearchView does not run its
                // default search action.
                new CallbackTask(CommonBlogFragment.this, query).run();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Typing alone does nothing; only a submit searches.
                return false;
            }
        });
        articleList = add(new LinearLayout(context));
        articleList.setOrientation(LinearLayout.VERTICAL);
        Handler main = new Handler(Looper.getMainLooper());
        MatkitApplication.instance.getShopClient().queryGraph(Storefront.query(AppUtil.getQueryContext(), new CustomerQuery(handle, 0)))
                .enqueue(result -> {
                    main.post(() -> showBlog((QueryResult) result));
                    return Unit.INSTANCE;
                });
    }

    /** The blog came back: its articles are listed and its title is translated, stored and shown. */
    private void showBlog(QueryResult result) {
        // Any result that is not a Success becomes null data, which showArticles shows as the
        // error row.
        Storefront.QueryRoot data = result instanceof QueryResult.Success ? (Storefront.QueryRoot) ((QueryResult.Success) result).response.data : null;
        showArticles(data);
        // The title step needs the blog itself; without it, only what showArticles drew remains.
        if (data == null || data.getBlogByHandle() == null) return;
        blogId = data.getBlogByHandle().getId().value;
        Blog blog = new Blog();
        blog.id = blogId;
        blog.title = (String) data.getBlogByHandle().get("title");
        List<Blog> blogs = new ArrayList<>(List.of(blog));
        Handler main = new Handler(Looper.getMainLooper());
        TranslationHelper.translateBlogs(blogs, (success, r) -> main.post(new DispatchRunnable(success, r, (ok, shown) ->
                titleView.setText(((Blog) ((List<?>) shown[0]).get(0)).getTitle()), blogs, 0)));
    }

    /**
     * Shows query data with blog (a search) or blogByHandle{articles{edges{node}}}; null on failure.
     * The articles are translated when needed, stored, then listed.
     */
    public void showArticles(Object data) {
        articleList.removeAllViews();
        Storefront.QueryRoot root = (Storefront.QueryRoot) data;
        // A top-level blog field (search data) takes precedence over blogByHandle.
        Storefront.Obj blog = root == null ? null : root.get("blog") != null ? (Storefront.Obj) root.get("blog") : root.getBlogByHandle();
        if (blog == null) {
            row(getString(R.string.ann_error_has_occured));
            return;
        }
        List<Article> found = new ArrayList<>();
        // Expects articles.edges to be present once the blog exists; each edge's node becomes an
        // Article with its id, title, HTML body and store URL.
        for (Object edge : (List<?>) ((Storefront.Obj) blog.get("articles")).get("edges")) {
            Storefront.Article node = (Storefront.Article) ((Storefront.Obj) edge).get("node");
            Article article = new Article();
            article.id = node.getId().value;
            article.title = node.getTitle();
            article.body = node.getContentHtml();
            // onlineStoreUrl may be null, and rows with a null url get no tap action.
            article.url = (String) node.get("onlineStoreUrl");
            found.add(article);
        }
        ResultCallback list = (success, r) -> listArticles((List<Article>) r[0]);
        if (TranslationHelper.isEnabled()) {
            // The second argument is true only for search data.
            TranslationHelper.translateArticles(found, root.get("blog") != null, new MainThreadListCallback(list, found));
        } else {
            // Without translation, the list is posted to the main looper and passed to list
            // unchanged.
            new Handler(Looper.getMainLooper()).post(new ListNotifyRunnable(found, list));
        }
    }

    private void listArticles(List<Article> shown) {
        articles.clear();
        articles.addAll(shown);
        for (Article article : shown) {
            // position is the article's index in articles, which the detail screen receives
            // together with the whole list.
            int position = articles.indexOf(article);
            TextView row = row(article.title);
            if (article.url != null) row.setOnClickListener(v -> startActivity(new Intent(getActivity(), BlogArticleDetailActivity.class)
                    .putExtra("blogHandle", handle).putExtra("articles", new Gson().toJson(articles)).putExtra("position", position)));
        }
    }

    private TextView row(String text) {
        TextView row = new TextView(articleList.getContext());
        row.setText(text);
        articleList.addView(row);
        return row;
    }
}
