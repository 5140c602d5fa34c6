/*
 * Provides the train search form: departure and arrival city fields, a travel date and a search
 * button, all reading and writing a TrainConditionModel that the host supplies through
 * setConditionModel before onCreateView. The city fields open CityListActivity for a result, and
 * the date field shows an embedded DatePickerFragment. The swap control exchanges the two cities
 * in the model and animates the two layouts past each other instead of rewriting their texts. The
 * swapped flag records that exchanged layout, and updateCityText, onActivityResult and
 * openCityList each consult it to pair text views with model cities.
 */
package com.quaritia.android.train.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.CityListActivity;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.fragment.DatePickerFragment;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.train.activity.TrainListActivity;
import com.quaritia.android.train.model.TrainConditionModel;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

public class TrainSearchFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static final String TAG = "TrainSearchFragment";
    /**
     * Set true by showCityList and false by hideCityList and onCityListClosed.
     */
    public boolean cityListVisible = false;
    TextView departCityText;
    TextView arriveCityText;
    View changeButton;
    TextView dateText;
    View lineView;
    View datePickerLayout;
    LinearLayout departLayout, arriveLayout;
    TrainConditionModel conditionModel;
    /**
     * isDepartSelected records which city layout was tapped last, so onActivityResult knows which
     * model city to replace.
     */
    boolean isDepartSelected, datePickerShown = false, cityEditing = false;
    DatePickerFragment datePicker;
    /**
     * True after an odd number of swapCities calls, while the two city layouts sit in each other's
     * place; departCityText then carries the arrival icon.
     */
    boolean swapped = false;
    boolean canHideOnTouch = true;
    TrainListActivity activity;
    OnSearchListener listener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date:
                showDatePicker();
                break;
            case R.id.text_change:
                swapCities();
                break;
            case R.id.search_btn:
                // Passenger selections are cleared on every search tap, even when validation then
                // fails.
                PassengerState.getInstance().clearAll();
                if (validateStations()) {
                    search();
                }
                break;

            case R.id.edit_depart_city_layout:
                isDepartSelected = true;
                openCityList();
                break;

            case R.id.edit_arrive_city_layout:
                isDepartSelected = false;
                openCityList();
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the model's cities but leaves the texts alone; the layouts trade screen positions
     * instead, so each text ends up beside the other role's icon. Returns the new swapped state.
     */
    public boolean swapCities() {
        swapped = !swapped;
        TrainCityModel tmp = conditionModel.departCity;
        TrainCityModel tmpd = conditionModel.arriveCity;
        conditionModel.departCity = tmpd;
        conditionModel.arriveCity = tmp;
        if (swapped) {
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Each layout moves by half the screen width plus 15 pixels, in opposite directions.
            // On a 1080-pixel-wide display that is 555 to the right for the departure layout and
            // 555 to the left for the arrival one; integer division makes 1081 give the same 555.
            ObjectAnimator departOa = ObjectAnimator.ofFloat(departLayout, "translationX", 0, width / 2 + 15);
            ObjectAnimator arriveOa = ObjectAnimator.ofFloat(arriveLayout, "translationX", 0, -width / 2 - 15);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            set.playTogether(arriveOa, departOa);
            set.start();
            Drawable drawabled = getResources().getDrawable(R.drawable.ic_arrive);
            drawabled.setBounds(0, 0, drawabled.getMinimumWidth(), drawabled.getMinimumHeight());
            departCityText.setCompoundDrawables(drawabled, null, null, null);

            drawabled = getResources().getDrawable(R.drawable.ic_take_off);
            drawabled.setBounds(0, 0, drawabled.getMinimumWidth(), drawabled.getMinimumHeight());
            arriveCityText.setCompoundDrawables(drawabled, null, null, null);
        } else {
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Swapping back animates from half the screen width to 0, without the 15-pixel extra,
            // and restores the take-off icon on the departure text and the arrival icon on the
            // arrival text.
            ObjectAnimator departOa = ObjectAnimator.ofFloat(departLayout, "translationX", width / 2, 0);
            ObjectAnimator arriveOa = ObjectAnimator.ofFloat(arriveLayout, "translationX", -width / 2, 0);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            set.playTogether(arriveOa, departOa);
            set.start();
            Drawable drawabled = getResources().getDrawable(R.drawable.ic_take_off);
            drawabled.setBounds(0, 0, drawabled.getMinimumWidth(), drawabled.getMinimumHeight());
            departCityText.setCompoundDrawables(drawabled, null, null, null);
            drawabled = getResources().getDrawable(R.drawable.ic_arrive);
            drawabled.setBounds(0, 0, drawabled.getMinimumWidth(), drawabled.getMinimumHeight());
            arriveCityText.setCompoundDrawables(drawabled, null, null, null);
        }
        return swapped;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (TrainListActivity) getActivity();
        View view = inflater.inflate(R.layout.train_search_layout, container, false);
        arriveLayout = (LinearLayout) view.findViewById(R.id.edit_arrive_city_layout);
        departLayout = (LinearLayout) view.findViewById(R.id.edit_depart_city_layout);
        departCityText = (TextView) view.findViewById(R.id.text_depart_city);
        arriveCityText = (TextView) view.findViewById(R.id.text_arrive_city);
        changeButton = view.findViewById(R.id.text_change);

        departLayout.setOnClickListener(this);
        arriveLayout.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        lineView = view.findViewById(R.id.line);
        dateText = (TextView) view.findViewById(R.id.date);
        dateText.setOnClickListener(this);
        datePickerLayout = view.findViewById(R.id.date_picker_layout);
        view.findViewById(R.id.search_btn).setOnClickListener(this);
        final View searchContent = view.findViewById(R.id.train_serach_content);
        // Touches below the search content hide this fragment only while canHideOnTouch is true.
        // Returning false lets the touch go on to child views.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canHideOnTouch && event.getY() > searchContent.getBottom()) {
                    getActivity().getFragmentManager().beginTransaction()
                            .setCustomAnimations(0, R.animator.slide_out_top)
                            .hide(TrainSearchFragment.this)
                            .commitAllowingStateLoss();
                }
                return false;
            }
        });
        // The texts are filled here, so conditionModel and its travelDate must already be set, or
        // updateDateText fails.
        initViewState();
        updateCityText();
        updateDateText();
        return view;
    }

    /**
     * A new picker is created on each call and added hidden under the tag DatePickerFragment,
     * covering 3 months in single-date mode. Choosing a date writes travelDate, refreshes the date
     * text and hides the picker.
     */
    private void initDatePicker() {
        datePicker = new DatePickerFragment();
        datePicker.setMonthCount(3);
        datePicker.setSingleMode(true);
        datePicker.setOnDateSelectListener(new DatePickerFragment.DateSelectListener() {

            @Override
            public void onDateSelected(DateTime begTime, DateTime endTime) {
                conditionModel.travelDate = begTime;
                updateDateText();
                hideDatePicker();
            }
        });
        datePicker.setOnCancelListener(new DatePickerFragment.OnCancelListener() {

            @Override
            public void onCancel() {
                hideDatePicker();
            }
        });
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .hide(datePicker)
                .commitAllowingStateLoss();
    }

    private void showDatePicker() {
        initDatePicker();
        // The model's current date is preselected before the picker slides in from the bottom.
        datePicker.setSelectedDates(conditionModel.travelDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePicker)
                .commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Requires showDatePicker to have run first, since datePicker is created only there; the
     * picker's selection is reset to the model's travelDate before it hides.
     */
    public void hideDatePicker() {
        datePicker.setSelectedDates(conditionModel.travelDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePicker)
                .commitAllowingStateLoss();
        datePickerShown = false;
    }

    public TrainConditionModel getConditionModel() {
        return conditionModel;
    }

    public void setConditionModel(TrainConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    public void updateDateText() {
        // The date4j pattern gives a four-digit year, a two-digit month and a two-digit day, each
        // followed by the Chinese year, month or day character.
        dateText.setText(conditionModel.travelDate.format("YYYY年MM月DD日"));
    }

    private void initViewState() {
    }

    public void updateCityText() {
        // While swapped, each call exchanges the model's two cities once more and then writes each
        // text view from the opposite model city, so the text beside the arrival icon shows the
        // model's arrival city after the exchange. A null city leaves its text unchanged.
        if (swapped) {
            TrainCityModel tmp = conditionModel.departCity;
            TrainCityModel tmpd = conditionModel.arriveCity;
            conditionModel.departCity = tmpd;
            conditionModel.arriveCity = tmp;
            if (conditionModel.arriveCity != null) {
                departCityText.setText(conditionModel.arriveCity.cityName);
            }
            if (conditionModel.departCity != null) {
                arriveCityText.setText(conditionModel.departCity.cityName);
            }
        } else {
            if (conditionModel.departCity != null) {
                departCityText.setText(conditionModel.departCity.cityName);
            }

            if (conditionModel.arriveCity != null) {
                arriveCityText.setText(conditionModel.arriveCity.cityName);
            }
        }
    }

    public boolean validateStations() {
        // Both cities, with their cityCode, must be set before searching.
        if (conditionModel.departCity == null || conditionModel.arriveCity == null
                || conditionModel.departCity.cityCode == null) {
            MessageDialogFragment2 msgfr = new MessageDialogFragment2();
            msgfr.setMessage(getString(R.string.hotel_no_select_city));
            msgfr.show(getFragmentManager(), "");
            return false;
        }
        // Equal cityCode values on both sides are rejected with train_station_error_tip; the codes
        // are compared by value.
        if (conditionModel.departCity.cityCode.equals(conditionModel.arriveCity.cityCode)) {
            MessageDialogFragment2 msgfr = new MessageDialogFragment2();
            msgfr.setMessage(getString(R.string.train_station_error_tip));
            msgfr.show(getFragmentManager(), "");
            return false;
        }
        return true;
    }

    /**
     * A null fragment only refreshes the texts; otherwise the fragment is removed with a
     * slide-out-right animation, the action bar title is reset and both city flags are cleared.
     */
    public void onCityListClosed(TrainCityListFragment fragment) {
        updateCityText();
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            activity.getSupportActionBar().setTitle(R.string.train_search_label);
            cityEditing = false;
            cityListVisible = false;
        }
    }

    /**
     * This helper and showCityList both need a TrainCityListFragment registered under that tag,
     * since the lookup result is used without a check.
     */
    private void hideCityList() {
        ((TrainCityListFragment) getFragmentManager().findFragmentByTag("TrainCityListFragment")).clearSearch();
        cityListVisible = false;
    }

    private void showCityList() {
        ((TrainCityListFragment) getFragmentManager().findFragmentByTag("TrainCityListFragment")).showEmptyView();
        cityListVisible = true;
    }

    private void search() {

    }

    /**
     * Does nothing when no listener is set.
     */
    public void notifySearchListener() {
        if (listener != null) {
            listener.onSearch();
        }
    }

    public void setListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public TrainConditionModel getCondition() {
        return conditionModel;
    }

    /**
     * Read by the touch listener set in onCreateView; false keeps the fragment visible wherever
     * the touch lands.
     */
    public void setCanHideOnTouch(boolean b) {
        canHideOnTouch = b;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding clears the parent's background; showing tints it with 0x33000000, black at an
        // alpha of 0x33 (about 20 percent). Both branches skip the change when the view or its
        // parent is absent.
        if (hidden) {

            if (this.getView() != null) {
                ViewParent parent = this.getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else {
            if (this.getView() != null) {
                ViewParent parent = this.getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(0x33000000);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing changes when no data comes back; resultCode is not examined.
        if (data != null) {
            // While swapped, the model's cities are first exchanged and the texts are written
            // directly from them. The picked city from the "model" extra then replaces the side
            // chosen by isDepartSelected, before updateCityText applies its own swapped handling.
            if (swapped) {
                TrainCityModel tmp = conditionModel.departCity;
                TrainCityModel tmpd = conditionModel.arriveCity;
                conditionModel.departCity = tmpd;
                conditionModel.arriveCity = tmp;
                if (conditionModel.departCity != null) {
                    departCityText.setText(conditionModel.departCity.cityName);
                }
                if (conditionModel.arriveCity != null) {
                    arriveCityText.setText(conditionModel.arriveCity.cityName);
                }
            }
            if (isDepartSelected) {
                conditionModel.departCity = (TrainCityModel) data.getParcelableExtra("model");
            } else {
                conditionModel.arriveCity = (TrainCityModel) data.getParcelableExtra("model");
            }
            updateCityText();
        }
    }

    private void openCityList() {
        Intent intent = new Intent(getActivity(), CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_TRAIN.getValue());
        // After a swap, the departure layout sits in the arrival position with the arrival icon,
        // so the flag sent to CityListActivity is inverted: with swapped true, tapping
        // edit_depart_city_layout sends false. Request code 2 is not checked in onActivityResult.
        intent.putExtra("isSelectDepartCity", swapped ? !isDepartSelected : isDepartSelected);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
        Bus.a().b(this);
    }

    /**
     * Called through notifySearchListener and registered with setListener.
     */
    public interface OnSearchListener {
        void onSearch();
    }
}
