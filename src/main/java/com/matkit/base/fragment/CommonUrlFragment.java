/*
 * Shows a web page below a toolbar column built by the same root-swap trick used in the shipping
 * step. A scroll listener slides the toolbar out when the page moves down, and a chrome client
 * hands full-screen video to FullscreenListener. The info button wraps the page's current address
 * in an InfoItem.
 */
package com.matkit.base.fragment;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.matkit.base.R;
import com.matkit.base.view.ObservableWebView;

import app.anim.SlideDirection;
import app.callbacks2.CallbackRunnable;
import app.callbacks2.FullscreenListener;
import app.callbacks2.UrlAnimationListener;
import app.callbacks2.UrlClickListener;
import app.models.InfoItem;
import app.shop.anim.ViewAnimation;
import app.shop.tasks2.FullscreenHelper;

/**
 * A web page (argument "target": its address) under a toolbar: open in browser, forward, and info
 * (the page's address). Scrolling down slides the toolbar away; a video in the page can go full screen.
 */
public class CommonUrlFragment extends BaseFragment {
    public View containerView;
    public boolean containerVisible = true;
    public WebView webView;

    @Override
    protected void build(Context context) {
        // The three buttons go into a separate row, which becomes a single toolbar child of the
        // page once root is restored.
        LinearLayout page = root;
        root = new LinearLayout(context);
        button(context, R.string.button_title_open_in_browser, new UrlClickListener(this, 0));
        button(context, R.string.button_title_forward, new UrlClickListener(this, 1));
        button(context, R.string.alert_title_info, v -> {
            InfoItem info = new InfoItem();
            info.text = webView.getUrl();
            new CallbackRunnable(getActivity(), info).run();
        });
        containerView = root;
        // The toolbar gets the shared toolbar id so it can be found by that id.
        containerView.setId(R.id.toolbar);
        root = page;
        add(containerView);
        ObservableWebView web = add(new ObservableWebView(context));
        web.listener = (l, t, oldL, oldT) -> {
            // Hides the toolbar only when the top offset grows while it is marked visible; nothing
            // in this listener brings it back.
            if (containerVisible && t > oldT) {
                ViewAnimation hide = ViewAnimation.create(SlideDirection.SlideOutDown);
                hide.listeners.add(new UrlAnimationListener(this));
                hide.animate(containerView);
            }
        };
        webView = web;
        webView.setWebChromeClient(new FullscreenHelper(new FullscreenListener(this)));
        // The page loads the "target" argument as given.
        webView.loadUrl(arg("target"));
    }
}
