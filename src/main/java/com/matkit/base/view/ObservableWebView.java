/*
 * Passes each scroll change of the web view, with its new and old offsets, on to one optional
 * listener.
 */
package com.matkit.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView that reports its scrolling to a listener. */
public class ObservableWebView extends WebView {
    public interface Listener {
        void onScrollChanged(int l, int t, int oldL, int oldT);
    }

    /**
     * Null means no one is told; the field is set directly and holds one listener at a time.
     */
    public Listener listener;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        // The super call keeps WebView's own scroll handling, and the listener then gets the same
        // four offsets.
        super.onScrollChanged(l, t, oldL, oldT);
        if (listener != null) listener.onScrollChanged(l, t, oldL, oldT);
    }
}
