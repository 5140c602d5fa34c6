/*
 * Forwards the vertical scroll offset to one listener whenever it changes, whether a finger, a
 * fling or a call from code moved it.
 */
package com.veltatro.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener the new vertical scroll position on every scroll.
 */
public class ObserveScrollView extends ScrollView {

    private OnScrollYChangedListener scrollYChangedListener;

    public ObserveScrollView(Context context) {
        super(context);
    }

    public ObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollYChangedListener(OnScrollYChangedListener listener) {
        this.scrollYChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Horizontal-only changes are skipped, so the listener hears a value only when the
        // vertical offset moved; t is that offset in pixels from the top.
        if (scrollYChangedListener != null && t != oldt) {
            scrollYChangedListener.onScrollYChanged(t);
        }
    }

    public interface OnScrollYChangedListener {
        void onScrollYChanged(int positionY);
    }
}
