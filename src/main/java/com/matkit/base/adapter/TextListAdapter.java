/*
 * A RecyclerView adapter base that turns whatever list a subclass supplies into plain TextView
 * rows. list() gives the items, text() gives the string for each, and holder() wraps each created
 * view, so subclasses override these hooks rather than the binding itself.
 */
package com.matkit.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Base of the app's lists: one text row per item. */
public abstract class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.Holder> {
    public Context context;

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }

    protected TextListAdapter(Context context) {
        this.context = context;
    }

    protected abstract List<?> list();

    /**
     * The default label is String.valueOf, so a null item shows the text "null".
     */
    protected String text(Object item) {
        return String.valueOf(item);
    }

    protected Holder holder(TextView view) {
        return new Holder(view);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(text(list().get(position)));
    }

    @Override
    public int getItemCount() {
        List<?> list = list();
        // A null list counts as empty, so a subclass may return null before its data arrives, and
        // no row is bound then.
        return list == null ? 0 : list.size();
    }
}
