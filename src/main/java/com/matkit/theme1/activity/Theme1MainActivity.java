/*
 * Builds three stacked areas (slideshow, menu list, container), then lets a ConfigLoader report
 * back through onError or onConfigLoaded. A loaded config either hands over to the configured main
 * screen class, or rebuilds menuItems from loader.showcase and posts the menu build. A menu click
 * goes through open: openContent handles content types first, then a switch on the type, then a
 * collection fallback into the container. The phone field carries a number from the click to the
 * permission result.
 */
package com.matkit.theme1.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.ThemeBaseActivity;
import com.matkit.base.activity.chat.ChatListScreen;
import com.matkit.base.fragment.BaseFragment;
import com.matkit.base.fragment.loyalty.LoyaltyLionFragment;
import com.matkit.base.fragment.AllCollectionType3Fragment;
import com.matkit.base.fragment.CommonNotificationFragment;
import com.matkit.base.util.AppUtil;
import com.shopify.buy3.GraphClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapters.MoreListAdapter;
import app.callbacks.YesRunnable;
import app.dispatch.TaskDispatcher;
import app.models.MenuEntry;
import app.shop.helpers.SlideshowFragment;
import app.shop.tasks.ConfigCallback;
import app.shop.tasks.ConfigLoader;
import app.shop.tasks.MainThreadTask;
import app.shop.tasks.PermissionTask;
import app.shop.tasks2.AlertDialogHelper;
import app.shop.tasks2.CheckoutManager;
import app.tasks.CallbackTask;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.ShowcaseItemDto;
import listeners.ConfigErrorListener;

/**
 * Theme 1 main screen and launcher. It loads the start-up config (a failed step offers Retry,
 * cancelling closes the app), then lists the showcase as its menu: a collection opens in the
 * container below the menu, a product (by id, or else by handle) on its detail screen, PRODUCTS the
 * list of its comma-separated product ids, ORDERS and NOTIFICATIONS their lists, SCREEN the screen
 * its target names (an account screen, from MY_ACCOUNT; a fragment-only one in the container) and
 * PHONE calls its number. The slideshow on top checks the
 * customer's session; a checkout in progress is read again whenever the screen shows. The push
 * token is fetched and kept. Opened by the preview app on a scanned store (storeUrl, storeName), its
 * storefront requests go to that store with the saved preview token, under the store's name.
 * dir is the layout direction of the last created main screen.
 */
