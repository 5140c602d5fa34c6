/*
 * Wraps one view in a frame that takes every touch for itself and draws a ripple around the
 * finger. The builder copies its settings into a new layout and swaps the layout into the view's
 * old slot in its parent; the wrapped view then receives clicks only through performClick from
 * onTouchEvent. A touch down starts spread, which grows the circle's radius from 0 to the distance
 * of the farthest corner. A release or cancel starts fade, which waits for any spread still
 * running and then lowers strength to 0. dispatchDraw paints the circle under or over the wrapped
 * view from the shared radius, strength and touch point.
 */
package com.veltatro.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a view so that a touch draws a spreading circle of colour from the finger, then fades it.
 * Built with MaterialRippleLayout.on(view)...create(), which puts the layout where the view was.
 * Clicks go to the wrapped view: setOnClickListener sets its listener, and a tap performs its click
 * (after the ripple has spread, with rippleDelayClick).
 */
public class MaterialRippleLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The wrapped view, set by the builder before any touch can arrive; the click and enabled
     * checks read it.
     */
    private View child;
    /**
     * Copies of the builder settings, filled in by create; the values here match the builder's
     * defaults.
     */
    private int rippleColor = 0xff000000;
    private float rippleAlpha = 0.2f;
    private boolean rippleHover;
    private boolean rippleOverlay;
    private boolean rippleDelayClick;
    private int rippleDuration = 350;
    private int rippleFadeDuration = 75;
    private float touchX;
    private float touchY;
    private float radius;
    /** Strength of the ripple colour, 1 while spreading, down to 0 as it fades. */
    private float strength;
    /**
     * Whether the finger is still over the layout; both the hover tint and a click at release need
     * it.
     */
    private boolean pressedInside;
    private ValueAnimator spreadAnimator;

    /**
     * Private, so a layout is made only through the builder, which also sets child.
     */
    private MaterialRippleLayout(Context context) {
        super(context);
    }

    public static RippleBuilder on(View view) {
        return new RippleBuilder(view);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        child.setOnClickListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every gesture from its first touch means the wrapped view and its children never
        // see touches directly; clicks reach it through performClick.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled view lets the touch go on to other views, and no ripple
        // is drawn.
        if (!child.isEnabled()) {
            return false;
        }
        // Inside is tested against the layout's own bounds, in its own coordinates.
        boolean inside = event.getX() >= 0 && event.getX() < getWidth() && event.getY() >= 0 && event.getY() < getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedInside = true;
                touchX = event.getX();
                touchY = event.getY();
                spread();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Leaving the bounds drops the hover tint and means a release there will not
                // click; the ripple itself keeps spreading.
                pressedInside = inside;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedInside && inside) {
                    // With delayed clicks and a spread still running, the click waits for the
                    // animator's end; otherwise it happens at once.
                    if (rippleDelayClick && spreadAnimator != null && spreadAnimator.isRunning()) {
                        spreadAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                child.performClick();
                            }
                        });
                    } else {
                        child.performClick();
                    }
                }
                // fall through: the ripple fades
            case MotionEvent.ACTION_CANCEL:
                pressedInside = false;
                fade();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void spread() {
        if (spreadAnimator != null) {
            spreadAnimator.cancel();
        }
        strength = 1;
        // The radius grows to reach the corner farthest from the touch point, so the circle covers
        // the whole layout. Example: a 300 by 100 view touched at (50, 20) gives hypot(250, 80),
        // about 262.
        float far = (float) Math.hypot(Math.max(touchX, getWidth() - touchX), Math.max(touchY, getHeight() - touchY));
        // A new animator for each touch; the one it replaces is cancelled first, so two spreads
        // never drive radius at once.
        spreadAnimator = ValueAnimator.ofFloat(0, far);
        spreadAnimator.setDuration(rippleDuration);
        spreadAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spreadAnimator.start();
    }

    private void fade() {
        // Starts from the current strength, so a fade that follows an unfinished fade begins where
        // that one was.
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(strength, 0);
        // Delays the fade by the spread's remaining time, so the circle reaches full size before
        // it fades. Example: a release 100 ms into a 350 ms spread starts the fade after 250 ms.
        fadeAnimator.setStartDelay(spreadAnimator != null && spreadAnimator.isRunning()
                ? spreadAnimator.getDuration() - spreadAnimator.getCurrentPlayTime() : 0);
        fadeAnimator.setDuration(rippleFadeDuration);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                strength = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        fadeAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With overlay the ripple is painted after the children, on top of them; otherwise it is
        // painted first, so it shows only through the transparent parts of the wrapped view.
        if (rippleOverlay) {
            super.dispatchDraw(canvas);
            drawRipple(canvas);
        } else {
            drawRipple(canvas);
            super.dispatchDraw(canvas);
        }
    }

    private void drawRipple(Canvas canvas) {
        // Nothing is drawn before the first touch or once a fade has reached 0.
        if (strength <= 0) {
            return;
        }
        paint.setColor(rippleColor);
        // Example: an alpha of 0.2 at full strength gives 51 of 255, and halfway through the fade,
        // 25.
        int alpha = (int) (255 * rippleAlpha * strength);
        if (rippleHover && pressedInside) {
            // The hover tint uses half the ripple's alpha and is drawn under the circle.
            paint.setAlpha(alpha / 2);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        paint.setAlpha(alpha);
        canvas.drawCircle(touchX, touchY, radius, paint);
    }

    public static class RippleBuilder {

        private final View child;
        private int rippleColor = 0xff000000;
        private float rippleAlpha = 0.2f;
        private boolean rippleHover;
        private boolean rippleOverlay;
        private boolean rippleDelayClick;
        private int rippleDuration = 350;
        private int rippleFadeDuration = 75;

        RippleBuilder(View child) {
            this.child = child;
        }

        /** The ripple colour; its alpha comes from rippleAlpha. */
        public RippleBuilder rippleColor(int color) {
            this.rippleColor = color;
            return this;
        }

        public RippleBuilder rippleAlpha(float alpha) {
            this.rippleAlpha = alpha;
            return this;
        }

        /** Also tints the whole view while the finger is on it. */
        public RippleBuilder rippleHover(boolean hover) {
            this.rippleHover = hover;
            return this;
        }

        /** Draws the ripple over the view instead of under it. */
        public RippleBuilder rippleOverlay(boolean overlay) {
            this.rippleOverlay = overlay;
            return this;
        }

        /** Performs the click when the ripple has spread rather than at once. */
        public RippleBuilder rippleDelayClick(boolean delayClick) {
            this.rippleDelayClick = delayClick;
            return this;
        }

        public RippleBuilder rippleDuration(int duration) {
            this.rippleDuration = duration;
            return this;
        }

        public RippleBuilder rippleFadeDuration(int fadeDuration) {
            this.rippleFadeDuration = fadeDuration;
            return this;
        }

        /**
         * The swap happens only while the view is still in a parent; a view without a parent is
         * just wrapped, and the returned layout must be placed by the caller.
         */
        public MaterialRippleLayout create() {
            MaterialRippleLayout layout = new MaterialRippleLayout(child.getContext());
            layout.rippleColor = rippleColor;
            layout.rippleAlpha = rippleAlpha;
            layout.rippleHover = rippleHover;
            layout.rippleOverlay = rippleOverlay;
            layout.rippleDelayClick = rippleDelayClick;
            layout.rippleDuration = rippleDuration;
            layout.rippleFadeDuration = rippleFadeDuration;
            // The view's old layout params move to the layout so that it takes the view's place in
            // the parent, while the view itself is set to fill the layout.
            ViewGroup.LayoutParams params = child.getLayoutParams();
            ViewGroup parent = (ViewGroup) child.getParent();
            int index = 0;
            if (parent != null) {
                // The slot index is read before removal so that the layout goes back to the same
                // position among its siblings.
                index = parent.indexOfChild(child);
                parent.removeView(child);
            }
            layout.child = child;
            layout.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (parent != null) {
                if (params != null) {
                    parent.addView(layout, index, params);
                } else {
                    parent.addView(layout, index);
                }
            }
            return layout;
        }
    }
}
