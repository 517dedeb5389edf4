package com.matkit.base.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.R;
import com.matkit.theme1.adapter.Theme1ItemListAdapter;

import app.models.ProductModel;

/**
 * A product list page by page (nextPage: cursor or page number of the next page), as a list
 * (layoutMode 0) or a grid (1), sorted as productModel says.
 */
public class BaseListFragment extends BaseFragment {
    public String productListId;
    public String listType;
    public String sortKey;
    public String nextPage;
    public boolean reverseSort;
    public Boolean hasNextPage;
    public int pageNumber;
    public int layoutMode;
    public ProductModel productModel;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public View emptyView;
    public View progressBar;

    @Override
    protected void build(Context context) {
        productListId = arg("productListId");
        sortKey = arg("sortKey");
        progressBar = add(new ProgressBar(context));
        emptyView = label(context, getString(R.string.product_list_empty));
        emptyView.setVisibility(View.GONE);
        recyclerView = add(new RecyclerView(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Theme1ItemListAdapter(context, "productList");
        recyclerView.setAdapter(adapter);
    }

    /** Whether the category's products arrived. */
    public boolean hasProducts() {
        return productModel != null;
    }

    /** Shows the list in the current layout with the model's sort; reset starts again at page one. */
    public void bindProducts(RecyclerView view, boolean reset, ProductModel model, String type) {
        Context context = view.getContext();
        view.setLayoutManager(layoutMode == 0 ? new LinearLayoutManager(context) : new GridLayoutManager(context, 2));
        if (model.sortKey != null) sortKey = String.valueOf(model.sortKey);
        reverseSort = Boolean.TRUE.equals(model.reverse);
        listType = type;
        if (reset) {
            nextPage = null;
            pageNumber = 0;
        }
        view.setAdapter(adapter);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
