/*
 * Screen that submits a car pick-up for an order passed in the Intent, either at a chosen date and
 * time or immediately. onCreate fills the terminal label from Intent extras and shows a loading
 * overlay. When a bus event names this class, the city list is fetched and filtered to cities
 * whose airports match the requested airport name, and that list feeds the terminal chooser. The
 * terminal list, the time page and its date and time pickers are overlay fragments added and
 * removed by tag, and flags plus tags let onBackPressed close them in order. Both submit paths
 * validate, show a non-cancelable processing dialog and, after success, open a follow-up screen
 * once that dialog is dismissed.
 */
package com.syvovio.android.epark.activity;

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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.epark.AirportModel;
import com.syvovio.android.business.epark.CityModel;
import com.syvovio.android.business.epark.ParkCityRequest;
import com.syvovio.android.business.epark.TakingCaiImmediatelyRequest;
import com.syvovio.android.business.epark.TakingCaiImmediatelyResponse;
import com.syvovio.android.business.epark.TakingCarRequest;
import com.syvovio.android.business.epark.TakingCarResponse;
import com.syvovio.android.business.epark.TerminalsModel;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.epark.order.OrderApi;
import com.syvovio.android.epark.fragment.DatePickFragment;
import com.syvovio.android.epark.fragment.ParkOrderTimeFragment;
import com.syvovio.android.epark.fragment.ParkSelectAirportFragment;
import com.syvovio.android.epark.fragment.TimePickerFragment;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class PickCarActivity extends BaseActivity {
    /**
     * Kept so the date and time pickers can push their choices into the time page; it is set only
     * by showOrderTimeFragment, so those pickers rely on that page having been opened first.
     */
    private ParkOrderTimeFragment orderTimeFragment;
    /**
     * Set by showAirportFragment; updateAirport calls into it, so that method needs the terminal
     * list to have been opened.
     */
    private ParkSelectAirportFragment selectAirportFragment;
    private DatePickFragment datePickerFragment;
    /**
     * Date chosen on the time page; together with timeString it forms the time label and the
     * dateTime extra passed on after a scheduled submit.
     */
    private DateTime selectedDate;
    /**
     * Set by matchCities to the last airport, in iteration order, whose name contains
     * pickAirportName; used for the label after a terminal is picked and by updateAirport.
     */
    private AirportModel selectedAirport;
    /**
     * Created in onCreate with the terminal name from the Intent, so an order that arrives with a
     * terminal passes validation without opening the terminal list; replaced when the user picks a
     * terminal.
     */
    private TerminalsModel selectedTerminal;
    /**
     * Null until the city request succeeds; after that a fresh list, empty when no cities came
     * back, handed to the terminal list.
     */
    private ArrayList<CityModel> matchingCities;
    /**
     * Starts as today's date and changes only when the date picker reports a pick; it seeds both
     * the date picker and the time picker.
     */
    private DateTime pickupDateTime;

    @Bind(R.id.pick_building_text)
    TextView pickBuildingText;
    @Bind(R.id.pick_time_text)
    TextView pickTimeText;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    /**
     * Time text chosen on the time page; empty until the first choice.
     */
    private String timeString="";

    /**
     * These two flags mirror whether the date and time pickers are up, so onBackPressed can close
     * them before the pages beneath.
     */
    private boolean datePickerShown=false;
    private boolean timePickerShown=false;
    /**
     * Read from the Intent in onCreate; used as the substring filter in matchCities and as the
     * start of the terminal label.
     */
    private String pickAirportName="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_car_layout);
        // Binding has to come before initViews and before the label and layout fields are used
        // below, since those fields are unset until then.
        ButterKnife.bind(this);
        initViews();
        getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        // Formats the current date to a string and parses it back, giving a date4j DateTime for
        // today that the pickers start from.
        pickupDateTime = new DateTime(DateUtils.formatDate(new Date()));
        pickAirportName=getIntent().getStringExtra("pickAirport");
        selectedTerminal=new TerminalsModel();
        selectedTerminal.terminalName=getIntent().getStringExtra("terminalName");
        // The label is the airport name followed directly by the terminal name, the same form used
        // after a terminal is picked.
        pickBuildingText.setText(pickAirportName+selectedTerminal.terminalName);
        if(SharedPrefs.getTmcMobile(getApplicationContext()).equals("")){//如果机构手机号为空，电话按钮不可见
            phoneLayout.setVisibility(View.GONE);
        }
        // The overlay is registered under this class name; the city list is loaded only when
        // onBusEvent later receives that same name.
        showLoading();
    }

    @OnClick(R.id.pick_building_select)
    public void buildingSelect() {
        showAirportFragment();
    }

    @OnClick(R.id.pick_date_and_time)
    public void pickDateAndTime() {
        showOrderTimeFragment();
    }

    @OnClick(R.id.submit_pick_btn_now)
    public void pickCarNow() {
            // Goes through a confirmation dialog first; validation and submission happen only
            // after the user confirms.
            confirmPickNow();

    }

    @OnClick(R.id.submit_pick_btn)
    public void pickCar() {
        // Passing false makes validation also require a non-blank time label; the dialog is
        // non-cancelable so it stays up until the request reports back, and submitTakingCar owns
        // it from here.
        if (validateOrder(false)) {
            final ProcessingDialogFragment processingDialog = new ProcessingDialogFragment();
            processingDialog.setCancelable(false);
            processingDialog.setMessage(getString(R.string.submit));
            processingDialog.show(getFragmentManager(), "");

            submitTakingCar(processingDialog);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the top overlay first, in this order: date picker, time picker, time page,
        // terminal list; only when none is open does the activity close.
        Fragment orderTime = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if(datePickerShown){
            hideDatePicker();
        } else if(timePickerShown){
            hideTimeSelect();
        } else if (orderTime != null && orderTime.isAdded()) {
            hideOrderTimeFragment();
        } else {
            Fragment airport = getFragmentManager().findFragmentByTag("ParkSelectAirportFragment");
            if (airport != null && airport.isAdded()) {
                hideAirportFragment();
            } else {
                super.onBackPressed();
            }
        }
    }

    @BusReceiver
    public void onBusEvent(String activity) {
        // Events carry a class name as a String; only one naming this activity, the same name
        // given to showLoadingFragment, triggers the request.
        if (activity.equals(PickCarActivity.class.getName())) {
            loadCities();
        }
    }

    ///查询城市
    private void loadCities() {
        // The first callback receives the city list, filters it and removes the overlay; the
        // second sends a RequestErrorThrowable's code and message to the overlay, while other
        // error types leave it as it is.
        OrderApi.queryCities(new ParkCityRequest())
                .b(new rx.b.c<ArrayList<CityModel>>() {
                    @Override
                    public void call(ArrayList<CityModel> cityModels) {
                        handleCities(cityModels);
                    }

                    public void handleCities(ArrayList<CityModel> cities) {
                        matchCities(cities);
                        hideLoading();
                    }
                }, new rx.b.c<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                            updateLoading(e.getErrorCode(), e.getMessage());
                        }
                    }
                });
    }

    private void matchCities(ArrayList<CityModel> cities) {
        // The list is replaced before the empty check, so after any response, even an empty one,
        // matchingCities is non-null.
        matchingCities = new ArrayList<>();
        if (cities == null || cities.size() == 0) {
            return;
        }
        ArrayList<AirportModel> airports;
        for (CityModel city : cities) {
            airports = city.airports;
            // A city is added once for each of its airports whose name contains pickAirportName,
            // and selectedAirport ends as the last match. Example: a city with airports "North
            // Intl" and "South" and pickAirportName "North" adds the city once and selects "North
            // Intl".
            for (AirportModel airport : airports) {
                if(airport.airportName.contains(pickAirportName)){
                    matchingCities.add(city);
                    selectedAirport=airport;
                }
            }
        }
    }

        private void showLoading() {
            // The overlay gets this class name as its identifier and the parking color;
            // hideLoading and updateLoading later find it by the tag "LoadingFragment".
            showLoadingFragment(R.id.pick_loading_layout, PickCarActivity.class.getName(),
                    ContextCompat.getColor(getApplicationContext(), R.color.parking_normal));
        }


        private void hideLoading() {
            Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
            if (fragment != null) {
                // commitAllowingStateLoss lets the removal go through even when the result arrives
                // after the activity has saved its state, where a plain commit would throw.
                getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out).remove(fragment).commitAllowingStateLoss();
            }
        }

        ///显示用车时间选择fragment
        private void showOrderTimeFragment() {
            orderTimeFragment = new ParkOrderTimeFragment();
            // Besides the fixed page type, the previous selectedDate and timeString are handed
            // over so a reopened page shows the last choice.
            orderTimeFragment.setPageType(4);
            orderTimeFragment.setSelection(selectedDate, timeString);
            orderTimeFragment.setListener(new ParkOrderTimeFragment.DateTimeSelectListener() {
                @Override
                public void onDateTimeSelected(DateTime date, String time) {
                    selectedDate = date;
                    timeString = time;
                    // The label is the formatted date, one space, then the time text; for example
                    // a formatted date D with time "09:30" gives "D 09:30". submitTakingCar later
                    // sends this label text as the pick-up time.
                    pickTimeText.setText(DateUtils.formatDate(DateUtils.toDate(selectedDate)) + " " + timeString);
                    hideOrderTimeFragment();
                }
            });
            // Added under the tag that onBackPressed and hideOrderTimeFragment look up.
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                    .add(R.id.pick_time_layout, orderTimeFragment, "ParkOrderTimeFragment")
                    .commitAllowingStateLoss();
            getSupportActionBar().setTitle(getResources().getString(R.string.park_order_time));
        }

        public void hideOrderTimeFragment() {
            Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
            if (fragment != null) {
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(0, R.animator.slide_out_right)
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
            // The title goes back to the main one whether or not a page was found.
            getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
        }

        ///展示航站楼选择fragment
        private void showAirportFragment() {
            selectAirportFragment = new ParkSelectAirportFragment();
            // matchingCities is still null here if the city request has not succeeded yet.
            selectAirportFragment.setCityData(matchingCities, null, 2);
            selectAirportFragment.setTerminalSelectListener(new ParkSelectAirportFragment.OnTerminalSelectListener() {
                @Override
                public void onTerminalSelected(AirportModel airport, TerminalsModel terminal) {
                    selectedTerminal=terminal;
                    hideAirportFragment();
                    // The label combines selectedAirport from matchCities with the chosen
                    // terminal's name, not the airport passed to this callback.
                    pickBuildingText.setText(selectedAirport.airportName+selectedTerminal.terminalName);
                }
            });
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                    .add(R.id.pick_building_layout, selectAirportFragment, "ParkSelectAirportFragment")
                    .commitAllowingStateLoss();
            getSupportActionBar().setTitle(getResources().getString(R.string.park_select_airport));
        }

        public void hideAirportFragment() {
            Fragment fragment = getFragmentManager().findFragmentByTag("ParkSelectAirportFragment");
            if (fragment != null) {
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(0, R.animator.slide_out_right)
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
            getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
        }

        ///日期选择器
        private void initDatePicker() {
            // Each call creates and adds a new picker under the same tag; it is added hidden so
            // showDatePicker can reveal it in a separate transaction with the slide-in animation.
            datePickerFragment = new DatePickFragment();
            datePickerFragment.setSelectListener(new DatePickFragment.OnDateRangeSelectedListener() {
                @Override
                public void onDatesPicked(DateTime startingDate, DateTime endingDate) {
                    // The range end is ignored; only the start becomes the pick-up date and is
                    // pushed into the time page, which requires that page to have been opened.
                    pickupDateTime = startingDate;
                    orderTimeFragment.setSelectedDate(pickupDateTime);
                    hideDatePicker();
                }
            });
            datePickerFragment.setDismissListener(new DatePickFragment.OnDateCancelListener() {
                @Override
                public void onDismiss() {
                    hideDatePicker();
                }
            });
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.pick_date_picker_layout, datePickerFragment, "DatePickerFragment")
                    .hide(datePickerFragment)
                    .commitAllowingStateLoss();
        }

        public void showDatePicker() {
            initDatePicker();
            // The picker is reset to the current pickupDateTime before it appears.
            datePickerFragment.setInitialDate(pickupDateTime, null);
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_bottom, 0)
                    .show(datePickerFragment)
                    .commitAllowingStateLoss();
            datePickerShown = true;
        }

        public void hideDatePicker() {
            // Resetting here discards any unconfirmed movement in the picker, since pickupDateTime
            // changes only in onDatesPicked. The fragment is hidden, not removed, and the field is
            // set only in initDatePicker, so showDatePicker must have run at least once.
            datePickerFragment.setInitialDate(pickupDateTime, null);
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(datePickerFragment)
                    .commitAllowingStateLoss();
            datePickerShown = false;
        }
        ///时间选择器
        public void showTimeSelect(){
            TimePickerFragment timeFragment = new TimePickerFragment();
            // Each new time picker starts from pickupDateTime, so a date picked earlier carries
            // over.
            timeFragment.setDateTime(pickupDateTime);
            timeFragment.setCancelListener(new TimePickerFragment.OnTimePickerCancelListener() {
                @Override
                public void onCancel() {
                    hideTimeSelect();
                }
            });
            timeFragment.setTimeSelectedListener(new TimePickerFragment.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(String time) {
                    // The chosen time goes into the time page, not into timeString; timeString
                    // changes only when that page reports a final selection.
                    orderTimeFragment.setSelectedTime(time);
                    hideTimeSelect();
                }
            });
            // Added hidden, then shown in its own transaction so the slide-in-from-bottom
            // animation plays on show; the tag is what hideTimeSelect looks up to remove it.
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                    .add(R.id.pick_time_select_layout, timeFragment,"ParkTimeFragment")
                    .hide(timeFragment)
                    .commitAllowingStateLoss();
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_bottom,0)
                    .show(timeFragment)
                    .commitAllowingStateLoss();
            timePickerShown=true;
        }

    public void hideTimeSelect(){
        // Unlike the date picker, the time picker is removed, so each showTimeSelect builds a
        // fresh one.
        Fragment parkTimeFragment = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (parkTimeFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(parkTimeFragment).commitAllowingStateLoss();
        }
        // The flag is cleared even when nothing was found under the tag.
        timePickerShown=false;
    }

    public void updateAirport(AirportModel airport){
            // Asks the open terminal list to show the terminals of selectedAirport; needs
            // showAirportFragment to have run.
            selectAirportFragment.showTerminals(selectedAirport);
    }

    private void updateLoading(int loadingState, String message) {
        // Does nothing once the overlay has been removed.
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).update(loadingState, message, false);
        }
    }


    /**
     * Builds the request from the Intent's order number, the time label text and the selected
     * terminal; the flight number is set only when the "fltNum" extra is present and non-empty.
     * The processing dialog passed in receives the outcome.
     */
    private void submitTakingCar(final ProcessingDialogFragment dialog) {
        // 接送机信息
        TakingCarRequest takingCar = new TakingCarRequest();

        // 订单号
        takingCar.orderNumber=getIntent().getStringExtra("orderNumber");
        // 取车时间
        takingCar.takingCarTime = pickTimeText.getText().toString();

        // 航站楼
        takingCar.terminalName = selectedTerminal.terminalName;

        // 航班号
        if(!"".equals(getIntent().getStringExtra("fltNum"))&&getIntent().getStringExtra("fltNum")!=null)
        takingCar.flightNumber=getIntent().getStringExtra("fltNum");
        // On success the dialog shows a success text and, once dismissed, opens the result screen
        // with the order number, formatted selectedDate, terminal and time, sets result code 100
        // for the caller and finishes. On failure the server's message is shown, or a generic
        // failure text when that is blank; other throwable types give an empty message.
        OrderApi.takeCar(takingCar).b(new rx.b.c<TakingCarResponse>() {
            @Override
            public void call(TakingCarResponse TakingCarResponse) {
                handleResponse(TakingCarResponse);
            }

            public void handleResponse(TakingCarResponse response) {
                dialog.showMessage(getResources().getString(R.string.login_tip_success));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent=new Intent(PickCarActivity.this, ParkOrderResultActivity.class);
                        intent.putExtra("tag",2);
                        intent.putExtra("orderNumber",getIntent().getStringExtra("orderNumber"));
                        intent.putExtra("dateTime",""+DateUtils.formatDate(DateUtils.toDate(selectedDate)));
                        intent.putExtra("terminalName",""+selectedTerminal.terminalName);
                        intent.putExtra("timeString",timeString);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        setResult(100);
                        finish();
                    }
                });
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                    message = StringUtils.isBlank(e.getMessage()) ? getString(R.string.submit_order_failed) : e.getMessage();
                }
                dialog.showError(message);
            }
        });

    }

    /**
     * Same flow as submitTakingCar but with no time or flight number, and on dismissal it opens
     * ParkingActivity with no extras.
     */
    private void submitPickNow(final ProcessingDialogFragment dialog) {
        // 立即取车
        TakingCaiImmediatelyRequest takingCaiImmediatelyRequest = new TakingCaiImmediatelyRequest();

        // 订单id
        takingCaiImmediatelyRequest.orderNumber = getIntent().getStringExtra("orderNumber");

        takingCaiImmediatelyRequest.terminalName = selectedTerminal.terminalName;
        OrderApi.takeCarImmediately(takingCaiImmediatelyRequest).b(new rx.b.c<TakingCaiImmediatelyResponse>() {
            @Override
            public void call(TakingCaiImmediatelyResponse takingCarImmediatelyResponse) {
                handleResponse(takingCarImmediatelyResponse);
            }

            public void handleResponse(TakingCaiImmediatelyResponse response) {
                dialog.showMessage(getResources().getString(R.string.login_tip_success));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                         Intent intent =new Intent(PickCarActivity.this, ParkingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        setResult(100);
                        finish();
                    }
                });
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                    message = StringUtils.isBlank(e.getMessage()) ? getString(R.string.submit_order_failed) : e.getMessage();
                }
                dialog.showError(message);
            }
        });
    }

    private void confirmPickNow() {
        // The confirm callback dismisses the question first, then validates with isPickNow true so
        // no time is required.
        DialogHelper.createConfirmDialog(
                (Context) PickCarActivity.this,
                getResources().getString(R.string.confirm_pick_now),
                new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void onConfirm(MaterialDialog dialog) {
                        dialog.dismiss();
                        if (validateOrder(true)) {
                            final ProcessingDialogFragment processingDialog = new ProcessingDialogFragment();
                            processingDialog.setCancelable(false);
                            processingDialog.setMessage(getString(R.string.submit));
                            processingDialog.show(getFragmentManager(), "");

                            submitPickNow(processingDialog);
                        }
                    }
                }).show();
    }

    /**
     * Checks run in a fixed order and only the first failure is shown as a message dialog: order
     * number, then terminal name, then, unless isPickNow, the time label. Example: a pick-now with
     * an order number and a terminal but an empty time label returns true.
     */
    private boolean validateOrder(boolean isPickNow) {
        boolean validated = false;

        if (StringUtils.isBlank(getIntent().getStringExtra("orderNumber"))) {
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(getResources().getString(R.string.order_num_null));
            dialog.show(getFragmentManager(),"");
        } else if (selectedTerminal.terminalName == null|| "".equals(selectedTerminal.terminalName)) {
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(getResources().getString(R.string.please_select_terminal));
            dialog.show(getFragmentManager(),"");
        } else if (!isPickNow && StringUtils.isBlank(pickTimeText.getText().toString())) {
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(getResources().getString(R.string.please_select_order_time));
            dialog.show(getFragmentManager(),"");
        }else{
            validated = true;
        }

        return validated;
    }

    //联系客服
    public void customer_service_click(View view){
        // The confirm dialog asks first; ACTION_DIAL then opens the dialer with the stored number
        // filled in rather than placing the call.
        DialogHelper.createConfirmDialog(
                (Context) PickCarActivity.this,
                getString(R.string.customer_service),
                new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void onConfirm(MaterialDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPrefs.getTmcMobile(PickCarActivity.this.getApplicationContext())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PickCarActivity.this.startActivity(intent);
                    }
                }).show();
    }
}
