/*
 * Floats an inflated view over the top or bottom edge of a RecyclerView, sliding it out of sight
 * while the list scrolls down and back in while it scrolls up. attachPoppyView inflates the view,
 * wraps the list in a FrameLayout that also holds the floating view, and installs a scroll
 * listener. The listener estimates a scroll offset and turns offset changes into a direction, and
 * each change of direction posts a translation animation. The direction and the measured height
 * are fields shared by these steps.
 */
package com.quaritia.android.helper;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;

/*
 * 用于实现特定View悬停在某处的功能
 * 已封装处理悬停View显示的方向
 */
public class PoppyViewHelper {

    /**
     * Offset changes smaller than this many pixels between two scroll events are ignored, so small
     * jitters do not change the direction.
     */
    private static final int SCROLL_THRESHOLD = 5;
    private static final int SCROLL_UP = -1;
    private static final int SCROLL_DOWN = 1;

    public static enum PoppyViewPosition {
        TOP, BOTTOM;
    }

    private Activity activity;
    private LayoutInflater inflater;

    private View popView;

    /**
     * 0 before the first scroll, then SCROLL_UP or SCROLL_DOWN; since 0 matches neither, the first
     * counted scroll always animates.
     */
    private int scrollDirection = 0;

    /**
     * -1 means not yet measured; the height is read on the first animation, after layout, and kept
     * from then on.
     */
    private int viewHeight = -1;

    private PoppyViewPosition position;

    public PoppyViewHelper(Activity a) {
        this(a, PoppyViewPosition.TOP);
    }

    public PoppyViewHelper(Activity a, PoppyViewPosition p) {
        activity = a;
        inflater = LayoutInflater.from(a);
        position = p;
    }

    /*
     * 将特定的layoutId对应的View对象悬停在具体的RecyclerView上方或下方
     * @param listViewId 悬停所依附的RecyclerView对应的ViewId
     * @param layoutId 悬停框对应的布局资源id
     * @param layoutManager RecyclerView的LinearLayoutManager
     * @param onScrollListener 接收滚动状态变化的onScrollListener
     */
    public View attachPoppyView(int listViewId, int layoutId, LinearLayoutManager layoutManager, RecyclerView.OnScrollListener onScrollListener) {
        // The list must already sit in a parent ViewGroup, because wrapInFrameLayout moves it into
        // a new FrameLayout at the same index.
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(listViewId);

        // Inflated without a parent, so the root's layout attributes are not applied; its size
        // comes from the FrameLayout params set in wrapInFrameLayout.
        popView = inflater.inflate(layoutId, null);

        setupScrollListener(recyclerView, layoutManager, onScrollListener);
        return popView;
    }

    public View attachPoppyView(int listViewId, int layoutId, LinearLayoutManager layoutManager) {
        return attachPoppyView(listViewId, layoutId, layoutManager, null);
    }

    /*
     * 将FrameLayout替换到RecyclerView的位置，把RecyclerView放在FrameLayout中
     * 然后与FrameLayout中的悬停扩展区域融合
     */
    private void wrapInFrameLayout(View showView) {
        ViewGroup.LayoutParams params = showView.getLayoutParams();

        ViewGroup parent = (ViewGroup) showView.getParent();
        int origIndex = parent.indexOfChild(showView);

        FrameLayout frame = new FrameLayout(activity);

        // The frame takes the list's old index and layout params, so it fills the same slot in the
        // parent that the list occupied.
        parent.removeView(showView);
        parent.addView(frame, origIndex, params);

        // Added without params, the list gets FrameLayout's default of match_parent in both
        // directions.
        frame.addView(showView);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = position == PoppyViewPosition.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;

        // Added after the list, so the floating view draws on top of it.
        frame.addView(popView, lp);
        parent.invalidate();
    }

    private void updateScrollDirection(int lastOffset, int currentOffset) {
        // An offset not smaller than the last one counts as down.
        int scroll = (currentOffset < lastOffset) ? SCROLL_UP : SCROLL_DOWN;
        // Only a change of direction animates, so scrolling on in one direction does not restart
        // the animation.
        if (scroll != scrollDirection) {
            scrollDirection = scroll;
            animatePoppy();
        }
    }

    private void animatePoppy() {
        // Posted so the height is read after the view has been laid out.
        popView.post(new Runnable() {

            @Override
            public void run() {
                int offset = 0;

                if (viewHeight <= 0)
                    viewHeight = popView.getHeight();

                // TOP slides up out of view on SCROLL_DOWN; BOTTOM slides down out of view on
                // SCROLL_DOWN. For example, with a height of 120, TOP goes to -120 and BOTTOM to
                // 120, while 0 shows the view.
                switch (position) {
                    case BOTTOM:
                        if (scrollDirection == SCROLL_UP)
                            offset = 0;
                        else
                            offset = viewHeight;
                        break;
                    case TOP:
                        if (scrollDirection == SCROLL_UP)
                            offset = 0;
                        else
                            offset = -viewHeight;
                        break;
                }

                // translationY animates from its current value, so reversing direction
                // mid-animation continues from where the view is.
                ViewPropertyAnimator.animate(popView).setDuration(300).translationY(offset);
            }
        });
    }

    // 主要是用于动态显示Poppy View的状态
    private void setupScrollListener(RecyclerView recyclerView, final LinearLayoutManager layoutManager, final RecyclerView.OnScrollListener onScrollListener) {
        wrapInFrameLayout(recyclerView);

        // This replaces any scroll listener already on the list; the caller's listener gets only
        // scroll state changes, never onScrolled.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastOffset;

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {

                // The offset estimates pixels scrolled from the top as the first child's hidden
                // part plus all rows above it, assuming every row is as tall as that child. For
                // example, position 3, rows of 100 and a top of -40 give 340.
                int offset = 0;
                View c = view.getChildAt(0);
                if (c != null) {
                    offset = -c.getTop();
                    int position = layoutManager.findFirstVisibleItemPosition();
                    offset += position * c.getHeight();
                }

                // lastOffset is updated on every event, even below the threshold, so a scroll of 1
                // to 4 pixels per event never changes the direction.
                if (Math.abs(offset - lastOffset) >= SCROLL_THRESHOLD) {
                    updateScrollDirection(lastOffset, offset);
                }

                lastOffset = offset;
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(recyclerView, state);
                }
            }

        });
    }
}
