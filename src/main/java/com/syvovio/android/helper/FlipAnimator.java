/*
 * Swaps two views with a card-flip effect, hiding the first and revealing the second in about 380
 * ms.
 */
package com.syvovio.android.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class FlipAnimator {

    public static void flipViews(View one,View two){
        AnimatorSet setLeftOut = new AnimatorSet();
        // Steps run in order: one turns to 90° in 190 ms and goes GONE, two jumps to -90° and
        // becomes VISIBLE, then two turns back to 0° in 190 ms.
        setLeftOut.playSequentially(
                ObjectAnimator.ofFloat(one, "rotationY",  90).setDuration(190),
                ObjectAnimator.ofInt(one, "visibility",
                        View.GONE).setDuration(0),
                ObjectAnimator.ofFloat(two, "rotationY", -90).setDuration(0),
                ObjectAnimator.ofInt(two, "visibility",
                        View.VISIBLE).setDuration(0),
                ObjectAnimator.ofFloat(two, "rotationY", 0).setDuration(190));
        setLeftOut.start();
    }
}
