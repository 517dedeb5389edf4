package com.matkit.base.adapter;

import android.content.Context;
import android.widget.TextView;

import com.matkit.base.activity.CommonBasketActivity;

import com.matkit.MatkitApplication;
import com.shopify.buy3.b_2;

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
    private final List<Map.Entry<String, Integer>> lines = new ArrayList<>();

    public CommonBasketAdapter2(Context context) {
        super(context);
        update();
    }

    /** Reloads the lines from the stored basket. */
    public void update() {
        lines.clear();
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
        b_2.Obj checkout = MatkitApplication.instance.checkout, connection = checkout == null ? null : (b_2.Obj) checkout.e("lineItems");
        for (Object edge : connection == null ? List.of() : (List<?>) connection.e("edges")) {
            b_2.f2_2 node = (b_2.f2_2) ((b_2.Obj) edge).e("node");
            if (node.p() != null && line.getKey().equals(node.p().getId().value))
                return node.e("title") + " (" + node.p().u() + ") × " + line.getValue();
        }
        return line.getKey() + " x " + line.getValue();
    }

    @Override
    protected Holder holder(TextView view) {
        Holder holder = new Holder(view);
        view.setOnClickListener(v -> {
            Map.Entry<String, Integer> line = lines.get(holder.getAdapterPosition());
            listener.changeQuantity(line.getKey(), line.getValue() + 1);
        });
        view.setOnLongClickListener(v -> {
            listener.activity.removeLine(lines.get(holder.getAdapterPosition()).getKey());
            return true;
        });
        return holder;
    }
}
