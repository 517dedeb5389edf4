/*
 * Reacts to a finished request in one of two ways, chosen by the constructor used. Mode 0 parses
 * the JSON reply against the requested fields, merges the result into the fetched items, copies
 * each item's data onto line items with a matching id, and passes the line items on. Mode 1 stores
 * the loaded ProductDetails on the detail activity and refreshes its views on the UI thread.
 */
package app.shop.tasks2;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.matkit.theme1.activity.Theme1ProductDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONObject;

import app.shop.tasks.ResultCallback;
import app.shop.model.LineItem;
import models.ProductDetails;
import ui.ProductDetailUpdater;

/**
 * Result callback that either merges fetched nodes into line items (mode 0)
 * or hands loaded product details to the product detail screen.
 */
public final class ProductDataCallback implements ResultCallback {
    public final int mode;
    /**
     * The four slots are shared by both modes, and onResult casts them according to mode, so each
     * slot must hold the type its constructor put there.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * In mode 1 this slot holds the rating bar, not a callback.
     */
    public final Object callback;

    /**
     * requested (the fields sent) goes to parseFields, items receives the translations, and
     * lineItems gets their data copied over.
     */
    public ProductDataCallback(ArrayList requested, ArrayList items, List lineItems, ResultCallback callback) {
        mode = 0;
        this.first = requested;
        this.second = items;
        this.third = lineItems;
        this.callback = callback;
    }

    public ProductDataCallback(Theme1ProductDetailActivity activity, LinearLayout container, TextView titleView, MaterialRatingBar ratingBar) {
        mode = 1;
        this.first = activity;
        this.second = container;
        this.third = titleView;
        this.callback = ratingBar;
    }

    @Override
    public final void onResult(boolean success, Object[] args) {
        switch (mode) {
            case 0: {
                ArrayList requested = (ArrayList) this.first;
                List items = (ArrayList) this.second;
                List lineItems = (List) this.third;
                ResultCallback callback = (ResultCallback) this.callback;
                if (!success) {
                    // Failure is reported as false with no list attached.
                    callback.onResult(false);
                    return;
                }
                ArrayList fields = JsonListUtil.parseFields((JSONObject) args[0], requested);
                // applyFields changes items in place, so the loop below sees the merged data.
                JsonListUtil.applyFields(items, fields);
                // Copy the fetched data onto every line item with the same identifier
                for (LineItem item : (List<LineItem>) items) {
                    // Every fetched item scans every line item, so all line items sharing an id
                    // get its data; 2 fetched items against 3 line items make 6 id comparisons.
                    Iterator it = lineItems.iterator();
                    while (it.hasNext()) {
                        LineItem lineItem = (LineItem) it.next();
                        if (item.getId().equals(lineItem.getId())) {
                            lineItem.setData(item.getData());
                        }
                    }
                }
                // The caller receives the line items, not the fetched items.
                callback.onResult(true, lineItems);
                return;
            }
            default: {
                Theme1ProductDetailActivity activity = (Theme1ProductDetailActivity) this.first;
                LinearLayout dynamicPanelLayout = (LinearLayout) this.second;
                TextView bodyHtmlTV = (TextView) this.third;
                MaterialRatingBar reviewRating = (MaterialRatingBar) this.callback;
                // This throws before the success check, so a null activity fails even on failed
                // requests.
                Objects.requireNonNull(activity);
                if (success) {
                    activity.productDetails = (ProductDetails) args[0];
                    // productDetails is set first because the updater reads it when it runs on the
                    // UI thread.
                    activity.runOnUiThread(new ProductDetailUpdater(activity, dynamicPanelLayout, bodyHtmlTV, reviewRating));
                    return;
                }
                // On failure the views and productDetails are left unchanged.
                return;
            }
        }
    }
}
