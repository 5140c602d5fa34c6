/*
 * Flight search screen where the user picks departure and arrival cities, a one-way or round trip,
 * and dates, then starts a search. All search data lives in searchManager.flightModel: handlers
 * write through the presenter and then redraw the text views from the model. onCreate binds views,
 * builds the trip tabs, restores presenter state and fills the texts; city rows open
 * CityListActivity and the result returns through onActivityResult; date rows add a
 * DatePickerFragment; the swap control flips cityDirectionSwapped and animates the two city rows.
 * Search validates the cities, saves them to history and opens FlightListActivity.
 */
package com.syvovio.android.flight.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.CityListActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightCityModel;
import com.syvovio.android.di.flight.DaggerFlightActivityComponent;
import com.syvovio.android.di.flight.FlightActivityModule;
import com.syvovio.android.enumtype.BusinessEnum;
import com.syvovio.android.flight.presenter.FlightSearchPresenter;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import javax.inject.Inject;

/**
 * Acts as the item-selection listener for the way-type spinner, registered in setupWayTypeSpinner.
 */
public class FlightSearchActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    public static final String TAG = "FlightSearchActivity";

    /**
     * Filled by injectDependencies; its flightModel holds departCity, arriveCity, departDate,
     * backDate and isOneWay, shared by every handler below.
     */
    @Inject FlightSearchPresenter searchManager;

    @Bind(R.id.back_date) TextView mTvBackDate;
    @Bind(R.id.search_date) TextView mTvDate;

    @Bind(R.id.arrive_hint) TextView mTvArriveHint;
    @Bind(R.id.depart_hint) TextView mTvDepartHint;

    @Bind(R.id.edit_arrive_city) TextView mTvArriveCity;
    @Bind(R.id.edit_depart_city) TextView mTvDepartCity;

    @Bind(R.id.edit_depart_city_layout)
    LinearLayout mLayoutEditDepartCity;
    @Bind(R.id.edit_arrive_city_layout)
    LinearLayout mLayoutEditArriveCity;

    @Bind(R.id.spinner_way_type) AppCompatSpinner mSpinnerWayType;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;


    /**
     * True while the two city rows are visually swapped; toggleCityDirection flips it, and it
     * decides the animation direction, the model swap in refreshCityNames and the isSelectBackCity
     * extra.
     */
    private boolean cityDirectionSwapped = false;
    /**
     * Set by dataPicker or backData just before the picker is shown and read when a date is
     * chosen, choosing which model date updateDate changes.
     */
    private boolean editingBackDate;
    /**
     * Records which city row was tapped; openCityList and onActivityResult both read it.
     */
    private boolean editingArriveCity;
    /**
     * Separate reference to the return-date row so the tab listener can hide or show it; the same
     * view also gets backData's click binding.
     */
    private LinearLayout layoutBackData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_search_fragment);

        // Must come after setContentView because it looks views up in the inflated layout; the
        // @Bind fields stay null until it runs.
        ButterKnife.bind(this);

        initToolbar();

        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.flight_search_title));
        }

        layoutBackData = (LinearLayout)findViewById(R.id.back_data_layout);

        TabLayout tabs = (TabLayout) findViewById(R.id.sliding_tabs);
        // All setup below, including focus, restoring state, filling texts, the spinner and the
        // phone row, runs only when the layout contains sliding_tabs.
        if(tabs != null) {
            tabs.setTabMode(TabLayout.MODE_FIXED);
            tabs.setBackground(getResources().getDrawable(R.color.blue));
            // The first color is for unselected tab text, the second for the selected tab.
            tabs.setTabTextColors(0xFFEEEEEE, 0xFFFFFFFF);
            tabs.addTab(tabs.newTab().setText(getString(R.string.flight_single_way)));
            tabs.addTab(tabs.newTab().setText(getString(R.string.flight_round_way)));

            tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab 0 is one-way and hides the return-date row; any other tab is a round
                    // trip. refreshDates is called after isOneWay changes because it writes the
                    // back date only for round trips.
                    if(tab.getPosition() == 0) {
                        searchManager.flightModel.isOneWay = true;
                        layoutBackData.setVisibility(View.GONE);
                        refreshDates();
                    } else {
                        layoutBackData.setVisibility(View.VISIBLE);
                        searchManager.flightModel.isOneWay = false;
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

            //set date click area can use
            mTvDate.setFocusable(true);
            mTvDate.setFocusableInTouchMode(true);
            // Focus is requested on the departure date and then the return date, so when both
            // requests succeed the later one ends with focus.
            mTvDate.requestFocus();
            mTvBackDate.setFocusable(true);
            mTvBackDate.setFocusableInTouchMode(true);
            mTvBackDate.requestFocus();


            // The application context is handed over, which outlives this activity.
            searchManager.setContext(getApplicationContext());

            // State is restored before the city names and dates are drawn so the texts show the
            // restored model.
            initSearchState();
            refreshCityNames();
            refreshDates();

            setupWayTypeSpinner();

            // The customer-service phone row is hidden when the stored number is an empty string.
            if(SharedPrefs.getTmcMobile(getApplicationContext()).equals("")){
                phoneLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data is processed; resultCode and requestCode are not checked, and a
        // result with null data changes nothing.
        if(data != null) {

            // While swapped, the presenter resyncs its cities and both texts are rewritten from
            // the model, using English names when isEnglish is set.
            if (cityDirectionSwapped) {
                searchManager.syncCities();

                if (searchManager.isEnglish) {
                    mTvDepartCity.setText(searchManager.flightModel.departCity.enName);
                    mTvArriveCity.setText(searchManager.flightModel.arriveCity.enName);
                }else {
                    mTvDepartCity.setText(searchManager.flightModel.departCity.name);
                    mTvArriveCity.setText(searchManager.flightModel.arriveCity.name);
                }
            }

            // handleCityResult uses editingArriveCity to know which row was edited before the
            // names are redrawn.
            searchManager.handleCityResult(editingArriveCity, data);
            refreshCityNames();

        }
    }

    @Override
    public void injectDependencies() {
        // Builds the flight component and injects this activity, which assigns searchManager.
        DaggerFlightActivityComponent.builder().flightActivityModule(new FlightActivityModule())
                .build().inject(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 means one-way and any other position a round trip; only isOneWay changes
        // here, so the return-date row and date texts are not updated.
        if(parent == mSpinnerWayType) {
            searchManager.flightModel.isOneWay = (position == 0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // Event Handlers

    @OnClick(R.id.search_date_layout)
    void dataPicker(){
        editingBackDate = false;
        showDatePicker();
    }

    @OnClick(R.id.back_data_layout)
    void backData(){
        editingBackDate = true;
        showDatePicker();
    }

    @OnClick(R.id.edit_depart_city_layout)
    void editaDepartCity(){
        editingArriveCity = false;
        openCityList();
    }

    @OnClick(R.id.text_change)
    void cityChang(){
        toggleCityDirection();
    }

    @OnClick(R.id.edit_arrive_city_layout)
    void editArriveCity(){
        editingArriveCity = true;
        openCityList();
    }


    @OnClick(R.id.search_btn)
    public void search() {
        // The PassengerState singleton is cleared on every search tap, even when validation then
        // fails.
        PassengerState.getInstance().clear();

        if(validateCities()) {
            storeCitiesAndSearch();
        }
    }

    private void storeCitiesAndSearch() {
        CityHistoryStore cityHistoryStore = new CityHistoryStore(this);
        // departCity is stored with 0 and arriveCity with 1 as the second argument.
        cityHistoryStore.saveFlightCity(searchManager.flightModel.departCity, 0);
        cityHistoryStore.saveFlightCity(searchManager.flightModel.arriveCity, 1);
        openFlightList();
    }

    private void openFlightList() {
        Intent intent = new Intent(this, FlightListActivity.class);
        startActivity(intent);
    }

    private boolean validateCities() {
        // Three rejections are checked in order, each showing a MessageDialogFragment and
        // returning false: equal city codes give city_error; both names containing the flight_SH
        // text, or both containing the flight_BJ text, give city_error_2 even when the codes
        // differ.
        if(searchManager.flightModel.arriveCity.code.equals(searchManager.flightModel.departCity.code)) {
            MessageDialogFragment alertDlg = new MessageDialogFragment();
            alertDlg.setMessage(getString(R.string.city_error));
            alertDlg.show(getFragmentManager(), "");
            return false;
        }else if(searchManager.flightModel.arriveCity.name.contains(getString(R.string.flight_SH)) && searchManager.flightModel.departCity.name.contains(getString(R.string.flight_SH))){
            MessageDialogFragment alertDlg = new MessageDialogFragment();
            alertDlg.setMessage(getString(R.string.city_error_2));
            alertDlg.show(getFragmentManager(), "");
            return false;
        }else if(searchManager.flightModel.arriveCity.name.contains(getString(R.string.flight_BJ)) && searchManager.flightModel.departCity.name.contains(getString(R.string.flight_BJ))){
            MessageDialogFragment alertDlg = new MessageDialogFragment();
            alertDlg.setMessage(getString(R.string.city_error_2));
            alertDlg.show(getFragmentManager(), "");
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * The flag and the presenter's direction flip before anything moves. Rows slide by half the
     * screen width plus 15 px: with width 1080, swapping moves the depart row 0 to 555 and the
     * arrive row 0 to -555, and swapping back animates them from 540 and -540 to 0.
     */
    private boolean toggleCityDirection() {
        cityDirectionSwapped = !cityDirectionSwapped;
        searchManager.toggleDirection();

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        if(cityDirectionSwapped) {

            animateCitySwap(mLayoutEditDepartCity, 0, width / 2 + 15, mLayoutEditArriveCity, 0, -width / 2 - 15);

            // Gravity and hint labels follow screen position, so the row now on the left is
            // aligned to the start and labelled as the departure.
            mTvArriveCity.setLayoutParams(createCityLayoutParams(Gravity.START));
            mTvDepartCity.setLayoutParams(createCityLayoutParams(Gravity.END));
            mTvArriveHint.setLayoutParams(createCityLayoutParams(Gravity.START));
            mTvDepartHint.setLayoutParams(createCityLayoutParams(Gravity.END));
            //changed text


            mTvDepartHint.setText(R.string.flight_dynamic_arr);
            mTvArriveHint.setText(R.string.depart);
        } else {
            animateCitySwap(mLayoutEditDepartCity, width / 2, 0, mLayoutEditArriveCity, -width / 2, 0);

            mTvDepartCity.setLayoutParams(createCityLayoutParams(Gravity.START));
            mTvArriveCity.setLayoutParams(createCityLayoutParams(Gravity.END));
            mTvDepartHint.setLayoutParams(createCityLayoutParams(Gravity.START));
            mTvArriveHint.setLayoutParams(createCityLayoutParams(Gravity.END));
            //changed text



            mTvDepartHint.setText(R.string.depart);
            mTvArriveHint.setText(R.string.flight_dynamic_arr);
        }

        return cityDirectionSwapped;
    }

    public void refreshDates() {
        // The return date is rewritten only for round trips; in one-way mode mTvBackDate keeps its
        // old text inside the hidden row.
        mTvDate.setText(searchManager.getDepartDateText());
        if(!searchManager.flightModel.isOneWay){
            mTvBackDate.setText(searchManager.getBackDateText());
        }
    }


    // Private helpers

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so on first start the dates are drawn twice; it also picks up
        // changes made while another screen was on top.
        refreshDates();
    }

    private void initSearchState() {
        searchManager.restoreState();
    }

    /**
     * While swapped, every call exchanges departCity and arriveCity in the model again, so two
     * calls in a row bring the model back to its earlier order; the names are then read with the
     * swap flag.
     */
    private void refreshCityNames() {
        if (cityDirectionSwapped) {
            FlightCityModel tempCity = searchManager.flightModel.departCity;
            FlightCityModel tempCity2 = searchManager.flightModel.arriveCity;
            searchManager.flightModel.departCity = tempCity2;
            searchManager.flightModel.arriveCity  = tempCity;
        }

        mTvDepartCity.setText(searchManager.getDepartCityName(cityDirectionSwapped));
        mTvArriveCity.setText(searchManager.getArriveCityName(cityDirectionSwapped));
    }



    private void setupWayTypeSpinner() {
        // Spinner entries come from array_way_type, shown with spinner_item and
        // spinner_dropdown_item layouts.
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(
                this, R.array.array_way_type, R.layout.spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        mSpinnerWayType.setAdapter(spinnerAdapter);
        mSpinnerWayType.setOnItemSelectedListener(this);
    }

    public void hideDatePicker() {
        // Uses the same tag that showDatePicker adds the fragment under; commitAllowingStateLoss
        // lets the removal run even after the activity state has been saved.
        Fragment datePickerFragment =
                getFragmentManager().findFragmentByTag("DatePickerFragment");
        if (datePickerFragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(datePickerFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void showDatePicker() {

        DatePickerFragment datePicker = new DatePickerFragment();
        // The latest selectable date is 182 days after DateUtils.getToday().
        datePicker.setPickerType(1);
        datePicker.setMaxDate(DateUtils.getToday().plusDays(182));
        datePicker.setOnDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                // Only fromDate is used; toDate from the range picker is ignored. editingBackDate
                // is read when the date arrives, not when the picker opened.
                searchManager.updateDate(editingBackDate, fromDate);
                refreshDates();
                hideDatePicker();
            }
        });
        datePicker.setRangeEnabled(true);

        if(editingBackDate){
            // A return date can't be picked before the current departure date; departure picks get
            // no minimum here.
            datePicker.setMinDate(searchManager.flightModel.departDate);
            datePicker.setSelectedDate(searchManager.flightModel.backDate, null);
        }else {
            datePicker.setSelectedDate(searchManager.flightModel.departDate, null);
        }

        datePicker.setBackDate(editingBackDate);




        // Each call adds a new fragment under the same tag into date_picker_layout111;
        // hideDatePicker removes whichever one findFragmentByTag returns.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.date_picker_layout111, datePicker, "DatePickerFragment")
                .commitAllowingStateLoss();
    }

    private void openCityList() {
        final Intent intent = new Intent(FlightSearchActivity.this, CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
        // True when exactly one of the two flags is set: not swapped with the arrive row tapped
        // gives true, swapped with the arrive row gives false, swapped with the depart row gives
        // true.
        intent.putExtra("isSelectBackCity", cityDirectionSwapped != editingArriveCity);

        startActivityForResult(intent, 0);
    }

    // Animation helpers

    private LinearLayout.LayoutParams createCityLayoutParams(int gravity) {
        // New WRAP_CONTENT params replace the view's existing params, so any earlier margins or
        // weight are dropped and only the given gravity is kept.
        LinearLayout.LayoutParams cityNameParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        cityNameParams.gravity = gravity;
        return cityNameParams;
    }

    /**
     * Both translationX animators run together for 200 ms with deceleration; each view goes from
     * its first offset to its second, in pixels relative to its laid-out position.
     */
    private void animateCitySwap(View a, float a1, float a2, View b, float b1, float b2) {
        ObjectAnimator ab = ObjectAnimator.ofFloat(a, "translationX", a1, a2);
        ObjectAnimator ba = ObjectAnimator.ofFloat(b, "translationX", b1, b2);

        AnimatorSet anim = new AnimatorSet();

        anim.setDuration(200);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.playTogether(ba, ab);
        anim.start();
    }

    /**
     * Asks for confirmation, then opens the dialer prefilled with the stored customer-service
     * number through ACTION_DIAL rather than placing the call.
     */
    public void customer_service_click(View view) {

        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service),
                new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void onConfirm(MaterialDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + SharedPrefs.getTmcMobile(getApplicationContext())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                }).show();
    }

}
