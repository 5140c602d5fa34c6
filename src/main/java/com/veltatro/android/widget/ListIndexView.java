/*
 * Shows a column of letters and turns a touch on it into a letter position. setIndexLetters
 * supplies the letters, and onTouchEvent maps each finger y to a slot through indexAt. It
 * remembers the touched slot so that the listener is called only when the slot changes, and onDraw
 * shades the bar and highlights that letter until the finger lifts. The touched slot is reset when
 * the letters are replaced or the touch ends.
 */
package com.veltatro.android.widget;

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
 * The letter bar beside a sorted list: the letters share its height equally, and a touch or drag
 * over it reports the position of the letter under the finger (each time it changes) so the list
 * can jump to that section.
 */
public class ListIndexView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> letters = new ArrayList<>();
    private IndexTouchListener touchListener;
    /**
     * -1 means no letter is under the finger; any other value is a valid position in letters.
     */
    private int touchedIndex = -1;

    public ListIndexView(Context context) {
        this(context, null);
    }

    public ListIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setIndexLetters(List<String> letters) {
        // A null list is treated as empty, so the other methods never test for null.
        this.letters = letters != null ? letters : new ArrayList<String>();
        touchedIndex = -1;
        invalidate();
    }

    public void setOnTouchIndexListener(IndexTouchListener listener) {
        this.touchListener = listener;
    }

    /** The letter position under a y coordinate, or -1 when there are no letters. */
    private int indexAt(float y) {
        int count = letters.size();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (count == 0 || height <= 0) {
            return -1;
        }
        // Example: 26 letters over 520 px give 20 px a slot, so y = 95 with no padding is index 4;
        // a finger dragged above or below the bar is clamped to the first or last letter.
        int index = (int) ((y - getPaddingTop()) * count / height);
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = indexAt(event.getY());
                // The listener hears each slot once per visit, not on every move inside it.
                if (index >= 0 && index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (touchListener != null) {
                        touchListener.onTouchIndex(index);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = letters.size();
        if (count == 0) {
            return;
        }
        if (touchedIndex >= 0) {
            // A light grey wash marks the bar while a finger is on it.
            canvas.drawColor(0x22000000);
        }
        float slot = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == touchedIndex ? 0xff2196f3 : 0xff666666);
            float centerY = getPaddingTop() + slot * i + slot / 2;
            // Shifting the baseline by half of ascent plus descent centres each glyph vertically
            // in its slot.
            canvas.drawText(letters.get(i), x, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    public interface IndexTouchListener {
        void onTouchIndex(int index);
    }
}
