/*
 * Screen for applying to change a flight order's tickets. onCreate reads the order and its
 * passengers from the intent, builds one checkable row per passenger and sets the defaults. The
 * user then either picks a concrete replacement flight from ChangeFlightFragment or describes a
 * preferred date, time, airline and class. Two fragments, a date picker and the flight list, slide
 * over the form, and the two shown-flags decide what the back button closes first. On submit, the
 * selected passengers and the chosen branch are packed into an ApplyChangeRequest and handed to
 * ChangeTicketPresenter; a bus event closes the screen on success.
 */
package com.veltatro.android.user.activity;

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
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.flight.ApplyChangeRequest;
import com.veltatro.android.business.flight.FlightMModel;
import com.veltatro.android.business.flight.FlightOrderModel;
import com.veltatro.android.business.flight.FlightOrderPassengerModel;
import com.veltatro.android.business.flight.PassengerInfo;
import com.syvovio.android.fragment.DatePickerFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.user.change.ChangeTicketPresenter;
import com.veltatro.android.user.fragment.ChangeFlightFragment;
import com.veltatro.android.util.DateUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class FlightApplyChangeActivity extends BaseActivity implements ChangeFlightFragment.OnItemActionListener {
    @Bind(R.id.choose_flight_passenger_hint)
    TextView chooseFlightPassengerHintTV;
    @Bind(R.id.flight_passenger_layout)
    LinearLayout flightPassengerLayout;
    @Bind(R.id.hope_layout)
    ZDepthShadowLayout hopeLayout;
    @Bind(R.id.current_flight_switch)
    SwitchCompat currentFlightSwitch;
    @Bind(R.id.flight_layout)
    LinearLayout flightLayout;
    @Bind(R.id.hope_class)
    TextView hopeClassTV;
    @Bind(R.id.hope_time)
    TextView hopeTimeTV;
    @Bind(R.id.hope_airline)
    TextView hopeAirlineTV;
    @Bind(R.id.hope_date)
    TextView hopeDateTV;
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
    @Bind(R.id.remark_text)
    AppCompatEditText remarkText;
    @Bind(R.id.voluntary_switch)
    SwitchCompat voluntarySwitch;

    /**
     * Mirrors currentFlightSwitch and decides which request shape submitChange builds. It starts
     * true in onCreate and is flipped only by toggleCurrentFlight.
     */
    private boolean isCurrentFlight;
    private FlightOrderModel order;

    private ArrayList<FlightOrderPassengerModel> selectedPassengers;
    /**
     * One presenter instance serves the whole screen and is also handed to ChangeFlightFragment.
     * onItemAction then reads flightList from it at the position the fragment reports.
     */
    private ChangeTicketPresenter dataManager;
    /**
     * Preferred date for the hope branch. It starts as today, changes only through the date
     * picker, and is formatted the same way for display and for the request.
     */
    private DateTime hopeDate;

    /**
     * A SwitchCompat click already flips its own checked state; setting it explicitly from
     * isCurrentFlight keeps the switch and the flag in step. Example: with the flag true, a tap
     * unchecks the switch, the code confirms false, hides flightLayout, shows hopeLayout, and the
     * flag becomes false.
     */
    @OnClick(R.id.current_flight_switch)
    void toggleCurrentFlight() {
        if (isCurrentFlight) {
            currentFlightSwitch.setChecked(false);
            flightLayout.setVisibility(View.GONE);
            hopeLayout.setVisibility(View.VISIBLE);
        } else {
            currentFlightSwitch.setChecked(true);
            flightLayout.setVisibility(View.VISIBLE);
            hopeLayout.setVisibility(View.GONE);
        }
        isCurrentFlight = !isCurrentFlight;
    }

    @OnClick(R.id.hope_class_layout)
    void showClassDialog() {
        showClassChoiceDialog();
    }

    @OnClick(R.id.hope_time_layout)
    void showHopeTimeChoiceView() {
        showTimeChoiceDialog();
    }

    @OnClick(R.id.hope_airline_layout)
    void showAirlineLayout() {
        showAirlineChoiceDialog();
    }

    @OnClick(R.id.hope_date_layout)
    void showHopeDatePicker() {
        slideInHopeDatePicker();
    }

    /**
     * Opening the flight list renames the toolbar. onBackPressed and onItemAction set the title
     * back when the list goes away.
     */
    @OnClick(R.id.to_change_flight_fragment)
    void showChangeFlightFragment() {
        showChangeFlight();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("改签航班");
    }

    /**
     * Nothing is sent unless validateApply passes; its alert explains why.
     */
    @OnClick(R.id.submit_btn)
    void submitApply() {
        if (validateApply())
            submitChange();
    }

    /**
     * Receives String events from the bus and closes the screen only for this exact event name;
     * any other string is ignored.
     */
    @BusReceiver
    public void onOrderChangeSuccess(String event) {
        if ("flightOrderChangeSuccess".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_apply_change);
        // Binding must come before any use of the @Bind fields below, or they are still null.
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("申请改签");
        }

        dataManager = new ChangeTicketPresenter(getApplicationContext());
        // Builds today's date through a formatted string, so hopeDate starts as the current date.
        hopeDate = new DateTime(DateUtils.toDateTimeString(new Date()));
        order = (FlightOrderModel) getIntent().getSerializableExtra("ORDER_MODEL");
        // The passenger list from the separate extra replaces whatever list the serialized order
        // carried; populatePassengers iterates this list.
        order.passengers = (ArrayList<FlightOrderPassengerModel>) getIntent().getSerializableExtra("PASSENGER");
        currentFlightSwitch.setChecked(true);
        // The flag is set together with the switch so the two agree from the start, and the
        // voluntary switch defaults to checked, which makes zyFlag 1 unless the user turns it off.
        isCurrentFlight = true;
        chooseFlightPassengerHintTV.setText("请选择要改签的登机人");
        hopeDateTV.setText(hopeDate.format("YYYY年MM月DD日"));
        voluntarySwitch.setChecked(true);
        populatePassengers();
    }

    /**
     * True while the date picker overlay is visible; set in slideInHopeDatePicker and cleared in
     * hideDatePicker.
     */
    private boolean datePickerShown = false;

    private boolean changeFlightShown = false;

    /**
     * Back closes overlays before leaving: first the date picker, then the flight list (restoring
     * the title), and only when neither is showing does the activity handle back normally.
     */
    @Override
    public void onBackPressed() {
        if (datePickerShown) {
            hideDatePicker();
        } else if (changeFlightShown) {
            removeChangeFlightFragment();
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle("申请改签");
        } else {
            super.onBackPressed();
        }
    }

    private ChangeFlightFragment changeFlightFragment;

    /**
     * The flight chosen in ChangeFlightFragment. It stays null until onItemAction runs, which
     * validateApply checks in the current-flight branch.
     */
    private FlightMModel selectedFlight;

    /**
     * Callback from ChangeFlightFragment. isShown updates changeFlightShown, and selectedPosition
     * indexes the presenter's flightList, so it must be a valid position in that list.
     */
    @Override
    public void onItemAction(boolean isShown, int selectedPosition) {
        changeFlightShown = isShown;
        selectedFlight = dataManager.flightList.get(selectedPosition);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("申请改签");

        fillFlightInfo();
    }

    /**
     * Rebuilds the passenger rows from scratch and starts with an empty selection, so no passenger
     * is preselected.
     */
    private void populatePassengers() {
        flightPassengerLayout.removeAllViews();
        int passengerSize = order.passengers.size();

        selectedPassengers = new ArrayList<>();
        for (int i = 0; i < passengerSize; i++) {
            final FlightOrderPassengerModel p = order.passengers.get(i);
            final View row = getLayoutInflater().inflate(R.layout.flight_apply_change_passenger_item, null, false);
            View line = row.findViewById(R.id.line);
            TextView passengerNameTV = (TextView) row.findViewById(R.id.passenger_name);
            final AppCompatCheckBox checkBox = (AppCompatCheckBox) row.findViewById(R.id.check_box);
            passengerNameTV.setText(p.passengerName);
            // The first row hides its divider so no line appears above the list.
            if (i == 0) {
                line.setVisibility(View.GONE);
            }
            // The row's tag and taggedPassenger refer to the same passenger object, so the two
            // listeners below test membership on the same value.
            row.setTag(p);
            final FlightOrderPassengerModel taggedPassenger = (FlightOrderPassengerModel) row.getTag();
            // A tap on the checkbox toggles it first; the code then sets the checked state from
            // list membership. This keeps the box matching the list and stops the same passenger
            // being added twice.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPassengers.contains(row.getTag())) {
                        checkBox.setChecked(false);
                        selectedPassengers.remove(row.getTag());
                    } else {
                        checkBox.setChecked(true);
                        selectedPassengers.add(taggedPassenger);
                    }
                }
            });
            // A tap anywhere on the row does the same toggle as the checkbox, so the whole row
            // acts as the hit area.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPassengers.contains(taggedPassenger)) {
                        checkBox.setChecked(false);
                        selectedPassengers.remove(taggedPassenger);
                    } else {
                        checkBox.setChecked(true);
                        selectedPassengers.add(taggedPassenger);
                    }
                }
            });
            flightPassengerLayout.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Item positions in the dialog match indexes in dataManager.cabinClasses, so the callback
     * reads the name back from that list. Only the label is stored; submitChange turns it into a
     * class code later.
     */
    private void showClassChoiceDialog() {
        dataManager.loadCabinClasses();
        final String[] classes = new String[dataManager.cabinClasses.size()];
        for (int i = 0; i < dataManager.cabinClasses.size(); i++)
            classes[i] = dataManager.cabinClasses.get(i).className;
        MaterialDialog.Builder b = new MaterialDialog.Builder(this);
        b.title(R.string.select_hope_class)
                .items(classes)
                .negativeColorRes(R.color.blue)
                .positiveColorRes(R.color.blue)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View itemView, int position, CharSequence text) {
                        hopeClassTV.setText(dataManager.cabinClasses.get(position).className);
                    }
                });

        b.show();
    }

    /**
     * Built the same way as the class dialog, but over timeSlots. The chosen label is sent as
     * expTime unchanged.
     */
    private void showTimeChoiceDialog() {
        dataManager.loadTimeSlots();
        final String[] timeSlots = new String[dataManager.timeSlots.size()];
        for (int i = 0; i < dataManager.timeSlots.size(); i++)
            timeSlots[i] = dataManager.timeSlots.get(i).className;
        MaterialDialog.Builder b = new MaterialDialog.Builder(this);
        b.title(R.string.select_hope_time)
                .items(timeSlots)
                .negativeColorRes(R.color.blue)
                .positiveColorRes(R.color.blue)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View itemView, int position, CharSequence text) {
                        hopeTimeTV.setText(dataManager.timeSlots.get(position).className);
                    }
                });

        b.show();
    }

    /**
     * The chosen airline name is shown and later sent as expAirline exactly as displayed.
     */
    private void showAirlineChoiceDialog() {
        dataManager.loadAirlines();
        final String[] airlines = new String[dataManager.airlines.size()];
        for (int i = 0; i < dataManager.airlines.size(); i++)
            airlines[i] = dataManager.airlines.get(i).airlineName;
        MaterialDialog.Builder b = new MaterialDialog.Builder(this);
        b.negativeColorRes(R.color.blue)
                .positiveColorRes(R.color.blue)
                .title(R.string.select_hope_airline)
                .items(airlines)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View itemView, int position, CharSequence text) {
                        hopeAirlineTV.setText(dataManager.airlines.get(position).airlineName);
                    }
                });
        b.show();
    }

    /**
     * Take-off date of the last selected flight, set only in fillFlightInfo. It is null when the
     * flight list is first opened and is passed to the list as its DATETIME argument.
     */
    private DateTime flightDate;

    private DatePickerFragment datePickerFragment;

    /**
     * Each opening builds a new picker through initDatePicker, preselects the current hopeDate,
     * then shows it in a second transaction, so the slide-in animation plays on the show.
     */
    private void slideInHopeDatePicker() {
        initDatePicker();
        datePickerFragment.setSelectedRange(hopeDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Picker type 1 with single choice. Picking a date updates hopeDate and its label, then hides
     * the picker; dismissing hides it without changing the date.
     */
    private void initDatePicker() {
        datePickerFragment = new DatePickerFragment();
        datePickerFragment.setPickerType(1);
        datePickerFragment.setSingleChoice(true);
        datePickerFragment.setSelectListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateRangeSelected(DateTime fromDate, DateTime toDate) {
                hopeDate = fromDate;
                hopeDateTV.setText(hopeDate.format("YYYY年MM月DD日"));
                hideDatePicker();
            }

        });
        datePickerFragment.setDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismissed() {
                hideDatePicker();
            }
        });
        // The picker is added hidden so that slideInHopeDatePicker can reveal it with its own
        // animation.
        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Uses only an exit animation, so the picker slides out downward, and clears the flag so back
     * no longer targets it.
     */
    private void hideDatePicker() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShown = false;
    }

    /**
     * A fresh list fragment is added hidden on each opening and then shown with a slide-in from
     * the left, matching the animation pair set in addChangeFlightFragment.
     */
    private void showChangeFlight() {
        addChangeFlightFragment();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0)
                .show(changeFlightFragment)
                .commitAllowingStateLoss();
        changeFlightShown = true;
    }

    /**
     * The list receives the last chosen flight's date and the order id, and shares dataManager so
     * that a selection can be read back from dataManager.flightList.
     */
    private void addChangeFlightFragment() {
        Bundle args = new Bundle();
        args.putSerializable("DATETIME", flightDate);
        args.putString("ORDERID", order.id);
        changeFlightFragment = new ChangeFlightFragment();
        changeFlightFragment.setArguments(args);
        changeFlightFragment.setPresenter(dataManager);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0, 0, R.animator.slide_out_right)
                .add(R.id.change_flight_fragment, changeFlightFragment, "ChangeFlightFragment")
                .hide(changeFlightFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The fragment is removed, not hidden, because showChangeFlight always builds a new one.
     */
    private void removeChangeFlightFragment() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right)
                .remove(changeFlightFragment)
                .commitAllowingStateLoss();
        changeFlightShown = false;
    }

    /**
     * The date formatting is wrapped because formatDate can throw. On failure the old date text
     * stays and the remaining fields are still filled.
     */
    private void fillFlightInfo() {
        try {
            flightDepDate.setText(dataManager.formatDate(selectedFlight.TakeOffDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Remembered so that the next opening of the flight list starts from this flight's date.
        flightDate = new DateTime(selectedFlight.TakeOffDate);
        String flightNumberStr = FlightHelper.getAirlineShortName(selectedFlight.Airline.AirLine) + selectedFlight.Flight;
        flightNumber.setText(flightNumberStr);
        flightClass.setText(selectedFlight.Class);
        // Shown as departure airport name and terminal, a dash, then the arrival airport's short
        // name and terminal.
        airportCity.setText(selectedFlight.DAirport.AirPortNewName + selectedFlight.DPortBuilding + " - "
                + selectedFlight.AAirport.AirportShortName + selectedFlight.APortBuilding);
        depTime.setText(selectedFlight.TakeOffTime + " - " + selectedFlight.ArriveTime);
        flightInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The progress dialog is shown before the request is built and is passed to applyChange
     * together with the activity.
     */
    private void submitChange() {
        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setMessage(getString(R.string.send_submit));
        progressDialogFragment.show(getFragmentManager(), "");

        ArrayList<PassengerInfo> passengers = new ArrayList<>();
        for (int i = 0; i < selectedPassengers.size(); i++) {
            PassengerInfo po = new PassengerInfo();
            po.passengerId = selectedPassengers.get(i).id;
            po.name = selectedPassengers.get(i).passengerName;
            passengers.add(po);
        }
        ApplyChangeRequest request = new ApplyChangeRequest();
        request.orderId = order.id;
        request.passengers = passengers;
        // 1 when the voluntary switch is on, 0 otherwise.
        request.zyFlag = voluntarySwitch.isChecked() ? 1 : 0;

        // Current-flight branch: operateType 1, sends the chosen flight and blanks every
        // preference field. Hope branch: operateType 0, no flight, and the preferences as
        // displayed plus the remark.
        if (isCurrentFlight) {
            request.operateType = 1;
            request.flightChange = selectedFlight;
            request.expDate = "";
            request.expTime = "";
            request.expAirline = "";
            request.expClass = "";
            request.note = "";
        } else {
            // Maps the shown class label to a code. "经济舱" becomes "Y", "不限" is sent unchanged, an
            // untouched (empty) label is sent empty, and any other text becomes "F".
            String classStr = hopeClassTV.getText().toString().equals("经济舱") ? "Y" :
                    hopeClassTV.getText().toString().equals("不限") ? "不限" : hopeClassTV.getText().toString().isEmpty() ? "" : "F";
            request.operateType = 0;
            request.flightChange = null;
            // Uses the same format as the on-screen date, so the request carries the displayed
            // text.
            request.expDate = hopeDate.format("YYYY年MM月DD日");
            request.expTime = hopeTimeTV.getText().toString();
            request.expAirline = hopeAirlineTV.getText().toString();
            request.expClass = classStr;
            request.note = remarkText.getText().toString();
        }

        dataManager.applyChange(request, this, progressDialogFragment);
    }


    /**
     * Requires at least one selected passenger. A chosen flight is required only in the
     * current-flight branch; the hope branch accepts empty preferences.
     */
    private boolean validateApply() {
        if (selectedPassengers.size() == 0) {
            DialogHelper.createAlertDialog(this, "请选择需要改签的登机人").show();
            return false;
        }

        if (isCurrentFlight) {
            if (selectedFlight == null) {
                DialogHelper.createAlertDialog(this, "请选择要改签的航班").show();
                return false;
            }
        }
        return true;
    }
}
