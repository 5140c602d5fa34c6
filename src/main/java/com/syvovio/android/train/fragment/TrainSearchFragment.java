/*
 * Edits train search conditions held in a shared TrainConditionModel: departure and arrival
 * cities, a travel date, and a swap of the two cities. Tapping a city layout opens
 * CityListActivity, and onActivityResult writes the picked city back into the model. The swapped
 * flag tracks the on-screen swap animation, and it changes which model field a pick goes to and
 * how refreshCityNames fills the views. The date is picked in a DatePickerFragment that is added
 * hidden, then shown and hidden with animations. setConditionModel must be called before
 * onCreateView, because the view setup reads the cities and travelDate straight away.
 */
package com.syvovio.android.train.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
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

import com.syvovio.android.CityListActivity;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.train.TrainCityModel;
import com.syvovio.android.enumtype.BusinessEnum;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.train.activity.TrainListActivity;
import com.syvovio.android.train.model.TrainConditionModel;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

public class TrainSearchFragment extends Fragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener{


    public static final String TAG = "TrainSearchFragment";
    TrainListActivity activity;
    TextView departCityView;
    TextView arriveCityView;
    View changeButton;
    TextView dateView;
    View lineView;
    View datePickerLayout;
    LinearLayout departLayout;
    LinearLayout arriveLayout;
    TrainConditionModel conditionModel;
    /**
     * Records which layout was tapped (true for the depart layout). openCityPicker and
     * onActivityResult read it together with swapped.
     */
    boolean departSelected;
    DatePickerFragment datePicker;
    SearchListener listener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_depart_city_layout:
                departSelected = true;
                openCityPicker();
                break;
            case R.id.edit_arrive_city_layout:
                departSelected = false;
                openCityPicker();
                break;
            case R.id.text_change:
                swapCities();
                break;
            case R.id.date:
                showDatePicker();
                break;
            case R.id.search_btn:
                // Passenger selections are cleared before validation, so they are reset even when
                // the search is then rejected.
                PassengerState.getInstance().clear();
                if (validateStations()) {
                    submitSearch();
                }
                break;
        }
    }

    /**
     * Set by showCityList and cleared by hideCityList and onCityListClosed.
     */
    public boolean cityListShown = false;

    boolean datePickerShown = false;

    /**
     * Only ever cleared in this class, by onCityListClosed.
     */
    boolean citySelectionActive = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (TrainListActivity)getActivity();
        View view = inflater.inflate(R.layout.train_search_layout, container, false);
        arriveLayout = (LinearLayout)view.findViewById(R.id.edit_arrive_city_layout);
        departLayout = (LinearLayout)view.findViewById(R.id.edit_depart_city_layout);
        departCityView = (TextView) view.findViewById(R.id.text_depart_city);
        arriveCityView = (TextView) view.findViewById(R.id.text_arrive_city);
        changeButton = view.findViewById(R.id.text_change);
        departLayout.setOnClickListener(this);
        arriveLayout.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        lineView = view.findViewById(R.id.line);
        dateView = (TextView) view.findViewById(R.id.date);
        dateView.setOnClickListener(this);
        datePickerLayout = view.findViewById(R.id.date_picker_layout);
        view.findViewById(R.id.search_btn).setOnClickListener(this);
        final View contentView = view.findViewById(R.id.train_serach_content);
        // While searchVisible is false, a touch below the bottom of the search content hides this
        // fragment with a slide-out-top animation.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!searchVisible) {
                    if (event.getY() > contentView.getBottom()) {
                        getActivity().getFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(0, R.animator.slide_out_top)
                                .hide(TrainSearchFragment.this)
                                .commitAllowingStateLoss();
                    }
                }
                // Returns false so the touch is not consumed and still reaches other handlers.
                return false;
            }
        });
        setupListeners();
        refreshCityNames();
        updateDateText();
        return view;
    }

    private void createDatePicker() {
        // A new picker is built on every showDatePicker call, and its callbacks write the chosen
        // date straight into conditionModel.travelDate.
        datePicker = new DatePickerFragment();
        datePicker.setDateMode(3);
        datePicker.setSingleDate(true);
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime date, DateTime time) {
                conditionModel.travelDate = date;
                updateDateText();
                hideDatePicker();
            }
        });

        datePicker.setOnCloseListener(new DatePickerFragment.OnCloseListener() {
            @Override
            public void onClose() {
                hideDatePicker();
            }
        });
        // Added hidden first, so the separate show transaction in showDatePicker can play the
        // slide-in animation.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .hide(datePicker)
                .commitAllowingStateLoss();
    }

    private void showDatePicker() {
        createDatePicker();
        // Only a departure date is passed; the second date is always null because a single date is
        // picked.
        datePicker.setDates(conditionModel.travelDate, null);//出发日期，返回日期----仅一个
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePicker)
                .commitAllowingStateLoss();
        datePickerShown = true;
    }

    public void hideDatePicker() {
        // Uses the datePicker field, so it needs showDatePicker to have created one first.
        datePicker.setDates(conditionModel.travelDate, null);
        getFragmentManager()
                .beginTransaction()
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
        // Uses date4j format tokens, giving a zero-padded year, month and day, each followed by
        // the Chinese unit character; travelDate must be non-null.
        dateView.setText(conditionModel.travelDate.format("YYYY年MM月DD日"));
    }

    private void setupListeners() {
    }

    /**
     * Toggled by each swapCities call. While true, the two city layouts sit in each other's
     * on-screen places.
     */
    boolean swapped = false;

    public boolean swapCities() {
        // The model's cities are exchanged immediately, while the views keep their text and are
        // moved across by the animation below.
        swapped = !swapped;
        TrainCityModel tmp = conditionModel.fromCity;
        TrainCityModel tmp2 = conditionModel.toCity;
        conditionModel.fromCity = tmp2;
        conditionModel.toCity = tmp;
        if (swapped) {
            int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // The layouts slide toward each other's side. For example, with a 1080 px wide screen,
            // depart moves to +555 and arrive to -555 over 200 ms.
            ObjectAnimator departAnimator = ObjectAnimator.ofFloat(departLayout, "translationX",
                    0, w/2 + 15);
            ObjectAnimator arriveAnimator = ObjectAnimator.ofFloat(arriveLayout, "translationX",
                    0, -w/2 -15 );
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            set.playTogether(arriveAnimator, departAnimator);
            set.start();
            Drawable d = getResources().getDrawable(R.drawable.ic_arrive);
            // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its
            // minimum size first, or the icon would not show at the intended size.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            departCityView.setCompoundDrawables(d, null, null, null);
            d = getResources().getDrawable(R.drawable.ic_take_off);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            arriveCityView.setCompoundDrawables(d, null, null, null);
        } else {
            // Animates both layouts back toward translationX 0, starting from ±w/2, and restores
            // the take-off and arrive icons to their original views.
            int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            ObjectAnimator departAnimator = ObjectAnimator.ofFloat(departLayout, "translationX",
                    w/2, 0);
            ObjectAnimator arriveAnimator = ObjectAnimator.ofFloat(arriveLayout, "translationX",
                    -w/2,  0);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            set.playTogether(arriveAnimator, departAnimator);
            set.start();
            Drawable d = getResources().getDrawable(R.drawable.ic_take_off);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            departCityView.setCompoundDrawables(d, null, null, null);
            d = getResources().getDrawable(R.drawable.ic_arrive);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            arriveCityView.setCompoundDrawables(d, null, null, null);

        }
        return swapped;
    }

    /**
     * Show the city names, swapping the condition's cities
     * if they are swapped
     */
    public void refreshCityNames() {
        // While swapped, each call exchanges the model's fromCity and toCity again, so two calls
        // in a row restore the earlier order. The depart view then gets toCity's name, because
        // that view sits in the arrival position.
        if (swapped) {// 有交换
            // 切换城市参数
            TrainCityModel tmp = conditionModel.fromCity;
            TrainCityModel tmp2 = conditionModel.toCity;
            conditionModel.fromCity = tmp2;
            conditionModel.toCity = tmp;
            if(conditionModel.toCity != null){
                departCityView.setText(conditionModel.toCity.siteName);
            }
            if(conditionModel.fromCity != null){
                arriveCityView.setText(conditionModel.fromCity.siteName);
            }
        } else {
            if(conditionModel.fromCity != null){
                departCityView.setText(conditionModel.fromCity.siteName);
            }
            if(conditionModel.toCity != null){
                arriveCityView.setText(conditionModel.toCity.siteName);
            }
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    public boolean validateStations() {
        // Same siteSpell on both sides is rejected; while either city is still null, asks for a
        // city.
        if (conditionModel.fromCity == null || conditionModel.toCity == null) {
            MessageDialogFragment frg = new MessageDialogFragment();
            frg.setMessage(getString(R.string.hotel_no_select_city));
            frg.show(getFragmentManager(), "");
            return false;
        }
        // Cities are compared only by siteSpell, so two entries with equal siteSpell count as the
        // same station.
        if (conditionModel.fromCity.siteSpell.equals(conditionModel.toCity.siteSpell)) {
            MessageDialogFragment frg = new MessageDialogFragment();
            frg.setMessage(getString(R.string.train_station_error_tip));
            frg.show(getFragmentManager(), "");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Refresh city names and
     * remove the city list fragment
     */
    public void onCityListClosed(TrainCityListFragment frg) {
        // Names are refreshed even when frg is null; the title and the list flags are reset only
        // when a fragment is removed.
        refreshCityNames();
        if (frg != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(frg)
                    .commitAllowingStateLoss();
            activity.getSupportActionBar().setTitle(R.string.train_search_label);
            citySelectionActive = false;
            cityListShown = false;
        }
    }

    private void hideCityList() {
        // Expects a TrainCityListFragment already added under this tag; the same lookup is used in
        // showCityList.
        TrainCityListFragment frg = (TrainCityListFragment)
                getFragmentManager().findFragmentByTag("TrainCityListFragment");
        frg.clearSearch();
        cityListShown = false;
    }

    private void showCityList() {
        TrainCityListFragment frg = (TrainCityListFragment)
                getFragmentManager().findFragmentByTag("TrainCityListFragment");
        frg.showEmptyView();
        cityListShown = true;
    }

    private void submitSearch() {
    }


    public void notifySearch() {
        if (listener != null) {
            listener.onSearch();
        }
    }


    public interface SearchListener {
        void onSearch();
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public TrainConditionModel getSearchCondition() {
        return conditionModel;
    }

    public void setSearchVisible(boolean visible) {
        this.searchVisible = visible;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While the fragment is visible, its parent gets a black background with alpha 0x33 (about
        // 20%) as a dim layer; when hidden, the background is fully transparent.
        if (hidden) {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View)parent).setBackgroundColor(0);
                }
            }
        } else {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View)parent).setBackgroundColor(0x33000000);
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not requestCode or resultCode. For example, after
        // a swap the model holds from=B, to=A; a tap on the depart layout picks C. The first
        // exchange restores from=A, to=B, C goes into fromCity, and refreshCityNames exchanges
        // again, ending with from=B, to=C and C shown in the depart view at the arrival position.
        if (data != null) {
            if (swapped) {
                // 切换城市参数
                TrainCityModel tmp = conditionModel.fromCity;
                TrainCityModel tmp2 = conditionModel.toCity;
                conditionModel.fromCity = tmp2;
                conditionModel.toCity = tmp;
                departCityView.setText(conditionModel.fromCity.siteName);
                arriveCityView.setText(conditionModel.toCity.siteName);
            }
            if (departSelected) {
                conditionModel.fromCity = data.getParcelableExtra("model");
            } else {
                conditionModel.toCity = data.getParcelableExtra("model");
            }
            refreshCityNames();
        }
    }

    private void openCityPicker() {
        Intent i = new Intent(getActivity(), CityListActivity.class);
        i.putExtra("businessType", BusinessEnum.BUSINESS_TRAIN.getValue());
        // After a swap the depart layout sits where the arrival city belongs, so the picker is
        // told the opposite of which layout was tapped.
        boolean forDepart = swapped ? !departSelected : departSelected;
        i.putExtra("isSelectDepartCity", forDepart);
        startActivityForResult(i, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
        Bus.a().b(this);
    }

    /**
     * Starts as true, so the outside-touch hiding in onCreateView stays off until
     * setSearchVisible(false) is called.
     */
    boolean searchVisible = true;

}
