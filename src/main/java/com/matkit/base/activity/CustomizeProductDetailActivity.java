package com.matkit.base.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.dispatch2.DispatchTask;
import app.options.OptionsCallback;
import app.tasks.CallbackTask;

/**
 * A product with customization options. The customizer page posts the chosen options as JSON
 * through Holder; the options are listed and each applied one counts down pendingRequests.
 */
public class CustomizeProductDetailActivity extends MatkitBaseActivity {
    public int pendingRequests;
    private ListView itemList;
    private TextView summary;

    /** Callback of loading the product's options; the screen is this$0. */
    public static class ProductLoadCallback {
        public final CustomizeProductDetailActivity this$0;

        public ProductLoadCallback(CustomizeProductDetailActivity activity) {
            this.this$0 = activity;
        }
    }

    /** The customizer page's JavaScript interface. */
    public static class Holder {
        public final CustomizeProductDetailActivity this$0;

        public Holder(CustomizeProductDetailActivity activity) {
            this.this$0 = activity;
        }

        @JavascriptInterface
        public void postMessage(String json) {
            this$0.runOnUiThread(new CallbackTask(this, json));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        summary = add(new TextView(this));
        itemList = add(new ListView(this));
        WebView customizer = add(new WebView(this));
        customizer.getSettings().setJavaScriptEnabled(true);
        customizer.addJavascriptInterface(new Holder(this), "Android");
        customizer.loadUrl(String.valueOf(getIntent().getStringExtra("url")));
    }

    /** Shows how many of the product's options are loaded. */
    public void onResultLoaded(long loaded, long total, int position) {
        summary.setText(loaded + "/" + total);
        itemList.setSelection(position);
    }

    public void showItems(ArrayList<?> items, int position) {
        itemList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                items != null ? items : new ArrayList<>()));
        itemList.setSelection(position);
    }

    /** Applies the chosen options one by one; the callback hears when all are (and lists them). */
    public static void applyCustomizations(CustomizeProductDetailActivity activity, ArrayList<?> options, OptionsCallback callback) {
        activity.pendingRequests = options.size();
        for (int i = 0; i < options.size(); i++) {
            activity.runOnUiThread(new DispatchTask(activity, true, callback));
        }
    }
}
