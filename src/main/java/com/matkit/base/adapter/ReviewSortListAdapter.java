/*
 * Lists review sort options as text rows through TextListAdapter: the owner fills sorts, each row
 * shows the sort's title, and a tap hands that ReviewSortDto to the listener.
 */
package com.matkit.base.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.swagger.client.model.ReviewSortDto;

/** The review sort choices; tapping one tells the listener. */
public class ReviewSortListAdapter extends TextListAdapter {
    /** The owner told about the chosen sort (CallbackDispatcher for the review list). */
    public interface Listener {
        void onSortSelected(ReviewSortDto sort);
    }

    /**
     * Typed as Object so it fits the base list(), but every entry must be a ReviewSortDto, because
     * text() and the click handler both cast to it.
     */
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

    @Override
    protected String text(Object item) {
        return ((ReviewSortDto) item).getTitle();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Each bind replaces the row's click listener, and the listener must be set before any row
        // is tapped.
        holder.itemView.setOnClickListener(v -> listener.onSortSelected((ReviewSortDto) sorts.get(position)));
    }
}
