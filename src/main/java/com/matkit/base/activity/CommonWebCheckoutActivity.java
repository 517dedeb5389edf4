package com.matkit.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import app.dispatch.ClickDispatcher;

/** The shop's web checkout; the button opens the current page in the browser. */
public class CommonWebCheckoutActivity extends MatkitBaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(new Button(this)).setOnClickListener(new ClickDispatcher(this));
        webView = add(new WebView(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
