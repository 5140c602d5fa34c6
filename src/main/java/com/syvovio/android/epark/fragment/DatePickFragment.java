/*
 * Hosts a DayPickerView in single-choice mode for picking a date from today up to 365 days ahead,
 * and reports choices to an OnDateRangeSelectedListener. The host is expected to call
 * setInitialDate and the listener setters before the view exists. onCreateView finds the views,
 * and onViewCreated then sets the picker's range and preselected date from selectedDate. A touch
 * above the content panel hides the fragment and calls the OnDateCancelListener.
 */
package com.syvovio.android.epark.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.widget.calendarlist.DatePickListener;
import com.syvovio.android.widget.calendarlist.DayPickerView;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class DatePickFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,DatePickListener{

    public interface OnDateRangeSelectedListener {
        void onDatesPicked(DateTime start, DateTime end);
    }
    public interface OnDateCancelListener {
        void onDismiss();
    }

    public static final String TAG = "ParkDatePickFragment";
    /**
     * Passed to the picker both as its type and as its select type.
     */
    public static final int SINGLE_CHOICE = 0x1;

    View contentView;
    RelativeLayout backgroundView;
    private OnDateRangeSelectedListener selectListener;
    private OnDateCancelListener dismissListener;

    private DayPickerView pickerView;
    TextView titleView;
    View doneButton;
    private DateTime selectedDate;
    int monthCount;

    /**
     * Reports the picker's begin and last dates as a range, and does nothing until both the picker
     * and a select listener are set.
     */
    @Override
    public void onClick(View v) {
        if(pickerView != null && selectListener != null){
            selectListener.onDatesPicked(pickerView.getBeginDate(),pickerView.getLastDate());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches whose y lies above the content panel's top, on the dimmed area, dismiss the
        // fragment. Returning false leaves the event unconsumed.
        if (event.getY() < contentView.getTop()) {
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(this)
                    .commitAllowingStateLoss();
            if(dismissListener != null)
                dismissListener.onDismiss();
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.date_picker_layout, container, false);
        contentView = view.findViewById(R.id.contentView);
        backgroundView = (RelativeLayout)view.findViewById(R.id.backgroundView);
        // ARGB value: alpha 0x33 (51 of 255, about 20%) over black gives the dim behind the panel.
        backgroundView.setBackgroundColor(0x33000000);
        view.setOnTouchListener(this);
        pickerView = (DayPickerView) view.findViewById(R.id.pickerView);
        titleView = (TextView) view.findViewById(R.id.title);
        doneButton = view.findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);
         return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(getString(R.string.date_select));

        DateTime minDate = DateUtils.getToday();

        DateTime startDate = DateUtils.getToday();
        DateTime maxDate   = startDate.plusDays(365);

        // The range covers 365 days. When today's month equals the end month, 13 months are shown;
        // otherwise 12.
        monthCount = startDate.getMonth().equals(maxDate.getMonth()) ? 13 : 12;
        String nowDateStr = DateUtils.getNowString();
        // Takes the text from the first space to two characters after it and trims it, so a
        // now-string whose part after the space begins with 23 gives "23". Integer.valueOf below
        // throws NumberFormatException if this text is not numeric.
        String subDateStr = nowDateStr.substring(nowDateStr.indexOf(" "),nowDateStr.indexOf(" ")+3).trim();
        pickerView.setType(DatePickFragment.SINGLE_CHOICE);
        pickerView.setmController(this);
        configureSingleChoice();
        pickerView.setSelectType(SINGLE_CHOICE);
        pickerView.setMaxDate(maxDate);
        // startDate was set from getToday just above, so this mostly turns on the parsed number
        // being 22 or more. In that case today is dropped and the earliest selectable date becomes
        // tomorrow.
        if(startDate.lteq(DateUtils.getToday())&&Integer.valueOf(subDateStr)>=22){
            minDate = DateUtils.getToday().plusDays(1);
            pickerView.setMinDate(minDate);
            // selectedDate is read here and in the else branch, so setInitialDate must run before
            // the view is created. A stored date that is not after today is replaced by tomorrow.
            if(selectedDate.gt(DateUtils.getToday())){
                pickerView.setSelectedDates(selectedDate,null);
            }else{
                pickerView.setSelectedDates(minDate,null);
            }
        }else{
           pickerView.setSelectedDates(selectedDate,null);
        }
    }


    public void setSelectListener(OnDateRangeSelectedListener listener) {
        this.selectListener = listener;
    }

    public void setDismissListener(OnDateCancelListener listener) {
        this.dismissListener = listener;
    }

    /**
     * The null checks let this run before onCreateView. Hiding the done button means onClick can
     * no longer be reached through it.
     */
    public void configureSingleChoice() {
        if (doneButton != null)
            doneButton.setVisibility(View.GONE);
        if (pickerView != null)
            pickerView.setSingleChoice(true);
    }

    /**
     * A null date falls back to today, built by formatting new Date() with DateUtils.toDateString
     * and parsing the result into a DateTime.
     */
    public void setInitialDate(DateTime date, DateTime other) {
        if (date == null) {
            selectedDate = new DateTime(DateUtils.toDateString(new Date()));
        } else {
            selectedDate = date;
        }
    }

    /**
     * Returns the 12 or 13 computed in onViewCreated, or 0 before that has run.
     */
    @Override
    public int getMonthCount()
    {
        return monthCount;
    }

    /**
     * Forwards one chosen date with a null end, unlike onClick, which sends the picker's begin and
     * last dates.
     */
    @Override
    public void onDateSelected(DateTime selectedDate, DateTime onSureDate) {

        if (selectListener != null)
            selectListener.onDatesPicked(selectedDate, null);

    }

}
