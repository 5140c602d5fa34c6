/*
 * Holds the state of a train search form and the logic that edits it: the departure and arrival
 * cities, the departure date and whether the two city views are swapped on screen. Call
 * loadDefaultCondition first, because the date picker, date text, validation, swap and refresh
 * methods all read or write the conditionModel it creates, or one passed in through
 * setConditionModel. The date picker writes the chosen date back into the model, redraws the date
 * text and hides itself. The citiesSwapped flag is flipped by swapCitiesWithAnimation and read by
 * openCityList and refreshCityTexts, so the model's city order and the on-screen order can be
 * mapped back to each other. saveHistoryAndNotify stores the city pair and then tells the
 * registered listener.
 */
package com.quaritia.android.train.booking;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.CityListActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.fragment.DatePickerFragment;
import com.quaritia.android.fragment.TipDialogFragment;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.train.model.TrainConditionModel;
import com.quaritia.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.List;

public class TrainSearchHelper {

    public boolean pendingFlag;
    /**
     * Optional; notifyListener does nothing while it is null.
     */
    OnChangeListener changeListener;
    Activity activity;
    TrainConditionModel conditionModel;
    DatePickerFragment datePicker;
    boolean datePickerShowing = false;
    /**
     * True while the depart and arrive layouts sit in each other's place after an odd number of
     * swaps.
     */
    boolean citiesSwapped = false;
    /**
     * Cleared by the first late-evening date shift in updateDateText, so the date moves forward at
     * most once per helper.
     */
    boolean adjustDateNeeded = true;

    public TrainSearchHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a fresh condition and fills each city that is still null with the first entry of the
     * matching history list (true selects departure history, false arrival), or with the model's
     * default city when that history is empty. The model is stored in this helper as well as
     * returned.
     */
    public TrainConditionModel loadDefaultCondition() {
        CityHistoryStore mCityHistory = new CityHistoryStore(activity);
        conditionModel = new TrainConditionModel();
        if (conditionModel.departCity == null) {
            List<TrainCityModel> mHistory = mCityHistory.getHistoryCities(true);
            if (mHistory.size() > 0) {
                conditionModel.departCity = mHistory.get(0);
            } else {
                conditionModel.departCity = conditionModel.defaultDepartCity;
            }
        }
        if (conditionModel.arriveCity == null) {
            List<TrainCityModel> mHistory = mCityHistory.getHistoryCities(false);
            if (mHistory.size() > 0) {
                conditionModel.arriveCity = mHistory.get(0);
            } else {
                conditionModel.arriveCity = conditionModel.defaultArriveCity;
            }
        }
        return conditionModel;
    }

