/*
 * Holds the train search condition (departure station, arrival station and travel date) for a
 * search screen and keeps its views in step with it. loadCondition or setCondition must run first,
 * because every other method reads the condition field without a null check. The date picker
 * fragment is created, shown and hidden through the activity's fragment manager, and a picked date
 * replaces the travel date. The swapped flag records whether the two station rows were flipped on
 * screen; swapStations, openCityList and refreshStationLabels all read or change it. saveHistory
 * stores the route and then tells the listener.
 */
package com.syvovio.android.train.booking;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.android.CityListActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.train.TrainCityModel;
import com.syvovio.android.enumtype.BusinessEnum;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.train.model.TrainConditionModel;
import com.syvovio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.List;

public class TrainSearchController {

    Activity activity;
    /**
     * Null until loadCondition or setCondition runs; the date, station and history methods all
     * dereference it.
     */
    TrainConditionModel condition;
    /**
     * 日期选择fragment
     */
    DatePickerFragment datePicker;
    /**
     * Optional; notifyListener skips the call while it is null.
     */
    ConditionListener listener;
    /**
     * Set to true by showDatePicker and to false by hideDatePicker.
     */
    boolean pickerShown = false;
    // 出发站和目的站是否交换了
    boolean swapped = false;
    // 21点之后默认日期需要加一天，只加一次
    boolean defaultDayPending = true;
    public boolean enabled;

    public TrainSearchController(Activity activity) {
        this.activity = activity;
    }

    /**
     * A new model is built on each call, so any earlier condition is replaced. A station the new
     * model leaves null is filled from the newest history entry, or from the model's default when
     * the history is empty.
     */
    public TrainConditionModel loadCondition() {
        CityHistoryStore store = new CityHistoryStore(activity);
        condition = new TrainConditionModel();
        if (condition.fromCity == null) {
            // true asks for departure history; the arrival lookup below passes false.
            List<TrainCityModel> recentCityModels = store.getRecentTrainCities(true);
            if (recentCityModels.size() > 0)
                condition.fromCity = recentCityModels.get(0);  // 第一条记录
            else
                condition.fromCity = condition.defaultFromCity;
        }
        if (condition.toCity == null) {

            List<TrainCityModel> recentCityModels = store.getRecentTrainCities(false);

            if (recentCityModels.size() > 0)
                condition.toCity = recentCityModels.get(0);
            else
                condition.toCity = condition.defaultToCity;
        }
        return condition;
    }

