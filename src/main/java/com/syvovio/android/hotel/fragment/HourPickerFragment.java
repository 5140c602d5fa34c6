/*
 * Dialog for picking an hour from minHour up to 30 on a NumberPicker, where values past 23 are
 * labelled as hours of the next day. setHourRange and setMessage give the bounds, the starting
 * value and the message text before the dialog is shown. The b callback passes the raw picker
 * value to the listener.
 */
package com.syvovio.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;

import java.util.ArrayList;

public class HourPickerFragment extends DialogFragment{
	public interface OnHourSelectedListener {
		void onHourSelected(int hour);
	}
	
	/**
	 * The starting picker value; expected to lie between minHour and 30.
	 */
	int selectedHour;
	int minHour;
	String message =  "";
	OnHourSelectedListener listener;
	
	@Override
	@SuppressLint({ "InlinedApi", "InflateParams" })
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.number_picker_view, null);
		final NumberPicker picker = (NumberPicker)view.findViewById(R.id.number_picker);
		ArrayList<String> items = new ArrayList<>();
		
		// values above 23 are the early hours of the following day
		for (int i = minHour;i <=30;i++) {
			// Labels line up with picker values because the list starts at minHour, as the picker
			// does. For example, 26 gives "02:00", while 9 gives "9:00" with no leading zero.
			if(i > 23 )
				items.add("0" + (i-24) + ":00");
			else
				items.add( i + ":00");
		}
		picker.setMinValue(minHour);
		picker.setMaxValue(30);
		picker.setValue(selectedHour);
		// setDisplayedValues needs one label per value from minHour to 30, which the loop
		// supplies, so minHour must not exceed 30.
		picker.setDisplayedValues(items.toArray(new String[items.size()]));
		// Blocking descendant focus keeps the picker's text field from taking focus, so values
		// change only by scrolling.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.a((CharSequence) message);
		builder.v(R.string.ok);
		builder.D(R.string.cancel);
		builder.B(R.color.blue);
		builder.x(R.color.blue);
		builder.customView(view, false);
		builder.callback(new MaterialDialog.ButtonCallback() {
			
			// Only dismisses; nothing is reported.
			@Override
			public void c(MaterialDialog dialog) {
				super.c(dialog);
				dialog.dismiss();
			}

			@Override
			public void b(MaterialDialog dialog) {
				super.b(dialog);
				// The hour is the raw picker value, so it can be 24 to 30 for early hours of the
				// next day. With no listener nothing is reported.
				if(listener != null)
					listener.onHourSelected(picker.getValue());
			}
		});
		MaterialDialog dialog = builder.h();
		return dialog;
	}
	public void setHourRange(int min,int selected) {
		this.selectedHour = selected;
		this.minHour = min;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	public void setListener(OnHourSelectedListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MiutripApplication.getBus(getActivity()).unregister(this);
	}
}
