/*
 * Hides the navigation bar as soon as the slide-out animation starts, not when it ends. The end
 * and cancel handlers do nothing, so a cancelled slide still leaves the bar hidden.
 */
package app.callbacks;

import android.view.View;

import com.matkit.base.activity.CommonShowcaseUrlActivity;

import app.shop.anim.ViewAnimation;

/** The navigation bar hides as its slide-out animation starts. */
public class HideListener implements ViewAnimation.Listener {
    public final CommonShowcaseUrlActivity activity;

    public HideListener(CommonShowcaseUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(ViewAnimation animation) {
        activity.navigationBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(ViewAnimation animation) {
    }

    @Override
    public void onAnimationCancel(ViewAnimation animation) {
    }
}
