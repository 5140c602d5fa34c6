package com.veltatro.android.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Flip view animation: after a quarter turn, hide the 'from' view and turn the 'to' view in
 * 
 */
public class ViewFlipAnimator {

    /**
     * Runs in order: 190 ms to turn 'from' edge-on, hide it, set 'to' edge-on from the opposite
     * side, show it, then 190 ms to turn it flat. About 380 ms in total.
     */
    public static void flipViews(View from, View to) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
            ObjectAnimator.ofFloat(from, "rotationY", 90f).setDuration(190),
            ObjectAnimator.ofInt(from, "visibility", View.GONE).setDuration(0),
            ObjectAnimator.ofFloat(to, "rotationY", -90f).setDuration(0),
            ObjectAnimator.ofInt(to, "visibility", View.VISIBLE).setDuration(0),
            ObjectAnimator.ofFloat(to, "rotationY", 0f).setDuration(190)
        );
        set.start();
    }

}
