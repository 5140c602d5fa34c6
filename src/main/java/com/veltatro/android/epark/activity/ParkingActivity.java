/*
 * The screen loads, then branches. The loading fragment's post triggers loadOrderStatus. The
 * ParkStatusManager's subject then answers either null, which leads to loadCities and the booking
 * form, or an order, which goes to showOrder. The booking form works through overlay fragments
 * added on top of the layout and removed by tag: airport, hand-over time with its own date and
 * time pickers, and plate region. Two flags track the bottom pickers, and isShown checks the rest.
 * Submitting validates the fields in order, creates the order through ParkApi, remembers the plate
 * for next time and opens the result screen.
 */
package com.veltatro.android.epark.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.epark.AirportModel2;
import com.veltatro.android.business.epark.CityListRequest;
import com.veltatro.android.business.epark.CityModel;
import com.veltatro.android.business.epark.CreateOrderRequest;
import com.veltatro.android.business.epark.OrderNumberModel;
import com.veltatro.android.business.epark.OrderResponse;
import com.veltatro.android.business.epark.ResultModel;
import com.veltatro.android.business.epark.TerminalModel;
import com.veltatro.android.epark.api.ParkApi;
import com.veltatro.android.epark.fragment.ParkCarNumRegionFragment;
import com.veltatro.android.epark.fragment.ParkDatePickFragment;
import com.veltatro.android.epark.fragment.ParkOrderTimeFragment;
import com.veltatro.android.epark.fragment.ParkSelectAirportFragment;
import com.veltatro.android.epark.fragment.ParkTimeFragment;
import com.veltatro.android.epark.fragment.ParkingProcessFragment;
import com.veltatro.android.epark.status.ParkStatusManager;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action1;

/**
 * 代客泊车: the parking entry. It first asks for the user's latest order still going. With one, the
 * order is followed in ParkingProcessFragment (a parked car goes to ParkingSucessActivity); without
 * one, the booking form is shown: airport and terminal, the time the car is handed over, the plate
 * (region plus number), the outbound flight and a remark. A booked order opens
 * ParkOrderResultActivity.
 */
public class ParkingActivity extends BaseActivity {

    /**
     * Also the bus event that starts loading, so onParkingEvent compares incoming strings against
     * it.
     */
    public static final String TAG = "ParkingActivity";

    /**
     * The part of a plate after the region: a letter, then five letters or digits (six for a new
     * energy car).
     */
    public static final String CAR_NUMBER_RULE = "^[A-Z][A-Z0-9]{5,6}$";

    /**
     * bookingLayout and processLayout are switched so that, once loading ends, only one of the two
     * is visible.
     */
    @Bind(R.id.park_booking_layout)
    View bookingLayout;
    @Bind(R.id.park_process_layout)
    View processLayout;
    @Bind(R.id.park_status_tip)
    TextView statusTipText;
    @Bind(R.id.park_airport_text)
    TextView airportText;
    @Bind(R.id.park_time_text)
    TextView parkTimeText;
    @Bind(R.id.car_region_text)
    TextView carRegionText;
    @Bind(R.id.car_num_edit)
    EditText carNumEdit;
    @Bind(R.id.flight_num_edit)
    EditText flightNumEdit;
    @Bind(R.id.park_remark_edit)
    EditText remarkEdit;

    /**
     * Replaced on every load and retry. showOrder reads status and the tip text from the current
     * instance.
     */
    private ParkStatusManager statusManager;

    /**
     * Filled by loadCities and handed to every new airport selector.
     */
    private ArrayList<CityModel> cityList;
    /**
     * selectedAirport and selectedTerminal are only ever set together by the selector's listener.
     * validateOrder requires both.
     */
    private AirportModel2 selectedAirport;
    private TerminalModel selectedTerminal;

    /** The day the car is handed over, and the time of day "HH:mm" ("" until chosen). */
    private DateTime parkDate;
    /**
     * Written only when the order time page confirms, together with parkDate.
     */
    private String parkTime = "";
    /** The day picked in the open time page, before it is confirmed. */
    private DateTime selectedDate;

    /**
     * region and regionIndex are kept in step: the text is shown and booked, and the index
     * preselects the entry when the region list opens again.
     */
    private String region;
    private int regionIndex;

