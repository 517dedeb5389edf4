package com.matkit.base.fragment;

import android.content.Context;

import com.matkit.base.R;

import app.dispatch.ClickDispatcher;

/** A collection tile of the "all collections" (type 3) page; "see all" opens its product list. */
public class AllCollectionType3Fragment extends BaseFragment {
    public String categoryId;

    @Override
    protected void build(Context context) {
        categoryId = arg("categoryId");
        button(context, R.string.button_title_see_all, new ClickDispatcher(this));
    }
}
