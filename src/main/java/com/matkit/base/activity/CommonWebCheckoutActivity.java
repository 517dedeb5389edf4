/*
 * Runs the shop's web checkout in a JavaScript-enabled WebView, with an open-in-browser button.
 * With no checkout in the application, the "url" extra loads at once. Otherwise a node query for
 * the checkout id is sent through the shop client and PageContentLoader; the page loads only when
 * the query's result arrives, and a failure shows the general error alert. Every finished page is
 * checked for the thank-you path, which ends the session.
 */
package com.matkit.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.util.AppUtil;
import com.matkit.base.util.CheckoutHolder;
import com.shopify.buy3.Storefront;

import java.util.HashMap;

import app.dispatch.ClickDispatcher;
import app.graph.impl.GraphClient;
import app.network.RetryPolicy;
import app.shop.tasks.NodeQuery;
import app.shop.tasks.PageContentLoader;
import kotlin.Unit;

/**
 * The shop's web checkout; the button opens the current page in the browser. The page opens once
 * the checkout is ready (polled by PageContentLoader 0 with the NodeQuery 0 query). When the order
 * is placed (the thank-you page), the basket and the checkout are dropped and the order screen
 * takes its place.
 */
public class CommonWebCheckoutActivity extends MatkitBaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(button(R.string.button_title_open_in_browser)).setOnClickListener(new ClickDispatcher(this));
        webView = add(new WebView(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String page) {
                // A substring test: any finished page whose address contains /thank_you counts as
                // a placed order.
                if (page.contains("/thank_you")) {
                    // The order is placed: as after the review's completion, the checkout and the basket's lines go.
                    AppUtil.clearSession(CheckoutHolder.getInstance());
                    // An empty map replaces the saved basket.
                    MatkitApplication.instance.saveBasket(new HashMap<>());
                    startActivity(new Intent(CommonWebCheckoutActivity.this, CommonCreateOrderActivity.class));
                    finish();
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        Storefront.Checkout checkout = MatkitApplication.instance.checkout;
        // Without a checkout there is nothing to wait for, so the page loads directly.
        if (checkout == null) {
            webView.loadUrl(url);
            return;
        }
        Storefront.QueryRootQuery query = Storefront.query(AppUtil.getQueryContext(), new NodeQuery(checkout.getId(), 0));
        GraphClient call = (GraphClient) MatkitApplication.instance.getShopClient().queryGraph(query);
        // Both answers are posted to the UI thread before touching views. showError(null) falls
        // back to the general error text.
        new PageContentLoader((ok, r) -> runOnUiThread(() -> showError(null)), 0).invoke(new RetryPolicy.Builder(call, result -> {
            runOnUiThread(() -> webView.loadUrl(url));
            return Unit.INSTANCE;
        }));
    }
}
