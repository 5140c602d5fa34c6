package com.veltatro.android.widget.calendarlist;

import hirondelle.date4j.DateTime;

/**
 * What a DayPickerView asks of its host: how many months to list (from the current month on), and
 * where to report a picked day (single choice, last date null) or a picked range.
 */
public interface DayPickerCallback {

    /**
     * Asked each time the list counts its items; 0 shows no months.
     */
    int getMonthCount();

    void onDateRangeSelected(DateTime beginDate, DateTime lastDate);
}
