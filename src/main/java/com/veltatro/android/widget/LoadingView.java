/*
 * Draws one of four status pictures inside a ring, chosen by the int set with setViewState and
 * sized from the smaller side of the view. State 0 animates: each draw computes the arc's start
 * angle from the clock and asks for another frame, so the arc keeps turning while the state stays
 * 0 and the view is drawn. Any other state draws once, and values other than 0, 1 and 2 all fall
 * to the last picture. Each colour setter redraws at once.
 */
package com.veltatro.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The load indicator: state 0 is a turning arc (loading), 1 a ring with a tick (success), 2 a
 * ring with a cross (failed) and 3 a ring with a bar (nothing found), each in its own colour.
 */
public class LoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    /**
     * Starts at 0, so a new view shows the turning arc.
     */
    private int viewState;
    private int normalColor = 0xff2196f3;
    private int successColor = 0xff4caf50;
    private int failedColor = 0xfff44336;
    private int emptyResultColor = 0xff999999;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
        invalidate();
    }

    public int getViewState() {
        return viewState;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setSuccessColor(int successColor) {
        this.successColor = successColor;
        invalidate();
    }

    public void setFailedColor(int failedColor) {
        this.failedColor = failedColor;
        invalidate();
    }

    public void setEmptyResultColor(int emptyResultColor) {
        this.emptyResultColor = emptyResultColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48 dp square unless the parent fixes the size.
        int size = (int) (48 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 3 * density;
        // The stroke is taken off the radius so that the ring's outer edge stays inside the view;
        // on a 144 px view at density 3, r = 72 - 9 = 63.
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(stroke);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        switch (viewState) {
            case 0:
                paint.setColor(normalColor);
                // one turn a second, drawn again while shown
                float start = (SystemClock.uptimeMillis() % 1000) * 360 / 1000f;
                canvas.drawArc(oval, start, 270, false, paint);
                // Requests the next frame, which reads the clock again; once the state leaves 0,
                // no further frame is asked for.
                postInvalidateOnAnimation();
                break;
            case 1:
                paint.setColor(successColor);
                canvas.drawCircle(cx, cy, r, paint);
                // The tick's two strokes meet at a point a little left of and below the centre,
                // scaled by r so that the shape grows with the view.
                canvas.drawLine(cx - r * 0.45f, cy, cx - r * 0.1f, cy + r * 0.35f, paint);
                canvas.drawLine(cx - r * 0.1f, cy + r * 0.35f, cx + r * 0.45f, cy - r * 0.3f, paint);
                break;
            case 2:
                paint.setColor(failedColor);
                canvas.drawCircle(cx, cy, r, paint);
                canvas.drawLine(cx - r * 0.35f, cy - r * 0.35f, cx + r * 0.35f, cy + r * 0.35f, paint);
                canvas.drawLine(cx + r * 0.35f, cy - r * 0.35f, cx - r * 0.35f, cy + r * 0.35f, paint);
                break;
            default:
                paint.setColor(emptyResultColor);
                canvas.drawCircle(cx, cy, r, paint);
                canvas.drawLine(cx - r * 0.4f, cy, cx + r * 0.4f, cy, paint);
                break;
        }
    }
}
