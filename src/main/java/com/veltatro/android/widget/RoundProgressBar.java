/*
 * Draws a fixed grey ring with a coloured arc over it whose sweep follows the progress; each
 * setter redraws through invalidate. The view asks for 120 dp each way unless the parent's measure
 * spec says otherwise, and the ring fits the smaller side.
 */
package com.veltatro.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100 (the valet parking
 * countdown); setCricleColor colours the filled part.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private int cricleColor = 0xff2196f3;
    private float progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        // Style and cap are set once here, because onDraw changes only the stroke width and the
        // colour.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setCricleColor(int color) {
        this.cricleColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (120 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 6 * density;
        // Subtracting a whole stroke, not half, keeps the part of the stroke lying outside the
        // circle inside the view, with room to spare.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xffeeeeee);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(cricleColor);
        // Progress is clamped to 0..100 and turned into degrees: 25 gives 90, a quarter turn
        // clockwise from the top at -90, and anything at or below 0 draws no arc.
        float sweep = 360 * Math.max(0, Math.min(100, progress)) / 100f;
        canvas.drawArc(oval, -90, sweep, false, paint);
    }
}
