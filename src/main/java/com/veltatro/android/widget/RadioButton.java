/*
 * Draws a check mark whose look follows two inputs, the checked flag and the enabled state, each
 * of which triggers a redraw when set; it holds no click handling of its own.
 */
package com.veltatro.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check mark: a ring, with a filled dot while checked. It does not toggle itself; the
 * rows that hold it set the checked state.
 */
public class RadioButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int color = 0xff2196f3;
    /**
     * Changed only through setChecked, which redraws only on a real change.
     */
    private boolean checked;

    public RadioButton(Context context) {
        this(context, null);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A redraw is needed because the ring's colour depends on isEnabled.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * density);
        // Asks for 20 dp of content plus the padding; on density 2 with 4 px of padding on each
        // side, that is 48 pixels.
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float stroke = 2 * density;
        // Taking the stroke off keeps the ring's outer edge inside the padded area; the dot is 55
        // percent of this radius.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - stroke;
        // A disabled mark is light grey whether checked or not, an enabled unchecked one is grey,
        // and only an enabled checked one uses the accent colour.
        paint.setColor(isEnabled() ? (checked ? color : 0xff999999) : 0xffdddddd);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, paint);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, radius * 0.55f, paint);
        }
    }
}
