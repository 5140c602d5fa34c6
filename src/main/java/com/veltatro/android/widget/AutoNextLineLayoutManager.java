package com.veltatro.android.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays the items out left to right and starts a new line when the next item would not fit in the
 * given width (the breadcrumb of cost centres). Folded (foldLines) only the first line shows;
 * showAllLines shows them all. The list does not scroll.
 */
public class AutoNextLineLayoutManager extends LinearLayoutManager {

    private final int maxWidth;
    private boolean folded;

    public AutoNextLineLayoutManager(Context context, int maxWidth) {
        super(context);
        this.maxWidth = maxWidth;
    }

    public void foldLines() {
        folded = true;
        requestLayout();
    }

    public void showAllLines() {
        folded = false;
        requestLayout();
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every layout starts afresh: all views are scrapped and placed again from position 0.
        detachAndScrapAttachedViews(recycler);
        // Before the first measure the width is 0, so maxWidth bounds the line instead. The view's
        // own width never widens it beyond maxWidth.
        int right = getWidth() > 0 ? getWidth() - getPaddingRight() : maxWidth;
        right = Math.min(right, maxWidth);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            // A new line starts only when the item overflows and is not the first on its line. An
            // item wider than the line therefore sits alone on it.
            if (x + w > right && x > getPaddingLeft()) {
                if (folded) {
                    // When folded, the first item that would wrap and every item after it are left
                    // out.
                    recycler.recycleView(view);
                    break;
                }
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            addView(view);
            layoutDecorated(view, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
