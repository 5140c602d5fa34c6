/*
 * Keeps a list of strings and a pixel scroll position that touch handling and drawing both read:
 * rows lie one itemHeight apart and are drawn relative to scrollPos, so the row centred at
 * scrollPos sits in the middle band. A drag moves scrollPos directly, release hands over to
 * settle, which animates to a whole row, and moveTo jumps straight to a row. A running settle
 * animation is cancelled before each jump or drag so it cannot overwrite the new position.
 */
package com.veltatro.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text rows: "offset" rows show above and below the selected row in the
 * middle. Dragging turns the wheel; on release it settles on the nearest row and tells the
 * listener that row's position counted with the offset (with offset 1 the first item is 1) and
 * its text. setSeletion and setItems move the selection without calling the listener.
 */
public class WheelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex;
    /** The scroll position in pixels; row i is centred at i * itemHeight. */
    private float scrollPos;
    private float lastY;
    private ValueAnimator settleAnimator;
    private OnWheelViewListener wheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each row is 40 dp high, and measuring, scrolling and drawing all share this one value.
        itemHeight = 40 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setItems(List<String> items) {
        // The list is copied, so later changes to the caller's list do not reach the wheel.
        this.items = new ArrayList<>(items);
        moveTo(0);
    }

    public void setSeletion(int position) {
        moveTo(position);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.wheelViewListener = listener;
    }

    private void moveTo(int position) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        // With an empty list the upper bound is -1 and the outer max gives 0, so selectedIndex is
        // 0 with no items; getSeletedItem checks for that case.
        selectedIndex = Math.max(0, Math.min(items.size() - 1, position));
        scrollPos = selectedIndex * itemHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Offset rows above and below plus the middle one: offset 1 at density 2 gives 3 × 80 =
        // 240 px, plus padding.
        int height = (int) (itemHeight * (offset * 2 + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items touches are refused, so settle never reads from an empty list.
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up (smaller y) raises scrollPos and brings later rows to the
                // middle; the clamp stops the first and last rows at the centre.
                scrollPos += lastY - event.getY();
                scrollPos = Math.max(0, Math.min((items.size() - 1) * itemHeight, scrollPos));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Turns the wheel to the nearest row, then reports it. */
    private void settle() {
        // With 80 px rows and scrollPos 130, 130 / 80 = 1.625 rounds to row 2, so the wheel
        // animates to 160.
        final int target = Math.round(scrollPos / itemHeight);
        settleAnimator = ValueAnimator.ofFloat(scrollPos, target * itemHeight);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollPos = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.start();
        // The selection and the listener call happen as the animation starts, not when it ends.
        selectedIndex = target;
        if (wheelViewListener != null) {
            // Index 0 with offset 1 is reported as 1.
            wheelViewListener.onSelected(selectedIndex + offset, items.get(selectedIndex));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        paint.setColor(0xffdddddd);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            // Rows more than one row beyond either edge are skipped.
            float y = centerY + i * itemHeight - scrollPos;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            boolean centre = Math.abs(y - centerY) < itemHeight / 2;
            paint.setTextSize(centre ? textSize * 1.1f : textSize);
            paint.setColor(centre ? 0xff333333 : 0xffaaaaaa);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting the mean of ascent and descent moves the baseline
            // to centre the glyphs on y.
            canvas.drawText(items.get(i), x, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
