package com.veltatro.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that can be zoomed (pinch, or double tap between 1x and 2x, up to 4x) and, while
 * zoomed, moved with a finger without leaving gaps at the edges. A single tap is a click.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Answering true for the down is what lets the detector go on to report taps,
                // double taps and scrolls for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moveBy(-distanceX, -distanceY);
                return true;
            }
        });
    }

    private void zoomTo(float newScale) {
        // The scale stays between 1 and MAX_SCALE whatever the pinch asks. moveBy(0, 0) then pulls
        // the picture back inside the new limits, which puts it back in the middle at 1x.
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
        moveBy(0, 0);
    }

    /** Moves the zoomed picture, keeping it over the whole view. */
    private void moveBy(float dx, float dy) {
        // Scaling is about the centre, so at scale s the picture spills (s - 1) / 2 of its size
        // past each edge. Width 400 at 2x allows a shift of 200 either way.
        float maxX = getWidth() * (scale - 1) / 2;
        float maxY = getHeight() * (scale - 1) / 2;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Taps and drags are ignored during a pinch, so a two-finger zoom does not also move the
        // picture.
        if (!scaleDetector.isInProgress()) {
            // drag distances are measured in the parent's frame, which our own scale and move leave alone
            MotionEvent parentEvent = MotionEvent.obtain(event);
            parentEvent.transform(getMatrix());
            gestureDetector.onTouchEvent(parentEvent);
            parentEvent.recycle();
        }
        if (scale > 1f && getParent() != null) {
            // a zoomed picture keeps the drag instead of the pager around it
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event is consumed, even at 1x, so the detectors see whole gestures.
        return true;
    }
}
