/*
 * Watches page loads in a shipping fragment's checkout web view and reacts to the checkout step
 * named in the URL. On the payment or shipping-method step it hides the checkout activity's
 * progress layout and posts a "shipping" StepEvent on the default EventDispatcher. On the
 * contact-information step it runs a script that clicks the pickup delivery option. The script's
 * result comes back through Holder. Any exception in onPageFinished is swallowed, and super is
 * then skipped.
 */
package app.callbacks2;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.fragment.CommonShippingFragment;

import app.shop.bus.EventDispatcher;
import app.shop.events.StepEvent;

public class CheckoutWebViewClient extends WebViewClient {
    public final CommonShippingFragment fragment;

    public CheckoutWebViewClient(CommonShippingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            // Matching is by substring anywhere in the URL, so a URL ending in "?step=payment&x=1"
            // takes this branch as well.
            if (url.contains("step=payment") || url.contains("step=shipping_method")) {
                // A detached fragment has no activity, and returning here also skips
                // super.onPageFinished.
                if (this.fragment.getActivity() == null) {
                    return;
                }
                ((CommonCheckoutActivity) this.fragment.getActivity()).progressLayout.setVisibility(View.GONE);
                EventDispatcher.getDefault().post(new StepEvent("shipping"));
            } else if (url.contains("step=contact_information")) {
                WebView webView = this.fragment.checkoutWebView;
                if (webView != null) {
                    webView.evaluateJavascript("document.querySelector(\"#checkout_id_delivery-pickup\").click()", new Holder());
                }
            }
            super.onPageFinished(view, url);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    public class Holder implements ValueCallback {
        // Lets callbacks started from here reach the enclosing client.
        public final CheckoutWebViewClient client = CheckoutWebViewClient.this;

        @Override
        public void onReceiveValue(Object value) {
            String html = (String) value;
            if (CheckoutWebViewClient.this.fragment.getActivity() != null) {
                // The runnable gets this Holder only while the fragment is attached; otherwise the
                // script's value is dropped.
                CheckoutWebViewClient.this.fragment.getActivity().runOnUiThread(new androidx.appcompat.widget.ScreenStepRunnable(this));
            }
        }
    }
}
