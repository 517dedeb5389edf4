/*
 * Hides the url fragment's container as soon as an animation starts and clears containerVisible so
 * the flag matches the view. End and cancel do nothing, so a cancelled animation leaves the
 * container hidden.
 */
package app.callbacks2;

import android.view.View;

import com.matkit.base.fragment.CommonUrlFragment;

import app.shop.anim.ViewAnimation;

public class UrlAnimationListener implements ViewAnimation.Listener {
    public final CommonUrlFragment fragment;

    public UrlAnimationListener(CommonUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(ViewAnimation animation) {
        this.fragment.containerView.setVisibility(View.GONE);
        this.fragment.containerVisible = false;
    }

    @Override
    public void onAnimationEnd(ViewAnimation animation) {
    }

    @Override
    public void onAnimationCancel(ViewAnimation animation) {
    }
}
