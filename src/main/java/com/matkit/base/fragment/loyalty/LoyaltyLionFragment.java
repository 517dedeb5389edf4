package com.matkit.base.fragment.loyalty;

import android.content.Context;
import android.webkit.WebView;

import com.matkit.base.fragment.BaseFragment;

/** The loyalty programme page; its HTML is loaded into webView. */
public class LoyaltyLionFragment extends BaseFragment {
    public WebView webView;

    @Override
    protected void build(Context context) {
        webView = add(new WebView(context));
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
