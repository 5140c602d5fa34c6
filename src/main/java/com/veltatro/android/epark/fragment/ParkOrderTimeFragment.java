/*
 * Lets the user pick a date and a time for a parking order, while the pickers themselves live in
 * the host activity. Taps on the date or time area are forwarded to the activity named by
 * sourceType, which pushes the choice back through setDate or setTime; setDateTime presets both
 * before the view exists. Confirm checks that both values are set and passes them to the
 * OnTimeSelectedListener, or shows a message dialog naming what is missing. The fragment is
 * registered on the default Bus while its view exists.
 */
package com.veltatro.android.epark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltatro.android.R;
import com.veltatro.android.epark.activity.ParkOrderResultActivity;
import com.veltatro.android.epark.activity.ParkingActivity;
import com.veltatro.android.epark.activity.PickCarActivity;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.user.activity.ParkOrderDetailActivity;
import com.veltatro.android.widget.BaseFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

public class ParkOrderTimeFragment extends BaseFragment {
	
	public static final String TAG = "ParkOrderTimeFragment";
	
	/**
	 * Holds one of the SOURCE_ constants. The default of 0 matches none of them, so date and time
	 * taps do nothing until setSourceType is called.
	 */
	int sourceType;
	
	DateTime selectedDate;
	/**
	 * An empty string means no time has been chosen; refreshSelectedTimeText and validateSelection
	 * both treat it as unset.
	 */
	String selectedTime = "";
	
	@Bind(R.id.has_select_time)
	TextView hasSelestTimeText;
	@Bind(R.id.order_date_text)
	TextView orderDateText;
	@Bind(R.id.order_time_text)
	TextView orderTimeText;
	
	public static final int SOURCE_PARKING = 1;
	public static final int SOURCE_ORDER_RESULT = 2;
	public static final int SOURCE_ORDER_DETAIL = 3;
	public static final int SOURCE_PICK_CAR = 4;
	
	OnTimeSelectedListener listener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.park_order_time_layout, container, false);
		
		ButterKnife.bind(this, rootView);
		
		if (selectedDate != null)
			orderDateText.setText(DateUtils.formatDate(DateUtils.fromDateTime(selectedDate)));
		orderTimeText.setText(selectedTime);
		refreshSelectedTimeText();
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registers with the event bus here; onDestroyView unregisters.
		Bus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Bus.getDefault().unregister(this);
	}
	
	@OnClick(R.id.select_date_layout)
	void selectDate() {
		// getActivity() is cast to the activity for this source, so the host must be that class or
		// the cast throws ClassCastException.
		if (sourceType == SOURCE_ORDER_RESULT) {
			((ParkOrderResultActivity) getActivity()).showDatePicker();
		}
		if (sourceType == SOURCE_PARKING) {
			((ParkingActivity) getActivity()).showDatePicker();
		}
		if (sourceType == SOURCE_PICK_CAR) {
			((PickCarActivity) getActivity()).showDatePicker();
		}
		if (sourceType == SOURCE_ORDER_DETAIL) {
			((ParkOrderDetailActivity) getActivity()).showDatePicker();
		}
	}
	
	@OnClick(R.id.select_time_layout)
	void selectTime() {
		if (sourceType == SOURCE_ORDER_RESULT) {
			((ParkOrderResultActivity) getActivity()).showTimePicker();
		}
		if (sourceType == SOURCE_PARKING) {
			((ParkingActivity) getActivity()).showTimePicker();
		}
		// The pick-car host exposes showTimeSelector instead of showTimePicker.
		if (sourceType == SOURCE_PICK_CAR) {
			((PickCarActivity) getActivity()).showTimeSelector();
		}
		if (sourceType == SOURCE_ORDER_DETAIL) {
			((ParkOrderDetailActivity) getActivity()).showTimePicker();
		}
	}
	
	@OnClick(R.id.confirm_btn)
	void confirm() {
		if (validateSelection())
			if (listener != null)
				listener.onTimeSelected(selectedDate, selectedTime);
	}
	
	public void refreshSelectedTimeText() {
		// The summary line is written only once both the date and the time are set. Until then it
		// keeps its current text.
		if (selectedDate != null && !"".equals(selectedTime)) {
			String timeText = String.format(getString(R.string.park_selected_time), DateUtils.formatDate(DateUtils.fromDateTime(selectedDate)), selectedTime);
			hasSelestTimeText.setText(timeText);
		}
	}
	
	/**
	 * Writes to the bound views, so it must be called after onCreateView. Before that point, use
	 * setDateTime.
	 */
	public void setDate(DateTime date) {
		this.selectedDate = date;
		orderDateText.setText(DateUtils.formatDate(DateUtils.fromDateTime(selectedDate)));
		refreshSelectedTimeText();
	}
	
	public void setTime(String time) {
		this.selectedTime = time;
		orderTimeText.setText(selectedTime);
		refreshSelectedTimeText();
	}
	
	public void setDateTime(DateTime date, String time) {
		this.selectedDate = date;
		this.selectedTime = time;
	}
	
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	
	/**
	 * The date is checked before the time, so with neither chosen only the select-date message
	 * shows. Returns true only when both are present.
	 */
	private boolean validateSelection() {
		if (selectedDate == null) {
			MessageDialogFragment dialogFragment = new MessageDialogFragment();
			dialogFragment.setMessage(getString(R.string.park_select_date));
			dialogFragment.show(getFragmentManager(), "");
		} else if (StringUtils.isEmpty(selectedTime)) {
			MessageDialogFragment dialogFragment = new MessageDialogFragment();
			dialogFragment.setMessage(getString(R.string.park_select_time));
			dialogFragment.show(getFragmentManager(), "");
		} else {
			return true;
		}
		return false;
	}
	
	public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
		this.listener = listener;
	}
	
	public interface OnTimeSelectedListener {
		public void onTimeSelected(DateTime date, String time);
	}
	
}
