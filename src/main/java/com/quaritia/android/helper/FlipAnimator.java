/*
 * Flips one view out and another in around the vertical axis in two 190 ms halves. The hidden view
 * turns to 90° and becomes GONE, then the shown view jumps to -90°, becomes VISIBLE and turns back
 * to 0°.
 */
package com.quaritia.android.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 两个视图之间的翻转过渡动画
 */
public class FlipAnimator {

    /**
     * The hidden view turns from its current rotation, but the shown view is always forced to -90°
     * first, whatever its earlier state.
     */
    public static void flip(View hide, View show) {
        AnimatorSet animatorSet = new AnimatorSet();
        //每个ObjectAnimator定义了动画的一个阶段
        animatorSet.playSequentially(//按顺序播放这些动画
                ObjectAnimator.ofFloat(hide, "rotationY", 90).setDuration(190),//围绕y轴逐渐翻转到90°，用时190毫秒
                ObjectAnimator.ofInt(hide, "visibility", View.GONE).setDuration(0),//旋转到90°的时候把要隐藏的视图隐藏起来
                ObjectAnimator.ofFloat(show, "rotationY", -90).setDuration(0),//把要显示的视图立即旋转到-90°
                ObjectAnimator.ofInt(show, "visibility", View.VISIBLE).setDuration(0),//把要显示的视图显示出来
                ObjectAnimator.ofFloat(show, "rotationY", 0).setDuration(190)//把要显示的视图旋转回0°，完成翻转
        );
        animatorSet.start();
    }
}
