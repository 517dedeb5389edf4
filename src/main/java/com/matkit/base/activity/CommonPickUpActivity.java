/*
 * Loads the intent's url extra in a WebView with JavaScript on, above a button whose clicks go to
 * a ClickDispatcher made with this activity.
 */
package com.matkit.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import app.dispatch.ClickDispatcher;
import com.matkit.base.R;

/** The web checkout's pickup step; the button picks the chosen pickup location on the page. */
public class CommonPickUpActivity extends MatkitBaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = add(new WebView(this));
        // JavaScript is enabled before loadUrl, so the page's scripts run from the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
        add(button(R.string.button_title_pick_up)).setOnClickListener(new ClickDispatcher(this));
    }
}
