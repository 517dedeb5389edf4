/*
 * Shows the customer's loyalty page in a WebView with JavaScript enabled. build creates the view
 * and then calls CustomerEndpointsApi.loyaltyAsync on the application's shared apiClient for the
 * signed-in customer. The reply goes to a DispatchingResultCallback built on this fragment: true
 * with the HTML string, or false with the ApiException.
 */
package com.matkit.base.fragment.loyalty;

import android.content.Context;
import android.webkit.WebView;

import com.matkit.MatkitApplication;
import com.matkit.base.fragment.BaseFragment;
import com.matkit.base.util.AppUtil;

import java.util.List;
import java.util.Map;

import app.callbacks.DispatchingResultCallback;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.CustomerEndpointsApi;

/** The customer's loyalty programme page: its HTML, asked from the app's server, is loaded into webView. */
public class LoyaltyLionFragment extends BaseFragment {
    public WebView webView;

    @Override
    protected void build(Context context) {
        webView = add(new WebView(context));
        webView.getSettings().setJavaScriptEnabled(true);
        DispatchingResultCallback callback = new DispatchingResultCallback(this);
        // getCustomerId gives null when no UserAccount is stored; the request is made either way.
        new CustomerEndpointsApi(MatkitApplication.instance.apiClient).loyaltyAsync(AppUtil.getCustomerId(), new ApiCallback<String>() {
            public void onSuccess(String html, int code, Map<String, List<String>> headers) {
                // Both outcomes are wrapped in an Object[], so they share the single
                // onResult(boolean, Object[]) entry point.
                callback.onResult(true, new Object[]{html});
            }

            public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
                callback.onResult(false, new Object[]{e});
            }

            // Upload and download progress are ignored.
            public void onUploadProgress(long done, long total, boolean finished) {
            }

            public void onDownloadProgress(long done, long total, boolean finished) {
            }
        });
    }
}
