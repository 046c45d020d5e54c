/*
 * Each startAnimation call reads the view's current height, picks a target, and runs a new
 * ValueAnimator that writes every frame into the view's LayoutParams height. When the animator
 * ends, the listener gets the view. startSize can change between runs through setStartSize, while
 * endSize, duration and the unused type are fixed at construction.
 */
package com.common.vpn.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Toggles a view's layout height: from endSize it grows to startSize, from any other height it
 * shrinks to endSize, then tells the listener.
 */
public class StretchAnimation {

    /** Only vertical (height) stretching is used. */
    public enum TYPE {
        vertical
    }

    public interface StretchListener {
        void onStretchEnd(View view);
    }

    private int startSize;
    private final int endSize;
    private final int duration;
    private Interpolator interpolator;
    private StretchListener listener;

    public StretchAnimation(int startSize, int endSize, TYPE type, int duration) {
        this.startSize = startSize;
        this.endSize = endSize;
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setStretchListener(StretchListener listener) {
        this.listener = listener;
    }

    public void setStartSize(int startSize) {
        this.startSize = startSize;
    }

    public void startAnimation(final View view) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // MATCH_PARENT/WRAP_CONTENT heights start from the laid-out height.
        int from = lp.height < 0 ? view.getHeight() : lp.height;
        // For WRAP_CONTENT (-2) laid out at 300 px, from is 300. Only an exact match with endSize
        // expands: with startSize 400 and endSize 0, height 0 animates to 400, while 400 or a
        // partly open 250 animates to 0.
        ValueAnimator animator = ValueAnimator.ofInt(from, from == endSize ? startSize : endSize);
        animator.setDuration(duration);
        if (interpolator != null) animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                // The same params object is reassigned on each frame so the view lays out again at
                // the new height.
                view.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onStretchEnd(view);
            }
        });
        animator.start();
    }
}
