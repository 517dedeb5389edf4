/*
 * Supplies a list view with the main screen's menu as plain text rows. getView reuses a recycled
 * row when it is a TextView, and marks as selected the entry whose selection value equals the
 * selection field.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.matkit.theme1.activity.Theme1MainActivity;

import java.util.List;

import app.models.MenuEntry;

/** The main screen's "more" menu: one row per entry, the entry with the current selection marked. */
public class MoreListAdapter extends BaseAdapter {
    public final Theme1MainActivity activity;
    public final List<?> items;
    /**
     * This is set from outside the adapter. While it is null, no row is marked as selected.
     */
    public String selection;

    public MoreListAdapter(Theme1MainActivity activity, List<?> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is not reused, and a new TextView is built instead.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        Object item = items.get(position);
        boolean entry = item instanceof MenuEntry;
        // Items that are not menu entries show their String.valueOf text, so a null item shows
        // "null".
        row.setText(entry ? ((MenuEntry) item).getMenuId() : String.valueOf(item));
        row.setSelected(entry && selection != null && selection.equals(((MenuEntry) item).getSelection()));
        return row;
    }
}
