package com.veltatro.android.widget.viewAnimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The attention and entrance effects that AnimatorBuilder plays on a view.
 */
public enum Techniques {

    /** Shrinks, grows and wobbles the view, then leaves it as it was. */
    Tada {
        @Override
        Animator create(View target) {
            AnimatorSet set = new AnimatorSet();
            // Each list of values is spread evenly over the duration: ten values make nine equal
            // steps.
            set.playTogether(
                    ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                    ObjectAnimator.ofFloat(target, "scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                    ObjectAnimator.ofFloat(target, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0));
            return set;
        }
    },

    /** Drops the view in from above its own top edge and lets it bounce to rest. */
    BounceInDown {
        @Override
        Animator create(View target) {
            // Reads the view's layout when the animator is created: the start puts the view's
            // bottom edge at the parent's top. Before layout both are 0, and the view does not
            // drop.
            float from = -(target.getTop() + target.getHeight());
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                    ObjectAnimator.ofFloat(target, "translationY", from, 30, -10, 0));
            return set;
        }
    };

    abstract Animator create(View target);
}