public class Theme1MainActivity extends ThemeBaseActivity implements ConfigErrorListener, ConfigLoader.Listener {
    /**
     * This is static, so every instance shares it and each onCreate overwrites it.
     */
    public static int dir;
    /**
     * It is filled in showcase order, so one list position indexes both this list and
     * loader.showcase.
     */
    public final List<Object> menuItems = new ArrayList<>();
    public MoreListAdapter moreListAdapter;
    public ListView menuList;
    private ConfigLoader loader;
    /**
     * Kept between a PHONE click and the permission result, so call() can dial after a later
     * grant.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = getResources().getConfiguration().getLayoutDirection();
        // The order of the add calls fixes the stacking; the ids let fragments be placed into
        // R.id.slideshow and R.id.container.
        add(new FrameLayout(this)).setId(R.id.slideshow);
        // After recreation the fragment manager restores the slideshow itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.slideshow, new SlideshowFragment()).commit();
        }
        menuList = add(new ListView(this));
        menuList.setOnItemClickListener((parent, view, position, id) -> open(position));
        add(new FrameLayout(this)).setId(R.id.container);
        // Only a start with a storeUrl extra replaces the app-wide shop client, using whatever
        // previewAccessToken is saved, possibly null.
        String storeUrl = getIntent().getStringExtra("storeUrl");
        if (storeUrl != null) {
            MatkitApplication.instance.shopClient = new GraphClient(this, storeUrl, MatkitApplication.instance.preferences.getString("previewAccessToken", null));
            setTitle(getIntent().getStringExtra("storeName"));
        }
        // The loader reports back to this activity in both of its roles; reload starts the first
        // attempt.
        loader = new ConfigLoader(this, this);
        loader.reload();
        // A listener bound to the activity is dropped when the activity stops; on success the
        // token is saved under pushToken.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this,
                token -> MatkitApplication.instance.preferences.edit().putString("pushToken", token).apply());
    }

    /** Refreshes the current checkout each time the screen shows. */
    public CheckoutManager checkoutManager;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume with a checkout creates and keeps a new CheckoutManager; with no checkout
        // the field keeps its previous value.
        if (MatkitApplication.instance.checkout != null) (checkoutManager = new CheckoutManager(this)).reload();
    }

    @Override
    public void onError(ConfigLoader loader, Exception error, int attempt, ConfigCallback retry) {
        // Every failed attempt shows the retry dialog; the error and the attempt count are not
        // used here.
        new AlertDialogHelper(this).showRetryDialog(new YesRunnable(retry, 0), true, new PermissionTask((Activity) this));
    }

    @Override
    public void onConfigLoaded(InitialDataConfigDto config) {
        // The menu type setting names another main screen (the tab bar form): that one opens instead.
        if (getClass() != AppUtil.getActivityClass(AppUtil.getMainScreenName(), true)) {
            AppUtil.openMenuScreen(this);
            // finish() removes this screen so that back does not return to it, and the return
            // skips building a menu that would never be seen.
            finish();
            return;
        }
        // Cleared first so that a repeated load, as after Retry, does not append duplicate
        // entries.
        menuItems.clear();
        for (ShowcaseItemDto item : loader.showcase) {
            MenuEntry entry = new MenuEntry();
            entry.menuId = item.getTitle();
            entry.selection = item.getTarget();
            menuItems.add(entry);
        }
        // With an empty showcase nothing is posted, so no menu is built or opened.
        if (!menuItems.isEmpty()) {
            mainHandler().post(new MainThreadTask(this));
        }
    }

    /** Rebuilds the menu list from menuItems and opens its first entry. */
    public void refreshMenu() {
        new PermissionTask(this).run();
    }

    private void open(int position) {
        // The clicked position indexes loader.showcase directly; this holds because menuItems was
        // built from it in the same order.
        ShowcaseItemDto item = loader.showcase.get(position);
        // Content types are tried first, and the switch runs only when openContent returns false.
        if (openContent(item)) {
            return;
        }
        // A type that matches no case falls past the switch to the collection fallback below.
        switch (String.valueOf(item.getType())) {
            case "PRODUCT":
                startActivity(new Intent(this, AppUtil.getActivityClass("productDetail", true))
                        .putExtra(item.getTarget().startsWith("gid://") ? "productId" : "handle", item.getTarget()));
                return;
            case "ORDERS":
                // The entry at the same position, and the position narrowed to short, are handed
                // to TaskDispatcher.
                new TaskDispatcher(this, true, (MenuEntry) menuItems.get(position), this, (short) position).run();
                return;
            case "NOTIFICATIONS":
                showFragment(R.id.container, this, new CommonNotificationFragment(), item.getTarget(), null);
                return;
            case "SCREEN":
                try {
                    // getActivityClass with false throws IllegalArgumentException when the target
                    // names no activity; the catch then shows the target as a fragment in the
                    // container.
                    mainHandler().post(new CallbackTask(this, new Intent(this, AppUtil.getActivityClass(item.getTarget(), false)).putExtra("from", "MY_ACCOUNT")));
                } catch (IllegalArgumentException fragmentOnly) {
                    showFragment(R.id.container, this, AppUtil.createFragment(item.getTarget(), false, this, null), item.getTarget(), null);
                }
                return;
            case "PRODUCTS":
                AppUtil.openProductList(this, "TYPE1", null, item.getTitle(), null, new ArrayList<>(List.of(item.getTarget().split(","))), null);
                return;
            case "PHONE":
                phone = item.getTarget();
                // When granted, the number is dialled at once; otherwise the permission dialog
                // asks, and onRequestPermissionsResult dials after a grant.
                if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) call();
                else new AlertDialogHelper(this).showPermissionDialog(Manifest.permission.CALL_PHONE);
                return;
        }
        // Every remaining type is treated as a collection: the target becomes categoryId and also
        // the fragment tag.
        Bundle args = new Bundle();
        args.putString("categoryId", item.getTarget());
        AllCollectionType3Fragment collection = new AllCollectionType3Fragment();
        collection.setArguments(args);
        showFragment(R.id.container, this, collection, item.getTarget(), null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // Dials only for request code 203 with its first result granted; an empty results array,
        // as on an interrupted request, is ignored.
        if (requestCode == 203 && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) call();
    }

    private void call() {
        // Uses the number stored by the last PHONE click, parsed as given.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(phone)));
    }

    /** Showcase types that open a fragment, with its key. */
    private static final Map<String, String> CONTENT = Map.of("BLOG", "blog", "PAGE", "page", "WEB", "url", "FOOTER", "footerDetail");

    /** A content item opens its screen: a web address, chat, or a blog, page, web or loyalty fragment. */
    private boolean openContent(ShowcaseItemDto item) {
        // Built before the type is known; only the LOYALTY and CONTENT branches use it.
        Bundle args = new Bundle();
        args.putString("target", item.getTarget());
        BaseFragment content;
        // URL and CHAT start activities instead of using the container; returning true keeps open
        // from running its switch.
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
        // Every fragment branch ends here, with the fragment tagged by the item's target.
        showFragment(R.id.container, this, content, item.getTarget(), null);
        return true;
    }
}