    /**
     * Kept so onAirportSelected can forward a tapped airport to the open selector.
     */
    private ParkSelectAirportFragment airportFragment;
    /**
     * Kept so the date and time pickers can write their picks into the open order time page.
     */
    private ParkOrderTimeFragment orderTimeFragment;
    private ParkDatePickFragment datePickerFragment;
    /**
     * The two bottom pickers are tracked by these flags, because onBackPressed checks them before
     * the tag-based overlays.
     */
    private boolean datePickerVisible = false;
    private boolean timePickerVisible = false;

    @OnClick(R.id.park_airport_text)
    void selectAirport() {
        showAirportSelector();
    }

    @OnClick(R.id.park_time_text)
    void selectTime() {
        showOrderTimePicker();
    }

    @OnClick(R.id.car_region_text)
    void selectRegion() {
        showRegionSelector();
    }

    @OnClick(R.id.park_submit_btn)
    void submit() {
        if (validateOrder()) {
            createOrder();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.park_title));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));

        // the plate booked last time is offered again
        String[] regions = getResources().getStringArray(R.array.region_short_name);
        // With no matching saved plate, the first region is used and regionIndex stays at its
        // default of 0.
        region = regions[0];
        String lastCarNumber = new LocalDataStore(getApplicationContext()).getLastParkCarNumber();
        // The loop does not stop at a match. When more than one entry is a prefix of the saved
        // plate, the last one in the array wins for region, index and number.
        for (int i = 0; i < regions.length; i++) {
            if (lastCarNumber.startsWith(regions[i])) {
                region = regions[i];
                regionIndex = i;
                // Only the part after the region goes into the number field, because the region
                // has its own selector.
                carNumEdit.setText(lastCarNumber.substring(regions[i].length()));
            }
        }
        carRegionText.setText(region);

        // the loading fragment posts TAG once it is up, and again on retry
        showLoading(R.id.park_loading_layout, TAG, ContextCompat.getColor(this, R.color.parking_normal));
    }

    @Override
    public void onBackPressed() {
        // the topmost overlay closes first
        if (timePickerVisible) {
            // The time and date pickers are opened from inside the order time page, so they are
            // closed before that page.
            hideTimePicker();
        } else if (datePickerVisible) {
            hideDatePicker();
        } else if (isShown(ParkOrderTimeFragment.TAG)) {
            hideOrderTimePicker();
        } else if (isShown(ParkCarNumRegionFragment.TAG)) {
            hideRegionSelector();
        } else if (isShown(ParkSelectAirportFragment.TAG)) {
            hideAirportSelector();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * TAG (from the loading fragment) loads the order state; the states the process fragment posts
     * become the title.
     */
    @BusReceiver
    public void onParkingEvent(String event) {
        // Any string other than TAG is taken as a title, but only while the process fragment is
        // shown and only when it is non-empty. Other String posts during booking therefore leave
        // the title alone.
        if (TAG.equals(event)) {
            loadOrderStatus();
        } else if (isShown(ParkingProcessFragment.TAG) && !StringUtils.isEmpty(event)) {
            getSupportActionBar().setTitle(event);
        }
    }

    /**
     * A failed load ends the manager's subject, so every load (and retry) takes a new manager.
     */
    private void loadOrderStatus() {
        statusManager = new ParkStatusManager(getApplicationContext());
        // The listener is attached before loadStatus is called, so it is in place before any
        // answer can be emitted.
        statusManager.statusSubject.subscribe(new Action1<OrderResponse>() {
            @Override
            public void call(OrderResponse response) {
                // A null answer means no order is going, so the form path starts with the city
                // list.
                if (response == null) {
                    loadCities();
                } else {
                    showOrder(response.result);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showLoadError(throwable);
            }
        });
        statusManager.loadStatus();
    }

    /**
     * An order still going: a parked car (15) shows its parking; any other state is followed by
     * the process fragment, with the seconds left to the booked hand-over or pick-up time. From the
     * valet's taking the order on (13, 14, 23, 24) the fragment gets the order itself.
     */
    private void showOrder(ResultModel order) {
        // The state is taken from the manager, not from the order model.
        int status = statusManager.status;
        // A parked car hands off to its own screen. This one finishes, so back does not return to
        // it.
        if (status == ParkStatusManager.STATUS_PARK_DONE) {
            Intent intent = new Intent(this, ParkingSucessActivity.class);
            intent.putExtra("data", order);
            startActivity(intent);
            finish();
            return;
        }
        hideLoading();
        bookingLayout.setVisibility(View.GONE);
        processLayout.setVisibility(View.VISIBLE);

        // Every status at or above STATUS_PICKUP_ASSIGNED counts as pick-up. The countdown then
        // targets takeCarAppointment instead of parkedAppointment.
        boolean pickup = status >= ParkStatusManager.STATUS_PICKUP_ASSIGNED;
        String appointment = pickup ? order.orderDetail.takeCarAppointment : order.orderDetail.parkedAppointment;
        Date appointmentTime = DateUtils.parseDate(appointment);
        // Example: an appointment at 10:30:00 read at 10:00:00 gives 1,800,000 ms / 1000 = 1800
        // seconds. An unparseable time gives 0, and a time already past gives a negative count.
        long seconds = appointmentTime == null ? 0 : (appointmentTime.getTime() - System.currentTimeMillis()) / 1000;

        ParkingProcessFragment fragment = new ParkingProcessFragment();
        fragment.setOrderParams(statusManager);
        fragment.setTakeCar(pickup);
        fragment.setOrderId(order.orderDetail.orderNumber);
        fragment.setRemainingSeconds(seconds);
        // Only these four states pass the order model itself. The others leave it unset.
        if (status == ParkStatusManager.STATUS_RECEIVING || status == ParkStatusManager.STATUS_PARKING
                || status == ParkStatusManager.STATUS_RETRIEVING || status == ParkStatusManager.STATUS_VALET_ARRIVED) {
            fragment.setOrderModel(order);
        }
        statusTipText.setText(statusManager.getStatusText());
        // The tag lets isShown(ParkingProcessFragment.TAG) in onParkingEvent find this fragment.
        getFragmentManager().beginTransaction()
                .replace(R.id.park_process_container, fragment, ParkingProcessFragment.TAG)
                .commitAllowingStateLoss();
    }

    /**
     * No order going: the booking form, once the cities with valet parking are in.
     */
    private void loadCities() {
        // A fresh CityListRequest with its default fields is sent.
        ParkApi.getCities(new CityListRequest()).subscribe(new Action1<ArrayList<CityModel>>() {
            @Override
            public void call(ArrayList<CityModel> cities) {
                // The list is stored before the form is shown, so the airport selector has cities
                // to offer.
                cityList = cities;
                hideLoading();
                processLayout.setVisibility(View.GONE);
                bookingLayout.setVisibility(View.VISIBLE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showLoadError(throwable);
            }
        });
    }

    private void showLoadError(Throwable throwable) {
        LoadingFragment loadingFragment = getLoadingFragment();
        // Only coded errors reach the loading fragment. Any other throwable leaves the loading
        // view as it was.
        if (loadingFragment != null && throwable instanceof RequestErrorThrowable) {
            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
            loadingFragment.showError(error.getErrorCode(), error.getMessage(), false);
        }
    }

    private boolean isShown(String tag) {
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        // A fragment counts as shown only when it is both found by its tag and added.
        return fragment != null && fragment.isAdded();
    }

    // ---- airport and terminal ----

    private void showAirportSelector() {
        // A new selector is built on each opening, so choices inside an earlier one are not kept.
        airportFragment = new ParkSelectAirportFragment();
        airportFragment.setCityData(cityList, null, ParkSelectAirportFragment.MODE_PARKING);
        airportFragment.setSelectListener(new ParkSelectAirportFragment.OnBuildingSelectListener() {
            @Override
            public void onBuildingSelected(AirportModel2 airport, TerminalModel terminal) {
                selectedAirport = airport;
                selectedTerminal = terminal;
                // Airport name and terminal name are joined with nothing between them.
                airportText.setText(airport.airportName + terminal.name);
                hideAirportSelector();
            }
        });
        // Added, not replaced, into park_airport_layout under its tag, which is how removeFragment
        // and isShown find it later.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.park_airport_layout, airportFragment, ParkSelectAirportFragment.TAG)
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.park_select_airport));
    }

    /** An airport tapped in the city list: its terminals are offered. */
    public void onAirportSelected(AirportModel2 airport) {
        // Precondition: the selector must be open, since airportFragment is only assigned in
        // showAirportSelector.
        airportFragment.selectAirport(airport);
    }

    public void hideAirportSelector() {
        removeFragment(ParkSelectAirportFragment.TAG);
        getSupportActionBar().setTitle(getString(R.string.park_title));
    }

    // ---- hand-over time ----

    private void showOrderTimePicker() {
        orderTimeFragment = new ParkOrderTimeFragment();
        orderTimeFragment.setSourceType(ParkOrderTimeFragment.SOURCE_PARKING);
        // The first time through, parkDate is still null and parkTime is "".
        orderTimeFragment.setDateTime(parkDate, parkTime);
        // The pending day starts from the confirmed one, so the date and time pickers open on it.
        selectedDate = parkDate;
        orderTimeFragment.setOnTimeSelectedListener(new ParkOrderTimeFragment.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(DateTime date, String time) {
                // Only a confirmed pick reaches parkDate and parkTime. Closing the page another
                // way keeps the earlier values.
                parkDate = date;
                parkTime = time;
                parkTimeText.setText(DateUtils.formatDate(DateUtils.toDate(parkDate)) + " " + parkTime);
                hideOrderTimePicker();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.park_order_time_layout, orderTimeFragment, ParkOrderTimeFragment.TAG)
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.park_order_time));
    }

    public void hideOrderTimePicker() {
        removeFragment(ParkOrderTimeFragment.TAG);
        getSupportActionBar().setTitle(getString(R.string.park_title));
    }

    public void showDatePicker() {
        datePickerFragment = new ParkDatePickFragment();
        datePickerFragment.setSelectListener(new ParkDatePickFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime start, DateTime end) {
                selectedDate = start;
                // The new day goes into the open time page, not into parkDate. It only becomes the
                // booked day once the page confirms.
                orderTimeFragment.setDate(selectedDate);
                // the hours on offer depend on the day, so a new day asks for the time again
                orderTimeFragment.setTime("");
                hideDatePicker();
            }
        });
        datePickerFragment.setDismissListener(new ParkDatePickFragment.DismissListener() {
            @Override
            public void onDismissed() {
                hideDatePicker();
            }
        });
        datePickerFragment.setSelectedDate(selectedDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.park_date_picker_layout, datePickerFragment, ParkDatePickFragment.TAG)
                .commitAllowingStateLoss();
        // The flag is set after the commit, and onBackPressed relies on it to close this picker
        // first.
        datePickerVisible = true;
    }

    public void hideDatePicker() {
        removeFragment(ParkDatePickFragment.TAG);
        datePickerVisible = false;
    }

    public void showTimePicker() {
        ParkTimeFragment fragment = new ParkTimeFragment();
        // The time list is given the pending day, not the confirmed parkDate.
        fragment.setSelectedTime(selectedDate);
        fragment.setCloseListener(new ParkTimeFragment.CloseListener() {
            @Override
            public void onClose() {
                hideTimePicker();
            }
        });
        fragment.setTimeListener(new ParkTimeFragment.TimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                // The picked time goes into the time page only. parkTime changes when that page
                // confirms.
                orderTimeFragment.setTime(time);
                hideTimePicker();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.park_time_select_layout, fragment, ParkTimeFragment.TAG)
                .commitAllowingStateLoss();
        timePickerVisible = true;
    }

    public void hideTimePicker() {
        removeFragment(ParkTimeFragment.TAG);
        timePickerVisible = false;
    }

    // ---- plate region ----

    private void showRegionSelector() {
        ParkCarNumRegionFragment fragment = new ParkCarNumRegionFragment();
        // The list opens on the current region.
        fragment.setSelectedIndex(regionIndex);
        fragment.setRegionSelectListener(new ParkCarNumRegionFragment.RegionSelectListener() {
            @Override
            public void onRegionSelected(String selected, int selectedIndex) {
                // region and regionIndex are updated together so they stay in step.
                region = selected;
                regionIndex = selectedIndex;
                carRegionText.setText(region);
                hideRegionSelector();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.park_car_region_layout, fragment, ParkCarNumRegionFragment.TAG)
                .commitAllowingStateLoss();
    }

    public void hideRegionSelector() {
        removeFragment(ParkCarNumRegionFragment.TAG);
    }

    private void removeFragment(String tag) {
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        // When nothing with the tag is attached, nothing happens, so a hide method can be called
        // when its overlay is already gone.
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    // ---- booking ----

    /** The plate as it is booked: region plus the number in capitals, without spaces. */
    public String getCarNumber() {
        // Example: edit text "ab 12 345" gives the region followed by "AB12345". Locale.ROOT keeps
        // the upper-casing the same whatever the device locale.
        return region + carNumEdit.getText().toString().replace(" ", "").toUpperCase(Locale.ROOT);
    }

    /**
     * Checks in order airport and terminal, time, then the plate; the first failure is shown.
     */
    private boolean validateOrder() {
        String message = null;
        // The number is the cleaned edit text, because getCarNumber starts with region. Examples:
        // "ab12345" becomes "AB12345", a letter and six more, and passes. "a1234" becomes "A1234",
        // only four after the letter, and fails with park_car_num_error. An empty field gives
        // park_car_num_empty.
        String number = getCarNumber().substring(region.length());
        if (selectedAirport == null || selectedTerminal == null) {
            message = getString(R.string.park_select_airport_tip);
        } else if (parkDate == null || StringUtils.isEmpty(parkTime)) {
            message = getString(R.string.park_select_time_tip);
        } else if (number.length() == 0) {
            message = getString(R.string.park_car_num_empty);
        } else if (!number.matches(CAR_NUMBER_RULE)) {
            message = getString(R.string.park_car_num_error);
        }
        if (message != null) {
            MessageDialogFragment dialogFragment = new MessageDialogFragment();
            dialogFragment.setMessage(message);
            // Only the first failing check produces a message, and the order is not sent.
            dialogFragment.show(getFragmentManager(), "");
            return false;
        }
        return true;
    }

    private void createOrder() {
        // Not cancelable, so the form cannot be changed while the order is being created.
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.submit));
        dialog.show(getFragmentManager(), "");

        // The date is formatted once and reused for the request and the result screen, so both
        // show the same day.
        final String date = DateUtils.formatDate(DateUtils.toDate(parkDate));
        final CreateOrderRequest request = new CreateOrderRequest();
        request.airportCode = selectedAirport.airportCode;
        request.terminalName = selectedTerminal.name;
        request.reserveParkingTime = date + " " + parkTime;
        request.carBrandNumber = getCarNumber();
        request.flightNumber = flightNumEdit.getText().toString().trim().toUpperCase(Locale.ROOT);
        request.remark = remarkEdit.getText().toString().trim();
        UserInfoResponse user = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        // Without cached user info, the mobile number and cost center are left unset on the
        // request.
        if (user != null) {
            request.mobileNumber = user.mobile;
            request.costsAttributableId = user.defaultCostCenter;
        }

        ParkApi.createOrder(request).subscribe(new Action1<OrderNumberModel>() {
            @Override
            public void call(final OrderNumberModel result) {
                // The plate is saved only after a successful order, so a failed attempt does not
                // replace the one onCreate offers next time.
                new LocalDataStore(getApplicationContext()).saveParkCarNumber(request.carBrandNumber);
                dialog.showSuccess(getString(R.string.park_order_success));
                // The result screen opens, and this one finishes, when the success dialog is
                // dismissed.
                dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(android.content.DialogInterface dialogInterface) {
                        Intent intent = new Intent(ParkingActivity.this, ParkOrderResultActivity.class);
                        intent.putExtra("tag", ParkOrderResultActivity.TYPE_AIRPORT);
                        intent.putExtra("orderNumber", result.orderNumber);
                        intent.putExtra("airportText", selectedAirport.airportName + selectedTerminal.name);
                        intent.putExtra("terminalName", selectedTerminal.name);
                        intent.putExtra("dateTime", date);
                        intent.putExtra("timeString", parkTime);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A coded error with an empty message gets the generic failure text. Any other
                // failure passes an empty message.
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    msg = throwable.getMessage();
                    if (StringUtils.isEmpty(msg)) {
                        msg = getString(R.string.submit_order_failed);
                    }
                }
                dialog.showError(msg);
            }
        });
    }
}
