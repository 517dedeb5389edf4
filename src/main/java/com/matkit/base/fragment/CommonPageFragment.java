/*
 * Queries a shop page by its target handle and lets a PageContentLoader, which wraps a
 * CallbackDispatcher for this fragment, receive the answer; the web view starts empty.
 */
package com.matkit.base.fragment;

import android.content.Context;
import android.webkit.WebView;

import com.matkit.MatkitApplication;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront;

import app.dispatch3.CallbackDispatcher;
import app.models.PageContent;
import app.shop.tasks.PageContentLoader;
import app.shop.tasks.StorefrontQuery;

/** A shop page (argument "target": its handle): loaded, translated when needed, stored, then shown in a web view. */
public class CommonPageFragment extends BaseFragment {
    public PageContent page;
    public WebView webView;

    @Override
    protected void build(Context context) {
        webView = add(new WebView(context));
        // The target argument is read twice: once for the query and once for the dispatcher.
        MatkitApplication.instance.getShopClient().queryGraph(Storefront.query(AppUtil.getQueryContext(), new StorefrontQuery(arg("target"), 3)))
                .enqueue(new PageContentLoader(new CallbackDispatcher(this, arg("target")), 1));
    }
}
