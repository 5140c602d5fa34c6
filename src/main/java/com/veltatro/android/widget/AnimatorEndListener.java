package com.veltatro.android.widget;

import android.animation.Animator;

/**
 * An animator listener for callers that only act when the animation ends.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

    /**
     * Start, cancel and repeat do nothing, so subclasses need only supply onAnimationEnd.
     */
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
