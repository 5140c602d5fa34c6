/*
 * Runs the flight search screen: the user chooses departure and arrival cities, travel dates and
 * one-way or round trip, and searching opens the flight list. All search state sits in
 * searchController.flightModel. The tab listener, spinner, date picker callback and city list
 * result each write to it, and refreshCityNames and refreshDates copy it back into the TextViews.
 * searchController is set by injectDependencies, and the views are set by ButterKnife.bind at the
 * start of onCreate; the setup in onCreate needs both. The cityExchanged flag records whether the
 * two city panels are visually swapped and changes how city results and labels map onto the model.
 */
package com.veltatro.android.flight.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.CityListActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.flight.FlightCityModel;
import com.veltatro.android.di.flight.ActivityComponentBuilder;
import com.veltatro.android.di.flight.ActivityModule;
import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.flight.presenter.FlightSearchPresenter;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import javax.inject.Inject;

/**
 * 机票查询
 */
public class FlightSearchActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Set by the two date handlers just before the picker opens, and read later by the picker's
     * callbacks to decide whether the departure or return date is changed.
     */
    private boolean editingBackDate;
    /**
     * Looked up by hand rather than bound, and shown or hidden by the one-way and round-trip tabs.
     */
    private LinearLayout backDataLayout;
    @Inject FlightSearchPresenter searchController;
    @Bind(R.id.back_date) TextView mTvBackDate;
    @Bind(R.id.search_date) TextView mTvDate;
    @Bind(R.id.arrive_hint) TextView mTvArriveHint;
    @Bind(R.id.depart_hint) TextView mTvDepartHint;
    @Bind(R.id.edit_arrive_city) TextView mTvArriveCity;
    @Bind(R.id.edit_depart_city) TextView mTvDepartCity;
    @Bind(R.id.edit_depart_city_layout) LinearLayout mLayoutEditDepartCity;
    @Bind(R.id.edit_arrive_city_layout) LinearLayout mLayoutEditArriveCity;
    @Bind(R.id.spinner_way_type) AppCompatSpinner mSpinnerWayType;
    @Bind(R.id.phone_layout) LinearLayout phoneLayout;

    /**
     * Set before the city list opens. onActivityResult reads it to choose which city the result
     * replaces.
     */
    private boolean editingArriveCity;
    /**
     * Toggled on each swap. When true, the depart panel sits on the right and the arrive panel on
     * the left, and several methods flip the model's cities to match.
     */
    private boolean cityExchanged = false;
    public static final String TAG = "FlightSearchActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_search_fragment);
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.flight_search_title));
        }
        backDataLayout = (LinearLayout) findViewById(R.id.back_data_layout);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // Everything from here to the end of onCreate, including presenter init and the first fill
        // of cities and dates, runs only when the layout contains a sliding_tabs view.
        if (tabLayout != null) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setBackground(getResources().getDrawable(R.color.blue));
            tabLayout.setTabTextColors(0xffeeeeee, 0xffffffff);
            TabLayout.Tab tabSegment = tabLayout.newTab().setText(getString(R.string.flight_single_way));
            tabLayout.addTab(tabSegment);
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.flight_round_way)));
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab 0 is one-way: the return date row is hidden and isSingleTrip is set. Any
                    // other tab shows the row and clears isSingleTrip. refreshDates then shows the
                    // return date only in the round-trip case.
                    if (tab.getPosition() == 0) {
                        searchController.flightModel.isSingleTrip = true;
                        backDataLayout.setVisibility(View.GONE);
                        refreshDates();
                    } else {
                        backDataLayout.setVisibility(View.VISIBLE);
                        searchController.flightModel.isSingleTrip = false;
                        refreshDates();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Both date labels are made focusable. mTvBackDate requests focus last, so it holds
            // focus whenever it can take it.
            mTvDate.setFocusable(true);
            mTvDate.setFocusableInTouchMode(true);
            mTvDate.requestFocus();
            mTvBackDate.setFocusable(true);
            mTvBackDate.setFocusableInTouchMode(true);
            mTvBackDate.requestFocus();
            // init must come before initSearchData and the refresh calls, which read the presenter
            // and its model.
            searchController.init(getApplicationContext());
            initSearchData();
            refreshCityNames();
            refreshDates();
            setupWayTypeSpinner();
            // An empty stored service number hides the phone row. The same value is dialled later
            // in customer_service_click.
            if (PrefsStore.getTmcMobile(getApplicationContext()).equals("")) {
                phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    /**
     * A null data Intent, as returned when the city list is left without a choice, changes
     * nothing. Otherwise, if the panels are swapped, the presenter's cities are exchanged and the
     * labels redrawn first. setCity then stores the chosen city on the side given by
     * editingArriveCity, and refreshCityNames redraws again, flipping the model's cities once more
     * while cityExchanged is true. requestCode is not checked, so any result with data is treated
     * as a city choice.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (cityExchanged) {
                searchController.exchangeCities();
                if (searchController.isEnglish) {
                    mTvDepartCity.setText(searchController.flightModel.departCity.pinyin);
                    mTvArriveCity.setText(searchController.flightModel.arriveCity.pinyin);
                } else {
                    mTvDepartCity.setText(searchController.flightModel.departCity.cityName);
                    mTvArriveCity.setText(searchController.flightModel.arriveCity.cityName);
                }
            }
            searchController.setCity(editingArriveCity, data);
            refreshCityNames();
        }
    }

    @Override
    public void injectDependencies() {
        // Builds a new component each call and injects this activity. searchController stays null
        // until this has run.
        ActivityComponentBuilder.builder()
                .activityModule(new ActivityModule())
                .build()
                .inject(this);
    }

    /**
     * Each handler sets its flag before opening the picker or list, because the callbacks and
     * onActivityResult read the flag only later.
     */
    @OnClick(R.id.search_date_layout) void dataPicker() {
        editingBackDate = false;
        showDatePicker();
    }

    @OnClick(R.id.back_data_layout) void backData() {
        editingBackDate = true;
        showDatePicker();
    }

    @OnClick(R.id.edit_depart_city_layout) void editaDepartCity() {
        editingArriveCity = false;
        openCityList();
    }

    @OnClick(R.id.text_change) void cityChang() {
        swapCities();
    }

    @OnClick(R.id.edit_arrive_city_layout) void editArriveCity() {
        editingArriveCity = true;
        openCityList();
    }

    /**
     * The passenger selection is cleared even when validation fails and the list is not opened.
     */
    @OnClick(R.id.search_btn) public void search() {
        //清空PassengerState的乘机人列表
        PassengerState.getInstance().clearSelection();
        boolean isOK = validateCities();
        if (isOK) {
            openFlightList();
        }
    }

    /**
     * Both cities go into the history before the list opens. The second argument, 0 for departure
     * and 1 for arrival, is passed to saveFlightCity as given.
     */
    private void openFlightList() {
        CityHistoryStore cityHistoryStore = new CityHistoryStore(this);
        cityHistoryStore.saveFlightCity(searchController.flightModel.departCity, 0);
        cityHistoryStore.saveFlightCity(searchController.flightModel.arriveCity, 1);
        startFlightListActivity();
    }

    private void startFlightListActivity() {
        startActivity(new Intent(this, FlightListActivity.class));
    }

    /**
     * Returns true only when no rule fails, and shows one dialog for the first rule that does.
     * Equal city codes fail. Two names that both contain the flight_SH string also fail, as do two
     * that both contain flight_BJ, so two different codes for one such city are rejected with
     * city_error_2. Name checks use contains, so any name that includes that string counts.
     */
    private boolean validateCities() {
        boolean isOK = false;
        if (searchController.flightModel.arriveCity.cityCode.equals(searchController.flightModel.departCity.cityCode)) {
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getString(R.string.city_error));
            messageDialogFragment.show(getFragmentManager(), "");
        } else if (searchController.flightModel.arriveCity.cityName.contains(getString(R.string.flight_SH)) && searchController.flightModel.departCity.cityName.contains(getString(R.string.flight_SH))) { //上海起降
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getString(R.string.city_error_2));
            messageDialogFragment.show(getFragmentManager(), "");
        } else if (searchController.flightModel.arriveCity.cityName.contains(getString(R.string.flight_BJ)) && searchController.flightModel.departCity.cityName.contains(getString(R.string.flight_BJ))) {
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getString(R.string.city_error_2));
            messageDialogFragment.show(getFragmentManager(), "");
        } else {
            isOK = true;
        }
        return isOK;
    }

    /**
     * Toggles cityExchanged, swaps the cities in the presenter, and then animates and relabels the
     * two panels. With a screen width of 1080, swapping moves the depart panel from 0 to 555 and
     * the arrive panel from 0 to -555. Swapping back moves them from 540 and -540 to 0. Labels and
     * hints change gravity so that text hugs the outer edge of the panel's new side. Returns the
     * new flag value.
     */
    private boolean swapCities() {
        cityExchanged = !cityExchanged;
        searchController.swapCities();
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        if (cityExchanged) {
            animateCitySwap(mLayoutEditDepartCity, 0, width / 2 + 15,
                    mLayoutEditArriveCity, 0, -width / 2 - 15); //起降城市的互换的动画
            mTvArriveCity.setLayoutParams(createCityLabelParams(Gravity.START));
            mTvDepartCity.setLayoutParams(createCityLabelParams(Gravity.END));
            mTvArriveHint.setLayoutParams(createCityLabelParams(Gravity.START));
            mTvDepartHint.setLayoutParams(createCityLabelParams(Gravity.END));
            mTvDepartHint.setText(R.string.flight_dynamic_arr);
            mTvArriveHint.setText(R.string.depart);
        } else {
            animateCitySwap(mLayoutEditDepartCity, width / 2, 0,
                    mLayoutEditArriveCity, -width / 2, 0);
            mTvDepartCity.setLayoutParams(createCityLabelParams(Gravity.START));
            mTvArriveCity.setLayoutParams(createCityLabelParams(Gravity.END));
            mTvDepartHint.setLayoutParams(createCityLabelParams(Gravity.START));
            mTvArriveHint.setLayoutParams(createCityLabelParams(Gravity.END));
            mTvDepartHint.setText(R.string.depart);
            mTvArriveHint.setText(R.string.flight_dynamic_arr);
        }
        return cityExchanged;
    }

    /**
     * The return date label is updated only for a round trip, so a one-way search keeps whatever
     * text it last showed.
     */
    public void refreshDates() {
        mTvDate.setText(searchController.getDepartDateText());
        if (!searchController.flightModel.isSingleTrip) {
            mTvBackDate.setText(searchController.getReturnDateText());
        }
    }

    /**
     * Dates are redrawn on every resume, so changes made to the model while the screen was hidden
     * appear when it comes back.
     */
    @Override protected void onResume() {
        super.onResume();
        refreshDates();
    }

    private void initSearchData() {
        searchController.initDefaultCities();
    }

    /**
     * While cityExchanged is true, every call swaps departCity and arriveCity in the model. If
     * depart is A and arrive is B, one call leaves depart B and arrive A, and a second call
     * restores them. The labels are then filled from the presenter, which is given the flag.
     */
    private void refreshCityNames() {
        if (cityExchanged) {
            FlightCityModel cityModel = searchController.flightModel.departCity;
            searchController.flightModel.departCity = searchController.flightModel.arriveCity;
            searchController.flightModel.arriveCity = cityModel;
        }
        mTvDepartCity.setText(searchController.getCityName(cityExchanged)); //出发城市 and 抵达城市
        mTvArriveCity.setText(searchController.getOppositeCityName(cityExchanged));
    }

    /**
     * Entries come from the array_way_type resource. This activity is the selection listener, and
     * onItemSelected reads the position.
     */
    private void setupWayTypeSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.array_way_type,
                R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSpinnerWayType.setAdapter(adapter);
        mSpinnerWayType.setOnItemSelectedListener(this);
    }

    @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView == mSpinnerWayType) {
            // Position 0 means one-way and any other position means round trip. This writes the
            // same model flag as the tabs but does not change the return date row's visibility.
            searchController.flightModel.isSingleTrip = i == 0;
        }
    }

    @Override public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Removes the picker found by the tag that showDatePicker used, with a slide-out animation.
     * commitAllowingStateLoss lets the removal go through even after the activity state has been
     * saved. Nothing happens if no picker is showing.
     */
    public void dismissDatePicker() {
        android.app.Fragment fragment = getFragmentManager().findFragmentByTag("DatePickerFragment");

        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * A new picker is created for each opening. Dates are limited to 182 days after today, and for
     * the return date also to no earlier than the departure date. The current date is preselected.
     * On a selection, setDate receives editingBackDate, and the labels are refreshed before the
     * picker is removed.
     */
    private void showDatePicker() {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setPickerType(DatePickerFragment.TYPE_TRIP);
        datePicker.setMaxDate(DateUtils.today().plusDays(182));
        datePicker.setDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismissed() {
                dismissDatePicker();
            }
        });
        datePicker.setSelectListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateRangeSelected(DateTime selDate, DateTime nextDate) {
                searchController.setDate(editingBackDate, selDate);
                refreshDates();
                dismissDatePicker();
            }
        });
        datePicker.setSingleChoice(true);
        if (editingBackDate) {
            datePicker.setMinDate(searchController.flightModel.departDate);
            datePicker.setSelectedRange(searchController.flightModel.returnDate, null);
        } else {
            datePicker.setSelectedRange(searchController.flightModel.departDate, null);
        }
        datePicker.setSelectingReturn(editingBackDate);
        // The tag must match the one dismissDatePicker looks for, or the picker could not be
        // removed.
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout111, datePicker, "DatePickerFragment")
                .commitAllowingStateLoss();
    }

    /**
     * 选择城市
     */
    private void openCityList() {
        // isSelectBackCity is true when exactly one of cityExchanged and editingArriveCity is
        // true. For example, tapping the depart panel while the panels are swapped gives true,
        // because that panel then shows the arrival side.
        Intent intent = new Intent(this, CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
        intent.putExtra("isSelectBackCity", cityExchanged != editingArriveCity);
        startActivityForResult(intent, 0);
    }

    /**
     * Creates new wrap-content params with the given gravity, which replace the label's current
     * params.
     */
    private LinearLayout.LayoutParams createCityLabelParams(int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = gravity;
        return params;
    }

    /**
     * Both translations run together over 200 ms and slow toward the end. translationX offsets
     * each view from its laid-out position without moving it in the layout.
     */
    private void animateCitySwap(View fromCity, float fromXStart, float fromXEnd,
                                 View toCity, float toXStart, float toXEnd) {
        ObjectAnimator cityFrom = ObjectAnimator.ofFloat(fromCity,
                "translationX", fromXStart, fromXEnd);
        ObjectAnimator cityTo = ObjectAnimator.ofFloat(toCity,
                "translationX", toXStart, toXEnd);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(cityTo, cityFrom);

        animatorSet.start();
    }

    /**
     * After the confirm dialog, opens the dialer with the stored service number filled in, rather
     * than placing the call. FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
     */
    public void customer_service_click(View view) {
        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsStore.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }
}