    /**
     * Builds a new picker wired to this helper and adds it to R.id.date_picker_layout already
     * hidden, so the separate show transaction in showDatePicker can play the slide-in animation.
     */
    private void createDatePicker(final TextView view, final Context context) {
        datePicker = new DatePickerFragment();
        datePicker.setPickerType(3);
        datePicker.setShowBottomBar(true);
        datePicker.setOnDateSelectListener(new DatePickerFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime start, DateTime end) {
                // Only the start date is used; the end date from the listener is ignored.
                conditionModel.departDate = start;
                updateDateText(view, context);
                hideDatePicker();
            }
        });
        datePicker.setOnCancelListener(new DatePickerFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                hideDatePicker();
            }
        });
        activity.getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .hide(datePicker)
                .commitAllowingStateLoss();
    }

    /**
     * Creates a new picker on every call, preselects the current departure date and slides it in
     * from the bottom. Call it before hideDatePicker, which needs datePicker to be non-null.
     */
    public void showDatePicker(TextView view, Context context) {
        createDatePicker(view, context);
        datePicker.setSelectedDate(conditionModel.departDate, null);
        activity.getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePicker)
                .commitAllowingStateLoss();
        datePickerShowing = true;
    }

    /**
     * Resets the picker's selection to the model's date so that a cancelled choice is not kept,
     * then slides it out.
     */
    public void hideDatePicker() {
        datePicker.setSelectedDate(conditionModel.departDate, null);
        activity.getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePicker)
                .commitAllowingStateLoss();
        datePickerShowing = false;
    }

    /**
     * Compares the current time of day, in minutes, with 21:00. For example, at 21:30 a departure
     * date of the 5th becomes the 6th, and adjustDateNeeded stops any further shift. The date and
     * weekday are then joined by two spaces, and a span from that gap to the end styles the
     * weekday with text_gary_12.
     */
    public void updateDateText(TextView view, Context context) {
        // After 21:00 the departure date moves to the next day, once
        if (DateUtils.parseMinutes(DateUtils.formatTime(System.currentTimeMillis())) >= DateUtils.parseMinutes("21:00") && adjustDateNeeded) {
            conditionModel.departDate = conditionModel.departDate.plusDays(1);
            adjustDateNeeded = false;
        }
        if (TravelFormValidator.isEnglish(activity.getApplicationContext())) {
            String weekDay = DateUtils.getWeekdayName(conditionModel.departDate, context);
            String dateString = conditionModel.departDate.format("YYYY年MM月DD日") + "  " + weekDay;
            int indexTag = dateString.indexOf("  ");
            SpannableString spannableString = new SpannableString(dateString);
            TextAppearanceSpan colorSpan = new TextAppearanceSpan(context, R.style.text_gary_12);
            spannableString.setSpan(colorSpan, indexTag, dateString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
        } else {
            String weekDay = DateUtils.getWeekdayName(conditionModel.departDate, context);
            String dateString = conditionModel.departDate.format("YYYY年MM月DD日") + "  " + weekDay;
            int indexTag = dateString.indexOf("  ");
            SpannableString spannableString = new SpannableString(dateString);
            TextAppearanceSpan colorSpan = new TextAppearanceSpan(context, R.style.text_gary_12);
            spannableString.setSpan(colorSpan, indexTag, dateString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
        }


    }

    /**
     * Compares the two cities by englishName. If they match, shows a tip dialog and returns false,
     * so the search should not go ahead.
     */
    public boolean validateCities() {
        if (conditionModel.departCity.englishName.equals(conditionModel.arriveCity.englishName)) {
            TipDialogFragment dialog = new TipDialogFragment();
            dialog.setMessage(activity.getString(R.string.train_station_error_tip));
            dialog.show(activity.getFragmentManager(), "");
            return false;
        }
        return true;
    }

    /**
     * Saves the current depart/arrive pair to the city history before the listener is told, so a
     * listener that reads the history sees the new pair.
     */
    public void saveHistoryAndNotify() {
        //save cities
        new CityHistoryStore(activity).saveTrainCityPair(conditionModel.departCity, conditionModel.arriveCity);
        //fire event
        notifyListener();
    }

    public void notifyListener() {
        if (changeListener != null) changeListener.onConditionChanged();
    }

    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public TrainConditionModel getConditionModel() {
        return conditionModel;
    }

    /**
     * Setter for conditionModel property.
     *
     * @param conditionModel the conditionModel to set
     */
    public void setConditionModel(TrainConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    /**
     * Swaps the model's cities first, then moves the two layouts toward each other's place and
     * exchanges the direction labels and their left/right gravity. Returns the new swapped state.
     */
    public boolean swapCitiesWithAnimation(LinearLayout depart_layout, LinearLayout back_layout, TextView arrive_CityText, TextView arrive_layoutText, TextView back_layoutText, TextView depart_layoutText) {
        citiesSwapped = !citiesSwapped;
        //swap cities model
        TrainCityModel tempCity = conditionModel.departCity;
        conditionModel.departCity = conditionModel.arriveCity;
        conditionModel.arriveCity = tempCity;

        if (citiesSwapped) {
            // With a width of 1080 px, depart_layout moves from 0 to 555 and back_layout from 0 to
            // -555, so each layout crosses half the screen plus 15 px.
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(depart_layout, "translationX", 0, width / 2 + 15);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(back_layout, "translationX", 0, -width / 2 - 15);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.playTogether(animator2, animator1);
            animatorSet.start();
            //set text views
            back_layoutText.setText(activity.getResources().getString(R.string.flight_dynamic_arr));
            depart_layoutText.setText(activity.getResources().getString(R.string.depart));

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.gravity = Gravity.LEFT;
            arrive_layoutText.setLayoutParams(lp1);
            depart_layoutText.setLayoutParams(lp1);

            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.RIGHT;
            arrive_CityText.setLayoutParams(lp2);
            back_layoutText.setLayoutParams(lp2);
        } else {
            // Undoes the swap by animating both layouts from their half-width offsets back to 0.
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(depart_layout, "translationX", width / 2, 0);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(back_layout, "translationX", -width / 2, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.playTogether(animator2, animator1);
            animatorSet.start();
            //set text views
            back_layoutText.setText(activity.getResources().getString(R.string.depart));
            depart_layoutText.setText(activity.getResources().getString(R.string.flight_dynamic_arr));

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.gravity = Gravity.LEFT;
            arrive_CityText.setLayoutParams(lp1);
            back_layoutText.setLayoutParams(lp1);

            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.RIGHT;
            arrive_layoutText.setLayoutParams(lp2);
            depart_layoutText.setLayoutParams(lp2);
        }
        return citiesSwapped;

    }

    /**
     * While the views are swapped, the on-screen depart field holds the arrival city, so the flag
     * is inverted. For example, after one swap, tapping the depart side sends
     * isSelectDepartCity=false. The result comes back under request code 2.
     */
    public void openCityList(boolean isDepartCity) {
        Intent intent = new Intent(activity, CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_TRAIN.getValue());
        intent.putExtra("isSelectDepartCity", citiesSwapped ? !isDepartCity : isDepartCity);
        activity.startActivityForResult(intent, 2);
    }


    /**
     * Shows the condition's cities in the given text views, swapping the cities back first when they are swapped.
     */
    public void refreshCityTexts(TextView cityText1, TextView cityText2) {
        // Each call made while citiesSwapped is true exchanges the model's cities again, so
        // calling it twice in a row returns the model to its first order. After the exchange,
        // cityText1 shows arriveCity and cityText2 shows departCity. Null cities leave their text
        // view unchanged.
        if (citiesSwapped) {
            TrainCityModel tempCity = conditionModel.departCity;
            conditionModel.departCity = conditionModel.arriveCity;
            conditionModel.arriveCity = tempCity;
            if (TravelFormValidator.isEnglish(activity.getApplicationContext())) {
                if (conditionModel.arriveCity != null) {
                    cityText1.setText(conditionModel.arriveCity.englishName);
                }
                if (conditionModel.departCity != null) {
                    cityText2.setText(conditionModel.departCity.englishName);
                }
            } else {
                if (conditionModel.arriveCity != null) {
                    cityText1.setText(conditionModel.arriveCity.name);
                }
                if (conditionModel.departCity != null) {
                    cityText2.setText(conditionModel.departCity.name);
                }
            }

        } else {
            // With no swap, cityText1 shows the departure city and cityText2 the arrival city,
            // using English names when the app locale is English.
            if (TravelFormValidator.isEnglish(activity.getApplicationContext())) {
                if (conditionModel.departCity != null) {
                    cityText1.setText(conditionModel.departCity.englishName);
                }
                if (conditionModel.arriveCity != null) {
                    cityText2.setText(conditionModel.arriveCity.englishName);
                }
            } else {
                if (conditionModel.departCity != null) {
                    cityText1.setText(conditionModel.departCity.name);
                }
                if (conditionModel.arriveCity != null) {
                    cityText2.setText(conditionModel.arriveCity.name);
                }
            }

        }
    }

    public boolean isSwapped() {
        return citiesSwapped;
    }

    /**
     * Called by notifyListener after the search condition has been saved.
     */
    public interface OnChangeListener {
        void onConditionChanged();
    }

}
