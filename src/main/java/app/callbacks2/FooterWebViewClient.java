/*
 * Ties a footer detail fragment's UI to its web view's page loads. onPageStarted and
 * onPageFinished each post a runnable built from this client to the UI thread through the
 * fragment's activity, and then call super.
 */
package app.callbacks2;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.matkit.base.fragment.CommonFooterDetailFragment;

public class FooterWebViewClient extends WebViewClient {
    public final CommonFooterDetailFragment fragment;

    public FooterWebViewClient(CommonFooterDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A detached fragment skips the UI runnable, but super still runs in both callbacks.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new androidx.core.widget.ViewStepRunnable(this));
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new androidx.constraintlayout.helper.widget.ProgressStepRunnable(this));
        }
        super.onPageStarted(view, url, favicon);
    }
}
