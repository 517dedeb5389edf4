/*
 * Shows notifications, each row as its title with the message below.
 */
package com.matkit.base.adapter;

import android.content.Context;

import java.util.List;

import app.model.NotificationItem;
import io.realm.RealmList;

/** The notifications; with refreshAll every page redraws the whole list. */
public class NotificationAdapter extends TextListAdapter {
    public List<NotificationItem> items;
    public boolean refreshAll;

    public NotificationAdapter(Context context, RealmList<NotificationItem> items, boolean refreshAll) {
        super(context);
        // The RealmList is held as the list itself, so rows reflect its contents at bind time.
        this.items = items;
        this.refreshAll = refreshAll;
    }

    @Override
    protected List<?> list() {
        return items;
    }

    @Override
    protected String text(Object item) {
        NotificationItem notification = (NotificationItem) item;
        // A newline puts the message on its own line under the title.
        return notification.title + "\n" + notification.message;
    }
}
