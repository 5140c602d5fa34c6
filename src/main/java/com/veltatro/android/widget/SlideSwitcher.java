package com.veltatro.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mcxiaoke.bus.Bus;

/**
 * An on/off switch: a rounded track with a thumb that slides right when checked. Each change, a
 * tap by the user or setChecked from code (the taxi screens check it to force private use and
 * expect their handler to run), posts a SwitchEvent on the bus, carrying the view's tag so that
 * each screen picks out its own switch.
 */
public class SlideSwitcher extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final float density;
    private static final int ON_COLOR = 0xff2196f3;
    private boolean checked;
    /** Thumb position, 0 left (off) to 1 right (on). */
    private float thumbPos;
    private ValueAnimator thumbAnimator;

    public SlideSwitcher(Context context) {
        this(context, null);
    }

    public SlideSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Clickable so that taps reach performClick and toggle the switch.
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // An unchanged state posts nothing, so repeated setChecked(true) calls post once.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        Object tag = getTag();
        // Posted before the slide starts, from code as well as taps; a null tag posts a null tag
        // string.
        Bus.getDefault().post(new SwitchEvent(tag == null ? null : tag.toString(), checked));
        // A flip mid-slide starts the new slide from where the thumb is, not from an end.
        if (thumbAnimator != null) {
            thumbAnimator.cancel();
        }
        thumbAnimator = ValueAnimator.ofFloat(thumbPos, checked ? 1 : 0);
        thumbAnimator.setDuration(150);
        thumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPos = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        thumbAnimator.start();
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        // Toggles before the click listeners run, so they already see the new state.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 by 28dp unless the parent's spec overrides it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = 2 * density;
        track.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float radius = track.height() / 2;
        // The blue layer fades in as the thumb moves: halfway across, its alpha is 127 over the
        // grey track.
        int alpha = (int) (255 * thumbPos);
        paint.setColor(0xffdddddd);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(ON_COLOR);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setAlpha(255);
        // The thumb centre runs from left + radius to right - radius, so the thumb stays inside
        // the rounded ends.
        float cx = track.left + radius + (track.width() - 2 * radius) * thumbPos;
        paint.setColor(0xffffffff);
        // The thumb radius is the track's less the inset, leaving a 2dp rim.
        canvas.drawCircle(cx, track.centerY(), radius - inset, paint);
    }

    /** Posted on the bus when the user flips a switch. */
    public static class SwitchEvent {

        private final String tag;
        private final boolean checked;

        public SwitchEvent(String tag, boolean checked) {
            this.tag = tag;
            this.checked = checked;
        }

        public String getTag() {
            return tag;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
