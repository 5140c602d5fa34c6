/*
 * Sets up the return-leg flight list and its date picker. resetBackTrip switches the shared list
 * data to round-trip mode. The picker fragment is added hidden into date_picker_layout and then
 * shown. While datePickerShown is set, the back key and any touch above the picker close the
 * picker and do not reach the list. Picking a date stores the return date, then rebuilds the date
 * strip and the list.
 */
package com.veltatro.android.flight.activity;

import android.view.MotionEvent;
import android.view.View;

import com.veltatro.android.R;
import com.syvovio.android.fragment.DatePickerFragment;
import com.veltatro.android.util.DateUtils;

import hirondelle.date4j.DateTime;

public class FlightBackTripListActivity extends FlightListActivity {


	public static final String FLIGHT_LIST_TAG = "FlightListActivity";
	private DatePickerFragment datePickerFragment;
	private boolean datePickerShown = false;
	private View datePickerLayout;

	@Override
	protected void resetBackTrip() {
		isBackTrip = true;
		flightListData.isRoundTrip = true;
		updateTitle();
		invalidateOptionsMenu();
		// This field is assigned only here, and dispatchTouchEvent reads it only while the picker
		// is shown.
		datePickerLayout = findViewById(R.id.date_picker_layout);
	}

	@Override
	public void onBackPressed() {
		if (datePickerShown) {
			hideDatePicker();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result;
		// A touch whose Y lies above the picker layout's top edge is used up to close the picker
		// and is not passed on to the views underneath.
		if (datePickerShown && event.getY() < datePickerLayout.getTop()) {
			hideDatePicker();
			result = true;
		} else {
			result = super.dispatchTouchEvent(event);
		}
		return result;
	}

	/**
	 * Each call builds and adds a new fragment, and showDatePicker calls this every time it opens
	 * the picker.
	 */
	private void addDatePicker() {
		datePickerFragment = new DatePickerFragment();
		datePickerFragment.setPickerType(DatePickerFragment.TYPE_TRIP);
		datePickerFragment.setSingleChoice(true);
		datePickerFragment.setSelectingReturn(true);
		datePickerFragment.setSelectListener(new DatePickerFragment.OnDateSelectedListener() {

			@Override
			public void onDateRangeSelected(DateTime startDate, DateTime endDate) {
				flightListData.flightModel.returnDate = startDate;
				hideDatePicker();
				updateTitle();
				// Within 0..14 days of the strip start: select the date in the strip
				if ((int) ((DateUtils.toMillis(flightListData.flightModel.returnDate) - DateUtils.toMillis(flightListData.baseDate))
						/ (1000 * 60 * 60 * 24)) <= 14
						&& (int) ((DateUtils.toMillis(flightListData.flightModel.returnDate) - DateUtils.toMillis(flightListData.baseDate))
								/ (1000 * 60 * 60 * 24)) >= 0) {
					// The day difference truncates toward zero. If baseDate is the 1st and the
					// return is the 11th, the difference is 10, so the strip keeps its depart-date
					// start and just marks the return. A return on the 20th (19 days) or before
					// baseDate takes the else branch.
					flightListData.returnDate = startDate;
					buildDateStrip(flightListData.departDate);
				} else {
					flightListData.returnDate = null;
					// Outside the window, returnDate is cleared and departDate moves to the picked
					// date, so the strip is rebuilt starting from it.
					flightListData.departDate = startDate;
					buildDateStrip(startDate);
				}

				mDateSpace.setVisibility(View.GONE);
				refreshList();
				reloadList();
			}
		});
		datePickerFragment.setDismissListener(new DatePickerFragment.OnDismissListener() {

			@Override
			public void onDismissed() {
				hideDatePicker();
			}
		});

		// The fragment is added hidden, so that showDatePicker can bring it in with its own
		// transaction.
		getFragmentManager().beginTransaction()
				.add(R.id.date_picker_layout,
						datePickerFragment)
				.hide(datePickerFragment).commitAllowingStateLoss();
	}

	@Override
	protected void showDatePicker() {
		addDatePicker();
		// The minimum is the outbound departure date, so the picker offers no return earlier than
		// it.
		datePickerFragment.setMinDate(flightListData.flightModel.departDate);
		datePickerFragment.setSelectedRange(flightListData.flightModel.returnDate, null);
		getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom)
				.show(datePickerFragment).commit();
		this.datePickerShown = true;
	}

	@Override
	public void hideDatePicker() {
		// Clearing datePickerShown here stops the back key and touch handling from intercepting
		// events.
		getFragmentManager().beginTransaction()
				.setCustomAnimations(0, R.animator.slide_out_bottom)
				.hide(datePickerFragment).commitAllowingStateLoss();
		this.datePickerShown = false;
	}
}
