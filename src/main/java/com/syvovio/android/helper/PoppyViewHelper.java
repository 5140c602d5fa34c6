/*
 * Places a bar view over a RecyclerView and slides it out of sight when the list scrolls down,
 * then back into view when it scrolls up. attachPoppyView inflates the bar, wraps the RecyclerView
 * in a new FrameLayout that holds both, and installs a scroll listener. Each change of scroll
 * direction beyond a small threshold starts one 300 ms translation. The direction and the measured
 * bar height are fields shared by the listener and the posted animation.
 */
package com.syvovio.android.helper;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 滚动RecyclerView的时候，自动根据用户的行为进行隐藏或显示的view
 */
public class PoppyViewHelper {

    public enum PoppyViewPosition {
        TOP,
        BOTTOM;
    }

    private View poppyView;
    /**
     * Stays -1 until the bar has been measured; animatePoppy reads the height once it is positive
     * and keeps it from then on.
     */
    private int poppyHeight = -1;

    private static final int SCROLL_UP = -1;
    private static final int SCROLL_DOWN = 1;
    /**
     * Minimum change in the estimated offset, in pixels, between two onScrolled calls before the
     * direction is re-evaluated.
     */
    private static final int SCROLL_THRESHOLD = 5;

    /**
     * Starts at 0, so the first qualifying scroll in either direction always animates.
     */
    private int scrollDirection = 0;

    private Activity activity;
    private LayoutInflater inflater;
    private PoppyViewPosition position;

    public PoppyViewHelper(Activity activity) {
        this(activity, PoppyViewPosition.TOP);
    }

    public PoppyViewHelper(Activity activity, PoppyViewPosition position) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.position = position;
    }

    /**
     * @param adapterViewId   ，Scrollable 的容器控件 id
     * @param poppyLayoutId   ，PoppyView (容器)对应的 layout id
     * @param layoutManager   ，用于获取ScrollY
     * @param scrollListener  ，用户监听列表是否滚动结束
     */
    public View attachPoppyView(int adapterViewId, int poppyLayoutId, LinearLayoutManager layoutManager, RecyclerView.OnScrollListener scrollListener) {
        // The id must resolve to a RecyclerView that is attached and has a ViewGroup parent,
        // because wrapInFrameLayout reads and replaces it in that parent.
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(adapterViewId);
        // Inflated without a parent, so its size comes from the FrameLayout params given in
        // wrapInFrameLayout; this same view is returned for the caller to fill.
        poppyView = inflater.inflate(poppyLayoutId, null);

        // 绑定RecyclerView的scroll事件，RecyclerView外边包裹一个FrameLayout，然后把poppyView add到FrameLayout上
        bindScrollListener(recyclerView, layoutManager, scrollListener);

        return poppyView;
    }

    /**
     * @param adapterViewId ，Scrollable 的容器控件 id
     * @param poppyLayoutId ，PoppyView (容器)对应的 layout id
     * @param layoutManager ，用于获取ScrollY
     */
    public View attachPoppyView(int adapterViewId, int poppyLayoutId, LinearLayoutManager layoutManager) {
        return attachPoppyView(adapterViewId, poppyLayoutId, layoutManager, null);
    }

    private void wrapInFrameLayout(View view) {
        // 将视图作为子视图添加到FrameLayout中(最外层的布局即是FrameLayout)
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup parent = (ViewGroup) view.getParent();
        // The container takes the RecyclerView's old index and layout params, so the surrounding
        // layout sees it in the same slot. The RecyclerView is added first, so the bar added after
        // it draws on top.
        int index = parent.indexOfChild(view);

        FrameLayout container = new FrameLayout(activity);
        parent.removeView(view);
        parent.addView(container, index, params);
        container.addView(view);

        // Add poppy view into it.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        frameParams.gravity = position == PoppyViewPosition.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
        container.addView(poppyView, frameParams);
        parent.invalidate();
    }

    private void updateScrollDirection(int oldvalue, int newvalue) {
        // Equal offsets count as scrolling down; the animation runs only when the direction
        // actually flips, not on every scroll event.
        int scrollDirection = newvalue < oldvalue ? SCROLL_UP : SCROLL_DOWN;
        if (scrollDirection != this.scrollDirection) {
            this.scrollDirection = scrollDirection;
            animatePoppy();
        }
    }

    private void animatePoppy() {
        // Posted so it runs after layout, when getHeight returns the measured bar height instead
        // of 0.
        poppyView.post(new Runnable() {
            @Override
            public void run() {
                if (poppyHeight <= 0) {
                    poppyHeight = poppyView.getHeight();
                }

                int distance = 0;
                // Scrolling up moves the bar back to 0; scrolling down moves it off by its own
                // height, upward for TOP and downward for BOTTOM, so a 120 px top bar goes to
                // -120.
                switch (position) {
                    case BOTTOM:
                        distance = scrollDirection == SCROLL_UP ? 0 : poppyHeight;
                        break;
                    case TOP:
                        distance = scrollDirection == SCROLL_UP ? 0 : -poppyHeight;
                        break;
                }

                ViewPropertyAnimator.animate(poppyView).setDuration(300).translationY(distance);
            }
        });
    }

    private void bindScrollListener(RecyclerView recyclerView, final LinearLayoutManager layoutManager, final RecyclerView.OnScrollListener listener) {
        wrapInFrameLayout(recyclerView);

        // Replaces any scroll listener set earlier; the caller's listener receives only
        // onScrollStateChanged, never onScrolled.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastScrollOffset;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View topChild = recyclerView.getChildAt(0);

                int scrollOffset = 0;
                if (topChild != null) {
                    int topViewTop = -topChild.getTop();
                    int topViewIndex = layoutManager.findFirstVisibleItemPosition();
                    // The estimate assumes all items are as tall as the first visible child: first
                    // visible position 3, height 100 and top -40 give 40 + 300 = 340.
                    scrollOffset = topViewTop + topViewIndex * topChild.getHeight();
                }

                if (Math.abs(scrollOffset - lastScrollOffset) >= SCROLL_THRESHOLD) {
                    updateScrollDirection(lastScrollOffset, scrollOffset);
                }

                // Stored on every call, even below the threshold, so scrolling that moves less
                // than 5 px per event never changes the direction.
                lastScrollOffset = scrollOffset;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listener != null) {
                    listener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }
}
