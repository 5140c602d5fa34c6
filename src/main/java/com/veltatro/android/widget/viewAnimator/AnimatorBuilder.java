/*
 * Holds one effect plus a duration and delay (1000 ms and none by default); playOn builds a fresh
 * animator from the effect, applies both, starts it and hands it back, so one builder can play on
 * several views.
 */
package com.veltatro.android.widget.viewAnimator;

import android.animation.Animator;
import android.view.View;

/**
 * Plays one of the Techniques on a view: AnimatorBuilder.with(Techniques.Tada).duration(500).playOn(view).
 */
public class AnimatorBuilder {

    private final Techniques technique;
    private long duration = 1000;
    private long delay;

    private AnimatorBuilder(Techniques technique) {
        this.technique = technique;
    }

    public static AnimatorBuilder with(Techniques technique) {
        return new AnimatorBuilder(technique);
    }

    public AnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatorBuilder delay(long delay) {
        this.delay = delay;
        return this;
    }

    public Animator playOn(View target) {
        // Duration and delay apply to the whole animator the effect returns.
        Animator animator = technique.create(target);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
        return animator;
    }
}
