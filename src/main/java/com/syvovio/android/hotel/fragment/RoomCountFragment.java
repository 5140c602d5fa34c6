/*
 * Dialog for picking a room count between minCount and maxCount, with each value labelled as a
 * count of rooms. setRange must be called before the dialog is shown. buildCountLabels makes one
 * label per value, and confirm dismisses the dialog and passes the chosen number to the listener.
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
import com.syvovio.android.helper.DialogHelper;

public class RoomCountFragment extends DialogFragment {
	public interface OnCountSelectedListener {
		void onCountSelected(int count);
	}
	int maxCount;
	int minCount;
	int selectedCount;
	OnCountSelectedListener listener;
	
	public void setRange(int minCount,int maxCount,int selected) {
		this.maxCount = maxCount;	
		this.minCount = minCount;
		this.selectedCount = selected;
	}
	
	@SuppressLint({ "InflateParams", "InlinedApi" })
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.number_picker_view, null);
		final NumberPicker countPicker = (NumberPicker)view.findViewById(R.id.number_picker);
		// Built before the picker range is set, because buildCountLabels raises a maxCount of 0 to
		// 1; an unset maximum therefore gives the range minCount to 1.
		String[] items = buildCountLabels();
		countPicker.setMinValue(minCount);
		countPicker.setMaxValue(this.maxCount);
		countPicker.setValue(selectedCount);
		// The array is empty only when minCount is one above maxCount; a single "1" label is then
		// used.
		if(items.length == 0){
			items = new  String[1];
			items[0] = "1" + getString(R.string.hotel_count_room);
		}
		countPicker.setDisplayedValues(items);
		countPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		return DialogHelper.createCustomDialog(getActivity(), R.string.hotel_room_count, view, new DialogHelper.DialogConfirmListener() {
			
			@Override
			public void onConfirm(MaterialDialog dialog) {
				dialog.dismiss();
				if(listener != null)
					listener.onCountSelected(countPicker.getValue());
			}
		});
	}

	public void setListener(OnCountSelectedListener listener) {
		this.listener = listener;
	}

	private String[] buildCountLabels() {
		if(maxCount == 0)
			maxCount = 1;
		// One label per count. For example, minCount 1 and maxCount 3 give three labels, 1, 2 and
		// 3, each followed by the hotel_count_room text.
		String[] items = new String[maxCount - minCount + 1 ];
		for (int i = minCount;i <= maxCount;i++) {
			items[i-minCount] = i + getString(R.string.hotel_count_room);
		}
		return items;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MiutripApplication.getBus(getActivity()).unregister(this);
	}
}
