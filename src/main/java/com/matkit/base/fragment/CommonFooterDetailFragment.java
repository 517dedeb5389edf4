/*
 * Shows a footer link's page in a WebView whose progress bar starts hidden, with a
 * FooterWebViewClient that receives this fragment.
 */
package com.matkit.base.fragment;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.callbacks2.FooterWebViewClient;

/** A footer link's page (argument "target": its address) in a web view, with a loader while it loads. */
public class CommonFooterDetailFragment extends BaseFragment {
    public View progressBar;
    public WebView webView;

    @Override
    protected void build(Context context) {
        progressBar = add(new ProgressBar(context));
        progressBar.setVisibility(View.GONE);
        webView = add(new WebView(context));
        webView.setWebViewClient(new FooterWebViewClient(this));
        // The "target" argument goes straight to loadUrl; a missing argument passes null.
        webView.loadUrl(arg("target"));
    }
}
