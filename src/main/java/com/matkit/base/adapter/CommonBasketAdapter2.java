package com.matkit.base.adapter;

import android.content.Context;

import com.matkit.MatkitApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The basket's lines (variant id and quantity); previousQuantities keeps quantities before a change. */
public class CommonBasketAdapter2 extends TextListAdapter {
    public HashMap<String, Integer> previousQuantities;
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
        return line.getKey() + " x " + line.getValue();
    }
}
