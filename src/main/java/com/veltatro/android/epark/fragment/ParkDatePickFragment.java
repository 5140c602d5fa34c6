/*
 * A bottom sheet with a single-date calendar over a dimmed background, which reports the chosen
 * day through DateSelectListener. The host calls setSelectedDate before the view is created,
 * because onViewCreated reads selectedDate. onViewCreated then sizes the range, which the picker
 * reads back through getMonthCount, and sets the bounds and the preselected day. A pick comes back
 * through onDateRangeSelected. A touch above the content panel hides the fragment and notifies
 * DismissListener.
 */
package com.veltatro.android.epark.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.widget.calendarlist.DayPickerCallback;
import com.veltatro.android.widget.calendarlist.DayPickerView;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class ParkDatePickFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, DayPickerCallback {

    /**
     * Passed to DayPickerView.setType in onViewCreated.
     */
    public static final int PICK_TYPE_SINGLE = 1;

    public static final String TAG = "ParkDatePickFragment";

    private DateSelectListener selectListener;
    private DismissListener dismissListener;

    RelativeLayout backgroundView;
    View contentView;
    View doneButton;
    TextView titleView;

    private DayPickerView dayPicker;

    private DateTime selectedDate;

    /**
     * Set in onViewCreated and read back by the picker through getMonthCount, so it is only
     * meaningful once the view exists.
     */
    int monthCount;

    /**
     * Done-button handler: forwards the picker's current begin and last dates to the select
     * listener, doing nothing if either the picker or the listener is missing.
     */
    @Override
    public void onClick(View v) {
        if (dayPicker != null) {
            if (selectListener != null) {
                selectListener.onDateSelected(dayPicker.getBeginDate(), dayPicker.getLastDate());
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only touches in the dimmed area above the content panel dismiss the sheet; touches on
        // the panel fall through.
        if (event.getY() < contentView.getTop()) {

            // The fragment is hidden rather than removed, so the same instance can be shown again;
            // commitAllowingStateLoss lets this commit even after the activity has saved its
            // state.
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(ParkDatePickFragment.this).commitAllowingStateLoss();

            if (dismissListener != null) {
                dismissListener.onDismissed();
            }
        }

        // Returning false leaves the event unconsumed, so the views below can still handle it.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.date_picker_layout, container, false);

        contentView = v.findViewById(R.id.contentView);
        backgroundView = (RelativeLayout) v.findViewById(R.id.backgroundView);
        // ARGB colour: alpha 0x33 (about 20%) over black, which dims whatever is behind the sheet.
        backgroundView.setBackgroundColor(0x33000000);
        // The listener sits on the root view, so every touch on the sheet reaches onTouch.
        v.setOnTouchListener(this);

        dayPicker = (DayPickerView) v.findViewById(R.id.pickerView);

        titleView = (TextView) v.findViewById(R.id.title);

        doneButton = v.findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView.setText(getString(R.string.date_select));

        DateTime startDate = DateUtils.now();
        DateTime currentDate = DateUtils.now();
        // Example: a start of 1 March 2023 plus 365 days lands on 29 February 2024, a different
        // month, so 12 is used; a start of 15 January 2023 lands on 15 January 2024, so 13 is
        // used.
        DateTime endDate = startDate.plusDays(365);


        // The range spans 13 months when the end date falls in the same month as the start, and 12
        // otherwise.
        if (startDate.getMonth().equals(endDate.getMonth())) {
            monthCount = 13;
        } else {
            monthCount = 12;
        }

        String currentDateStr = DateUtils.currentDateString();
        int s1 = currentDateStr.indexOf(" ");
        int s2 = currentDateStr.indexOf(" ");
        // s1 and s2 both hold the first space, so this takes that space and the two characters
        // after it; trim() removes the space before the text is parsed as an hour.
        String currentHour = currentDateStr.substring(s1, s2 + 3);

        dayPicker.setType(PICK_TYPE_SINGLE);
        dayPicker.setController(this);


        configurePicker();

        dayPicker.setSelectType(1);

        dayPicker.setMaxDate(endDate);
        // currentDate was taken from now() just above, so the first test holds unless the clock
        // moves back, and the hour decides. From 22 onward today can no longer be picked: the
        // minimum becomes tomorrow, and the preset date is kept only if it is later than now.
        if (currentDate.lteq(DateUtils.now()) && Integer.valueOf(currentHour.trim()) >= 22) {
            DateTime now = DateUtils.now();
            now = now.plusDays(1);
            dayPicker.setMinDate(now);
            if (selectedDate.gt(DateUtils.now())) {
                dayPicker.setSelectedDates(selectedDate, null);
            } else {
                dayPicker.setSelectedDates(now, null);
            }
        } else {
            dayPicker.setSelectedDates(selectedDate, null);
        }
    }

    public void setSelectListener(DateSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Null checks let this run before onCreateView has found the views; once run, the done button
     * is hidden and only one day can be chosen.
     */
    public void configurePicker() {

        if (doneButton != null) {
            doneButton.setVisibility(View.GONE);
        }

        if (dayPicker != null) {
            dayPicker.setSingleChoice(true);
        }

    }

    /**
     * Only start is stored and end is ignored; a null start becomes the current date.
     */
    public void setSelectedDate(DateTime start, DateTime end) {

        if (start == null) {
            this.selectedDate = new DateTime(DateUtils.toDateTime(new Date()));
        } else {
            this.selectedDate = start;
        }

    }

    @Override
    public int getMonthCount() {
        return monthCount;
    }

    /**
     * The departure time is dropped and null is passed as the end, so listeners always get a
     * single date from the calendar.
     */
    @Override
    public void onDateRangeSelected(DateTime arrivalTime, DateTime departTime) {

        if (selectListener != null) {
            selectListener.onDateSelected(arrivalTime, null);
        }
    }

    public interface DateSelectListener {

        /**
         * end is null when the date comes from the calendar tap, and is the picker's last date
         * when it comes from the done button.
         */
        void onDateSelected(DateTime start, DateTime end);

    }

    public interface DismissListener {

        void onDismissed();

    }
}
