/*
 * Lets the user arrange collection of a parked car, either at a chosen time or right away, for the
 * order number carried by the launching intent. onCreate fills the terminal label from intent
 * extras and covers the screen with a loading overlay; a bus event then loads cities, keeps those
 * whose airports match the intent's airport, and removes the overlay. Airport selector, order-time
 * page, date picker and time selector are fragments added over the layout by tag, with flags and
 * tag lookups deciding what Back closes. Both submit paths validate, show a progress dialog, call
 * the parking API, then open a follow-up screen.
 */
package com.veltatro.android.epark.activity;

import android.app.Fragment;
import android.content.Context;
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
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.epark.AirportModel2;
import com.veltatro.android.business.epark.CityListRequest;
import com.veltatro.android.business.epark.CityModel;
import com.veltatro.android.business.epark.PickCarRequest;
import com.veltatro.android.business.epark.PickCarStateRequest;
import com.veltatro.android.business.epark.MessageResultResponse;
import com.veltatro.android.business.epark.TakeCarTimeResponse;
import com.veltatro.android.business.epark.TerminalModel;
import com.veltatro.android.epark.api.ParkApi;
import com.veltatro.android.epark.fragment.ParkDatePickFragment;
import com.veltatro.android.epark.fragment.ParkOrderTimeFragment;
import com.veltatro.android.epark.fragment.ParkSelectAirportFragment;
import com.veltatro.android.epark.fragment.ParkTimeFragment;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class PickCarActivity extends BaseActivity {


    @Bind(R.id.pick_building_text)
    TextView pickBuildingText;
    @Bind(R.id.pick_time_text)
    TextView pickTimeText;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    /**
     * Only the name is used: it is set from the intent extra in onCreate, replaced when the user
     * picks a building, and read by validation and both submit requests.
     */
    private TerminalModel terminal;
    /**
     * Null until the order-time page reports a choice; paired with timeString for the time label
     * and the extras of the result screen.
     */
    private DateTime pickTime;
    private String timeString = "";

    private ArrayList<CityModel> cityList;
    /**
     * The last matching airport found by filterAirports; the building label uses its name after a
     * selection.
     */
    private AirportModel2 selectedAirport;

    /**
     * Kept because the date picker and time selector write their choices into this page.
     */
    private ParkOrderTimeFragment orderTimeFragment;
    private ParkSelectAirportFragment airportFragment;


    /**
     * Starts as today and seeds both the date picker and the time selector.
     */
    private DateTime pickDate;
    private ParkDatePickFragment datePickerFragment;
    /**
     * These two flags, not fragment lookups, tell onBackPressed that the date picker or time
     * selector is open, so every show and hide must keep them in step.
     */
    private boolean datePickerVisible = false;
    private boolean timeSelectVisible = false;
    private String pickAirport = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_car_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        String currentDate = DateUtils.toDateString(new Date());
        pickDate = new DateTime(currentDate);
        // The extra can be null, which filterAirports treats as matching no airport.
        pickAirport = getIntent().getStringExtra("pickAirport");
        terminal = new TerminalModel();
        terminal.name = getIntent().getStringExtra("terminalName");
        // Airport text and terminal name are joined with no separator; a missing extra appears as
        // the text null in the label.
        pickBuildingText.setText(pickAirport + terminal.name);
        String phone = PrefsStore.getTmcMobile(getApplicationContext());
        // An empty stored service phone hides the phone row, so the customer-service dial is only
        // offered when a number exists.
        if (phone.equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }

        // The overlay stays until loadCities succeeds, and that load starts only when the bus
        // event handled in onPickCarEvent arrives.
        showLoading();
    }


    @OnClick(R.id.pick_building_select)
    public void buildingSelect() {
        showAirportSelector();
    }

    @OnClick(R.id.pick_date_and_time)
    public void pickDateAndTime() {
        showOrderTimePicker();
    }

    @OnClick(R.id.submit_pick_btn_now)
    public void pickCarNow() {
        confirmPickNow();
    }

    @OnClick(R.id.submit_pick_btn)
    public void pickCar() {
        // A timed pickup requires a chosen time, unlike pickCarNow; validation stops at the first
        // failing rule and shows its message.
        if (!validatePickInput(false)) {
            return;
        }
        // Non-cancelable so the user cannot dismiss it while the request runs; the submit
        // callbacks switch it to a success or error state.
        ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.submit));
        dialog.show(getFragmentManager(), "");
        submitPickCar(dialog);
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost overlay first: date picker, then time selector, then time page,
        // then airport selector. It only leaves the screen when none is showing.
        Fragment timeFragment = this.getFragmentManager().findFragmentByTag(
                "ParkOrderTimeFragment");
        if (datePickerVisible) {
            hideDatePicker();
        } else if (timeSelectVisible) {
            hideTimeSelector();
        } else if (timeFragment != null && timeFragment.isAdded()) {
            hideOrderTimePicker();
        } else {
            Fragment airportFragment = this.getFragmentManager().findFragmentByTag(
                    "ParkSelectAirportFragment");
            if (airportFragment != null && airportFragment.isAdded()) {
                hideAirportSelector();

            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Only a tag equal to this class's name, the same tag given to the loading overlay in
     * showLoading, starts the city load; strings meant for other screens are ignored.
     */
    @BusReceiver
    public void onPickCarEvent(String tag) {
        if (tag.equals(PickCarActivity.class.getName())) {
            loadCities();
        }
    }

    private void loadCities() {
        CityListRequest request = new CityListRequest();
        // On error the overlay is not hidden. It switches to showing the error code and message
        // instead, or the default message for errors of other types.
        ParkApi.getCities(request).subscribe(new Action1<ArrayList<CityModel>>() {
            @Override
            public void call(ArrayList<CityModel> cityList) {
                filterAirports(cityList);
                hideLoading();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable ex = (RequestErrorThrowable) error;
                    updateLoadingMessage(ex.getErrorCode(), ex.getMessage());
                } else {
                    updateLoadingMessage(0, null);
                }
            }
        });
    }

    /**
     * cityList is rebuilt on every call, so a null or empty response leaves it empty rather than
     * keeping older data. A city is kept when one of its airport names contains pickAirport; with
     * pickAirport Capital, an airport named Capital International matches and one named Metro does
     * not, and selectedAirport ends as the last match in iteration order.
     */
    private void filterAirports(ArrayList<CityModel> allCityList) {
        cityList = new ArrayList<CityModel>();
        if (allCityList == null || allCityList.size() == 0) {
            return;
        }
        for (CityModel city : allCityList) {
            for (AirportModel2 airport : city.airports) {
                // A null pickAirport matches nothing, leaving cityList empty and selectedAirport
                // unchanged.
                if (pickAirport != null && airport.airportName.contains(pickAirport)) {
                    cityList.add(city);
                    selectedAirport = airport;
                }
            }
        }
    }

    private void showLoading() {
        showLoadingFragment(R.id.pick_loading_layout, PickCarActivity.class.getName(),
                ContextCompat.getColor(getApplicationContext(), R.color.parking_normal));
    }

    /**
     * Looks up the overlay by the tag LoadingFragment; removal uses commitAllowingStateLoss so a
     * response arriving after the activity saved its state does not throw.
     */
    protected void hideLoading() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, android.R.animator.fade_out)
                    .remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * A new page is built on each opening and seeded with the current pickTime and timeString, so
     * reopening shows the previous choice.
     */
    private void showOrderTimePicker() {

        orderTimeFragment = new ParkOrderTimeFragment();
        orderTimeFragment.setSourceType(ParkOrderTimeFragment.SOURCE_PICK_CAR);
        orderTimeFragment.setDateTime(pickTime, timeString);
        orderTimeFragment.setOnTimeSelectedListener(new ParkOrderTimeFragment.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(DateTime dateTime, String time) {
                pickTime = dateTime;
                timeString = time;
                // The label becomes the chosen date's formatted string, a space, then the time
                // text; submitPickCar sends this same text as the pick time, and validation
                // rejects an empty label.
                pickTimeText.setText(DateUtils.toDateString(DateUtils.toDate(pickTime)) + " " + timeString);
                hideOrderTimePicker();
            }
        });
        // Added without a back-stack entry, so the default Back handling does not remove it;
        // onBackPressed finds it by tag and calls hideOrderTimePicker instead.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.pick_time_layout, orderTimeFragment, "ParkOrderTimeFragment")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_order_time));
    }

    /**
     * The toolbar title is reset even when no page was found under the tag.
     */
    public void hideOrderTimePicker() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
    }

    private void showAirportSelector() {
        airportFragment = new ParkSelectAirportFragment();
        // Passes cityList as last filtered; before the first city load completes the field is
        // still null.
        airportFragment.setCityData(cityList, null, ParkSelectAirportFragment.MODE_PICK_CAR);
        airportFragment.setSelectListener(new ParkSelectAirportFragment.OnBuildingSelectListener() {
            @Override
            public void onBuildingSelected(AirportModel2 airport, TerminalModel terminal) {
                // Only the terminal from the selection is stored; the label combines it with
                // selectedAirport's name.
                PickCarActivity.this.terminal = terminal;
                hideAirportSelector();
                pickBuildingText.setText(selectedAirport.airportName + PickCarActivity.this.terminal.name);
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.pick_building_layout, airportFragment, "ParkSelectAirportFragment")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_select_airport));
    }

    public void hideAirportSelector() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkSelectAirportFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
    }


    /**
     * The picker is added hidden so that showDatePicker can reveal it with a slide-in animation.
     */
    private void initDatePicker() {
        datePickerFragment = new ParkDatePickFragment();
        datePickerFragment.setSelectListener(new ParkDatePickFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime selectedDate, DateTime endDate) {
                pickDate = selectedDate;
                // Writes into the order-time page, so that page must have been opened before a
                // date is chosen.
                orderTimeFragment.setDate(pickDate);
                hideDatePicker();
            }
        });
        datePickerFragment.setDismissListener(new ParkDatePickFragment.DismissListener() {
            @Override
            public void onDismissed() {
                hideDatePicker();
            }
        });

        getFragmentManager().beginTransaction()
                .add(R.id.pick_date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Each call builds and adds a fresh picker, seeds it with pickDate, shows it, and sets the
     * flag onBackPressed checks.
     */
    public void showDatePicker() {
        initDatePicker();
        datePickerFragment.setSelectedDate(pickDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment).commitAllowingStateLoss();
        datePickerVisible = true;
    }

    public void hideDatePicker() {
        // Resetting to pickDate makes a picker closed without a choice hold the last confirmed
        // date.
        datePickerFragment.setSelectedDate(pickDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment).commitAllowingStateLoss();
        datePickerVisible = false;
    }

    public void showTimeSelector() {
        ParkTimeFragment fragment = new ParkTimeFragment();
        // The selector is seeded from pickDate, not from pickTime.
        fragment.setSelectedTime(pickDate);
        fragment.setCloseListener(new ParkTimeFragment.CloseListener() {
            @Override
            public void onClose() {
                hideTimeSelector();
            }
        });
        fragment.setTimeListener(new ParkTimeFragment.TimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                // The chosen time goes into the order-time page, which reports date and time back
                // through its own listener in showOrderTimePicker.
                orderTimeFragment.setTime(time);
                hideTimeSelector();
            }
        });
        // The fragment is added hidden in one commit and shown in a second, so the slide-in-bottom
        // animation set for show plays.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.pick_time_select_layout, fragment, "ParkTimeFragment")
                .hide(fragment)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(fragment).commitAllowingStateLoss();
        timeSelectVisible = true;
    }

    /**
     * Removes by tag and clears the flag even when no selector is found.
     */
    public void hideTimeSelector() {
        Fragment fragment = getFragmentManager().findFragmentByTag(
                "ParkTimeFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment).commitAllowingStateLoss();
        }
        timeSelectVisible = false;
    }

    public void onAirportChosen(AirportModel2 airportModel2) {
        airportFragment.selectAirport(selectedAirport);
    }

    /**
     * Acts only while a fragment tagged LoadingFragment exists; the code and message are passed to
     * it so the overlay shows the error.
     */
    private void updateLoadingMessage(int errorCode, String message) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.updateMessage(errorCode, message, false);
        }
    }


    /**
     * Sends the order number, the time label's text and the terminal name. Navigation waits until
     * the success dialog is dismissed, then opens the result screen with tag 2, the order number,
     * the chosen date, terminal and time text, sets result 100 and finishes.
     */
    private void submitPickCar(final ProcessingDialogFragment dialog) {
        PickCarStateRequest request = new PickCarStateRequest();
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        request.pickTime = pickTimeText.getText().toString();
        request.terminalName = terminal.name;

        // The flight number is copied only when the extra is present and non-empty; otherwise the
        // request field keeps its default.
        if (!"".equals(getIntent().getStringExtra("fltNum")) && getIntent().getStringExtra("fltNum") != null) {
            request.fltNum = getIntent().getStringExtra("fltNum");
        }

        ParkApi.takeCar(request).subscribe(new Action1<MessageResultResponse>() {
            @Override
            public void call(MessageResultResponse result) {
                dialog.showSuccess(getResources().getString(R.string.login_tip_success));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent(PickCarActivity.this, ParkOrderResultActivity.class);
                        intent.putExtra("tag", 2);
                        intent.putExtra("orderNumber", getIntent().getStringExtra("orderNumber"));
                        intent.putExtra("dateTime", "" + DateUtils.toDateString(DateUtils.toDate(pickTime)));
                        intent.putExtra("terminalName", "" + terminal.name);
                        intent.putExtra("timeString", timeString);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        setResult(100);
                        finish();
                    }
                });

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                // A RequestErrorThrowable shows its own message, or the generic failure text when
                // that message is empty; any other error leaves msg as an empty string.
                String msg = "";
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable ex = (RequestErrorThrowable) error;
                    msg = StringUtils.isEmpty(ex.getMessage()) ? getString(R.string.submit_order_failed) : ex.getMessage();
                }
                dialog.showError(msg);
            }
        });

    }

    /**
     * Sends only the order number and terminal, with no time; success leads to ParkingActivity
     * instead of the result screen.
     */
    private void submitPickNow(final ProcessingDialogFragment dialog) {

        PickCarRequest request = new PickCarRequest();
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        request.terminalName = (terminal.name);
        ParkApi.takeCarImmediately(request).subscribe(new Action1<TakeCarTimeResponse>() {
            @Override
            public void call(TakeCarTimeResponse result) {
                dialog.showSuccess(getResources().getString(R.string.login_tip_success));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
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
            public void call(Throwable error) {
                String msg = "";
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable ex = (RequestErrorThrowable) error;
                    msg = StringUtils.isEmpty(ex.getMessage()) ? getString(R.string.submit_order_failed) : ex.getMessage();
                }
                dialog.showError(msg);
            }
        });

    }

    /**
     * Validation runs only after the user confirms, with isPickNow true so an empty time label is
     * accepted.
     */
    private void confirmPickNow() {
        DialogHelper.createConfirmDialog((Context) this,
                getResources().getString(R.string.confirm_pick_now), new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void confirm(MaterialDialog dialog) {
                        dialog.dismiss();
                        if (!validatePickInput(true)) {
                            return;
                        }
                        ProcessingDialogFragment progressDialog = new ProcessingDialogFragment();
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getString(R.string.submit));
                        progressDialog.show(getFragmentManager(), "");
                        submitPickNow(progressDialog);
                    }
                }).show();
    }

    /**
     * Checks run in a fixed order: order number, terminal name, then time, the last skipped when
     * isPickNow is true. Only the first failure shows a dialog; with both the order number and the
     * terminal missing, only the order-number message appears.
     */
    private boolean validatePickInput(boolean isPickNow) {
        boolean ret = true;
        MessageDialogFragment messageDialogFragment;
        if (StringUtils.isEmpty(getIntent().getStringExtra("orderNumber"))) {
            ret = false;
            messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getResources().getString(R.string.order_num_null));
            messageDialogFragment.show(getFragmentManager(), "");
        } else if (terminal.name == null || "".equals(terminal.name)) {
            ret = false;
            messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getResources().getString(R.string.please_select_terminal));
            messageDialogFragment.show(getFragmentManager(), "");
        } else if (!isPickNow && StringUtils.isEmpty(pickTimeText.getText().toString())) {
            ret = false;
            messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getResources().getString(R.string.please_select_order_time));
            messageDialogFragment.show(getFragmentManager(), "");
        }
        return ret;
    }

    /**
     * 联系客服
     */
    public void customer_service_click(View view) {
        // The phone is read again when the user confirms, so a value stored after onCreate is
        // used.
        DialogHelper.createConfirmDialog((Context) this,
                getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void confirm(MaterialDialog dialog) {
                        String phone = PrefsStore.getTmcMobile(getApplicationContext());
                        // Dials the stored customer-service phone. The dialer waits for the user
                        // to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }
}
