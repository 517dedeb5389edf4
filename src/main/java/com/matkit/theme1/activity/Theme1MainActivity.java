package com.matkit.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.matkit.base.R;
import com.matkit.base.activity.ThemeBaseActivity;
import com.matkit.base.fragment.AllCollectionType3Fragment;
import com.matkit.base.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import app.adapters.MoreListAdapter;
import app.callbacks.YesRunnable;
import app.shop.tasks.ConfigCallback;
import app.shop.tasks.ConfigLoader;
import app.shop.tasks.PermissionTask;
import app.shop.tasks2.AlertDialogHelper;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.ShowcaseItemDto;
import listeners.ConfigErrorListener;

/**
 * Theme 1 main screen and launcher. It loads the start-up config (a failed step offers Retry),
 * then lists the showcase as its menu: a collection opens in the container below the menu, a
 * product on its detail screen. dir is the layout direction of the last created main screen.
 */
public class Theme1MainActivity extends ThemeBaseActivity implements ConfigErrorListener, ConfigLoader.Listener {
    public static int dir;
    public final List<Object> menuItems = new ArrayList<>();
    public MoreListAdapter moreListAdapter;
    public ListView menuList;
    private ConfigLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = getResources().getConfiguration().getLayoutDirection();
        menuList = add(new ListView(this));
        menuList.setOnItemClickListener((parent, view, position, id) -> open(loader.showcase.get(position)));
        add(new FrameLayout(this)).setId(R.id.container);
        loader = new ConfigLoader(this, this);
        loader.reload();
    }

    @Override
    public void onError(ConfigLoader loader, Exception error, int attempt, ConfigCallback retry) {
        new AlertDialogHelper(this).showRetryDialog(new YesRunnable(retry, 0), false, null);
    }

    @Override
    public void onConfigLoaded(InitialDataConfigDto config) {
        menuItems.clear();
        for (ShowcaseItemDto item : loader.showcase) {
            menuItems.add(item.getTitle());
        }
        if (!menuItems.isEmpty()) {
            refreshMenu();
        }
    }

    /** Rebuilds the menu list from menuItems and opens its first entry. */
    public void refreshMenu() {
        new PermissionTask(this).run();
    }

    private void open(ShowcaseItemDto item) {
        if ("PRODUCT".equals(item.getType())) {
            startActivity(new Intent(this, AppUtil.getActivityClass("productDetail", true)).putExtra("productId", item.getTarget()));
            return;
        }
        Bundle args = new Bundle();
        args.putString("categoryId", item.getTarget());
        AllCollectionType3Fragment collection = new AllCollectionType3Fragment();
        collection.setArguments(args);
        showFragment(R.id.container, this, collection, item.getTarget(), null);
    }
}
