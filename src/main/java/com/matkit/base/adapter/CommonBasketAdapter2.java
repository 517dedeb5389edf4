/*
 * Shows the stored basket as rows of variant id and quantity, taking titles from the app's current
 * checkout when that checkout has a line for the variant. update copies the basket's entries and
 * redraws, and the constructor calls it once. A tap asks the listener for the quantity plus one,
 * and a long press asks the listener's activity to remove the line; neither changes the rows here,
 * which stay as they are until update runs again.
 */
package com.matkit.base.adapter;

import android.content.Context;
import android.widget.TextView;

import com.matkit.base.activity.CommonBasketActivity;

import com.matkit.MatkitApplication;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The basket's lines (variant id and quantity), shown as "title (variant) × quantity" once the
 * checkout has the line: a tap asks for one more, a long press removes the line. previousQuantities keeps quantities before a change.
 */
public class CommonBasketAdapter2 extends TextListAdapter {
    public HashMap<String, Integer> previousQuantities;
    public CommonBasketActivity.Listener listener;
    /**
     * A copy of the basket's entries, changed only by update.
     */
    private final List<Map.Entry<String, Integer>> lines = new ArrayList<>();

    public CommonBasketAdapter2(Context context) {
        super(context);
        update();
    }

    /** Reloads the lines from the stored basket. */
    public void update() {
        lines.clear();
        // Rows follow the basket map's iteration order.
        lines.addAll(MatkitApplication.instance.getBasket().entrySet());
        notifyDataSetChanged();
    }

    @Override
    protected List<?> list() {
        return lines;
    }

    @Override
    protected String text(Object item) {
        Map.Entry<?, ?> line = (Map.Entry<?, ?>) item;
        // With no checkout, or a checkout without "lineItems", the loop below runs over an empty
        // list.
        Storefront.Obj checkout = MatkitApplication.instance.checkout, connection = checkout == null ? null : (Storefront.Obj) checkout.get("lineItems");
        for (Object edge : connection == null ? List.of() : (List<?>) connection.get("edges")) {
            Storefront.CheckoutLineItem node = (Storefront.CheckoutLineItem) ((Storefront.Obj) edge).get("node");
            // Lines are matched by variant id; a checkout line with no variant is skipped.
            if (node.getVariant() != null && line.getKey().equals(node.getVariant().getId().value))
                return node.get("title") + " (" + node.getVariant().getTitle() + ") × " + line.getValue();
        }
        // Used until the checkout has the line, e.g. key "v1" with quantity 2 gives "v1 x 2".
        return line.getKey() + " x " + line.getValue();
    }

    @Override
    protected Holder holder(TextView view) {
        Holder holder = new Holder(view);
        view.setOnClickListener(v -> {
            // The quantity asked for is the row's stored one plus 1, e.g. 2 becomes 3; listener
            // must be set before any tap.
            Map.Entry<String, Integer> line = lines.get(holder.getAdapterPosition());
            listener.changeQuantity(line.getKey(), line.getValue() + 1);
        });
        view.setOnLongClickListener(v -> {
            // Removal is asked of the listener's activity by variant id.
            listener.activity.removeLine(lines.get(holder.getAdapterPosition()).getKey());
            return true;
        });
        return holder;
    }
}
