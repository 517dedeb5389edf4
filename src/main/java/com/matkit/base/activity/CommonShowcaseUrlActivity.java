/*
 * Shows the "url" extra in an ObservableWebView whose listener is a CallbackDispatcher for this
 * screen, with a navigation bar added below it. showNavigationBar clears navigationHidden and
 * makes the bar visible again.
 */
package com.matkit.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.matkit.base.view.ObservableWebView;

import app.dispatch4.CallbackDispatcher;

/**
 * A showcase item's web page. Scrolling down hides the navigation bar; scrolling up shows it
 * again while the page can go back or forward.
 */
public class CommonShowcaseUrlActivity extends MatkitBaseActivity {
    /**
     * Kept in step with the bar: showNavigationBar sets it to false as it shows the bar.
     */
    public boolean navigationHidden;
    public View navigationBar;
    public long animationDuration = 300L;
    public ObservableWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = add(new ObservableWebView(this));
        webView.listener = new CallbackDispatcher(this);
        webView.loadUrl(getIntent().getStringExtra("url"));
        navigationBar = add(new LinearLayout(this));
    }

    public void showNavigationBar() {
        navigationHidden = false;
        navigationBar.setVisibility(View.VISIBLE);
    }
}
