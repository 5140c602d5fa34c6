/*
 * Draws a ring whose sweep follows a clamped progress value, or a fixed-length arc that rotates
 * while loading is set. setProgress and the rewind animator feed progress, startSpinning and
 * resetProgress switch the loading flag, and onDraw reads both on every frame, redrawing itself
 * continuously only while loading.
 */
package com.veltatro.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pull-to-refresh circle: an arc that grows with the pull (setProgress, 0 to 1). On release,
 * rewindProgress winds an unfinished arc back to 0; startSpinning turns the full circle into a
 * spinning arc while the refresh loads; resetProgress stops it and empties the circle.
 */
public class CircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private float progress;
    private boolean loading;
    /**
     * The running rewind, kept so that a second rewind can cancel it before starting and two
     * animators never write progress at once.
     */
    private ValueAnimator backAnimator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xffffffff);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamps into 0..1, so 1.5 becomes 1 and -0.2 becomes 0, and the sweep in onDraw never
        // exceeds a full circle.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    /** Winds the arc back to empty. */
    public void rewindProgress() {
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        // Starts from whatever progress the pull left: 0.6 winds back from 216 degrees to 0 over
        // 300 ms, with each frame going through setProgress.
        backAnimator = ValueAnimator.ofFloat(progress, 0);
        backAnimator.setDuration(300);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        backAnimator.start();
    }

    /** Spins while the refresh loads. */
    public void startSpinning() {
        loading = true;
        progress = 1;
        invalidate();
    }

    public void resetProgress() {
        loading = false;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 32 dp: at density 2 this asks for 64 px, which resolveSize keeps unless the parent's
        // spec is exact or smaller.
        int size = (int) (32 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 2.5f * density;
        // Subtracting the whole stroke keeps the round-capped stroke, centred on the oval, inside
        // the view: at 64 px and density 2, stroke is 5 and r is 27.
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStrokeWidth(stroke);
        if (loading) {
            // One turn every 800 ms of uptime: 200 ms into a cycle gives a start of 90 degrees.
            float start = (SystemClock.uptimeMillis() % 800) * 360 / 800f;
            canvas.drawArc(oval, start, 280, false, paint);
            // Schedules the next frame, so the arc keeps turning until resetProgress clears
            // loading.
            postInvalidateOnAnimation();
        } else {
            // -90 starts at twelve o'clock and the sweep runs clockwise, so 0.25 draws a quarter.
            canvas.drawArc(oval, -90, 360 * progress, false, paint);
        }
    }
}
