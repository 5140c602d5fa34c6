/*
 * Turns pages with a main-thread Handler that reposts one Runnable every INTERVAL ms while
 * scrolling is on. Touch pauses and resumes scrolling through the same start and stop methods.
 * Detaching from the window drops the pending post but leaves the flags as they are.
 */
package com.veltatro.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner pager that turns to the next page every few seconds between startAutoScroll and
 * stopAutoScroll; with setCycle(true) it goes from the last page back to the first, otherwise it
 * stops there. A finger on the pager holds the turning until it is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay in ms between page turns, and also before the first turn after startAutoScroll.
     */
    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // With zero or one page nothing turns, but the runnable keeps reposting itself.
            if (count > 1) {
                int next = getCurrentItem() + 1;
                // Past the last page without cycle, turning ends and is not reposted. For example,
                // with count 3 at item 2 it stops; with cycle it goes to page 0.
                if (next >= count) {
                    if (!cycle) {
                        autoScrolling = false;
                        return;
                    }
                    next = 0;
                }
                setCurrentItem(next, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };
    private boolean cycle;
    private boolean autoScrolling;
    private boolean heldByTouch;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void startAutoScroll() {
        autoScrolling = true;
        // Removing first keeps a single pending post, so calling start twice does not double the
        // turning rate.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(turnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
            // heldByTouch marks that this touch paused scrolling, so the lift restarts it only in
            // that case.
            heldByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && heldByTouch) {
            heldByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
