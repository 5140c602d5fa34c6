/*
 * Holds the train search condition for one activity and drives the search form around it: the
 * starting cities, the date picker, the date label, the station check, the departure/arrival swap
 * and opening the city list. Either initCondition or setConditionModel must run first, because the
 * other methods read conditionModel without a null check. The swapped flag is toggled by
 * animateSwap and read by openCityList and updateCityNames. firstDateCheck links updateDateText
 * with the date picker's select listener. hideDatePicker relies on a fragment that only
 * showDatePicker creates, so it must come after a showDatePicker call.
 */
package com.veltatro.android.train.adapter2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.CityListActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.train.TrainCityModel;
import com.veltatro.android.enumtype.BusinessEnum;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.train.model.TrainConditionModel;
import com.veltatro.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.List;

public class TrainSearchController {

	/**
	 * Called through notifyListener, which saveHistory runs after it stores the city pair.
	 */
	public interface ConditionListener {
		void onConditionChanged();
	}

	/**
	 * Stays null until initCondition or setConditionModel assigns it.
	 */
	TrainConditionModel conditionModel;

	/**
	 * A new fragment is created and added on every showDatePicker call; hideDatePicker
	 * dereferences it, so it throws if no picker was ever shown.
	 */
	DatePickerFragment datePickerFragment;
	Activity activity;
	public boolean pendingFlag;

	public TrainSearchController(Activity context) {
		this.activity = context;
	}

	/**
	 * Builds a fresh model on each call and replaces any model set earlier. The null checks let
	 * any city that the model's constructor already sets stay in place.
	 */
	public TrainConditionModel initCondition() {
		CityHistoryStore store = new CityHistoryStore(activity);
		conditionModel = new TrainConditionModel();
		if (conditionModel.departureCity == null) {
			// true asks for the departure history and false for the arrival history; the first
			// entry is taken, and an empty list falls back to the model's default city.
			List<TrainCityModel> historyCities = store.getRecentTrainCities(true);
			if (historyCities.size() > 0) {
				conditionModel.departureCity = historyCities.get(0);
			} else {
				conditionModel.departureCity = conditionModel.defaultDeparture;
			}
		}
		if (conditionModel.arrivalCity == null) {
			List<TrainCityModel> historyCities = store.getRecentTrainCities(false);
			if (historyCities.size() > 0) {
				conditionModel.arrivalCity = historyCities.get(0);
			} else {
				conditionModel.arrivalCity = conditionModel.defaultArrival;
			}
		}
		return conditionModel;
	}

	/**
	 * Adds the picker to R.id.date_picker_layout under the tag "DatePickerFragment", hidden, with
	 * listeners that store the picked date, refresh the label and hide the picker again.
	 */
	private void initDatePicker(final TextView dateText, final Context context) {
		datePickerFragment = new DatePickerFragment();
		// Depart-only mode and single mode are set before the fragment is added, so the listener only
		// receives a single date.
		datePickerFragment.setPickerType(DatePickerFragment.TYPE_DEPART_ONLY);
		datePickerFragment.setSingleChoice(true);
		datePickerFragment.setSelectListener(new DatePickerFragment.OnDateSelectedListener() {
			@Override
			public void onDateRangeSelected(DateTime date, DateTime arriveDate) {
				// A picked date is kept as picked; the 21:00 shift is for the default date only.
				firstDateCheck = false;
				conditionModel.travelDate = date;
				updateDateText(dateText, context);
				hideDatePicker();
			}

		});
		datePickerFragment.setDismissListener(new DatePickerFragment.OnDismissListener() {

			@Override
			public void onDismissed() {
				hideDatePicker();
			}

		});
		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		// Adding and hiding in one transaction keeps the picker invisible until showDatePicker
		// shows it with the slide-in animation; commitAllowingStateLoss commits even after the
		// activity's state was saved.
		ft.add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment").hide(datePickerFragment).commitAllowingStateLoss();
	}

	/**
	 * Set to true by showDatePicker and to false by hideDatePicker.
	 */
	boolean datePickerVisible = false;

	public void showDatePicker(TextView dateText, Context context) {
		initDatePicker(dateText, context);
		// Preselects the current travel date; the null second argument fits the single-date mode
		// set in initDatePicker.
		datePickerFragment.setSelectedRange(conditionModel.travelDate, null);
		// Only an enter animation is given here; hideDatePicker gives only the exit animation.
		activity.getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
				.show(datePickerFragment)
				.commitAllowingStateLoss();
		datePickerVisible = true;
	}

	public void hideDatePicker() {
		// Resets the picker's selection to the stored date, so a dismiss without a pick shows the
		// stored date next time.
		datePickerFragment.setSelectedRange(conditionModel.travelDate, null);
		activity.getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
				.hide(datePickerFragment).commitAllowingStateLoss();
		datePickerVisible = false;
	}


