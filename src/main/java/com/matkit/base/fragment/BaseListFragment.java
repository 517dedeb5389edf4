/*
 * Shows a paged product list fed by one of four sources, chosen in build(): a stored id list, a
 * collection loaded by id, all products through a ProductsHelper, or an empty result when only an
 * unknown title is given. Results flow back through onComplete and the callbacks into
 * bindProducts, which applies the layout and sort and, on reset, calls loadPage. After that, the
 * PageLoader scroll listener asks loadPage for further pages. The sort key and reverse flag live
 * in the fragment arguments, so model() rebuilds the ProductModel from them each time.
 */
package com.matkit.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.R;
import com.matkit.base.util.AppUtil;
import com.matkit.theme1.adapter.Theme1ItemListAdapter;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks.ListCallback;
import app.callbacks2.ListLoadCallback;
import app.checkout.CompletionCallback;
import app.listing.CategoryLoadCallback;
import app.models.ProductModel;
import app.shop.model.LineItem;
import app.shop.paging.PageLoader;
import app.shop.tasks.ProductsHelper;
import app.shop.tasks.ResetRunnable;
import app.shop.tasks2.ShareCategoryCallback;
import app.shop.tasks2.UserStore;
import io.realm.Realm;
import io.realm.RealmList;

/**
 * A product list page by page (nextPage: cursor or page number of the next page), as a list
 * (layoutMode 0) or a grid (1), sorted as productModel says. It lists the products of a given id
 * list (stored as a list of its own), of a collection (by id, or by the name it is stored under),
 * or else all products. The sort choice (a storefront sort key, reversed or not) lists it again.
 */
public class BaseListFragment extends BaseFragment implements CompletionCallback {
    public String productListId;
    public String listType;
    public String sortKey;
    /**
     * null means the first page; a reset clears it together with pageNumber.
     */
    public String nextPage;
    public String title;
    public boolean reverseSort;
    /**
     * Boxed, so an unknown state (null) counts as "no next page" in loadPage.
     */
    public Boolean hasNextPage;
    public int pageNumber;
    public int layoutMode;
    public ProductModel productModel;
    /** The chosen filter values' inputs the collection is narrowed by. */
    public ArrayList<String> filters;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public View emptyView;
    public View progressBar;
    public PageLoader pageLoader;
    /** Set when all products are listed. */
    public ProductsHelper allProducts;
    /**
     * True when the products come from a fixed id list; loadPage then serves them through
     * ListCallback instead of fetching a collection.
     */
    private boolean byIds;

