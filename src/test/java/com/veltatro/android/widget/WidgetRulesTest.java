/*
 * Lays out a letter index bar and a two-thumb range bar at fixed sizes and feeds them touch events
 * at chosen points. The index bar's listener is expected to hear each letter once as the finger
 * enters it, with touches outside the bar held to its end letters. The range bar's listener
 * receives both thumb indices after each change. Thumbs are held between 0 and 5 and never cross.
 */
package com.veltatro.android.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The city, contact and airport lists jump by the letter bar's index, and the hotel star filter
 * reads the range bar's two indices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {

    private static void layout(View view, int width, int height) {
        // Exact measure specs give the view the given size, so the touch coordinates below fall
        // where the test expects.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void touch(View view, int action, float x, float y) {
        // The event is recycled after dispatch, as obtained MotionEvents are pooled.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void indexBarReportsTheLetterUnderTheFingerOncePerLetter() {
        ListIndexView indexView = new ListIndexView(RuntimeEnvironment.getApplication());
        indexView.setIndexLetters(new ArrayList<>(Arrays.asList("A", "B", "C", "D")));
        // Four letters over 400 px give 100 px each: y 50 is A (0), 150 and 160 are B (1), and 399
        // is D (3).
        layout(indexView, 40, 400);
        final List<Integer> touched = new ArrayList<>();
        indexView.setOnTouchIndexListener(new ListIndexView.IndexTouchListener() {
            @Override
            public void onTouchIndex(int index) {
                touched.add(index);
            }
        });

        touch(indexView, MotionEvent.ACTION_DOWN, 20, 50);
        touch(indexView, MotionEvent.ACTION_MOVE, 20, 150);
        touch(indexView, MotionEvent.ACTION_MOVE, 20, 160);
        touch(indexView, MotionEvent.ACTION_MOVE, 20, 399);
        // y 1000 lies below the bar and is held to D, already reported, so nothing is added; y −20
        // is held to A, which is added.
        touch(indexView, MotionEvent.ACTION_MOVE, 20, 1000);
        touch(indexView, MotionEvent.ACTION_MOVE, 20, -20);
        touch(indexView, MotionEvent.ACTION_UP, 20, -20);

        assertEquals(Arrays.asList(0, 1, 3, 0), touched);
    }

    @Test
    public void rangeBarKeepsBothThumbsOnTheBarAndInOrder() {
        RangeBar rangeBar = new RangeBar(RuntimeEnvironment.getApplication());
        layout(rangeBar, 600, 100);
        final int[] range = {-1, -1};
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChanged(RangeBar bar, int leftThumbIndex, int rightThumbIndex) {
                range[0] = leftThumbIndex;
                range[1] = rightThumbIndex;
            }
        });
        // 12 px are left at each end, and five gaps cover the rest: 576 / 5 = 115.2 px, so the
        // ticks run from index 0 to 5.
        float tick = (600 - 2 * 12) / 5f;

        rangeBar.setThumbIndices(1, 4);
        assertEquals("1-4", range[0] + "-" + range[1]);

        // the left thumb dragged past the right one stops on it
        touch(rangeBar, MotionEvent.ACTION_DOWN, 12 + tick, 50);
        // The press at 12 + 115.2 lands on the left thumb at index 1; x 560 is past the right
        // thumb at 4, so the left thumb stops there.
        touch(rangeBar, MotionEvent.ACTION_MOVE, 560, 50);
        touch(rangeBar, MotionEvent.ACTION_UP, 560, 50);
        assertEquals("4-4", range[0] + "-" + range[1]);

        // the right thumb goes no further than the last tick, and not below the left thumb
        touch(rangeBar, MotionEvent.ACTION_DOWN, 600, 50);
        // The press at x 600 takes the right thumb. Dragged to x 1000, it stops at the last tick,
        // 5.
        touch(rangeBar, MotionEvent.ACTION_MOVE, 1000, 50);
        assertEquals("4-5", range[0] + "-" + range[1]);
        // Dragged to x −50, the right thumb stops on the left thumb at 4, not at 0.
        touch(rangeBar, MotionEvent.ACTION_MOVE, -50, 50);
        touch(rangeBar, MotionEvent.ACTION_UP, -50, 50);
        assertEquals("4-4", range[0] + "-" + range[1]);

        // Out-of-range indices are held to the ends: −3 becomes 0 and 9 becomes 5.
        rangeBar.setThumbIndices(-3, 9);
        assertEquals("0-5", range[0] + "-" + range[1]);
    }
}
