package com.matkit.base.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.adapter.NotificationAdapter;

/** The notifications, page by page; the adapter is made when the first page arrives. */
public class CommonNotificationFragment extends BaseFragment {
    public boolean firstLoad = true;
    public boolean loading;
    public boolean hasNextPage;
    public int page;
    public NotificationAdapter notificationAdapter;
    public RecyclerView notificationRecycler;

    @Override
    protected void build(Context context) {
        notificationRecycler = add(new RecyclerView(context));
    }
}
