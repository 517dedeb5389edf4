/*
 * Lists pickup locations and marks the chosen one. A row's text starts with "* " when its id
 * equals AppUtil's selected pickup id; a tap stores that location as the selection, redraws the
 * list and then runs onPick if it is set.
 */
package com.matkit.base.adapter;

import android.content.Context;
import android.widget.TextView;

import com.matkit.base.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import app.model.PickupLocation;

/** Pickup locations; tapping one selects it. */
public class LocalPickUpAdapter extends TextListAdapter {
    public List<PickupLocation> locations = new ArrayList<>();
    /** Runs after a location is tapped, when set. */
    public Runnable onPick;

    public LocalPickUpAdapter(Context context) {
        super(context);
    }

    @Override
    protected List<?> list() {
        return locations;
    }

    @Override
    protected String text(Object item) {
        PickupLocation location = (PickupLocation) item;
        // The star is worked out at bind time from AppUtil, so it follows the stored selection
        // rather than any state in this adapter.
        return (location.getId().equals(AppUtil.getSelectedPickupId()) ? "* " : "") + location.name;
    }

    @Override
    protected Holder holder(TextView view) {
        Holder holder = new Holder(view);
        view.setOnClickListener(v -> {
            AppUtil.setSelectedPickup(locations.get(holder.getAdapterPosition()));
            // The whole list is redrawn because the star leaves the old row as well as appearing
            // on the new one.
            notifyDataSetChanged();
            if (onPick != null) onPick.run();
        });
        return holder;
    }
}
