package com.matkit.base.fragment;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.callbacks2.FooterWebViewClient;

/** A footer link's page (argument "url") in a web view. */
public class CommonFooterDetailFragment extends BaseFragment {
    public View progressBar;
    public WebView webView;

    @Override
    protected void build(Context context) {
        progressBar = add(new ProgressBar(context));
        progressBar.setVisibility(View.GONE);
        webView = add(new WebView(context));
        webView.setWebViewClient(new FooterWebViewClient(this));
        if (arg("url") != null) webView.loadUrl(arg("url"));
    }
}
