/*
 * Runs the screen for booking a car pickup at an airport terminal. onCreate takes the airport and
 * terminal names from intent extras and shows a loading view; the city list is fetched only when a
 * bus message naming this class arrives, and on success it is filtered down to the matching
 * airport. The terminal and the pickup time are chosen in fragments stacked into layout
 * containers, and onBackPressed closes them in a fixed order. A scheduled booking goes through
 * validateOrder(false) and submitPickCar, and an immediate one goes through a confirm dialog,
 * validateOrder(true) and submitPickCarNow. Each path opens another activity and finishes with
 * result 100 once its success dialog is dismissed.
 */
package com.quaritia.android.epark.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.epark.AirportListRequest;
import com.quaritia.android.business.epark.AirportModel2;
import com.quaritia.android.business.epark.CityModel;
import com.quaritia.android.business.epark.ParkingMessageResponse;
import com.quaritia.android.business.epark.PayRequest;
import com.quaritia.android.business.epark.PickCarRequest;
import com.quaritia.android.business.epark.TakeCarTimeResponse;
import com.quaritia.android.business.epark.TerminalModel;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.epark.api.ParkApi;
import com.quaritia.android.epark.fragment.ParkDatePickFragment;
import com.quaritia.android.epark.fragment.ParkOrderTimeFragment;
import com.quaritia.android.epark.fragment.ParkSelectAirportFragment;
import com.quaritia.android.epark.fragment.ParkTimeFragment;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProcessingDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * 描述：预约取车
 */
public class PickCarActivity extends BaseActivity {

    @Bind(R.id.pick_building_text)
    TextView pickBuildingText;

    @Bind(R.id.pick_time_text)
    TextView pickTimeText;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    /**
     * Stays null until the order-time fragment reports a choice; after that it is handed back to
     * that fragment on reopen and sent in the result intent.
     */
    private DateTime pickedDateTime;//取车时间
    /**
     * Starts with only the name taken from the intent extra; it is replaced by whatever the
     * airport selector reports, and validateOrder rejects a null or empty name.
     */
    private TerminalModel terminal;
    /**
     * Set by filterCitiesByAirport to the last airport whose name matched; the building label is
     * built from its name.
     */
    private AirportModel2 selectedAirport;
    private ParkSelectAirportFragment airportFragment;
    private ParkDatePickFragment datePickerFragment;
    /**
     * Holds the order-time fragment; the date picker and time select callbacks write into it, so
     * those callbacks need showOrderTimeFragment to have run first.
     */
    private ParkOrderTimeFragment timeFragment;

    /**
     * Null until the city list loads; it is then the filtered list that feeds the airport
     * selector.
     */
    private ArrayList<CityModel> cities;
    private DateTime selectedDate;
    private String timeString = "";
    /**
     * Both visibility flags are read only by onBackPressed to decide which overlay to close.
     */
    private boolean datePickerVisible = false;
    private boolean timeSelectVisible = false;
    /**
     * Used as a substring filter against airport names when the city list arrives.
     */
    private String airportName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_car_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        // Seeds the date that the date picker and time select open with, before the user has
        // picked anything.
        selectedDate = new DateTime(DateUtils.c(new Date()));
        airportName = getIntent().getStringExtra("pickAirport");
        terminal = new TerminalModel();
        terminal.name = (getIntent().getStringExtra("terminalName"));
        // Airport and terminal names are joined with no separator, the same form the
        // building-selected callback writes.
        pickBuildingText.setText(airportName + terminal.name);
        // Hides the phone row when no mobile number is stored, since customer_service_click dials
        // exactly that stored value.
        if (AppPreferences.getTmcMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        // No request is made here; the data loads when onReloadRequested receives this class's
        // name, and the loading view covers the screen until that load succeeds.
        showLoading();
    }

    @OnClick(R.id.pick_building_select)
    public void buildingSelect() {
        showAirportSelector();
    }

    @OnClick(R.id.pick_date_and_time)
    public void pickDateAndTime() {
        showOrderTimeFragment();
    }

    @OnClick(R.id.submit_pick_btn_now)
    public void pickCarNow() {
        confirmPickNow();
    }

