package com.matkit.base.activity;

import android.content.Context;

import com.matkit.base.fragment.BaseFragment;

/** Base of the themed main screens: menu actions open their fragments in the container view. */
public class ThemeBaseActivity extends MatkitBaseActivity {

    public Context getActivityContext() {
        return this;
    }

    /** Replaces the container's fragment; the menu id is the fragment's tag. */
    public void showFragment(int containerId, ThemeBaseActivity activity, BaseFragment fragment, String menuId, Short position) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, menuId).commitAllowingStateLoss();
    }

    /** Re-creates the screen so that it is drawn with the theme settings as they are now. */
    public void applyTheme() {
        recreate();
    }
}