    /**
     * Each call builds a fresh picker fragment whose listeners capture dateText and context. The
     * fragment is added already hidden, so the show transaction in showDatePicker can play the
     * slide-in animation. commitAllowingStateLoss commits even after the activity state was saved,
     * instead of throwing.
     */
    private void createDatePicker(final TextView dateText, final Context context) {
        datePicker = new DatePickerFragment();
        datePicker.setMode(3);
        datePicker.setSingleSelect(true);
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime d, DateTime type) {
                // A picked date replaces travelDate and is kept as picked; the 21:00 day shift
                // applies only to the default date.
                defaultDayPending = false;
                condition.travelDate = d;
                updateDateText(dateText, context);
                hideDatePicker();
            }
        });
        datePicker.setOnDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 退出日期来显示
                hideDatePicker();
            }
        });
        activity.getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePicker, "DatePickerFragment").hide(datePicker).commitAllowingStateLoss();
    }

    /**
     * 显示日期选择fragment
     */
    public void showDatePicker(TextView dateText, Context context) {
        // A new picker is added on every call and preselects the current travel date.
        createDatePicker(dateText, context);
        datePicker.setSelectedDates(condition.travelDate, null);
        activity.getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(datePicker).commitAllowingStateLoss();
        pickerShown = true;
    }

    /**
     * 隐藏日期选择fragment
     */
    public void hideDatePicker() {
        // Needs a picker from an earlier showDatePicker, since datePicker is null before that.
        // Resetting the selection to travelDate means that a picker dismissed without a choice
        // still shows the stored date.
        datePicker.setSelectedDates(condition.travelDate, null);
        activity.getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePicker).commitAllowingStateLoss();
        pickerShown = false;
    }

    /**
     * Moves the default travel date forward by one day when the current time of day, as compared
     * through DateUtils, is 21:00 or later. For example, a call at 21:30 adds a day and clears
     * defaultDayPending, so a later call at 22:00 adds nothing. A date picked earlier has already
     * cleared the flag, so it is never shifted. The text is the formatted date, two spaces and the
     * day label, and the grey style runs from the two spaces to the end.
     */
    public void updateDateText(TextView dateText, Context context) {
        long curTime = System.currentTimeMillis();
        String formatTime = DateUtils.toTimeString(curTime);
        if (DateUtils.parseTime(formatTime) >= DateUtils.parseTime("21:00")) {
            if (defaultDayPending) {
                condition.travelDate = condition.travelDate.plusDays(1);
                defaultDayPending = false;
            }
        }
        // Both branches build the same text.
        if (PassengerValidator.isEnglishLocale(activity.getApplicationContext())) {
            String week = DateUtils.getDayLabel(condition.travelDate, context);
            String nd = condition.travelDate.format("YYYY年MM月DD日") + "  " + week;
            int start = nd.indexOf("  ");
            SpannableString spannableString = new SpannableString(nd);
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.text_gary_12), start, nd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dateText.setText(spannableString);
        } else {
            String week = DateUtils.getDayLabel(condition.travelDate, context);
            String nd = condition.travelDate.format("YYYY年MM月DD日") + "  " + week;
            int start = nd.indexOf("  ");
            SpannableString spannableString = new SpannableString(nd);
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.text_gary_12), start, nd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dateText.setText(spannableString);
        }
    }

    /**
     * 校验出发站和到达站不能相同
     */
    public boolean validateStations() {
        if (condition.fromCity.siteSpell.equals(condition.toCity.siteSpell)) {
            MessageDialogFragment messageDialog = new MessageDialogFragment();
            messageDialog.setMessage(activity.getString(R.string.train_station_error_tip));
            messageDialog.show(activity.getFragmentManager(), "");
            return false;
        }
        return true;
    }

    /**
     * The route is stored before the listener is notified, so a listener that reads the history
     * already sees this search.
     */
    public void saveHistory() {
        /**
         * 保存本次搜索到出发城市列表和到达城市列表中
         */
        CityHistoryStore store = new CityHistoryStore(activity);
        store.saveTrainRoute(condition.fromCity, condition.toCity);
        notifyListener();
    }

    /**
     * 通过接口回调刷新列表
     */
    public void notifyListener() {
        if (listener != null)
            listener.onConditionChanged();
    }

    public void setListener(ConditionListener listener) {
        this.listener = listener;
    }

    public TrainConditionModel getCondition() {
        return condition;
    }

    public void setCondition(TrainConditionModel condition) {
        this.condition = condition;
    }

    /**
     * 动画交换出发到站
     */
    public boolean swapStations(LinearLayout line0, LinearLayout line1, TextView tip0, TextView tip1, TextView title0, TextView title1) {
        swapped = !swapped;
        TrainCityModel city = condition.fromCity;
        condition.fromCity = condition.toCity;
        condition.toCity = city;
        // display
        if (swapped) {
            WindowManager windowMgr = activity.getWindowManager();
            Display display = windowMgr.getDefaultDisplay();
            int screenWidth = display.getWidth();
            final ObjectAnimator leftInAnim = ObjectAnimator.ofFloat(line0, "translationX", 0, screenWidth / 2 + 15);
            final ObjectAnimator leftOutAnim = ObjectAnimator.ofFloat(line1, "translationX", 0, (-screenWidth / 2) - 15);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.setDuration(200);
            animSetXY.setInterpolator(new DecelerateInterpolator());
            animSetXY.playTogether(leftOutAnim, leftInAnim);
            animSetXY.start();
            // While swapped, title0 shows the flight_dynamic_arr string and right-aligns with
            // tip0, and title1 shows depart and left-aligns with tip1. The else branch sets the
            // reverse.
            String tem = activity.getResources().getString(R.string.flight_dynamic_arr);
            title0.setText(tem);
            title1.setText(activity.getResources().getString(R.string.depart));
            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp0.gravity = Gravity.LEFT;
            tip1.setLayoutParams(lp0);
            title1.setLayoutParams(lp0);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.gravity = Gravity.RIGHT;
            tip0.setLayoutParams(lp1);
            title0.setLayoutParams(lp1);

        } else {
            // 位置复原
            WindowManager windowMgr = activity.getWindowManager();
            Display display = windowMgr.getDefaultDisplay();
            int screenWidth = display.getWidth();
            final ObjectAnimator leftInAnim = ObjectAnimator.ofFloat(line0, "translationX", screenWidth / 2, 0);
            final ObjectAnimator leftOutAnim = ObjectAnimator.ofFloat(line1, "translationX", (-screenWidth / 2), 0);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.setDuration(200);
            animSetXY.setInterpolator(new DecelerateInterpolator());
            animSetXY.playTogether(leftOutAnim, leftInAnim);
            animSetXY.start();
            String tem = activity.getResources().getString(R.string.depart);
            title0.setText(tem);
            title1.setText(activity.getResources().getString(R.string.flight_dynamic_arr));
            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp0.gravity = Gravity.LEFT;
            tip0.setLayoutParams(lp0);
            title0.setLayoutParams(lp0);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.gravity = Gravity.RIGHT;
            tip1.setLayoutParams(lp1);
            title1.setLayoutParams(lp1);
        }
        return swapped;
    }

    /**
     * While swapped, the screen rows and the model fields point in opposite directions, so the
     * flag is inverted. For example, with swapped set, tapping the departure row sends
     * isSelectDepartCity false. The result returns to the activity with request code 2.
     */
    public void openCityList(boolean isFromCity) {
        Intent i = new Intent(activity, CityListActivity.class);
        i.putExtra("businessType", BusinessEnum.BUSINESS_TRAIN.getValue());
        // 交换过出发和到达站时，选择的方向也要取反
        if (swapped) {
            if (isFromCity) {
                isFromCity = false;
            } else {
                isFromCity = true;
            }
        }
        i.putExtra("isSelectDepartCity", isFromCity);
        activity.startActivityForResult(i, 2);
    }

    /**
     * When swapped is set, fromCity and toCity are exchanged again before writing. deptText then
     * gets toCity and arrText gets fromCity. Each such call flips the model, so two calls restore
     * the earlier order. The English locale shows siteSpell and other locales show siteName, and a
     * null station leaves its view unchanged.
     */
    public void refreshStationLabels(TextView deptText, TextView arrText) {

        if (swapped) {
            TrainCityModel temp = condition.fromCity;
            condition.fromCity = condition.toCity;
            condition.toCity = temp;
            // 翻转UI的显示和数据模型是需要区分开的
            if (PassengerValidator.isEnglishLocale(activity.getApplicationContext())) {
                if (condition.toCity != null)
                    deptText.setText(condition.toCity.siteSpell);
                if (condition.fromCity != null)
                    arrText.setText(condition.fromCity.siteSpell);
            } else {
                if (condition.toCity != null)
                    deptText.setText(condition.toCity.siteName);
                if (condition.fromCity != null)
                    arrText.setText(condition.fromCity.siteName);
            }
        } else {
            if (PassengerValidator.isEnglishLocale(activity.getApplicationContext())) {
                if (condition.fromCity != null)
                    deptText.setText(condition.fromCity.siteSpell);
                if (condition.toCity != null)
                    arrText.setText(condition.toCity.siteSpell);
            } else {
                if (condition.fromCity != null)
                    deptText.setText(condition.fromCity.siteName);
                if (condition.toCity != null)
                    arrText.setText(condition.toCity.siteName);
            }
        }
    }

    /**
     * 搜索条件变化监听
     */
    public interface ConditionListener {
        void onConditionChanged();
    }

    public boolean isSwapped() {
        return swapped;
    }


}
