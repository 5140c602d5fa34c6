/*
 * Turns a downward pull on the frame into a distance for the listener. onInterceptTouchEvent
 * watches each gesture from its first touch and claims it once the finger has moved further down
 * than the touch slop, further down than sideways, and no child can scroll up. From then on
 * onTouchEvent receives the moves, halves and clamps the distance, and reports it. The start point
 * and the dragging flag are shared between the two methods, so the pull is measured from where the
 * gesture began, not from where it was claimed.
 */
package com.veltatro.android.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame that can be pulled down: while a finger drags it (and no child can scroll up any
 * further) the listener hears MotionEvent.ACTION_MOVE with the pulled distance, at most
 * getMaxDragValue(); on release it hears MotionEvent.ACTION_UP with the last distance.
 */
public class DragFrameLayout extends FrameLayout {

    private final int touchSlop;
    private final int maxDragValue;
    private float downX;
    private float downY;
    private float dragValue;
    private boolean dragging;
    private DragChangedListener dragChangedListener;

    public DragFrameLayout(Context context) {
        this(context, null);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 100 dp in pixels; on a density of 3 the pull stops at 300 pixels.
        maxDragValue = (int) (100 * getResources().getDisplayMetrics().density);
    }

    public void setOnDragChangedListener(DragChangedListener listener) {
        this.dragChangedListener = listener;
    }

    public int getMaxDragValue() {
        return maxDragValue;
    }

    /**
     * True if any child can still scroll toward its top, in which case the pull must leave the
     * gesture to that child.
     */
    private boolean childCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            if (ViewCompat.canScrollVertically(getChildAt(i), -1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example: with a slop of 24 px, moving 30 px down and 10 px sideways claims the
                // gesture, while 30 px down and 40 px sideways leaves it to the children.
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && !childCanScrollUp()) {
                    dragging = true;
                }
                break;
        }
        // Returning true takes the rest of the gesture from the children, which then receive a
        // cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the first touch; returning true keeps the following
                // moves coming here.
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Without a child holding the gesture, moves come straight here without the slop
                // test, so any move counts as a pull and dragging is set so that its release is
                // reported. Example: a finger 240 px below its start gives 120; with a 300 px
                // limit it stays 120, and a finger above its start gives 0.
                dragging = true;
                // the pull moves half as far as the finger
                dragValue = Math.max(0, Math.min(maxDragValue, (event.getY() - downY) / 2));
                if (dragChangedListener != null) {
                    dragChangedListener.onDragChanged(MotionEvent.ACTION_MOVE, dragValue);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A plain tap never reaches the listener, because the release is reported only
                // after a pull; a cancel is reported as ACTION_UP too.
                if (dragging && dragChangedListener != null) {
                    dragChangedListener.onDragChanged(MotionEvent.ACTION_UP, dragValue);
                }
                dragging = false;
                dragValue = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface DragChangedListener {
        void onDragChanged(int status, float y);
    }
}
