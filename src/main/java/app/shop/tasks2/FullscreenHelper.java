/*
 * Reduces WebChromeClient's custom-view callbacks to one boolean for the listener.
 */
package app.shop.tasks2;

import android.view.View;
import android.webkit.WebChromeClient;

/** A web view's chrome client that tells the listener when a video enters or leaves full screen. */
public class FullscreenHelper extends WebChromeClient {
    public interface Listener {
        void onFullscreenChanged(boolean showFullscreen);
    }

    public final Listener listener;

    public FullscreenHelper(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Neither the view nor its callback is kept here; only the listener is told.
        listener.onFullscreenChanged(true);
    }

    @Override
    public void onHideCustomView() {
        listener.onFullscreenChanged(false);
    }
}
