/*
 * Lets the user pick passengers from a flight order and ask to change their flight, either to a
 * specific flight chosen in ChangeFlightFragment or by stated preferences (date, time, airline,
 * cabin class, remark). onCreate reads the order and its passengers from the intent, builds one
 * tickable row per passenger and starts in specific-flight mode. Picker dialogs and fragments
 * write their choices into text views and fields. Submitting validates those choices, builds an
 * ApplyChangeRequest and hands it to FlightChangeManager. A success message on the bus then closes
 * the screen. Back presses close the open date picker or flight list before leaving the activity.
 */
package com.quaritia.android.user.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightMModel;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.FlightOrderPassengerModel;
import com.quaritia.android.business.flight.FlightPassenger2;
import com.quaritia.android.business.flight.ApplyChangeRequest;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.fragment.DatePickerFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.user.booking.FlightChangeManager;
import com.quaritia.android.user.fragment.ChangeFlightFragment;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class FlightApplyChangeActivity extends BaseActivity implements ChangeFlightFragment.FlightRuleSelectListener {

    /**
     * A new instance is created each time the flight list opens, and it is removed again when the
     * list closes.
     */
    private ChangeFlightFragment changeFlightFragment;
    private DatePickerFragment datePickerFragment;
    /**
     * This flag and changeFlightShown decide what onBackPressed closes first.
     */
    private boolean datePickerShown = false;
    private boolean changeFlightShown = false;

    /**
     * Holds the passengers currently ticked, as the same objects found in orderModel.passengers.
     * populatePassengers resets it to empty.
     */
    private ArrayList<FlightOrderPassengerModel> selectedPassengers;
    /**
     * Starts as today's date, is preselected in the date picker, and is sent formatted in
     * preference mode.
     */
    private DateTime hopeDate;
    /**
     * Take-off date of the chosen flight. It stays null until a flight is picked and is passed to
     * the flight list as DATETIME.
     */
    private DateTime flightDate;
    /**
     * Shared with ChangeFlightFragment, so the positions it reports in setItemChecked index this
     * manager's flightItems list.
     */
    private FlightChangeManager flightDataHelper;
    /**
     * Stays null until a flight is picked in the list; validateInput blocks a specific-flight
     * submit while it is null.
     */
    private FlightMModel selectedFlight;

    @Bind(R.id.choose_flight_passenger_hint)
    TextView chooseFlightPassengerHintTV;
    @Bind(R.id.flight_passenger_layout)
    LinearLayout flightPassengerLayout;
    @Bind(R.id.remark_text)
    AppCompatEditText remarkText;

    // 当前航班选择
    @Bind(R.id.hope_layout)
    ZDepthShadowLayout hopeLayout;
    @Bind(R.id.current_flight_switch)
    SwitchCompat currentFlightSwitch;
    /**
     * True means a specific target flight is sent; false means the hope preferences are sent.
     */
    private boolean isCurrentFlight;

    // 改签到
    @Bind(R.id.flight_layout)
    LinearLayout flightLayout;

    @Bind(R.id.hope_class)
    TextView hopeClassTV;
    @OnClick(R.id.hope_class_layout)
    void showClassDialog() {
        showHopeClassPicker();
    }
    @Bind(R.id.hope_time)
    TextView hopeTimeTV;
    @OnClick(R.id.hope_time_layout)
    void showHopeTimeChoiceView() {
        showHopeTimePicker();
    }
    @Bind(R.id.hope_airline)
    TextView hopeAirlineTV;
    @OnClick(R.id.hope_airline_layout)
    void showAirlineLayout() {
        showAirlinePicker();
    }
    @Bind(R.id.hope_date)
    TextView hopeDateTV;
    @OnClick(R.id.hope_date_layout)
    void showHopeDatePicker() {
        showDatePicker();
    }
    @Bind(R.id.voluntary_switch)
    SwitchCompat voluntarySwitch;

    @Bind(R.id.flight_info_layout)
    LinearLayout flightInfoLayout;
    @Bind(R.id.flight_dep_date)
    TextView flightDepDate;
    @Bind(R.id.flight_number)
    TextView flightNumber;
    @Bind(R.id.flight_class)
    TextView flightClass;
    @Bind(R.id.airport_city)
    TextView airportCity;
    @Bind(R.id.dep_time)
    TextView depTime;

    private FlightOrderModel orderModel;

    /**
     * Each tap flips the mode. The switch is set explicitly from the old flag, so it always
     * matches isCurrentFlight once the handler ends. In specific-flight mode flightLayout is shown
     * and hopeLayout hidden; in preference mode the reverse.
     */
    @OnClick(R.id.current_flight_switch)
    void mCurrentFlightSwitch() {
        if (isCurrentFlight) {
            currentFlightSwitch.setChecked(false);
            flightLayout.setVisibility(View.GONE);
            hopeLayout.setVisibility(View.VISIBLE);
        } else {
            currentFlightSwitch.setChecked(true);
            flightLayout.setVisibility(View.VISIBLE);
            hopeLayout.setVisibility(View.GONE);
        }
        isCurrentFlight = isCurrentFlight? false : true;
    }

    @OnClick(R.id.to_change_flight_fragment)
    void showChangeFlightFragment() {
        showChangeFlightFragment2();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("改签航班");
    }

    @OnClick(R.id.submit_btn)
    void submitApply() {
        if (validateInput())
            submitChangeRequest();
    }

    /**
     * Receives String bus events. Since the constant is on the left of equals, a null message just
     * fails the test, and any other message leaves the screen open.
     */
    @BusReceiver
    public void onOrderChangeSuccess(String msg) {
        if ("flightOrderChangeSuccess".equals(msg)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_apply_change);
        // Binding has to follow setContentView, because every view looked up by the binder must
        // already be in the layout.
        ButterKnife.bind(this);
        initToolbar();

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("申请改签");

        flightDataHelper = new FlightChangeManager(getApplicationContext());
        // Today's date is formatted by DateUtils and parsed back into a DateTime, dropping the
        // time of day.
        hopeDate = new DateTime(DateUtils.formatDate(new Date()));

        // The starting intent must carry both ORDER_MODEL and PASSENGER. The passenger list
        // replaces whatever passengers the order held.
        orderModel = (FlightOrderModel) getIntent().getSerializableExtra("ORDER_MODEL");
        orderModel.passengers = (ArrayList<FlightOrderPassengerModel>) getIntent().getSerializableExtra("PASSENGER");

        // Start in specific-flight mode, keeping the switch and the flag in step.
        currentFlightSwitch.setChecked(true);
        isCurrentFlight = true;
        chooseFlightPassengerHintTV.setText("请选择要改签的登机人");
        hopeDateTV.setText(hopeDate.format("YYYY年MM月DD日"));
        voluntarySwitch.setChecked(true);
        populatePassengers();
    }

    /**
     * The date picker closes first, then the flight list; only when neither is open does back
     * leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (datePickerShown) {
            hideDatePicker();
        } else if (changeFlightShown) {
            hideChangeFlightFragment();
            // Put back the title that showChangeFlightFragment replaced.
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle("申请改签");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Callback from ChangeFlightFragment. changeFlightShown takes isChecked, so after a call with
     * false a back press leaves the activity instead of closing the list. The flight chosen by
     * position is shown at once in the info card.
     */
    @Override
    public void setItemChecked(boolean isChecked, int position) {
        changeFlightShown = isChecked;
        selectedFlight = flightDataHelper.flightItems.get(position);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("申请改签");
        showFlightInfo();
    }

    /**
     * Builds one row per order passenger, and every row starts unticked because the selection list
     * is reset. The first row hides its divider line.
     */
    private void populatePassengers() {
        flightPassengerLayout.removeAllViews();
        int size = orderModel.passengers.size();
        selectedPassengers = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            final FlightOrderPassengerModel data = orderModel.passengers.get(i);
            final View itemView = getLayoutInflater().inflate(R.layout.flight_apply_change_passenger_item, null, false);
            final View line = itemView.findViewById(R.id.line);
            final TextView nameText = (TextView) itemView.findViewById(R.id.passenger_name);
            final AppCompatCheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.check_box);

            nameText.setText(data.passengerName);
            if (i == 0) {
                line.setVisibility(View.GONE);
            }

            itemView.setTag(data);
            final FlightOrderPassengerModel tagged = (FlightOrderPassengerModel) itemView.getTag();
            // Membership in selectedPassengers, not the box's own toggle, decides the new checked
            // state. That keeps the box and the list in step whether the box or the row is tapped.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FlightApplyChangeActivity.this.selectedPassengers.contains(itemView.getTag())) {
                        checkBox.setChecked(false);
                        FlightApplyChangeActivity.this.selectedPassengers.remove(itemView.getTag());
                    } else {
                        checkBox.setChecked(true);
                        FlightApplyChangeActivity.this.selectedPassengers.add(tagged);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FlightApplyChangeActivity.this.selectedPassengers.contains(tagged)) {
                        checkBox.setChecked(false);
                        FlightApplyChangeActivity.this.selectedPassengers.remove(tagged);
                    } else {
                        checkBox.setChecked(true);
                        FlightApplyChangeActivity.this.selectedPassengers.add(tagged);
                    }
                }
            });
            flightPassengerLayout.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The names array is built in the same order as cabinClasses, so the selected position maps
     * straight back to a class. The same pattern is used by the time and airline pickers below.
     */
    private void showHopeClassPicker() {
        flightDataHelper.loadCabinClasses();
        String cNames[] = new String[flightDataHelper.cabinClasses.size()];
        for (int i = 0; i < flightDataHelper.cabinClasses.size(); i++) {
            cNames[i] = flightDataHelper.cabinClasses.get(i).className;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(FlightApplyChangeActivity.this);
        builder.a(R.string.select_hope_class);
        builder.items(cNames);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                FlightApplyChangeActivity.this.hopeClassTV.setText(FlightApplyChangeActivity.this.flightDataHelper.cabinClasses.get(position).className);
            }
        });
        builder.i();
    }

    /**
     * The names come from hopeTimes in list order. The chosen position is read back from that same
     * list.
     */
    private void showHopeTimePicker() {
        flightDataHelper.loadHopeTimes();
        String cNames[] = new String[flightDataHelper.hopeTimes.size()];
        for (int i = 0; i < flightDataHelper.hopeTimes.size(); i++) {
            cNames[i] = flightDataHelper.hopeTimes.get(i).className;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(FlightApplyChangeActivity.this);
        builder.a(R.string.select_hope_time);
        builder.items(cNames);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                FlightApplyChangeActivity.this.hopeTimeTV.setText(FlightApplyChangeActivity.this.flightDataHelper.hopeTimes.get(position).className);
            }
        });
        builder.i();
    }

    /**
     * The airline names keep the order of the airlines list, and position indexes it when an item
     * is picked.
     */
    private void showAirlinePicker() {
        flightDataHelper.loadAirlines();
        String cNames[] = new String[flightDataHelper.airlines.size()];
        for (int i = 0; i < flightDataHelper.airlines.size(); i++) {
            cNames[i] = flightDataHelper.airlines.get(i).airlineName;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(FlightApplyChangeActivity.this);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(R.string.select_hope_airline);
        builder.items(cNames);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                FlightApplyChangeActivity.this.hopeAirlineTV.setText(FlightApplyChangeActivity.this.flightDataHelper.airlines.get(position).airlineName);
            }
        });
        builder.i();
    }

    /**
     * A new picker fragment is built and added hidden on every call, then shown with a slide-in,
     * with hopeDate preselected.
     */
    private void showDatePicker() {
        initDatePicker();
        datePickerFragment.setSelectedDates(hopeDate, null);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(datePickerFragment).commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Both choosing a date and cancelling hide the picker. Only startDate is used, since the
     * picker is set to single choice.
     */
    private void initDatePicker() {
        datePickerFragment = new DatePickerFragment();
        datePickerFragment.setMode(1);
        datePickerFragment.setSingleChoice(true);
        datePickerFragment.setOnDateSelectListener(new DatePickerFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime startDate, DateTime endDate) {
                hopeDate = startDate;
                hopeDateTV.setText(startDate.format("YYYY年MM月DD日"));
                hideDatePicker();
            }
        });
        datePickerFragment.setOnCancelListener(new DatePickerFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                hideDatePicker();
            }
        });
        // The fragment is added already hidden, so the show in showDatePicker can animate it in.
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved.
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment").hide(datePickerFragment).commitAllowingStateLoss();
    }

    /**
     * Clearing the flag lets the next back press move on to the flight list or leave the activity.
     */
    private void hideDatePicker() {
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePickerFragment).commitAllowingStateLoss();
        datePickerShown = false;
    }

    /**
     * Builds the list fragment, then slides it in from the left, and marks it open for
     * onBackPressed.
     */
    private void showChangeFlightFragment2() {
        initChangeFlightFragment();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, 0).show(changeFlightFragment).commitAllowingStateLoss();
        changeFlightShown = true;
    }

    /**
     * flightDate is null on the first open and holds the last chosen flight's take-off date
     * afterwards.
     */
    private void initChangeFlightFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATETIME", flightDate);
        bundle.putString("ORDERID", orderModel.id);

        changeFlightFragment = new ChangeFlightFragment();
        changeFlightFragment.setArguments(bundle);
        changeFlightFragment.setFlightChangeManager(flightDataHelper);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, 0, 0, R.animator.slide_out_right)
                .add(R.id.change_flight_fragment, changeFlightFragment, "ChangeFlightFragment").hide(changeFlightFragment).commitAllowingStateLoss();
    }

    /**
     * The fragment is removed, not hidden, so the next open builds a fresh one with the current
     * arguments.
     */
    private void hideChangeFlightFragment() {
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(changeFlightFragment).commitAllowingStateLoss();
        changeFlightShown = false;
    }

    /**
     * If formatDepDate throws, the error is only printed and the rest of the card is still filled
     * in. flightDate is kept for the next time the list opens.
     */
    private void showFlightInfo() {
        try {
            flightDepDate.setText(flightDataHelper.formatDepDate(selectedFlight.TakeOffDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        flightDate = new DateTime(selectedFlight.TakeOffDate);
        // The airline code from FlightHelper is joined to the flight number, for example code "XX"
        // and flight "123" give "XX123".
        String airLine = FlightHelper.getAirlineCode(selectedFlight.Airline.AirLine) + selectedFlight.Flight;
        flightNumber.setText(airLine);
        flightClass.setText(selectedFlight.Class);
        // Shown as departure airport and terminal, a dash, then arrival airport short name and
        // terminal.
        airportCity.setText(selectedFlight.DAirport.AirPortNewName + selectedFlight.DPortBuilding + " - " + selectedFlight.AAirport.AirportShortName + selectedFlight.APortBuilding);
        depTime.setText(selectedFlight.TakeOffTime + " - " + selectedFlight.ArriveTime);

        flightInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The progress dialog is shown before the request is built and is handed to submitChangeApply
     * together with the request.
     */
    private void submitChangeRequest() {
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        // Only id and name are copied into the request's passenger objects.
        ArrayList<FlightPassenger2> passengers = new ArrayList<>();
        for (int i = 0; i < selectedPassengers.size(); i++) {
            FlightPassenger2 passenger = new FlightPassenger2();
            passenger.id = selectedPassengers.get(i).id;
            passenger.passengerName = selectedPassengers.get(i).passengerName;
            passengers.add(passenger);
        }

        ApplyChangeRequest request = new ApplyChangeRequest();
        request.orderId = orderModel.id;
        request.passengers = passengers;
        // The voluntary switch is sent as 1 when on and 0 when off.
        request.voluntary = voluntarySwitch.isChecked() ? 1 : 0;

        // In specific-flight mode the chosen flight is attached and every preference field is sent
        // as an empty string.
        if (isCurrentFlight) {
            request.useTargetFlight = 1;
            request.flight = selectedFlight;
            request.hopeDate = "";
            request.hopeTime = "";
            request.hopeAirline = "";
            request.hopeClass = "";
            request.remark = "";
        } else {
            // Cabin code: "Y" for economy, "" when no class was chosen, "F" for anything else except "no limit"
            String hopeClass = hopeClassTV.getText().toString().equals("经济舱")? "Y" :
                    hopeClassTV.getText().toString().equals("不限")? "不限" : hopeClassTV.getText().toString().isEmpty()? "" : "F";
            request.useTargetFlight = 0;
            request.flight = null;
            // The date is sent in the same pattern shown on screen, so its text depends on that
            // pattern.
            request.hopeDate = hopeDate.format("YYYY年MM月DD日");
            request.hopeTime = hopeTimeTV.getText().toString();
            request.hopeAirline = hopeAirlineTV.getText().toString();
            // The no-limit label is sent as its own text rather than a code. For example, a chosen
            // label other than economy or no-limit is sent as F.
            request.hopeClass = hopeClass;
            request.remark = remarkText.getText().toString();
        }

        // Completion is not handled here; the activity closes only when onOrderChangeSuccess
        // receives the success message.
        flightDataHelper.submitChangeApply(request, this, progressDialog);
    }

    /**
     * At least one passenger must be ticked, and in specific-flight mode a flight must also be
     * chosen. Preference mode checks no fields, so blank preferences are sent as empty strings.
     */
    private boolean validateInput() {
        if (selectedPassengers.size() == 0) {
            DialogHelper.showMessage(getContext(), "请选择需要改签的登机人");
            return false;
        } else if (isCurrentFlight && selectedFlight == null) {
            DialogHelper.showMessage(getContext(), "请选择要改签的航班");
            return false;
        }
        return true;
    }

}
