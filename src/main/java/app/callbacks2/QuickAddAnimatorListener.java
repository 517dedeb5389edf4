/*
 * Disables the sheet's add-to-cart button when the quick-add animation starts. When it ends, the
 * listener re-enables the button, hides the animation layout and dismisses the sheet.
 */
package app.callbacks2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.matkit.base.fragment.QuickAddToCartBottomSheetFragment;

public class QuickAddAnimatorListener extends AnimatorListenerAdapter {
    public final QuickAddToCartBottomSheetFragment fragment;

    public QuickAddAnimatorListener(QuickAddToCartBottomSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Any exception from these three calls is swallowed, and a throw from an earlier step
        // skips the later ones.
        try {
            fragment.addToCartButton.setEnabled(true);
            fragment.animationLayout.setVisibility(View.GONE);
            fragment.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        fragment.addToCartButton.setEnabled(false);
    }
}
