/*
 * Draws a connector: a line across the view's width inside its padding, ending in two dots, with
 * all sizes taken from the screen density.
 */
package com.veltatro.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line between departure and arrival: a horizontal line with a small dot at each end, in one
 * colour (setColor).
 */
public class DurationLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public DurationLineView(Context context) {
        this(context, null);
    }

    public DurationLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Grey until setColor changes it; the same paint draws both the line and the dots.
        paint.setColor(0xff999999);
        paint.setStrokeWidth(density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 60 by 8 dp unless the parent fixes a size; on density 2 that is 120 by 16
        // pixels.
        setMeasuredDimension(resolveSize((int) (60 * density), widthMeasureSpec),
                resolveSize((int) (8 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 2.5f * density;
        float cy = getHeight() / 2f;
        // The ends are inset by the dot radius so that each dot fits fully inside the padding.
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        canvas.drawLine(left, cy, right, cy, paint);
        canvas.drawCircle(left, cy, radius, paint);
        canvas.drawCircle(right, cy, radius, paint);
    }
}
