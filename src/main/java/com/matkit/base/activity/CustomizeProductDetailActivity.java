/*
 * Shows a product's customizer page above a summary line and a list of loaded product names.
 * onCreate points the page at the product and variant extras, exposes Holder to its JavaScript as
 * Android, and loads the product itself through load. load fetches each id with ProductsHelper,
 * adds each name found to items on the UI thread, reports the running count through
 * CustomizeResultCallback, and passes every outcome to the done callback. applyCustomizations
 * turns a posted option list into product ids for another load.
 */
package com.matkit.base.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.matkit.base.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.dispatch3.CallbackDispatcher;
import app.models.Cart;
import app.options.OptionsCallback;
import app.shop.tasks.ProductsHelper;
import app.shop.tasks2.FlagCallback;
import app.tasks.CallbackTask;

/**
 * A product ("productId") with customization options for a variant ("chooseVariant"). The product
 * loads and is listed (or an error shows); the customizer page posts the chosen options as JSON
 * through Holder, and the product of each option loads; each load counts down pendingRequests.
 */
public class CustomizeProductDetailActivity extends MatkitBaseActivity {
    /** Scheme and host of the customizer pages; tests point it at a local server. */
    public static String customizerHost = "https://customizer.example.com";
    /**
     * Set by load to the size of the latest id list.
     */
    public int pendingRequests;
    /**
     * Every load appends to this one list; nothing in this class clears it.
     */
    public final ArrayList<String> items = new ArrayList<>();
    public ListView itemList;
    public TextView summary;
    public WebView customizer;
    private ProductLoadCallback productLoad;

    /** Callback of loading the product's options for its screen. */
    public static class ProductLoadCallback {
        public final CustomizeProductDetailActivity activity;

        public ProductLoadCallback(CustomizeProductDetailActivity activity) {
            this.activity = activity;
        }
    }

    /** The customizer page's JavaScript interface. */
    public static class Holder {
        public final CustomizeProductDetailActivity activity;

        public Holder(CustomizeProductDetailActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void postMessage(String json) {
            // JavaScript interface methods are called on a WebView background thread, so the JSON
            // is handed to the UI thread in a CallbackTask.
            activity.runOnUiThread(new CallbackTask(this, json));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        summary = add(new TextView(this));
        itemList = add(new ListView(this));
        customizer = add(new WebView(this));
        customizer.getSettings().setJavaScriptEnabled(true);
        // The page reaches this object as window.Android, and only its @JavascriptInterface
        // methods, here postMessage, are visible to the page.
        customizer.addJavascriptInterface(new Holder(this), "Android");
        String productId = getIntent().getStringExtra("productId");
        // The product id is decoded before it goes into the query; the variant extra is appended
        // as it is.
        customizer.loadUrl(customizerHost + "/customize?product=" + AppUtil.decodeId(productId)
                + "&variant=" + getIntent().getStringExtra("chooseVariant"));
        productLoad = new ProductLoadCallback(this);
        load(List.of(productId), new CallbackDispatcher(productLoad, items));
    }

    /** Loads the products at once; each one loaded is listed, and done hears when all are (or one failed). */
    public void load(List<String> productIds, FlagCallback done) {
        pendingRequests = productIds.size();
        // Counts successes only: with two ids both found, the reports are 1 of 2, then 2 of 2.
        AtomicInteger loaded = new AtomicInteger();
        for (String id : productIds) {
            ProductsHelper.fetchProduct(id, null, (ok, found) -> {
                if (ok) runOnUiThread(() -> {
                    items.add(((Cart) found[0]).getName());
                    // Runs on the UI thread after the name is added, so the reported count matches
                    // the list.
                    new CustomizeResultCallback(productLoad).onResult(true, loaded.incrementAndGet(), productIds.size());
                });
                // Called for every answer, whether or not it succeeded, outside the UI-thread post
                // above.
                new CallbackDispatcher(this, done).onComplete(ok);
            });
        }
    }

    /** Shows how many of the products asked for last are loaded. */
    public void onResultLoaded(long loaded, long total, int position) {
        summary.setText(loaded + "/" + total);
        itemList.setSelection(position);
    }

    public void showItems(ArrayList<?> items, int position) {
        itemList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                items != null ? items : new ArrayList<>()));
        itemList.setSelection(position);
    }

    /** Applies the chosen options: the product of each loads; the callback hears when all are (and lists them). */
    public static void applyCustomizations(CustomizeProductDetailActivity activity, ArrayList<?> options, OptionsCallback callback) {
        List<String> ids = new ArrayList<>();
        // Each option is cast to a map, and its productId value is turned into a string, so a
        // missing key gives the id "null".
        for (Object option : options) ids.add(String.valueOf(((Map<?, ?>) option).get("productId")));
        activity.load(ids, callback);
    }
}
