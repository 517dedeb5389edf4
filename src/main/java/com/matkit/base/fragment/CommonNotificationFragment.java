/*
 * Lists stored notifications in pages of PAGE_SIZE, read from the default Realm. loadPage slices
 * the stored results and hands the next page number, the slice and whether more remain to a
 * DispatchTask that receives this fragment. The scroll listener asks for another page only when no
 * load is running, more items remain and the list cannot scroll further down. The permission
 * prompt appears while the notificationPermission preference is true or unset and the permission
 * is not granted.
 */
package com.matkit.base.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.adapter.NotificationAdapter;

import java.util.List;

import app.dispatch2.DispatchTask;
import app.model.NotificationItem;
import app.shop.tasks2.AlertDialogHelper;
import io.realm.RealmList;
import io.realm.Realm;

/**
 * The received notifications from the local store, page by page: the adapter is made when the
 * first page arrives, scrolling to the end loads the next. Until answered once, a prompt asks to
 * allow notifications.
 */
public class CommonNotificationFragment extends BaseFragment {
    static final int PAGE_SIZE = 20;
    public boolean firstLoad = true;
    public boolean loading;
    public boolean hasNextPage;
    public int page;
    public NotificationAdapter notificationAdapter;
    public RecyclerView notificationRecycler;

    @Override
    protected void build(Context context) {
        notificationRecycler = add(new RecyclerView(context));
        notificationRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the list is at its bottom edge.
                if (!loading && hasNextPage && !view.canScrollVertically(1)) loadPage();
            }
        });
        loadPage();
        // The preference defaults to true, so the prompt shows when it has never been stored.
        if (MatkitApplication.instance.preferences.getBoolean("notificationPermission", true)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialogHelper(context).showNotificationPermission(() ->
                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 204));
        }
    }

    /** Reads the page after the shown ones; the result is handled as a page answer (DispatchTask). */
    void loadPage() {
        loading = true;
        List<NotificationItem> all = Realm.getDefaultInstance().findAll(NotificationItem.class);
        // Both bounds are clamped to the item count, e.g. page 2 of 45 items gives from 40 and to
        // 45, and reports no further page.
        int from = Math.min(page * PAGE_SIZE, all.size()), to = Math.min(from + PAGE_SIZE, all.size());
        RealmList<NotificationItem> items = new RealmList<>();
        items.addAll(all.subList(from, to));
        new DispatchTask(true, this, new Object[]{page + 1, items, to < all.size()}).run();
    }
}
