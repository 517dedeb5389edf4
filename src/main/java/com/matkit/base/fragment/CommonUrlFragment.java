package com.matkit.base.fragment;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.matkit.base.R;

import app.callbacks2.UrlClickListener;

/** A web page (argument "url") with "open in browser" and "forward" above it. */
public class CommonUrlFragment extends BaseFragment {
    public View containerView;
    public boolean containerVisible = true;
    public WebView webView;

    @Override
    protected void build(Context context) {
        LinearLayout page = root;
        root = new LinearLayout(context);
        button(context, R.string.button_title_open_in_browser, new UrlClickListener(this, 0));
        button(context, R.string.button_title_forward, new UrlClickListener(this, 1));
        containerView = root;
        root = page;
        add(containerView);
        webView = add(new WebView(context));
        if (arg("url") != null) webView.loadUrl(arg("url"));
    }
}
