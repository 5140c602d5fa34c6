/*
 * The flight search screen lets the user pick departure and arrival cities and swap them with a
 * slide animation. It also chooses single or round trip, picks dates in an embedded date picker,
 * and opens the flight list. Search state lives in the injected searchModel, whose flightInfo
 * holds the cities, dates and single-way flag; handlers write user choices into it and text views
 * are redrawn from it. Cities come back from CityListActivity through onActivityResult. The
 * isEditingArriveCity, isEditingBackDate and isCitySwapped flags record which slot a pending city
 * or date belongs to.
 */
package com.quaritia.android.flight.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.CityListActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.di.flight.ActivityModule;
import com.quaritia.android.di.flight.AppComponent;
import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.flight.presenter.FlightSearchPresenter;
import com.quaritia.android.fragment.DatePickerFragment;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import javax.inject.Inject;

public class FlightSearchActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    public static final String TAG = "FlightSearchActivity";
    @Bind(R.id.back_date)
    TextView mTvBackDate;//返程日期
    @Bind(R.id.search_date)
    TextView mTvDate; //去程日期
    @Bind(R.id.arrive_hint)
    TextView mTvArriveHint;//目标提示语
    @Bind(R.id.depart_hint)
    TextView mTvDepartHint;//出发提示语
    @Bind(R.id.edit_arrive_city)
    TextView mTvArriveCity;//目标城市
    @Bind(R.id.edit_depart_city)
    TextView mTvDepartCity;//出发城市
    @Bind(R.id.edit_depart_city_layout)
    LinearLayout mLayoutEditDepartCity;
    @Bind(R.id.edit_arrive_city_layout)
    LinearLayout mLayoutEditArriveCity;
    @Bind(R.id.spinner_way_type)
    AppCompatSpinner mSpinnerWayType;
    @Inject
    FlightSearchPresenter searchModel;
    /**
     * Found by hand in onCreate, not bound; the tab listener shows or hides this return-date row.
     */
    private LinearLayout backDataLayout;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    /**
     * Set by the two city-layout handlers just before openCityList; onActivityResult passes it on
     * so the returned city replaces the right one.
     */
    private boolean isEditingArriveCity;
    /**
     * Set by dataPicker (false) and backData (true) before the picker opens; read when a date is
     * selected and when the picker is configured.
     */
    private boolean isEditingBackDate;
    /**
     * Flipped on every tap of the swap control; it changes the animation direction, how
     * refreshCityNames orders flightInfo, and the isSelectBackCity extra.
     */
    private boolean isCitySwapped = false;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner position 0 means single way and any other position means round trip; the tabs
        // write the same flag, so whichever changed last wins.
        if (parent == mSpinnerWayType) {
            searchModel.flightInfo.isSingleWay = position == 0;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind has to follow setContentView, because it looks the views up in the
        // inflated layout.
        setContentView(R.layout.flight_search_fragment);
        ButterKnife.bind(this);

        setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.flight_search_title));
        }
        backDataLayout=(LinearLayout)findViewById(R.id.back_data_layout);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // Everything from here, including presenter init and the first redraw, runs only when the
        // layout contains sliding_tabs.
        if (tabLayout != null) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setBackground(getResources().getDrawable(R.color.blue));
            // ARGB colours: light grey for unselected tab text, opaque white for the selected tab.
            tabLayout.setTabTextColors(0xffeeeeee, 0xffffffff);
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.flight_single_way)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.flight_round_way)));
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab 0 is single way and hides the return row; tab 1 shows it. refreshDates
                    // runs after the flag changes, because it writes the return label only for
                    // round trips.
                    if (tab.getPosition() == 0) {
                        searchModel.flightInfo.isSingleWay = true;
                        backDataLayout.setVisibility(View.GONE);
                        refreshDates();
                    } else {
                        backDataLayout.setVisibility(View.VISIBLE);
                        searchModel.flightInfo.isSingleWay = false;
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
            mTvDate.setFocusable(true);
            mTvDate.setFocusableInTouchMode(true);
            mTvDate.requestFocus();
            mTvBackDate.setFocusable(true);
            mTvBackDate.setFocusableInTouchMode(true);
            mTvBackDate.requestFocus();
            // The order matters: the presenter is initialised, default cities are loaded into
            // flightInfo, and only then are names and dates drawn from it.
            searchModel.init(getApplicationContext());
            initFlightData();
            refreshCityNames();
            refreshDates();
            setupWayTypeSpinner();
            // The phone row is hidden when the stored mobile number is an empty string;
            // customer_service_click dials that same number.
            if(AppPreferences.getTmcMobile(getApplicationContext()).equals("")){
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
        // Only a returned intent carries a chosen city, so a null result leaves everything
        // unchanged.
        if (data != null) {
            // While swapped, swapCitiesAgain is called and the labels are rewritten from
            // flightInfo before the new city is applied; refreshCityNames below still sees
            // isCitySwapped true.
            if (isCitySwapped) {
                searchModel.swapCitiesAgain();
                // Domestic searches label cities by name; otherwise the city code is shown.
                if (searchModel.isDomestic) {
                    mTvDepartCity.setText(searchModel.flightInfo.departCity.cityName);
                    mTvArriveCity.setText(searchModel.flightInfo.arriveCity.cityName);
                } else {

                    mTvDepartCity.setText(searchModel.flightInfo.departCity.cityCode);
                    mTvArriveCity.setText(searchModel.flightInfo.arriveCity.cityCode);

                }
            }
            searchModel.setCityFromIntent(isEditingArriveCity, data);
            refreshCityNames();
        }

    }

    @Override
    public void injectDependencies() {
        // A new component with a fresh ActivityModule is built on each call and fills the @Inject
        // field searchModel; onCreate needs it set before it calls searchModel.init.
        AppComponent.builder().activityModule(new ActivityModule()).build().inject(this);
    }

    @OnClick(R.id.search_date_layout)
    void dataPicker() {
        isEditingBackDate = false;
        showDatePicker();
    }

    @OnClick({R.id.back_data_layout})
    void backData() {
        isEditingBackDate = true;
        showDatePicker();

    }

    @OnClick(R.id.edit_depart_city_layout)
    void editaDepartCity() {
        isEditingArriveCity = false;
        openCityList();
    }

    @OnClick(R.id.text_change)
    void cityChang() {
        toggleCitySwap();
    }

    @OnClick(R.id.edit_arrive_city_layout)
    void editArriveCity() {
        isEditingArriveCity = true;
        openCityList();
    }

    @OnClick(R.id.search_btn)
    public void search() {
        // Passenger state is cleared on every search tap, even when validation then fails and no
        // search starts.
        PassengerState.getInstance().clearAll();
        if (validateCities()) {
           saveRecentCities();
        }
    }
    /**
     * Runs only after validateCities passes: departure is saved under index 0 and arrival under 1,
     * then the flight list opens.
     */
    private void saveRecentCities(){
        CityHistoryStore cch=new CityHistoryStore(this);
        cch.saveFlightCity(searchModel.flightInfo.departCity, 0);
        cch.saveFlightCity(searchModel.flightInfo.arriveCity, 1);
        startFlightListActivity();
    }

    private void startFlightListActivity(){
        // No extras are attached; the intent carries only the target class.
        Intent intent = new Intent(this, FlightListActivity.class);
        startActivity(intent);
    }

    /**
     * Each rejected case shows a dialog and returns false. Equal pinyin for both cities gives
     * city_error. Both codes containing the flight_SH string, or both containing flight_BJ, give
     * city_error_2. Anything else returns true.
     */
    private boolean validateCities() {
        boolean valid=false;
        if (searchModel.flightInfo.arriveCity.cityPinyin.equals(searchModel.flightInfo.departCity.cityPinyin)) {
            MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
            messageDialog.setMessage(getString(R.string.city_error));
            messageDialog.show(getFragmentManager(), "");
        } else if (searchModel.flightInfo.arriveCity.cityCode.contains(getString(R.string.flight_SH))
                && searchModel.flightInfo.departCity.cityCode.contains(getString(R.string.flight_SH))) {
            MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
            messageDialog.setMessage(getString(R.string.city_error_2));
            messageDialog.show(getFragmentManager(), "");
        } else if (searchModel.flightInfo.arriveCity.cityCode.contains(getString(R.string.flight_BJ))
                && searchModel.flightInfo.departCity.cityCode.contains(getString(R.string.flight_BJ ))) {
            MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
            messageDialog.setMessage(getString(R.string.city_error_2));
            messageDialog.show(getFragmentManager(), "");
        } else {
            valid=true;
        }
        return valid;
    }

    /**
     * Flips the swap flag and the presenter's cities, then slides the two layouts across and
     * mirrors gravity and hint texts. Example with a 1080 px window: swapping moves depart from 0
     * to 555 and arrive from 0 to -555; unswapping moves them from 540 to 0 and from -540 to 0.
     */
    private boolean toggleCitySwap() {
        isCitySwapped = !isCitySwapped;
        searchModel.swapCities();
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        if (isCitySwapped) {
            animateCitySwap(mLayoutEditDepartCity, 0, windowWidth / 2 + 15, mLayoutEditArriveCity, 0, -windowWidth / 2 - 15);
            // While swapped, the arrive views align to START and the depart views to END, since
            // the containers have traded sides.
            mTvArriveCity.setLayoutParams(createCityLayoutParams(Gravity.START));
            mTvDepartCity.setLayoutParams(createCityLayoutParams(Gravity.END));
            mTvArriveHint.setLayoutParams(createCityLayoutParams(Gravity.START));
            mTvDepartHint.setLayoutParams(createCityLayoutParams(Gravity.END));
            mTvDepartHint.setText(R.string.flight_dynamic_arr);
            mTvArriveHint.setText(R.string.depart);
        } else {
            animateCitySwap(mLayoutEditDepartCity, windowWidth / 2, 0, mLayoutEditArriveCity, -windowWidth / 2, 0);
            mTvDepartCity.setLayoutParams(createCityLayoutParams(Gravity.START));
            mTvArriveCity.setLayoutParams(createCityLayoutParams(Gravity.END));
            mTvDepartHint.setLayoutParams(createCityLayoutParams(Gravity.START));
            mTvArriveHint.setLayoutParams(createCityLayoutParams(Gravity.END));
            mTvDepartHint.setText(R.string.depart);
            mTvArriveHint.setText(R.string.flight_dynamic_arr);
        }
        return isCitySwapped;
    }

    /**
     * mTvBackDate is updated only for round trips; in single-way mode it keeps its last text while
     * its row is hidden.
     */
    public void refreshDates() {
        mTvDate.setText(searchModel.getDepartDateLabel());
        if (!searchModel.flightInfo.isSingleWay) {
            mTvBackDate.setText(searchModel.getReturnDateLabel());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dates are redrawn each time the screen returns to the foreground.
        refreshDates();
    }

    private void initFlightData() {
        searchModel.loadDefaultCities();
    }

    /**
     * While swapped, departCity and arriveCity are exchanged in flightInfo before drawing, and
     * both labels are fetched with the same flag.
     */
    private void refreshCityNames() {
        if (isCitySwapped) {
            FlightCityModel tempCity;
            tempCity = searchModel.flightInfo.departCity;
            searchModel.flightInfo.departCity = searchModel.flightInfo.arriveCity;
            searchModel.flightInfo.arriveCity = tempCity;
        }
        mTvDepartCity.setText(searchModel.getCityName(isCitySwapped));
        mTvArriveCity.setText(searchModel.getOtherCityName(isCitySwapped));
    }

    private void setupWayTypeSpinner() {
        // Items come from array_way_type in order, so position 0 is the entry onItemSelected
        // treats as single way.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.array_way_type, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSpinnerWayType.setAdapter(adapter);
        mSpinnerWayType.setOnItemSelectedListener(this);
    }

    public void dismissDatePicker() {
        // The "DatePickerFragment" tag matches the one showDatePicker adds under, so this finds
        // the open picker or nothing.
        Fragment datePickerFragment = getFragmentManager().findFragmentByTag("DatePickerFragment");

        if (datePickerFragment != null) {
            // commitAllowingStateLoss lets removal happen even after state is saved, accepting
            // that the change may be lost on restore.
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(datePickerFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * A new picker is built on every open and added under the "DatePickerFragment" tag, where
     * dismissDatePicker later finds it.
     */
    private void showDatePicker() {

        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setPickerMode(1);
        // Dates can be picked up to 182 days ahead
        datePickerFragment.setMaxDate(DateUtils.today().plusDays(182));
        datePickerFragment.setOnCancelListener(new DatePickerFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                dismissDatePicker();
            }
        });

        datePickerFragment.setDateSelectListener(new DatePickerFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime dateTime1, DateTime dateTime2) {
                // Only the first date is stored, as the return or departure date according to
                // isEditingBackDate; dateTime2 is not read.
                searchModel.setDate(isEditingBackDate, dateTime1);
                refreshDates();
                dismissDatePicker();

            }
        });
        datePickerFragment.setDisablePastDates(true);
        // The return date is preselected only when editing it; both branches start the range at
        // departDate with no end date.
        if (isEditingBackDate) {

            datePickerFragment.setSelectedDate(searchModel.flightInfo.returnDate);
            datePickerFragment.setStartEndDate(searchModel.flightInfo.departDate, null);
        } else {
            datePickerFragment.setStartEndDate(searchModel.flightInfo.departDate, null);
        }

        datePickerFragment.setSelectingReturnDate(isEditingBackDate);
        // The fragment is placed into the date_picker_layout111 container rather than shown as a
        // dialog.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.date_picker_layout111, datePickerFragment, "DatePickerFragment")
                .commitAllowingStateLoss();
    }

    private void openCityList() {
        Intent intent = new Intent(this, CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
        // True when exactly one of isCitySwapped and isEditingArriveCity holds. For example, when
        // swapped, tapping the arrive slot gives false, because that slot now shows the departure
        // city.
        intent.putExtra("isSelectBackCity", isCitySwapped != isEditingArriveCity);
        // Request code 0; onActivityResult does not check request or result codes, only whether
        // data is null.
        startActivityForResult(intent, 0);
    }

    /**
     * Both dimensions wrap content; only the gravity differs between calls.
     */
    private LinearLayout.LayoutParams createCityLayoutParams(int gravity) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = gravity;
        return layoutParams;
    }

    /**
     * Both views animate translationX in pixels over 200 ms with deceleration and start together;
     * the from and to values come from toggleCitySwap.
     */
    private void animateCitySwap(View firstView, float firstViewFrom, float firstViewTo, View secondView, float secondViewFrom, float secondViewTo) {
        ObjectAnimator animatePositionDepartCity = ObjectAnimator.ofFloat(firstView, "translationX", firstViewFrom, firstViewTo);
        ObjectAnimator animatePositionArriveCity = ObjectAnimator.ofFloat(secondView, "translationX", secondViewFrom, secondViewTo);

        AnimatorSet switchCityAnimator = new AnimatorSet();
        switchCityAnimator.setDuration(200);
        switchCityAnimator.setInterpolator(new DecelerateInterpolator());
        switchCityAnimator.playTogether(animatePositionArriveCity, animatePositionDepartCity);
        switchCityAnimator.start();
    }

    /**
     * Asks for confirmation first; on positive, it dials the stored mobile number through
     * ACTION_DIAL with FLAG_ACTIVITY_NEW_TASK set.
     */
    public void customer_service_click(View view){
        DialogHelper.createConfirmDialog((Context) this, getString(R.string.customer_service), new DialogHelper.DialogCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ AppPreferences.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();

    }
}
