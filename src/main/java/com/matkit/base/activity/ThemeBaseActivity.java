/*
 * Keeps the themed main screens tied to the app language: it notes the stored "language"
 * preference when the screen stops and compares it when the screen restarts. showFragment swaps
 * the container's content, and the action bar sends ids 0 and 1 to MenuRunnable and id 2 to the
 * basket screen. A language change found on restart posts a MenuRunnable for id 0 to the main
 * handler rather than running it inline.
 */
package com.matkit.base.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.fragment.BaseFragment;
import com.matkit.base.util.AppUtil;

import app.callbacks.MenuRunnable;
import app.tasks.CallbackTask;

/**
 * Base of the themed main screens: menu actions open their fragments in the container view. The
 * action bar offers the menu (MenuRunnable 0), search (1) and the basket. Coming back after the app language
 * was changed elsewhere, the theme is applied again and the menu opens.
 */
public class ThemeBaseActivity extends MatkitBaseActivity {
    /**
     * The stored language as it was at the last onStop; it stays null until the first stop, and
     * also when no language is stored.
     */
    private String language;

    public Context getActivityContext() {
        return this;
    }

    /** Replaces the container's fragment; the menu id is the fragment's tag. */
    public void showFragment(int containerId, ThemeBaseActivity activity, BaseFragment fragment, String menuId, Short position) {
        // commitAllowingStateLoss lets a replace issued after the state was saved go through
        // instead of throwing, but such a change can be lost if the activity is later restored.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, menuId).commitAllowingStateLoss();
    }

    /** Re-creates the screen so that it is drawn with the theme settings as they are now. */
    public void applyTheme() {
        recreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // These item ids are the same numbers onOptionsItemSelected hands to MenuRunnable; the
        // fourth argument gives the order in the bar.
        menu.add(Menu.NONE, 0, 0, R.string.menu_title_menu);
        menu.add(Menu.NONE, 1, 1, R.string.menu_title_search);
        menu.add(Menu.NONE, 2, 2, R.string.menu_title_basket);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only id 2 opens a screen directly; ids 0 and 1 both go through MenuRunnable with the id
        // unchanged.
        if (item.getItemId() == 2) startActivity(new Intent(this, AppUtil.getActivityClass("basket", false)));
        else new MenuRunnable(this, item.getItemId()).run();
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Taken at stop, so a change made on a screen opened on top of this one is caught on the
        // way back.
        language = MatkitApplication.instance.preferences.getString("language", null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // TextUtils.equals counts two nulls as equal, so nothing happens when no language was ever
        // stored; null to "de" counts as a change.
        if (!TextUtils.equals(language, MatkitApplication.instance.preferences.getString("language", null))) {
            // Posted rather than run here, so it runs after onRestart and the rest of the restart
            // have returned.
            mainHandler().post(new CallbackTask(this, new MenuRunnable(this, 0)));
        }
    }
}
