/*
 * Shows a full-screen, dimmed single-date picker over a year-long month list and reports the
 * chosen day to a DateSelectListener. The host calls setInitialDate before the view is created.
 * onViewCreated then sizes the month list, bounds it from today (tomorrow after 22:00) to today
 * plus 365 days, and preselects the date. The picker calls back through the DatePickerController
 * methods: it reads getMonthCount and reports picks via onDateRangeChanged. Touches above the
 * content panel hide the fragment and fire the DismissListener.
 */
package com.quaritia.android.epark.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.widget.calendarlist.DatePickerController;
import com.quaritia.android.widget.calendarlist.DayPickerView;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class ParkDatePickFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, DatePickerController {
	/**
	 * Passed to DayPickerView.setType when the picker is configured in onViewCreated.
	 */
	public final static int TYPE = 1;
	public static final String TAG = "ParkDatePickFragment";
	private DayPickerView pickerView;
	private DateSelectListener dateSelectListener;
	private DismissListener dismissListener;
	RelativeLayout backgroundView;
	View contentView;
	TextView titleView;
	View doneButton;
	int monthCount;
	/**
	 * Set only by setInitialDate and dereferenced in onViewCreated, so setInitialDate must run
	 * before the view is created.
	 */
	private DateTime selectedDate;

	public interface DateSelectListener {
		public void onDateSelected(DateTime begin, DateTime end);
	}

	public interface DismissListener {
		public void onDismiss();
	}

	@Override public void onClick(final View v) {
		if (pickerView != null && dateSelectListener != null) {
			dateSelectListener.onDateSelected(pickerView.getBeginDate(), pickerView.getLastDate());
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only touches in the dimmed strip above the content panel dismiss;
		// commitAllowingStateLoss lets the hide go through even after state has been saved.
		// Returning false leaves the event unconsumed.
		if (event.getY() < contentView.getTop()) {
			getActivity().getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(this).commitAllowingStateLoss();
			if (dismissListener != null) {
				dismissListener.onDismiss();
			}
		}
		return false;
	}

	@Nullable @Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.date_picker_layout, container, false);
		contentView = root.findViewById(R.id.contentView);
		backgroundView = (RelativeLayout) root.findViewById(R.id.backgroundView);
		// ARGB colour with alpha 0x33, a light translucent black behind the panel.
		backgroundView.setBackgroundColor(0x33000000);
		root.setOnTouchListener(this);
		pickerView = (DayPickerView) root.findViewById(R.id.pickerView);
		titleView = (TextView) root.findViewById(R.id.title);
		doneButton = root.findViewById(R.id.done_btn);
		doneButton.setOnClickListener(this);

		return root;
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		titleView.setText(getString(R.string.date_select));

		DateTime today = DateUtils.getToday();
		DateTime today2 = DateUtils.getToday();
		DateTime maxDate = today.plusDays(365);

		// When the month a year from now is the current month, the range spans 13 months;
		// otherwise 12 cover it.
		if(today.getMonth().equals(maxDate.getMonth())){
			// For example, a mid-month day plus 365 days lands on the same day number a year on,
			// so the list needs the current month plus the twelve after it.
			monthCount = 13;
		}else{
			monthCount = 12;
		}

		String mToday = DateUtils.getNowString();

		// Takes the characters between the first space and three positions later, so it assumes a
		// time part that starts with a two-digit hour; e.g. "... 22:05:00" gives "22".
		String mHour = mToday.substring(mToday.indexOf(" "), mToday.indexOf(" ")+3).trim();

		pickerView.setType(TYPE);
		// The controller is attached after monthCount is set, since the picker reads the month
		// count back through getMonthCount.
		pickerView.setmController(this);
		setupPicker();
		pickerView.setSelectType(1);
		pickerView.setMaxDate(maxDate);

		// after 22:00 the earliest selectable date is tomorrow
		if(today2.lteq(DateUtils.getToday()) && Integer.valueOf(mHour).intValue() >= 22){
			DateTime mTomorrow = DateUtils.getToday().plusDays(1);
			pickerView.setMinDate(mTomorrow);
			// A preselected day later than today is kept; today or earlier would fall before the
			// new minimum, so tomorrow replaces it.
			if(selectedDate.gt(DateUtils.getToday())){
				pickerView.setSelectedRange(selectedDate, null);
			}else{
				pickerView.setSelectedRange(mTomorrow, null);
			}
		}else{
			pickerView.setSelectedRange(selectedDate, null);
		}
	}

	public void setDateSelectListener(DateSelectListener dateSelectListener) {
		this.dateSelectListener = dateSelectListener;
	}

	public void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setupPicker() {
		if (doneButton != null) {
			doneButton.setVisibility(View.GONE);
		}
		if (pickerView != null) {
			pickerView.setSingleChoice(true);
		}
	}

	public void setInitialDate(DateTime preSelectedDate, DateTime secondDate) {
		if (preSelectedDate == null) {
			// A null date falls back to today, formatted by DateUtils.formatDate and parsed into a
			// DateTime.
			selectedDate = new DateTime(DateUtils.formatDate(new Date(System.currentTimeMillis())));
		}else {
			selectedDate = preSelectedDate;
		}
	}

	@Override
	public int getMonthCount() {
		return monthCount;
	}

	@Override
	public void onDateRangeChanged(DateTime begin, DateTime end) {
		if (dateSelectListener != null) {
			dateSelectListener.onDateSelected(begin, null);
		}
	}

}