	// 首次进入比较时间
	boolean firstDateCheck = true;

	/**
	 * Between 21:00 and midnight, the first call moves travelDate forward one day. For example, a
	 * call at 22:30 on the 5th shows the 6th. Later calls, and any call once a date was picked,
	 * leave the date as it is.
	 */
	public void updateDateText(final TextView dateText, final Context context) {
		// 如果为当天21-24 首次进入 则设置成第二天的数据
		if (DateUtils.parseTime(DateUtils.formatTime(System.currentTimeMillis())) >= DateUtils.parseTime("21:00") && firstDateCheck) {
			// date4j DateTime is immutable, so the shifted value has to be assigned back;
			// travelDate must already be non-null.
			conditionModel.travelDate = conditionModel.travelDate.plusDays(1);
			firstDateCheck = false;
		}
		// Both branches build the same text: the date as year, month and day with the characters
		// in the pattern, then two spaces and the weekday.
		if (PassengerValidator.isEnglish(this.activity.getApplicationContext())) {
			String weekday = DateUtils.getWeekday(conditionModel.travelDate, context);
			String formateStr = conditionModel.travelDate.format("YYYY年MM月DD日") + "  " + weekday;
			// The pattern yields 4+1+2+1+2+1 = 11 characters, so in is 11 and the grey
			// text_gary_12 style covers the two spaces and the weekday, while the date part keeps
			// the view's own style.
			int in = formateStr.indexOf("  ");
			SpannableString ss = new SpannableString(formateStr);
			ss.setSpan(new TextAppearanceSpan(context, R.style.text_gary_12), in, formateStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dateText.setText(ss);
		} else {
			String weekday = DateUtils.getWeekday(conditionModel.travelDate, context);
			String formateStr = conditionModel.travelDate.format("YYYY年MM月DD日") + "  " + weekday;
			int in = formateStr.indexOf("  ");
			SpannableString ss = new SpannableString(formateStr);
			ss.setSpan(new TextAppearanceSpan(context, R.style.text_gary_12), in, formateStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dateText.setText(ss);
		}
	}

	/**
	 * Compares cityPinyin, so both cities must be non-null; equal values show a message dialog
	 * with train_station_error_tip and return false.
	 */
	public boolean validateStations() {
		boolean validation = true;
		if (this.conditionModel.departureCity.cityPinyin.equals(this.conditionModel.arrivalCity.cityPinyin)) {
			MessageDialogFragment fragment = new MessageDialogFragment();
			fragment.setMessage(this.activity.getString(R.string.train_station_error_tip));
			fragment.show(this.activity.getFragmentManager(), "");
			validation = false;
		}
		return validation;
	}

	/**
	 * Stores the current departure and arrival pair in the city history, then tells the listener.
	 */
	public void saveHistory() {
		CityHistoryStore store = new CityHistoryStore(activity);
		store.saveTrainCityPair(conditionModel.departureCity, conditionModel.arrivalCity);
		notifyListener();
	}

	ConditionListener listener;

	/**
	 * Does nothing when no listener is set.
	 */
	public void notifyListener() {
		if (this.listener != null) {
			this.listener.onConditionChanged();
		}
	}

	public void setListener(ConditionListener listener) {
		this.listener = listener;
	}

	public TrainConditionModel getConditionModel() {
		return this.conditionModel;
	}

	/**
	 * Replaces only the model; the swapped flag and firstDateCheck keep their values.
	 */
	public void setConditionModel(TrainConditionModel conditionModel) {
		this.conditionModel = conditionModel;
	}


	/**
	 * True while the two city layouts are shown in each other's place.
	 */
	boolean swapped = false;

	/**
	 * Every call exchanges the model's departure and arrival cities and toggles swapped, then
	 * animates both layouts in 200 ms and returns the new flag.
	 */
	public boolean animateSwap(LinearLayout despLayout, LinearLayout arrLayout,
							   final TextView departCityText, final TextView arriveCityText, final TextView departHint, final TextView arriveHint) {

		this.swapped = !this.swapped;
		TrainCityModel despCity = conditionModel.departureCity;
		conditionModel.departureCity = conditionModel.arrivalCity;
		conditionModel.arrivalCity = despCity;

		if (this.swapped) {
			//交换逻辑
			int w = activity.getWindowManager().getDefaultDisplay().getWidth();

			// The layouts move by half the screen width plus 15 px; for a width of 1080, the
			// departure layout moves to +555 and the arrival layout to -555.
			ObjectAnimator x1 = ObjectAnimator.ofFloat(despLayout, "translationX", 0, w / 2 + 15);

			ObjectAnimator x2 = ObjectAnimator.ofFloat(arrLayout, "translationX", 0, -(w / 2 + 15));

			AnimatorSet set = new AnimatorSet();
			set.setDuration(200);
			set.setInterpolator(new DecelerateInterpolator());
			set.playTogether(x2, x1);

			set.start();

			// The hint views moved along with their layouts, so their labels are exchanged: the
			// one now on the right reads as arrival.
			departHint.setText(activity.getResources().getString(R.string.flight_dynamic_arr));
			arriveHint.setText(activity.getResources().getString(R.string.depart));

			// The views now on the left get LEFT gravity and the views now on the right get RIGHT
			// gravity.
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			p1.gravity = Gravity.LEFT;

			arriveCityText.setLayoutParams(p1);
			arriveHint.setLayoutParams(p1);
			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			p2.gravity = Gravity.RIGHT;
			departCityText.setLayoutParams(p2);
			departHint.setLayoutParams(p2);

		} else {
			//取消交换逻辑
			int w = activity.getWindowManager().getDefaultDisplay().getWidth();
			// Moving back starts from ±w/2 (±540 for a width of 1080) and ends at 0, the layouts'
			// original places.
			ObjectAnimator x1 = ObjectAnimator.ofFloat(despLayout, "translationX", w / 2, 0);
			ObjectAnimator x2 = ObjectAnimator.ofFloat(arrLayout, "translationX", -w / 2, 0);
			AnimatorSet set = new AnimatorSet();
			set.setDuration(200);
			set.setInterpolator(new DecelerateInterpolator());
			set.playTogether(x2, x1);
			set.start();

			// Puts the original labels back on each hint.
			departHint.setText(activity.getResources().getString(R.string.depart));
			arriveHint.setText(activity.getResources().getString(R.string.flight_dynamic_arr));

			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			p1.gravity = Gravity.LEFT;

			departCityText.setLayoutParams(p1);
			departHint.setLayoutParams(p1);
			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			p2.gravity = Gravity.RIGHT;
			arriveCityText.setLayoutParams(p2);
			arriveHint.setLayoutParams(p2);
		}
		return this.swapped;
	}

	/**
	 * Opens the city list for the train business. While swapped, the side flag is flipped, so the
	 * request targets the city whose view now sits on the chosen side.
	 */
	public void openCityList(boolean isDepart) {
		Intent intent = new Intent(activity, CityListActivity.class);
		intent.putExtra("businessType", BusinessEnum.BUSINESS_TRAIN.getValue());

		if (this.swapped) {
			isDepart = !isDepart;
		}
		intent.putExtra("isSelectDepartCity", isDepart);
		// Request code 2 is the code the result comes back with in the activity's
		// onActivityResult.
		activity.startActivityForResult(intent, 2);
	}

	public void updateCityNames(TextView departCity, TextView destCity) {
		if (this.swapped) {
			// Each call made while swapped exchanges the model's two cities again, so two calls in
			// a row return them to where they were.
			TrainCityModel departCd = conditionModel.departureCity;
			conditionModel.departureCity = conditionModel.arrivalCity;
			conditionModel.arrivalCity = departCd;
			// The English setting shows cityPinyin and any other setting shows cityName; a null
			// city leaves its view text unchanged.
			if (PassengerValidator.isEnglish(this.activity.getApplicationContext())) {
				if (conditionModel.arrivalCity != null) {
					// While swapped, the model's arrival city goes into the departCity view and
					// its departure city goes into the destCity view.
					departCity.setText(conditionModel.arrivalCity.cityPinyin);
				}
				if (conditionModel.departureCity != null) {
					destCity.setText(conditionModel.departureCity.cityPinyin);
				}
			} else {
				if (conditionModel.arrivalCity != null) {
					departCity.setText(conditionModel.arrivalCity.cityName);
				}
				if (conditionModel.departureCity != null) {
					destCity.setText(conditionModel.departureCity.cityName);
				}
			}
		} else {
			if (PassengerValidator.isEnglish(this.activity.getApplicationContext())) {
				if (conditionModel.departureCity != null) {
					departCity.setText(conditionModel.departureCity.cityPinyin);
				}
				if (conditionModel.arrivalCity != null) {
					destCity.setText(conditionModel.arrivalCity.cityPinyin);
				}

			} else {
				if (conditionModel.departureCity != null) {
					departCity.setText(conditionModel.departureCity.cityName);
				}
				if (conditionModel.arrivalCity != null) {
					destCity.setText(conditionModel.arrivalCity.cityName);
				}
			}
		}
	}

	/**
	 * Reports the flag that animateSwap last set.
	 */
	public boolean isSwapped() {
		return this.swapped;
	}


}
