package com.matkit.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.matkit.base.R;
import com.matkit.base.activity.ThemeBaseActivity;
import com.matkit.base.activity.chat.ChatListScreen;
import com.matkit.base.fragment.BaseFragment;
import com.matkit.base.fragment.loyalty.LoyaltyLionFragment;
import com.matkit.base.fragment.AllCollectionType3Fragment;
import com.matkit.base.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
        if (openContent(item)) {
            return;
        }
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

    /** Showcase types that open a fragment, with its key. */
    private static final Map<String, String> CONTENT = Map.of("BLOG", "blog", "PAGE", "page", "WEB", "url", "FOOTER", "footerDetail");

    /** A content item opens its screen: a web address, chat, or a blog, page, web or loyalty fragment. */
    private boolean openContent(ShowcaseItemDto item) {
        Bundle args = new Bundle();
        args.putString("target", item.getTarget());
        BaseFragment content;
        if ("URL".equals(item.getType())) {
            startActivity(new Intent(this, AppUtil.getActivityClass("showcaseUrl", false)).putExtra("url", item.getTarget()));
            return true;
        } else if ("CHAT".equals(item.getType())) {
            startActivity(new Intent(this, ChatListScreen.class));
            return true;
        } else if ("LOYALTY".equals(item.getType())) {
            content = new LoyaltyLionFragment();
            content.setArguments(args);
        } else if (CONTENT.containsKey(item.getType())) {
            content = AppUtil.createFragment(CONTENT.get(item.getType()), true, this, args);
        } else {
            return false;
        }
        showFragment(R.id.container, this, content, item.getTarget(), null);
        return true;
    }
}