    @Override
    protected void build(Context context) {
        productListId = arg("productListId");
        sortKey = arg("sortKey");
        title = arg("title");
        progressBar = add(new ProgressBar(context));
        emptyView = label(context, getString(R.string.product_list_empty));
        emptyView.setVisibility(View.GONE);
        recyclerView = add(new RecyclerView(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Theme1ItemListAdapter(context, "productList");
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(pageLoader = new PageLoader(() -> loadPage(false)));
        button(context, R.string.button_title_share, v -> share());
        // Items 0 and 1 sort by TITLE and items 2 and later by PRICE. Odd items reverse the order,
        // so item 3 is PRICE reversed.
        button(context, R.string.button_title_sort, v -> new AlertDialog.Builder(context).setItems(R.array.product_sorts, (dialog, which) -> {
            getArguments().putString("sortKey", which < 2 ? "TITLE" : "PRICE");
            getArguments().putBoolean("reverse", which % 2 == 1);
            // Detaching and reattaching with commitNow recreates the view, so build() runs again
            // and reads the new arguments; getArguments() must be non-null here.
            getParentFragmentManager().beginTransaction().detach(this).commitNow();
            getParentFragmentManager().beginTransaction().attach(this).commitNow();
        }).show());
        ArrayList<String> ids = getArguments() == null ? null : getArguments().getStringArrayList("productIdList");
        if (ids != null) {
            LineItem list = new LineItem();
            // A given id list is saved as a collection under the fixed id "productList", so the
            // lookup below finds it like any other stored collection.
            list.id = productListId = "productList";
            list.productIds = ids;
            UserStore.saveCollections(List.of(list));
            if (title != null) getActivity().setTitle(title);
        }
        // Looks the collection up by id first, and otherwise by its stored name; a match replaces
        // productListId with the stored item's id.
        LineItem item = productListId != null ? UserStore.findCategory(productListId)
                : title != null ? UserStore.findCategory(Realm.getDefaultInstance(), title) : null;
        if (item != null) productListId = item.getId();
        // A stored collection that has product ids is listed from those ids; one without ids falls
        // through to loading the collection by id.
        if (item != null && !item.getProductIds().isEmpty()) {
            byIds = true;
            nextPage = null;
            reverseSort = model().reverse;
            ProductsHelper.fetchProductList(item.getProductIds(), new ListCallback(this, progressBar, true));
        } else if (productListId != null) {
            ProductsHelper.loadCollection(productListId, this);
        } else if (title == null) {
            allProducts = new ProductsHelper(new ListLoadCallback(this, pageLoader, progressBar, false));
            new CategoryLoadCallback(this).onResult(true, model());
        } else {
            // Only a title that matched nothing reaches here, and the page shows as a collection
            // with no products.
            onComplete(null, null);
        }
    }

    /** The collection arrived (null items when it has none or was not found). */
    @Override
    public void onComplete(List items, String title) {
        if (title != null) {
            storeCategory(productListId, title);
            if (getActivity() != null) getActivity().setTitle(title);
        }
        // Here items only decides success: a null or empty list reports that there are no
        // products.
        new CategoryLoadCallback(this).onResult(items != null && !items.isEmpty(), model());
    }

    /** Keeps the collection's id under its name. */
    public static void storeCategory(String id, String name) {
        LineItem category = new LineItem();
        category.id = id;
        category.name = name;
        UserStore.saveCollections(List.of(category));
    }

    /** Once the list's products arrived, shares the collection's link (with its id when it is stored). */
    public void share() {
        String name = String.valueOf(getActivity().getTitle());
        // productListId is decoded by AppUtil.decodeId before it becomes the collection path, and
        // the activity title becomes the first line of the shared text.
        String url = AppUtil.buildUrl("/collections/" + AppUtil.decodeId(productListId), true);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, name + "\n" + url);
        new ShareCategoryCallback(new AtomicReference<>(), name, send, getActivity(), name, "category", null, productModel, url)
                .onComplete(hasProducts());
    }

    private ProductModel model() {
        ProductModel model = new ProductModel();
        if (sortKey != null) model.sortKey = Storefront.ProductSortKeys.valueOf(sortKey);
        // Read from the arguments rather than the reverseSort field, so the sort dialog's choice
        // survives the view being rebuilt.
        model.reverse = getArguments() != null && getArguments().getBoolean("reverse");
        return model;
    }

    /** The first page (reset) or the next one, when there is one. */
    public void loadPage(boolean reset) {
        if (reset) {
            nextPage = null;
            pageNumber = 0;
        }
        ListLoadCallback callback = new ListLoadCallback(this, pageLoader, progressBar, reset);
        // Without a known next page, a non-reset load only runs ResetRunnable with this callback
        // and fetches nothing.
        if (!reset && !Boolean.TRUE.equals(hasNextPage)) {
            new ResetRunnable(callback, 0).run();
        } else if (allProducts != null) {
            // allProducts pages by pageNumber, while the collection fetch below pages by the
            // nextPage cursor.
            allProducts.loadAll(productModel, pageNumber);
        } else if (byIds) {
            new ListCallback(this, progressBar, reset).onComplete(true);
        } else {
            ProductsHelper.fetchNextPage(getActivity(), nextPage, productListId, callback, productModel, new RealmList(), filters);
        }
    }

    /** Whether the category's products arrived. */
    public boolean hasProducts() {
        return productModel != null;
    }

    /** Shows the list in the current layout with the model's sort; reset starts again at page one. */
    public void bindProducts(RecyclerView view, boolean reset, ProductModel model, String type) {
        Context context = view.getContext();
        // layoutMode 0 gives a single column; any other value gives a two-column grid.
        view.setLayoutManager(layoutMode == 0 ? new LinearLayoutManager(context) : new GridLayoutManager(context, 2));
        if (model.sortKey != null) sortKey = String.valueOf(model.sortKey);
        reverseSort = Boolean.TRUE.equals(model.reverse);
        listType = type;
        view.setAdapter(adapter);
        if (reset) loadPage(true);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
