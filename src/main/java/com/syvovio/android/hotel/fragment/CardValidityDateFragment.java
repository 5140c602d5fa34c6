/*
 * Shows a card expiry dialog with a year picker and a month picker, both bounded by the date 30
 * days from now. onCreate works out that date's month and year and the current calendar year.
 * onCreateDialog uses these values for the picker ranges. The OK button hands the chosen year and
 * month to the listener set through setListener.
 */
package com.syvovio.android.hotel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.Date;

public class CardValidityDateFragment extends DialogFragment{
	public final static String TAG = "CardValidityDateFragment";
	public interface OnValidityDateSetListener
	{
		void onDateSet(int year, int month);
	}
	/**
	 * May be null; OK then only closes the dialog.
	 */
	OnValidityDateSetListener listener;
	/**
	 * Month, from 1 to 12, of the date 30 days ahead; it is the earliest month offered in the
	 * first year.
	 */
	int startMonth;
	int expiryYear;
	int currentYear;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The current date is formatted by DateUtils and parsed back into a date4j DateTime so
		// that plusDays can move it 30 days ahead.
		DateTime dt = new DateTime(DateUtils.formatDate(new Date()));
        dt = dt.plusDays(30);
        startMonth = dt.getMonth();
        expiryYear = dt.getYear();
        // Taken from the calendar, not from dt, so it differs from expiryYear when the 30 days
        // cross into the next year.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MiutripApplication.getBus(getActivity()).unregister(this);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.credit_card_validity_fragment, null);
		final NumberPicker yearPicker = (NumberPicker)view.findViewById(R.id.year_picker);
		final NumberPicker monthPicker = (NumberPicker)view.findViewById(R.id.month_picker);
		yearPicker.setMinValue(expiryYear);
		// Eleven years are offered, from expiryYear to expiryYear + 10.
		yearPicker.setMaxValue(expiryYear + 10);
		yearPicker.setValue(expiryYear);
		yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The month floor goes back to startMonth only when the 30-day date stays in this
				// year and this year is picked; any other year resets the months to 1 to 12 with 1
				// selected. For example, if the date 30 days ahead is in month 5 of this year,
				// going back to this year offers months 5 to 12.
				if(expiryYear == currentYear && picker.getValue() == currentYear){
					monthPicker.setMinValue(startMonth);
					monthPicker.setMaxValue(12);
					monthPicker.setValue(startMonth);
				}else {
					monthPicker.setMinValue(1);
					monthPicker.setMaxValue(12);
					monthPicker.setValue(1);
				}
			}
		});
		// The first range always starts at startMonth, matching the year picker's opening value of
		// expiryYear.
		monthPicker.setMinValue(startMonth);
		monthPicker.setMaxValue(12);
		monthPicker.setValue(startMonth);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.credit_card_validity).setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(listener != null){
							listener.onDateSet(yearPicker.getValue(), monthPicker.getValue());
						}
					}
				}).setNegativeButton(R.string.cancel, null);
		return builder.create();
	}
	
	public void setListener(OnValidityDateSetListener listener) {
		this.listener = listener;
	}
	
	
}
