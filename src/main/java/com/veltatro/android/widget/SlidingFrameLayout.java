package com.veltatro.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that slides in and out by a fraction of its own size: object animators drive the
 * "xFraction" and "yFraction" properties (1 is a full width or height away, 0 is in place).
 */
public class SlidingFrameLayout extends FrameLayout {

    private float xFraction;
    private float yFraction;

    public SlidingFrameLayout(Context context) {
        super(context);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getXFraction() {
        return xFraction;
    }

    /**
     * ObjectAnimator finds this setter and its getter by the name "xFraction". Before layout the
     * width is 0, so the shift stays 0 until onSizeChanged.
     */
    public void setXFraction(float fraction) {
        this.xFraction = fraction;
        setTranslationX(getWidth() * fraction);
    }

    public float getYFraction() {
        return yFraction;
    }

    public void setYFraction(float fraction) {
        this.yFraction = fraction;
        setTranslationY(getHeight() * fraction);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reapplies the kept fractions to the new size: xFraction 1 at width 1080 gives a shift of
        // 1080.
        setTranslationX(w * xFraction);
        setTranslationY(h * yFraction);
    }
}
