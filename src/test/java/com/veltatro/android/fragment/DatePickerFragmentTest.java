/*
 * Puts DatePickerFragment into a bare Activity, lays the window out at 480 by 800 pixels and taps
 * day cells at computed pixel positions, so each choice goes through the fragment's own touch
 * handling. The select listener writes into the shared picked list, and the tests assert on that
 * list. show must run before tap, because tap reads the activity and the DayPickerView that show
 * sets up and returns. Dates come from DateUtils.today, so every expected value moves with the day
 * the tests run.
 */
package com.veltatro.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syvovio.android.fragment.DatePickerFragment;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.widget.calendarlist.DayPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hirondelle.date4j.DateTime;

/**
 * The searches take their dates from the picker: a flight date only from today to 182 days on,
 * never before the date the caller gives as the least (a return not before the departure), and a
 * hotel stay as check-in and check-out once both are picked.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerFragmentTest {

    /**
     * Each listener call appends begin and then end, so one choice adds two entries; an empty list
     * means the listener never ran.
     */
    private final List<DateTime> picked = new ArrayList<>();
    private Activity activity;
    private DatePickerFragment picker;

    private DayPickerView show(int type, boolean single, DateTime minDate) {
        activity = Robolectric.setupActivity(Activity.class);
        picker = new DatePickerFragment();
        picker.setPickerType(type);
        picker.setSingleChoice(single);
        picker.setMinDate(minDate);
        picker.setSelectListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateRangeSelected(DateTime beginDate, DateTime endDate) {
                picked.add(beginDate);
                picked.add(endDate);
            }
        });
        // The transaction is run at once and the looper idled so the fragment's view exists before
        // the layout pass; layout then gives the month list rows to find.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, picker).commit();
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        layout();
        return (DayPickerView) picker.getView().findViewById(R.id.pickerView);
    }

    private void layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * Taps the day as a finger would: the month list shows each month as a 40dp title over 48dp
     * week rows that start on Sunday.
     */
    private void tap(DayPickerView pickerView, DateTime day) {
        DateTime today = DateUtils.today();
        // Months from the current one, which is list position 0: today in month 11 and a day in
        // month 2 of the next year give 12 + 2 - 11 = 3.
        int position = (day.getYear() - today.getYear()) * 12 + day.getMonth() - today.getMonth();
        // A month past the adapter's end is not tapped at all, so the listener stays silent just
        // as it does for a refused day.
        if (position >= pickerView.getAdapter().getItemCount()) {
            return; // not in the months shown
        }
        pickerView.scrollToPosition(position);
        layout();
        View month = pickerView.getLayoutManager().findViewByPosition(position);
        float density = activity.getResources().getDisplayMetrics().density;
        // Cell index in the month grid: date4j's getWeekDay gives 1 for Sunday, so weekday - 1 is
        // day 1's column. A month starting on weekday 4 and day 10 give 3 + 9 = 12, which is row
        // 1, column 5.
        int index = DateTime.forDateOnly(day.getYear(), day.getMonth(), 1).getWeekDay() - 1 + day.getDay() - 1;
        // Aims at the cell's centre: column 5 gives x = 5.5 / 7 of the month view's width, and row
        // 1 gives y = 40dp + 1.5 × 48dp.
        float x = (index % 7 + 0.5f) * month.getWidth() / 7f;
        float y = 40 * density + (index / 7 + 0.5f) * 48 * density;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the month view.
        month.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static DateTime daysOn(int days) {
        DateTime today = DateUtils.today();
        // Rebuilt as date only, with no time of day, so assertEquals can compare it with the dates
        // the picker hands back.
        return DateTime.forDateOnly(today.getYear(), today.getMonth(), today.getDay()).plusDays(days);
    }

    @Test
    public void flightDatesEndHalfAYearOn() {
        DayPickerView pickerView = show(DatePickerFragment.TYPE_TRIP, true, null);
        tap(pickerView, daysOn(183));
        assertTrue(picked.isEmpty());
        // seven months are shown from this one; late in a month day 182 lies beyond them
        DateTime today = DateUtils.today();
        // Zero-based month six months on: current month 9 gives 14, which is month 3 of the next
        // year.
        int month = today.getMonth() - 1 + 6;
        DateTime lastShown = DateTime.forDateOnly(today.getYear() + month / 12, month % 12 + 1, 1).getEndOfMonth()
                .truncate(DateTime.Unit.DAY);
        // The later of the two limits cannot be tapped, so the test takes whichever of day 182 and
        // the last shown day comes first.
        DateTime latest = daysOn(182).lt(lastShown) ? daysOn(182) : lastShown;
        tap(pickerView, latest);
        // In single-choice mode the end date comes back as null.
        assertEquals(Arrays.asList(latest, null), picked);
    }

    @Test
    public void noDateBeforeTheCallersLeast() {
        DayPickerView pickerView = show(DatePickerFragment.TYPE_TRIP, true, daysOn(3));
        tap(pickerView, daysOn(2));
        assertTrue(picked.isEmpty());
        // The least date itself is accepted.
        tap(pickerView, daysOn(3));
        assertEquals(Arrays.asList(daysOn(3), null), picked);
    }

    @Test
    public void hotelStayIsHandedBackWhenDone() {
        DayPickerView pickerView = show(DatePickerFragment.TYPE_HOTEL, false, null);
        tap(pickerView, daysOn(1));
        // With only check-in picked, Done hands nothing back.
        AppRunner.click(picker.getView().findViewById(R.id.done_btn));
        assertTrue(picked.isEmpty());
        tap(pickerView, daysOn(4));
        AppRunner.click(picker.getView().findViewById(R.id.done_btn));
        assertEquals(Arrays.asList(daysOn(1), daysOn(4)), picked);
    }
}
