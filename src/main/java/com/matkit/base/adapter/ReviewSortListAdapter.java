package com.matkit.base.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The review sort choices. */
public class ReviewSortListAdapter extends TextListAdapter {
    /** Marks the owner told about the chosen sort (CallbackDispatcher for the review list). */
    public interface Listener {
    }

    public final List<Object> sorts = new ArrayList<>();
    public Listener listener;

    public ReviewSortListAdapter(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected List<?> list() {
        return sorts;
    }
}
