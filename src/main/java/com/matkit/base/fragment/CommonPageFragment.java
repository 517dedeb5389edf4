package com.matkit.base.fragment;

import android.content.Context;
import android.webkit.WebView;

import app.models.PageContent;
import app.tasks.CallbackTask;

/** A shop page (argument "pageId") in a web view. */
public class CommonPageFragment extends BaseFragment {
    public PageContent page;
    public WebView webView;

    @Override
    protected void build(Context context) {
        webView = add(new WebView(context));
        if (arg("pageId") != null) new CallbackTask(this, arg("pageId")).run();
    }
}
