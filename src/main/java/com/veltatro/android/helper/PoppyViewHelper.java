/*
 * Shows a bar view over a RecyclerView, sliding it out of sight while the list scrolls down and
 * back in when it scrolls up. attachToRecyclerView inflates the bar, replaces the RecyclerView in
 * its parent with a FrameLayout holding the list plus the bar pinned to the top or bottom, and
 * installs a scroll listener. That listener estimates the scroll offset and turns offset changes
 * into a direction; a direction change starts a 300 ms translationY animation. Call it once the
 * activity's content view holds the RecyclerView, because the wrapping needs the list to have a
 * parent.
 */
package com.veltatro.android.helper;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;

public class PoppyViewHelper {

    public enum PoppyViewPosition {

        TOP,

        BOTTOM
    }

    /**
     * An offset smaller than the last one means UP, which shows the bar; anything else means DOWN,
     * which hides it.
     */
    private static final int DIRECTION_UP = -1;
    private static final int DIRECTION_DOWN = 1;

    /**
     * Offset changes smaller than this many pixels between two onScrolled calls leave the
     * direction unchanged.
     */
    private static final int SCROLL_THRESHOLD = 5;

    private Activity activity;
    private LayoutInflater layoutInflater;

    private View poppyView;

    private PoppyViewPosition position;

    /**
     * Starts at 0, which matches neither direction, so the first scroll past the threshold always
     * animates.
     */
    private int scrollDirection = 0;

    /**
     * Stays -1 until measured; animatePoppy takes the bar's height once it is above 0 and then
     * keeps that value.
     */
    private int poppyHeight = -1;

    public PoppyViewHelper(Activity activity) {
        this(activity, PoppyViewPosition.TOP);
    }

    public PoppyViewHelper(Activity activity, PoppyViewPosition position) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.position = position;
    }

    public View attachToRecyclerView(int rvId, int poppyViewId, LinearLayoutManager layoutManager) {
        return attachToRecyclerView(rvId, poppyViewId, layoutManager, null);
    }

    /**
     * The caller's listener receives only onScrollStateChanged, because onScrolled is used to
     * drive the bar. The returned view is the inflated bar, already placed in the FrameLayout.
     */
    public View attachToRecyclerView(
            int rvId, int poppyViewId, LinearLayoutManager layoutManager,
            RecyclerView.OnScrollListener onScrollListener) {
        RecyclerView recyclerView = (RecyclerView) this.activity.findViewById(rvId);
        this.poppyView = this.layoutInflater.inflate(poppyViewId, null);

        setupScrollListener(recyclerView, layoutManager, onScrollListener);

        return this.poppyView;
    }

    /**
     * The FrameLayout takes the list's index and layout params, so the parent's layout is kept;
     * the bar is added after the list, so it is drawn over it at full width.
     */
    private void wrapInFrameLayout(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);

        FrameLayout frameLayout = new FrameLayout(this.activity);
        parent.removeView(view);
        parent.addView(frameLayout, index, layoutParams);
        frameLayout.addView(view);
        FrameLayout.LayoutParams frameLayoutParams =
            new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity =
            this.position == PoppyViewPosition.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
        frameLayout.addView(this.poppyView, frameLayoutParams);
        parent.invalidate();
    }

    private void updateScrollDirection(int previousOffset, int currentOffset) {
        int direction = currentOffset < previousOffset ? DIRECTION_UP : DIRECTION_DOWN;
        if (direction != this.scrollDirection) {
            this.scrollDirection = direction;
            animatePoppy();
        }
    }

    private void animatePoppy() {
        // Posted to the view's queue so the height is read outside the scroll callback, after the
        // bar has had a chance to be laid out.
        poppyView.post(new Runnable() {
            @Override
            public void run() {
                int translate = 0;
                if (poppyHeight <= 0) {
                    poppyHeight = poppyView.getHeight();
                }

                switch (position) {
                    case TOP:
                        // Example: with a 120 px bar at the top, scrolling down moves it to -120,
                        // fully off the top edge, and scrolling up brings it back to 0.
                        translate =
                            scrollDirection == DIRECTION_UP ? 0 : -poppyHeight;
                        break;

                    case BOTTOM:
                        // A bottom bar moves down by its own height, e.g. +120 px for a 120 px
                        // bar, to leave through the bottom edge.
                        translate =
                            scrollDirection == DIRECTION_UP ? 0 : poppyHeight;
                        break;
                }

                ViewPropertyAnimator
                    .animate(poppyView)
                    .setDuration(300)
                    .translationY(translate);
            }
        });
    }

    private void setupScrollListener(
            RecyclerView recyclerView,
            final LinearLayoutManager layoutManager,
            final RecyclerView.OnScrollListener userOnScrollListener) {
        wrapInFrameLayout(recyclerView);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollOffset;

            @Override
            public void onScrolled(RecyclerView recyclerView, int d_x, int d_y) {
                View topChild = recyclerView.getChildAt(0);
                int currentOffset = 0;
                if (topChild != null) {
                    // The estimate treats every row as tall as the first visible child: first
                    // visible position 3, rows of 100 px and a top at -40 give 40 + 300 = 340.
                    currentOffset = -topChild.getTop() +
                        layoutManager.findFirstVisibleItemPosition() * topChild.getHeight();
                }

                if (Math.abs(currentOffset - scrollOffset) >= SCROLL_THRESHOLD) {
                    updateScrollDirection(scrollOffset, currentOffset);
                }
                // Updated on every call, so the threshold compares consecutive callbacks, not
                // movement added up since the last direction change.
                scrollOffset = currentOffset;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (userOnScrollListener != null) {
                    userOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }
}
