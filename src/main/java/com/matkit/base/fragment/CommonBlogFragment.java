package com.matkit.base.fragment;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.matkit.base.R;
import com.shopify.buy3.b_2;

import java.util.List;

import app.tasks.CallbackTask;

/** The articles of one blog (argument "blogId"), searchable; the titles of the found ones are listed. */
public class CommonBlogFragment extends BaseFragment {
    public String blogId;
    public LinearLayout articleList;

    @Override
    protected void build(Context context) {
        blogId = arg("blogId");
        SearchView search = add(new SearchView(context));
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                new CallbackTask(CommonBlogFragment.this, query).run();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                return false;
            }
        });
        articleList = add(new LinearLayout(context));
        articleList.setOrientation(LinearLayout.VERTICAL);
    }

    /** Shows a search answer: query data with blog{articles{edges{node}}} (or articles at the root); null on failure. */
    public void showArticles(Object data) {
        articleList.removeAllViews();
        if (data == null) {
            row(getString(R.string.ann_error_has_occured));
            return;
        }
        b_2.Obj root = (b_2.Obj) data;
        b_2.Obj blog = root.e("blog") != null ? (b_2.Obj) root.e("blog") : root;
        for (Object edge : (List<?>) ((b_2.Obj) blog.e("articles")).e("edges")) {
            row(((b_2.f_2) ((b_2.Obj) edge).e("node")).s());
        }
    }

    private void row(String text) {
        TextView row = new TextView(articleList.getContext());
        row.setText(text);
        articleList.addView(row);
    }
}
