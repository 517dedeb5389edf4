/*
 * Builds one collection tile: a title label, a "see all" button and a vertical list of product
 * rows. build() loads the collection by categoryId, and when a title comes back it stores the
 * collection under that id. showTitle and showProducts then each pass their data through
 * TranslationHelper and post the result to the main thread before touching any view. Both share
 * the main Handler, so the views are always updated on the main looper.
 */
package com.matkit.base.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.matkit.base.R;
import com.matkit.theme1.adapter.Theme1ItemListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.ClickDispatcher;
import app.models.Cart;
import app.shop.model.LineItem;
import app.shop.tasks.ProductsHelper;
import app.shop.tasks2.DispatchRunnable;
import app.shop.tasks2.TranslationHelper;

/**
 * A collection tile of the "all collections" (type 3) page: the collection's title and its products,
 * in the app's language and stored; "see all" opens its product list.
 */
public class AllCollectionType3Fragment extends BaseFragment {
    public String categoryId;
    public TextView titleText;
    public LinearLayout productList;
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    protected void build(Context context) {
        categoryId = arg("categoryId");
        titleText = label(context, "");
        button(context, R.string.button_title_see_all, new ClickDispatcher(this));
        productList = add(new LinearLayout(context));
        productList.setOrientation(LinearLayout.VERTICAL);
        ProductsHelper.loadCollection(categoryId, (items, title) -> {
            // A null title means nothing usable came back, so nothing is stored and the tile keeps
            // its empty label and has no products.
            if (title == null) return;
            BaseListFragment.storeCategory(categoryId, title);
            showTitle(title);
            showProducts(items);
        });
    }

    /** The collection is translated when needed, stored (for "see all") and its title shown. */
    public void showTitle(String title) {
        LineItem collection = new LineItem();
        collection.id = categoryId;
        collection.name = title;
        // A mutable single-item list is handed to the translation helper, and the shown title is
        // read back from shown[0].
        List<LineItem> collections = new ArrayList<>(List.of(collection));
        TranslationHelper.translateCollections(collections, (success, r) -> main.post(new DispatchRunnable(success, r,
                (ok, shown) -> titleText.setText(((LineItem) ((List<?>) shown[0]).get(0)).getName()), collections, 2)));
    }

    /** The products are translated when needed, stored and listed by name; a tapped row opens its product as list rows do. */
    public void showProducts(List<Cart> products) {
        TranslationHelper.translateOptions(products, (success, r) -> main.post(new DispatchRunnable(success, r, (ok, shown) -> {
            productList.removeAllViews();
            Theme1ItemListAdapter rows = new Theme1ItemListAdapter(productList.getContext(), "collectionTile");
            for (Object product : (List<?>) shown[0]) {
                TextView row = new TextView(productList.getContext());
                row.setText(((Cart) product).getName());
                // The holder is built only for what it does to the row; the holder object itself
                // is not kept here.
                new Theme1ItemListAdapter.ItemListHolder(rows, row).product = (Cart) product;
                productList.addView(row);
            }
        }, products, 1)));
    }
}
