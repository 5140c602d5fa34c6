package com.veltatro.android.taxi.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.flight.FlightDynamicModel;
import com.veltatro.android.business.flight.VarFlightRequest;
import com.veltatro.android.business.taxi.AirportListModel;
import com.veltatro.android.business.taxi.TaxiCityModel;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.taxi.fragment.TaxiFlightSearchDatePickerFragment;
import com.veltatro.android.taxi.presenter.FlightDynamicPresenter;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * 接机航班信息: the traveller's flight number and day are looked up (flight status,
 * GetVarFlight); the flight picked is given back to TaxiPickAirportActivity (request 107) as
 * "flightDynamic" with result 522, when its arrival city has taxi service and an airport in the
 * lists the caller passed ("citysList", "airportData").
 */
public class TaxiFlightInformationActivity extends BaseActivity {

    /**
     * Result code the caller must check instead of RESULT_OK; selectFlight sets it only after the
     * city and airport checks pass.
     */
    public static final int RESULT_FLIGHT = 522;

    EditText mEditFlightNo;
    TextView mTvFlightDate;
    LinearLayout mLayoutFlights;

    ArrayList<AirportListModel> airports;
    ArrayList<TaxiCityModel> cities;
    FlightDynamicPresenter flightPresenter = new FlightDynamicPresenter();
    /** yyyy-MM-dd, sent as the query day */
    String flightDate;
    /**
     * True while the picker fragment is added, so the back button closes the picker before it
     * leaves the screen.
     */
    boolean datePickerShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_flight_information_layout);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_flight_info_title));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        }
        // Both lists are null when the caller omits them, and selectFlight then rejects every
        // flight.
        airports = (ArrayList<AirportListModel>) getIntent().getSerializableExtra("airportData");
        cities = (ArrayList<TaxiCityModel>) getIntent().getSerializableExtra("citysList");
        mEditFlightNo = (EditText) findViewById(R.id.flight_no_edit);
        mTvFlightDate = (TextView) findViewById(R.id.flight_date);
        mLayoutFlights = (LinearLayout) findViewById(R.id.flight_list_layout);
        // Until a day is picked, the query day is today in the device time zone, in date4j's
        // YYYY-MM-DD pattern.
        flightDate = DateTime.today(TimeZone.getDefault()).format("YYYY-MM-DD");
        mTvFlightDate.setText(flightDate);
        findViewById(R.id.flight_date_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.hideKeyboard(mEditFlightNo);
                showDatePicker();
            }
        });
        findViewById(R.id.flight_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFlight();
            }
        });
    }

    public void showDatePicker() {
        TaxiFlightSearchDatePickerFragment datePicker = new TaxiFlightSearchDatePickerFragment();
        datePicker.setOutsideTouchListener(new TaxiFlightSearchDatePickerFragment.OnOutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                hideDatePicker();
            }
        });
        datePicker.setPickListener(new TaxiFlightSearchDatePickerFragment.DatePickedListener() {
            @Override
            public void onDatePicked(String time, String formatedTime) {
                // the value is the day followed by the weekday name
                flightDate = time.split(" ")[0];
                mTvFlightDate.setText(formatedTime);
                hideDatePicker();
            }
        });
        // commitAllowingStateLoss keeps a commit made after onSaveInstanceState from throwing, but
        // the picker may be missing after a restore.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.taxi_date_picker_layout, datePicker, TaxiFlightSearchDatePickerFragment.TAG)
                .commitAllowingStateLoss();
        datePickerShown = true;
    }

    public void hideDatePicker() {
        Fragment fragment = getFragmentManager().findFragmentByTag(TaxiFlightSearchDatePickerFragment.TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment).commitAllowingStateLoss();
        }
        datePickerShown = false;
    }

    public void searchFlight() {
        // Trimmed and upper-cased, so "ab12 " and "AB12" send the same query.
        String flightNo = mEditFlightNo.getText().toString().trim().toUpperCase();
        // An empty number only shows the hint and sends no request.
        if (flightNo.equals("")) {
            DialogHelper.showSnackbar(findViewById(android.R.id.content), getString(R.string.taxi_flight_no_hint));
            return;
        }
        DialogHelper.hideKeyboard(mEditFlightNo);
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.taxi_flight_searching));
        progressDialog.show(getFragmentManager(), "");
        VarFlightRequest request = new VarFlightRequest();
        request.flightNumber = flightNo;
        request.date = flightDate;
        flightPresenter.loadFlightDynamics(request, new FlightDynamicPresenter.FlightDynamicCallback() {
            @Override
            public void onResult(boolean success, String error) {
                // The dialog is dismissed allowing state loss, because the result may arrive after
                // the activity has stopped.
                progressDialog.dismissAllowingStateLoss();
                // The old list is cleared on failure as well, so a failed search leaves no flights
                // on screen.
                mLayoutFlights.removeAllViews();
                if (success) {
                    showFlights(flightPresenter.flightDynamics);
                } else {
                    // A null or empty error falls back to the "no flight" text.
                    DialogHelper.showSnackbar(findViewById(android.R.id.content),
                            error == null || error.equals("") ? getString(R.string.taxi_flight_none) : error);
                }
            }
        });
    }

    private void showFlights(ArrayList<FlightDynamicModel> flights) {
        // A successful reply with a null or empty list is still reported as no flight.
        if (flights == null || flights.size() == 0) {
            DialogHelper.showSnackbar(findViewById(android.R.id.content), getString(R.string.taxi_flight_none));
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        for (final FlightDynamicModel flight : flights) {
            View item = inflater.inflate(R.layout.taxi_flight_item, mLayoutFlights, false);
            ((TextView) item.findViewById(R.id.flight_item_no)).setText(flight.flightNo);
            ((TextView) item.findViewById(R.id.flight_item_route)).setText(flight.flightDep + " - " + flight.flightArr);
            ((TextView) item.findViewById(R.id.flight_item_arrive)).setText(getString(R.string.arrvive_time) + flight.flightArrtimePlanDate);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFlight(flight);
                }
            });
            mLayoutFlights.addView(item);
        }
    }

    /**
     * The flight is taken only when it lands in a taxi city (matched by name, as
     * TaxiPickAirportActivity does) that has an airport in the airport list.
     */
    public void selectFlight(FlightDynamicModel flight) {
        TaxiCityModel arriveCity = null;
        if (cities != null) {
            for (TaxiCityModel city : cities) {
                // The arrival name must match a city name exactly, including case and spaces; the
                // first match wins.
                if (city.name.equals(flight.flightArr)) {
                    arriveCity = city;
                    break;
                }
            }
        }
        boolean hasAirport = false;
        if (arriveCity != null && airports != null) {
            for (AirportListModel airport : airports) {
                // Any airport of the arrival city is enough; the airport found is not passed back.
                if (airport.cityId == arriveCity.cityId) {
                    hasAirport = true;
                    break;
                }
            }
        }
        // This also fails when either list is null or no city matched.
        if (!hasAirport) {
            DialogHelper.showSnackbar(findViewById(android.R.id.content), getString(R.string.taxi_flight_city_error));
            return;
        }
        Intent data = new Intent();
        data.putExtra("flightDynamic", flight);
        setResult(RESULT_FLIGHT, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker and only then leaves the screen.
        if (datePickerShown) {
            hideDatePicker();
        } else {
            super.onBackPressed();
        }
    }
}
