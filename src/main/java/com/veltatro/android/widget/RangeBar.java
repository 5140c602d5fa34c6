/*
 * Lets the user pick a range on a six-tick bar by dragging two thumbs. The tick positions are
 * computed from the current width each time they are needed, through barLeft, tickSpacing and
 * tickX. onTouchEvent turns the finger's x into the nearest tick and moves the pressed thumb
 * through moveThumbs, which stores the indices and calls the listener only on a real change. While
 * a thumb is pressed, onDraw places it at the finger's exact x rather than on its tick, so it
 * slides smoothly and snaps to the tick on release. setThumbIndices applies the same limits when
 * the range is set from code.
 */
package com.veltatro.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with evenly spaced ticks (0 to 5, the hotel star range) and two thumbs. The thumb nearest
 * the finger follows it and rests on the nearest tick; the left thumb never passes the right one.
 * The listener hears the two tick indices whenever either changes.
 */
public class RangeBar extends View {

    /**
     * Six ticks give the indices 0 to 5.
     */
    private static final int TICK_COUNT = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Stored in pixels; the setters convert from dp where their own comments say so.
     */
    private float tickHeight;
    private float barWeight;
    private float thumbRadius;
    private int barColor = 0xffcccccc;
    private int connectingLineColor = 0xff2196f3;
    private int thumbColorPressed = 0xff2196f3;
    private int leftIndex;
    /**
     * Starts covering the whole bar, from the first tick to the last.
     */
    private int rightIndex = TICK_COUNT - 1;
    /** The thumb being dragged: 0 none, 1 left, 2 right; and where it is drawn while dragged. */
    private int pressedThumb;
    private float pressedX;
    private OnRangeBarChangeListener rangeBarChangeListener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        tickHeight = 4 * density;
        barWeight = 2 * density;
        thumbRadius = 12 * density;
    }

    /** Tick height in dp. */
    public void setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight * density;
        invalidate();
    }

    /** Bar thickness in pixels. */
    public void setBarWeight(float barWeight) {
        this.barWeight = barWeight;
        invalidate();
    }

    /** Thumb radius in dp. */
    public void setThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius * density;
        requestLayout();
        invalidate();
    }

    public void setBarColor(int color) {
        this.barColor = color;
        invalidate();
    }

    public void setConnectingLineColor(int color) {
        this.connectingLineColor = color;
        invalidate();
    }

    public void setThumbColorPressed(int color) {
        this.thumbColorPressed = color;
        invalidate();
    }

    /** Puts the thumbs on the given ticks, kept on the bar and in order. */
    public void setThumbIndices(int left, int right) {
        int r = clamp(right, 0, TICK_COUNT - 1);
        // Example: (4, 9) becomes (4, 5), and (5, 2) becomes (2, 2) because the left index is
        // clamped to the right one.
        moveThumbs(clamp(left, 0, r), r);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.rangeBarChangeListener = listener;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void moveThumbs(int left, int right) {
        // No change means no redraw and no listener call, so a drag within one tick is reported
        // only once.
        if (left == leftIndex && right == rightIndex) {
            return;
        }
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (rangeBarChangeListener != null) {
            rangeBarChangeListener.onRangeChanged(this, leftIndex, rightIndex);
        }
    }

    private float barLeft() {
        // The bar starts one thumb radius in from the padding so that a thumb on an end tick is
        // drawn fully inside the view.
        return getPaddingLeft() + thumbRadius;
    }

    private float tickSpacing() {
        // Example: a 330 px wide view with no padding and a 15 px thumb radius leaves 300 px, so
        // the ticks are 60 px apart at x = 15, 75, and so on up to 315.
        return (getWidth() - getPaddingRight() - thumbRadius - barLeft()) / (TICK_COUNT - 1);
    }

    private float tickX(int index) {
        return barLeft() + index * tickSpacing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is at least 48 dp, or the thumb's diameter plus 8 dp if that is larger, plus
        // the padding; the width is left to the parent.
        int height = (int) Math.max(48 * density, thumbRadius * 2 + 8 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar, or one too narrow to space its ticks, leaves the touch to others, and
        // the check also keeps the division below from dividing by zero.
        if (!isEnabled() || tickSpacing() <= 0) {
            return false;
        }
        // The finger is clamped to the bar's ends before rounding, so nearest is always 0 to 5.
        // Example: with the ticks above, x = 100 gives (100 - 15) / 60 = 1.42, which rounds to
        // tick 1.
        float x = Math.max(barLeft(), Math.min(tickX(TICK_COUNT - 1), event.getX()));
        int nearest = Math.round((x - barLeft()) / tickSpacing());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Example: with both thumbs on tick 3 at x = 195, a touch at 190 takes the left
                // thumb and one at 200 the right; a touch at exactly 195 takes the right.
                float toLeft = Math.abs(x - tickX(leftIndex));
                float toRight = Math.abs(x - tickX(rightIndex));
                // on a shared tick the side of the touch decides which thumb moves
                pressedThumb = toLeft < toRight || (toLeft == toRight && x < tickX(leftIndex)) ? 1 : 2;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while a thumb is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == 1) {
                    // The left thumb is drawn no further right than the right thumb's tick, and
                    // its index is capped the same way, so the two thumbs can meet but not cross.
                    pressedX = Math.min(x, tickX(rightIndex));
                    moveThumbs(Math.min(nearest, rightIndex), rightIndex);
                } else if (pressedThumb == 2) {
                    pressedX = Math.max(x, tickX(leftIndex));
                    moveThumbs(leftIndex, Math.max(nearest, leftIndex));
                }
                // Redraws even when the index did not change, since pressedX moves with the
                // finger.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the pressed thumb makes onDraw put it back on its tick, so a thumb
                // released between ticks snaps to the nearest one.
                pressedThumb = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(barWeight);
        paint.setColor(barColor);
        // The bar and the ticks share the bar colour and the stroke width.
        canvas.drawLine(barLeft(), cy, tickX(TICK_COUNT - 1), cy, paint);
        if (tickHeight > 0) {
            for (int i = 0; i < TICK_COUNT; i++) {
                canvas.drawLine(tickX(i), cy - tickHeight / 2, tickX(i), cy + tickHeight / 2, paint);
            }
        }
        float leftX = pressedThumb == 1 ? pressedX : tickX(leftIndex);
        float rightX = pressedThumb == 2 ? pressedX : tickX(rightIndex);
        paint.setColor(connectingLineColor);
        // The span between the thumbs is drawn over the grey bar, and then the thumbs are drawn
        // over its ends.
        canvas.drawLine(leftX, cy, rightX, cy, paint);
        paint.setColor(pressedThumb == 1 ? thumbColorPressed : 0xffffffff);
        canvas.drawCircle(leftX, cy, thumbRadius, paint);
        paint.setColor(pressedThumb == 2 ? thumbColorPressed : 0xffffffff);
        canvas.drawCircle(rightX, cy, thumbRadius, paint);
        // A thin outline in the line colour is drawn around each thumb; the style is set back to
        // fill afterwards because the same paint fills the thumbs on the next draw.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(connectingLineColor);
        canvas.drawCircle(leftX, cy, thumbRadius, paint);
        canvas.drawCircle(rightX, cy, thumbRadius, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    public interface OnRangeBarChangeListener {
        void onRangeChanged(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }
}