    @OnClick(R.id.submit_pick_btn)
    public void pickCar() {
        // A scheduled booking must pass the time check; the dialog cannot be cancelled, so it
        // stays up until the request callback reports success or error on it.
        if (validateOrder(false)) {
            ProcessingDialogFragment progressDialog = new ProcessingDialogFragment();
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.submit));
            progressDialog.show(getFragmentManager(), "");
            submitPickCar(progressDialog);
        }
    }

    /**
     * Back closes overlays in priority order: the order-time fragment first, then the airport
     * selector, then the date picker, then the time select, and only when none is open does it
     * leave the screen.
     */
    @Override
    public void onBackPressed() {
        Fragment orderTimeFragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if (orderTimeFragment != null && orderTimeFragment.isAdded()) {
            hideOrderTimeFragment();
        } else {
            Fragment airportSelectFragment = getFragmentManager().findFragmentByTag("ParkSelectAirportFragment");
            if (airportSelectFragment != null && airportSelectFragment.isAdded()) {
                hideAirportSelector();
            } else {
                if (datePickerVisible) {
                    hideDatePicker();
                } else if (timeSelectVisible) {
                    hideTimeSelect();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @BusReceiver
    public void onReloadRequested(String reloadActivity) {
        // The bus carries reload requests for several screens as plain class names; any other name
        // is ignored.
        if (reloadActivity.equals(PickCarActivity.class.getName())) {
            loadAirports();
        }
    }


    /**
     * On success the cities are filtered and the loading view removed. On failure the loading view
     * stays and shows the error instead.
     */
    private void loadAirports() {
        AirportListRequest airportListRequest = new AirportListRequest();
        ParkApi.getCityList(airportListRequest)
                .subscribe(new Action1<ArrayList<CityModel>>() {
                    @Override
                    public void call(ArrayList<CityModel> cityList) {
                        filterCitiesByAirport(cityList);//取出指定航站楼所在的机场的信息
                        hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // RequestErrorThrowable is reported with its own code. Any other error is
                        // reported with no specific code so the loading view can show it.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable ex = (RequestErrorThrowable) throwable;
                            updateLoading(ex.getErrorCode(), ex.getMessage());
                        } else {
                            updateLoading(0, throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * Cities are reset on each call, so a null or empty response leaves an empty list rather than
     * null. An airport matches when its name contains airportName: with airportName "North", an
     * airport "North Intl" matches. A city is added once per matching airport it contains, and
     * selectedAirport ends as the last match found across all cities.
     */
    private void filterCitiesByAirport(ArrayList<CityModel> cityList) {
        cities = new ArrayList<>();
        if (cityList == null || cityList.size() == 0) return;
        for (CityModel city : cityList) {
            for (AirportModel2 airportModel : city.airports) {
                if (airportModel.name.contains(airportName)) {
                    cities.add(city);
                    selectedAirport = airportModel;
                }
            }
        }
    }

    private void showLoading() {
        showLoadingFragment(R.id.pick_loading_layout, PickCarActivity.class.getName(),
                ContextCompat.getColor(getApplicationContext(), R.color.parking_normal));
    }

    private void hideLoading() {
        // commitAllowingStateLoss lets the removal go through even if the network callback arrives
        // after the activity state was saved.
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, android.R.animator.fade_out)
                    .remove(loadingFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void showOrderTimeFragment() {
        final int sourceType = 4;
        // A new fragment is built on each open; the previous date and time string are passed back
        // in so the earlier choice shows again.
        timeFragment = new ParkOrderTimeFragment();
        timeFragment.setSourceType(sourceType);
        timeFragment.setSelection(pickedDateTime, timeString);
        timeFragment.setOnTimeSelectedListener(new ParkOrderTimeFragment.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(DateTime orderTime, String timeString) {
                pickedDateTime = orderTime;
                PickCarActivity.this.timeString = timeString;
                // This label text is what submitPickCar later sends as pickTime: the formatted
                // date, a space, then the time string.
                pickTimeText.setText(DateUtils.c(DateUtils.a(pickedDateTime)) + " " + PickCarActivity.this.timeString);
                hideOrderTimeFragment();
            }
        });
        // The tag must match the lookups in onBackPressed and hideOrderTimeFragment, which find
        // the fragment by that tag alone.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.pick_time_layout, timeFragment, "ParkOrderTimeFragment")
                .commitAllowingStateLoss();
        // The title tracks the open overlay; each hide method restores the get_car title.
        getSupportActionBar().setTitle(getResources().getString(R.string.park_order_time));
    }

    public void hideOrderTimeFragment() {
        Fragment orderTimeFragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if (orderTimeFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(orderTimeFragment)
                    .commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
    }

    private void showAirportSelector() {
        airportFragment = new ParkSelectAirportFragment();
        // cities is still null if the list has not loaded yet.
        airportFragment.setCityData(cities, null, 2);
        airportFragment.setBuildingSelectListener(new ParkSelectAirportFragment.BuildingSelectListener() {

            @Override
            public void onBuildingSelected(AirportModel2 airport, TerminalModel building) {
                terminal = building;
                hideAirportSelector();
                // The label uses selectedAirport from the filter together with the terminal just
                // chosen.
                pickBuildingText.setText(selectedAirport.name + terminal.name);
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.pick_building_layout, airportFragment, "ParkSelectAirportFragment")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_select_airport));
    }


    public void hideAirportSelector() {
        Fragment airportSelFragment = getFragmentManager().findFragmentByTag("ParkSelectAirportFragment");
        if (airportSelFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(airportSelFragment)
                    .commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
    }

    /**
     * Adds a fresh date picker in the hidden state, so showDatePicker can reveal it with its own
     * slide-in transaction.
     */
    private void initDatePicker() {
        datePickerFragment = new ParkDatePickFragment();
        datePickerFragment.setDateSelectListener(new ParkDatePickFragment.DateSelectListener() {

            @Override
            public void onDateSelected(DateTime startDate, DateTime endDate) {
                selectedDate = startDate;
                // Writes the picked date into the order-time fragment, which must already exist.
                timeFragment.setSelectedDate(selectedDate);
                hideDatePicker();
            }
        });

        datePickerFragment.setDismissListener(new ParkDatePickFragment.DismissListener() {

            @Override
            public void onDismiss() {
                hideDatePicker();
            }
        });

        getFragmentManager().beginTransaction()
                .add(R.id.pick_date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
    }

    public void showDatePicker() {
        initDatePicker();
        // A new picker is added on each show, opening at the last selected date.
        datePickerFragment.setInitialDate(selectedDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();

        datePickerVisible = true;
    }

    public void hideDatePicker() {
        // Resets the picker to selectedDate before hiding, so a dismissed picker does not keep an
        // unconfirmed date.
        datePickerFragment.setInitialDate(selectedDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();

        datePickerVisible = false;
    }

    /**
     * The fragment is added hidden in one transaction and shown in a second so the slide-in
     * animation plays on show. The chosen time is forwarded to the order-time fragment, and
     * hideTimeSelect removes the fragment by its tag rather than hiding it.
     */
    public void showTimeSelect() {
        ParkTimeFragment timeSelectFragment = new ParkTimeFragment();
        timeSelectFragment.setSelectedDate(selectedDate);
        timeSelectFragment.setOutsideTouchListener(new ParkTimeFragment.OnOutsideTouchListener() {

            @Override
            public void onOutsideTouch() {
                hideTimeSelect();
            }
        });

        timeSelectFragment.setTimeSelectedListener(new ParkTimeFragment.OnTimeSelectedListener() {

            @Override
            public void onTimeSelected(String timeString) {
                timeFragment.setSelectedTime(timeString);
                hideTimeSelect();
            }
        });

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.pick_time_select_layout, timeSelectFragment, "ParkTimeFragment")
                .hide(timeSelectFragment)
                .commitAllowingStateLoss();

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(timeSelectFragment)
                .commitAllowingStateLoss();

        timeSelectVisible = true;
    }

    public void hideTimeSelect() {
        Fragment timeSelectFragment = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (timeSelectFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(timeSelectFragment)
                    .commitAllowingStateLoss();
        }
        timeSelectVisible = false;
    }

    /**
     * Requires airportFragment to have been created by showAirportSelector; the airport it sets is
     * the one chosen by filterCitiesByAirport.
     */
    public void selectAirport(AirportModel2 airport) {
        airportFragment.setSelectedAirport(selectedAirport);
    }

    private void updateLoading(int errorCode, String message) {
        // The fragment tagged LoadingFragment is cast to LoadingFragment so the error can be shown
        // inside the loading view; nothing happens if it is already gone.
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            LoadingFragment customLoadingFragment = (LoadingFragment) loadingFragment;
            customLoadingFragment.showError(errorCode, message, false);
        }
    }

    private void submitPickCar(final ProcessingDialogFragment progressDialog) {
        final PayRequest payRequest = new PayRequest();
        payRequest.orderNumber = getIntent().getStringExtra("orderNumber");
        // pickTime is the label text, so it carries whatever showOrderTimeFragment's callback last
        // wrote there.
        payRequest.pickTime = pickTimeText.getText().toString();
        payRequest.terminalName = terminal.name;
        // A flight number is attached only when the extra is present and non-empty; otherwise the
        // field is left unset.
        if (!"".equals(getIntent().getStringExtra("fltNum")) && getIntent().getStringExtra("fltNum") != null)
            payRequest.flightNumber = getIntent().getStringExtra("fltNum");
        ParkApi.getPayResult(payRequest).subscribe(new Action1<ParkingMessageResponse>() {
            @Override
            public void call(ParkingMessageResponse parkingMessageResponse) {
                progressDialog.showSuccess(getResources().getString(R.string.login_tip_success));
                // Moving on is deferred until the success dialog is dismissed, so the user sees
                // the result first.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Intent intent = new Intent(PickCarActivity.this, com.quaritia.android.epark.activity.ParkOrderResultActivity.class);
                        intent.putExtra("tag", 2);
                        intent.putExtra("orderNumber", getIntent().getStringExtra("orderNumber"));
                        intent.putExtra("dateTime", "" + DateUtils.c(DateUtils.a(pickedDateTime)));
                        intent.putExtra("terminalName", "" + terminal.name);
                        intent.putExtra("timeString", timeString);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Result 100 tells the caller that a booking was placed before this screen
                        // closes.
                        setResult(100);
                        finish();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable yields a message, falling back to submit_order_failed
                // when its message is empty; any other error shows an empty message.
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    if (StringHelper.isEmpty(requestErrorThrowable.getMessage())) {
                        message = getString(R.string.submit_order_failed);
                    } else {
                        message = requestErrorThrowable.getMessage();
                    }
                }
                progressDialog.showError(message);
            }
        });
    }

    /**
     * The immediate request carries only the order number and terminal name, with no time. On
     * success it opens ParkingActivity instead of the order result screen.
     */
    private void submitPickCarNow(final ProcessingDialogFragment progressDialog) {
        PickCarRequest pickCarRequest = new PickCarRequest();
        pickCarRequest.orderNumber = getIntent().getStringExtra("orderNumber");
        pickCarRequest.terminalName = terminal.name;
        ParkApi.getRefundResult(pickCarRequest).subscribe(new Action1<TakeCarTimeResponse>() {
            @Override
            public void call(TakeCarTimeResponse takeCarTimeResponse) {
                progressDialog.showSuccess(getResources().getString(R.string.login_tip_success));
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Intent intent = new Intent(PickCarActivity.this, ParkingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        setResult(100);
                        finish();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    if (StringHelper.isEmpty(requestErrorThrowable.getMessage())) {
                        message = getString(R.string.submit_order_failed);
                    } else {
                        message = requestErrorThrowable.getMessage();
                    }
                }
                progressDialog.showError(message);
            }
        });
    }


    private void confirmPickNow() {
        // Validation runs only after the user confirms, and it skips the time check because an
        // immediate pickup needs no time.
        DialogHelper.showConfirmDialog(this, getResources().getString(R.string.confirm_pick_now), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dlg) {
                dlg.dismiss();
                if (validateOrder(true)) {
                    ProcessingDialogFragment progressDialog = new ProcessingDialogFragment();
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getString(R.string.submit));
                    progressDialog.show(getFragmentManager(), "");
                    submitPickCarNow(progressDialog);
                }
            }
        }).show();
    }

    /**
     * Checks run in order and the first failure shows its own dialog and returns false. For
     * example, with an order number present but an empty terminal name, only the
     * please_select_terminal message appears. The time check applies only when ifPickNow is false.
     */
    private boolean validateOrder(boolean ifPickNow) {
        boolean isValidate = false;
        if (StringHelper.isEmpty(getIntent().getStringExtra("orderNumber"))) {
            MessageDialogFragment2 message = new MessageDialogFragment2();
            message.setMessage(getResources().getString(R.string.order_num_null));
            message.show(getFragmentManager(), "");
        } else if (terminal.name == null || "".equals(terminal.name)) {
            MessageDialogFragment2 message = new MessageDialogFragment2();
            message.setMessage(getResources().getString(R.string.please_select_terminal));
            message.show(getFragmentManager(), "");

        } else if (!ifPickNow && StringHelper.isEmpty(pickTimeText.getText().toString())) {
            MessageDialogFragment2 message = new MessageDialogFragment2();
            message.setMessage(getResources().getString(R.string.please_select_order_time));
            message.show(getFragmentManager(), "");
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    public void customer_service_click(View view) {
        DialogHelper.showConfirmDialog(PickCarActivity.this, getString(R.string.customer_service),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm(MaterialDialog dlg) {
                        // ACTION_DIAL opens the dialer with the stored number filled in; it does
                        // not place the call itself.
                        Intent handlePhoneCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                                AppPreferences.getTmcMobile(PickCarActivity.this.getApplicationContext())));
                        handlePhoneCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(handlePhoneCall);
                    }
                }
        ).show();
    }
}
