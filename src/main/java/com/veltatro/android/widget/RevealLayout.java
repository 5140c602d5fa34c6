package com.veltatro.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * A frame whose content (background included) appears in a circle growing from a point (show)
 * and disappears in a circle shrinking back to it (hide). setContentShown(false) hides the
 * content until the next show. The listeners are told the start and end of each reveal.
 */
public class RevealLayout extends FrameLayout {

    private static final int DEFAULT_DURATION = 400;

    private final Path clipPath = new Path();
    /**
     * False skips drawing entirely, background included; every reveal sets it true again.
     */
    private boolean contentShown = true;
    private boolean revealing;
    private float centerX;
    private float centerY;
    private float radius;

    public RevealLayout(Context context) {
        this(context, null);
    }

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the content is clipped in draw(), which a frame without a background skips
        setWillNotDraw(false);
    }

    public void setContentShown(boolean shown) {
        contentShown = shown;
        invalidate();
    }

    /** Reveals the content from the middle of the layout. */
    public void show() {
        // Before layout the size is 0, so the radius stays 0 throughout and the content only
        // appears when the reveal ends.
        show(getWidth() / 2, getHeight() / 2);
    }

    public void show(int x, int y) {
        show(x, y, DEFAULT_DURATION, null);
    }

    public void show(int x, int y, int duration, Animation.AnimationListener listener) {
        reveal(x, y, 0, farthestCorner(x, y), duration, listener, true);
    }

    public void hide(int x, int y, int duration, Animation.AnimationListener listener) {
        reveal(x, y, farthestCorner(x, y), 0, duration, listener, false);
    }

    /**
     * The distance to the farthest corner, so the full circle covers the layout: in 400x300 from
     * 100,100 it is hypot(300, 200), about 360.6.
     */
    private float farthestCorner(int x, int y) {
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        return (float) Math.hypot(dx, dy);
    }

    private void reveal(int x, int y, float from, float to, int duration,
                        final Animation.AnimationListener listener, final boolean shownAtEnd) {
        centerX = x;
        centerY = y;
        radius = from;
        revealing = true;
        // The content must be drawn during a hide too; shownAtEnd decides what remains afterwards.
        contentShown = true;
        // the listeners take a view Animation: this one only describes the reveal to them
        final Animation description = new AlphaAnimation(1, 1);
        description.setDuration(duration);
        // show grows from 0 to the corner distance; hide shrinks from it to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(description);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After hide the content stays undrawn until the next reveal; after show it is
                // drawn unclipped.
                revealing = false;
                contentShown = shownAtEnd;
                invalidate();
                // as a view animation, which runs while the layout is drawn: a layout taken off
                // the screen before the end (its screen closed it) reports no end
                if (listener != null && isAttachedToWindow()) {
                    listener.onAnimationEnd(description);
                }
            }
        });
        invalidate();
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // Returning here skips the background too, since View.draw paints it.
        if (!contentShown) {
            return;
        }
        if (!revealing) {
            super.draw(canvas);
            return;
        }
        // Clips only while a reveal runs; save and restore keep the clip from outliving this
        // frame.
        clipPath.reset();
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
