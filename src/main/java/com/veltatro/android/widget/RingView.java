package com.veltatro.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The flight status ring: a faint ring in the colour of the state (1 planned or arrived, 2 in the
 * air, 11 delayed or cancelled) with an arc for the part of the flight already flown and a dot at
 * its end. Its size comes from the screen size given to setScreenSize.
 */
public class RingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private int screenWidth;
    private int state;
    private float progress;

    /**
     * Takes no AttributeSet, so it is made from code; until setScreenSize it sizes itself from the
     * display width.
     */
    public RingView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public void setScreenSize(int height, int width) {
        // Keeps the shorter side: 1080 by 1920 gives 1080, and the ring then measures half of it,
        // 540px.
        this.screenWidth = Math.min(height, width);
        requestLayout();
    }

    /**
     * Neither setter redraws; the new state or progress shows on the next draw.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    private int stateColor() {
        switch (state) {
            case 1:
                return 0xff4caf50;
            case 2:
                return 0xff2196f3;
            case 11:
                return 0xfff44336;
            default:
                return 0xff999999;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = screenWidth / 2;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 4 * density;
        // A margin of three strokes leaves room for the end dot, whose radius is two strokes.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 3 * stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int color = stateColor();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        paint.setAlpha(60);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setAlpha(255);
        // Progress is a fraction clamped to 0..1: 0.25 sweeps 90 degrees clockwise from the top
        // and ends at the right.
        float sweep = 360 * Math.max(0, Math.min(1, progress));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, -90, sweep, false, paint);
        // The dot sits at the end of the arc; -90 degrees is the top, and the angle grows
        // clockwise.
        double end = Math.toRadians(sweep - 90);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx + radius * (float) Math.cos(end), cy + radius * (float) Math.sin(end), 2 * stroke, paint);
    }
}
