/*
 * Shows one web page from the launching intent's "url" extra beneath a back button. The button's
 * clicks go through a ClickDispatcher built with this screen, and the page loads once, in
 * onCreate.
 */
package com.matkit.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import app.dispatch.ClickDispatcher;
import com.matkit.base.R;

/** A web page of the preview app (the "url" extra); the button goes back. */
public class CommonPreviewWebViewActivity extends MatkitBaseActivity {
    public Button backButton;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButton = add(button(R.string.button_title_back));
        backButton.setOnClickListener(new ClickDispatcher(this));
        webView = add(new WebView(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
