package com.veltatro.android.flight.model;

import com.veltatro.android.user.model.ScheduleItemViewModel;

import java.util.Comparator;

/**
 * Orders trip schedule rows by their start time, takeOffTime ("yyyy-MM-dd HH:mm"); a row without
 * one comes first.
 */
public class FlightTimeComparator implements Comparator<ScheduleItemViewModel> {

    @Override
    public int compare(ScheduleItemViewModel l, ScheduleItemViewModel r) {
        String timeL = l.takeOffTime;
        String timeR = r.takeOffTime;
        if (timeL == null)
            return timeR == null ? 0 : -1;
        else if (timeR == null)
            return 1;
        // The text is fixed-width and zero-padded, so it sorts in time order. For example, "09:05"
        // comes before "10:00" on the same day.
        return timeL.compareTo(timeR);
    }
}
