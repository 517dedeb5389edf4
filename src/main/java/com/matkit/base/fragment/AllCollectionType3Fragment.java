package com.matkit.base.fragment;

import android.content.Context;
import android.widget.TextView;

import com.matkit.base.R;

import app.dispatch.ClickDispatcher;
import app.shop.tasks.ProductsHelper;

/**
 * A collection tile of the "all collections" (type 3) page: the collection is loaded and stored
 * under its title, which shows; "see all" opens its product list.
 */
public class AllCollectionType3Fragment extends BaseFragment {
    public String categoryId;
    public TextView titleText;

    @Override
    protected void build(Context context) {
        categoryId = arg("categoryId");
        titleText = label(context, "");
        button(context, R.string.button_title_see_all, new ClickDispatcher(this));
        ProductsHelper.loadCollection(categoryId, (items, title) -> {
            if (title == null) return;
            BaseListFragment.storeCategory(categoryId, title);
            titleText.setText(title);
        });
    }
}
