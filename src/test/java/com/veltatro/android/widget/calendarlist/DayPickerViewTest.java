/*
 * Robolectric tests of DayPickerView built on a plain Application context, with a callback that
 * offers 13 months and records each reported range as a "begin/last" string. The tests click days
 * through onDayClick, then compare getBeginDate, getLastDate and the recorded list, so a rejected
 * click shows up as neither a selection nor a report.
 */
package com.veltatro.android.widget.calendarlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * The parking date picker lets a day from today (or the set minimum) to the set maximum be picked,
 * and reports it to its callback; a range ends only on a later day for hotels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DayPickerViewTest {

    /**
     * Computed once per test in the default time zone; every checked day is an offset from it.
     */
    private final DateTime today = DateTime.today(TimeZone.getDefault());
    /**
     * Single choice reports a null last date, which prints as "null", e.g. today + "/null".
     */
    private final List<String> reported = new ArrayList<>();
    private DayPickerView picker;

    @Before
    public void setUp() {
        picker = new DayPickerView(RuntimeEnvironment.getApplication());
        picker.setController(new DayPickerCallback() {
            @Override
            public int getMonthCount() {
                return 13;
            }

            @Override
            public void onDateRangeSelected(DateTime beginDate, DateTime lastDate) {
                reported.add(beginDate + "/" + lastDate);
            }
        });
    }

    @Test
    public void onlyDaysBetweenTheMinimumAndMaximumCanBePicked() {
        picker.setSingleChoice(true);
        picker.setMaxDate(today.plusDays(365));

        // Yesterday and day 366 lie outside today through the 365-day maximum, so nothing is
        // selected or reported.
        picker.onDayClick(today.minusDays(1));
        picker.onDayClick(today.plusDays(366));
        assertNull(picker.getBeginDate());

        picker.onDayClick(today);
        // After the minimum moves to tomorrow, clicking today again is ignored: the begin date
        // stays today and no second report is added.
        picker.setMinDate(today.plusDays(1));
        picker.onDayClick(today);
        assertEquals(today, picker.getBeginDate());

        picker.onDayClick(today.plusDays(365));
        assertEquals(today.plusDays(365), picker.getBeginDate());
        // Exactly two reports: today and today+365, each with a null last date.
        assertEquals("[" + today + "/null, " + today.plusDays(365) + "/null]", reported.toString());
    }

    @Test
    public void aHotelStayEndsOnALaterDayAndATripMayReturnTheSameDay() {
        DateTime day = today.plusDays(3);
        // In type 2, clicking the same day twice leaves no last date; only a later day (day+2)
        // ends the range.
        picker.setType(2);
        picker.onDayClick(day);
        picker.onDayClick(day);
        assertNull(picker.getLastDate());
        picker.onDayClick(day.plusDays(2));
        assertEquals(day.plusDays(2), picker.getLastDate());

        // In type 1, a second click on the same day ends the range on that day.
        picker.setType(1);
        picker.onDayClick(day);
        picker.onDayClick(day);
        assertEquals(day, picker.getLastDate());
        assertEquals("[" + day + "/" + day.plusDays(2) + ", " + day + "/" + day + "]", reported.toString());
    }
}
