/*
 * Runs a view's slide-out on its property animator and passes the animator's start, end and cancel
 * events on to every registered listener. Create through create, adjust duration and listeners,
 * then call animate.
 */
package app.shop.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.anim.SlideDirection;

/** Slides a view out of sight over duration ms, telling the listeners when it starts, ends or is cancelled. */
public class ViewAnimation {
    public interface Listener {
        void onAnimationStart(ViewAnimation animation);

        void onAnimationEnd(ViewAnimation animation);

        void onAnimationCancel(ViewAnimation animation);
    }

    /**
     * Kept for callers; animate does not read it.
     */
    public final SlideDirection direction;
    /**
     * Read when animate is called, so a change afterwards does not alter an animation already
     * running.
     */
    public long duration = 300;
    /**
     * Listeners are told in the order they were added.
     */
    public final List<Listener> listeners = new ArrayList<>();

    ViewAnimation(SlideDirection direction) {
        this.direction = direction;
    }

    public static ViewAnimation create(SlideDirection direction) {
        return new ViewAnimation(direction);
    }

    /** Moves the view down by its height. */
    public void animate(View view) {
        // translationY is absolute, so animating the same view twice leaves it at one height below
        // its place rather than two; a view not yet laid out has height 0 and does not move.
        // setListener replaces any listener set earlier on this view's animator.
        view.animate().translationY(view.getHeight()).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                for (Listener l : listeners) l.onAnimationStart(ViewAnimation.this);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                for (Listener l : listeners) l.onAnimationEnd(ViewAnimation.this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                for (Listener l : listeners) l.onAnimationCancel(ViewAnimation.this);
            }
        });
    }
}
