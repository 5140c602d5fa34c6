/*
 * Lets the user request a ticket change for chosen passengers of a flight order, either onto a
 * specific flight found through ChangeFlightFragment or by stating a wished date, time slot,
 * airline and class. onCreate reads the order and its passengers from the intent, creates a
 * ChangeManager that supplies the option lists, the searched flights and the submit call, and
 * renders one checkable row per passenger. The current-flight switch moves between the two modes
 * through isCurrentFlight. The date picker and the flight search fragment are added on demand, and
 * flags let onBackPressed close them first. submitApply validates the input and builds a
 * ChangeTicketRequest, and a bus event of "flightOrderChangeSuccess" closes the screen.
 */
package com.syvovio.android.user.activity;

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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.flight.ChangeTicketRequest;
import com.syvovio.android.business.flight.FlightMModel;
import com.syvovio.android.business.flight.FlightOrderModel;
import com.syvovio.android.business.flight.FlightOrderPassengerModel;
import com.syvovio.android.business.flight.PassengerAppleChangeModel;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.user.change.ChangeManager;
import com.syvovio.android.user.fragment.ChangeFlightFragment;
import com.syvovio.android.util.DateUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

/**
 * 申请改签页面
 */
public class FlightApplyChangeActivity
        extends BaseActivity
        implements ChangeFlightFragment.OnSelectionChangeListener {

    @Bind(R.id.choose_flight_passenger_hint)
    TextView chooseFlightPassengerHintTV;//提示用户选择要改签的登机人
    @Bind(R.id.flight_passenger_layout)
    LinearLayout flightPassengerLayout;//登机人容器
    @Bind(R.id.hope_layout)
    ZDepthShadowLayout hopeLayout;//希望查询航班的布局
    @Bind(R.id.current_flight_switch)
    SwitchCompat currentFlightSwitch;//是否选择现有航班开关
    @Bind(R.id.flight_layout)
    LinearLayout flightLayout;//选择现有航班布局
    @Bind(R.id.hope_class)
    TextView hopeClassTV;//希望舱位
    @Bind(R.id.hope_time)
    TextView hopeTimeTV;//希望起飞时间段
    @Bind(R.id.hope_airline)
    TextView hopeAirlineTV;//希望的航空公司
    @Bind(R.id.hope_date)
    TextView hopeDateTV;//希望的航班起飞日期
    @Bind(R.id.flight_info_layout)
    LinearLayout flightInfoLayout;//用户选中的航班信息布局
    @Bind(R.id.flight_dep_date)
    TextView flightDepDate;//出发日期
    @Bind(R.id.flight_number)
    TextView flightNumber;//航班号
    @Bind(R.id.flight_class)
    TextView flightClass;//舱位
    @Bind(R.id.airport_city)
    TextView airportCity;//机场和航站楼
    @Bind(R.id.dep_time)
    TextView depTime;//起飞时间和到达时间
    /**
     * Sent as the request note only in wished-flight mode; the current-flight branch always sends
     * an empty note.
     */
    @Bind(R.id.remark_text)
    AppCompatEditText remarkText;
    /**
     * Checked by default in onCreate. submitChangeRequest sends it as isVoluntary: 1 when checked,
     * 0 otherwise.
     */
    @Bind(R.id.voluntary_switch)
    SwitchCompat voluntarySwitch;

    /**
     * When true, flightLayout is shown and hopeLayout hidden. It also selects operatetype 1 rather
     * than 0 in the request, and it makes validateInput require a selected flight.
     */
    private boolean isCurrentFlight;//用户是否要选择现在的航班改签

    private DatePickerFragment datePickerFragment;//日期选择组件
    /**
     * These two flags decide what the back key closes. The show methods set them and the hide
     * methods clear them, and onSelectionChanged overwrites the second one with the value the
     * fragment passes.
     */
    private boolean isDatePickerShown = false;//是否选择日期状态
    private boolean isChangeFragmentShown = false;//是否显示选择航班的Fragments

    private ChangeFlightFragment changeFlightFragment;//查询改签航班Fragment
    private FlightOrderModel orderModel;//订单
    private ArrayList<FlightOrderPassengerModel> selectedPassengers;//用户选择的登机人
    /**
     * Given to ChangeFlightFragment as its presenter, so the flights list indexed in
     * onSelectionChanged belongs to the same manager the fragment works with.
     */
    private ChangeManager flightDataManager;//改签航班资料处理类
    /**
     * Null until onSelectionChanged runs. validateInput blocks a current-flight submission while
     * it is still null.
     */
    private FlightMModel selectedFlight;//用户选中的航班
    private DateTime hopeDate;//用户希望的日期
    /**
     * Null until showSelectedFlight runs. initChangeFlightFragment passes it as DATETIME, so the
     * first search receives null and later searches get the take-off date of the last chosen
     * flight.
     */
    private DateTime takeOffDate;

    /**
     * Switches between the two modes. The switch's checked state is set explicitly to match the
     * new mode, the matching layout is shown and the other hidden, and only then is the flag
     * inverted. Example: from onCreate's state (true), a click unchecks the switch, hides
     * flightLayout, shows hopeLayout and leaves isCurrentFlight false.
     */
    @OnClick(R.id.current_flight_switch)
    void mCurrentFlightSwitch(){
        if(isCurrentFlight){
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
        showDatePicker();
    }

    /**
     * The title changes only after the fragment has been committed. onBackPressed and
     * onSelectionChanged put the original title back.
     */
    @OnClick(R.id.to_change_flight_fragment)
    void showChangeFlightFragment() {
        showChangeFlightView();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("改签航班");
        }
    }

    /**
     * Nothing is sent unless validateInput passes, and validateInput shows its own snackbar when
     * it fails.
     */
    @OnClick(R.id.submit_btn)
    void submitApply() {
        if(validateInput()) submitChangeRequest();
    }

    /**
     * Called by the bus with any String event. Only the exact string flightOrderChangeSuccess
     * finishes the activity; other strings are ignored.
     */
    @BusReceiver
    public void onFlightOrderChanged(final String event) {
        if("flightOrderChangeSuccess".equals(event)){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks up every bound id in
        // this view hierarchy and fails on a missing one.
        setContentView(R.layout.activity_flight_apply_change);
        //绑定View跟逻辑
        ButterKnife.bind(this);
        //初始化
        initViews();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("申请改签");
        }
        //航班资料管理类
        flightDataManager = new ChangeManager(getApplicationContext());
        // hopeDate starts as today, built from the string that DateUtils returns. It must be set
        // before the date label is filled a few lines below.
        hopeDate = new DateTime(DateUtils.formatDate(new Date()));//默认时间为今天
        //读取传入参数
        orderModel = (FlightOrderModel) getIntent().getSerializableExtra("ORDER_MODEL");
        // The passenger list on the order is replaced by the PASSENGER extra. populatePassengers
        // and the request read this list, not the one the order carried before.
        orderModel.passengers = (ArrayList<FlightOrderPassengerModel>) getIntent().getSerializableExtra("PASSENGER");
        //设置默认状态为查找用户选择的航班
        currentFlightSwitch.setChecked(true);
        isCurrentFlight = true;
        chooseFlightPassengerHintTV.setText("请选择要改签的登机人");
        hopeDateTV.setText(hopeDate.format("YYYY年MM月DD日"));
        voluntarySwitch.setChecked(true);
        //填充登机人
        populatePassengers();
    }

    /**
     * Closes the innermost overlay first: an open date picker, then the flight search fragment
     * (which also restores the title). The activity's default back handling runs only when neither
     * is open.
     */
    @Override
    public void onBackPressed() {
        if(isDatePickerShown){
            hideDatePicker();
        } else if(isChangeFragmentShown){
            hideChangeFlightFragment();
            if(getSupportActionBar() != null){
                getSupportActionBar().setTitle("申请改签");
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSelectionChanged(boolean isBackToAppleChange, int position) {
        // The flag is copied from the fragment's argument; this method does not remove the
        // fragment itself.
        isChangeFragmentShown = isBackToAppleChange;
        // position indexes the manager's flights list directly, and the chosen flight is what a
        // current-flight request will send.
        selectedFlight = flightDataManager.flights.get(position);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("申请改签");
        }
        showSelectedFlight();
    }

    /**
     * 填充登机人列表
     */
    private void populatePassengers() {
        //清空
        flightPassengerLayout.removeAllViews();
        //开始填充
        final int size = orderModel.passengers.size();
        // A fresh empty selection on each population, so every passenger starts unchecked.
        selectedPassengers = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final FlightOrderPassengerModel model = orderModel.passengers.get(i);
            final View itemView = getLayoutInflater().inflate(R.layout.flight_apply_change_passenger_item, null, false);
            final View lineView = itemView.findViewById(R.id.line);
            final TextView nameView = (TextView) itemView.findViewById(R.id.passenger_name);
            final AppCompatCheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.check_box);

            nameView.setText(model.passengerName);
            // Only the first row hides its line view; every later row keeps it.
            if(i == 0) lineView.setVisibility(View.GONE);
            // The model is stored as the row's tag and read back into passenger. Both listeners
            // below toggle the same object, which keeps the checkbox state and selectedPassengers
            // in step. Example: clicking row A adds A and checks its box, and clicking A's box
            // afterwards finds A, unchecks it and removes it.
            itemView.setTag(model);
            final FlightOrderPassengerModel passenger = (FlightOrderPassengerModel) itemView.getTag();
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is set explicitly from list membership rather than trusting the
                    // box's own toggle. The tag and passenger are the same object, so either
                    // lookup matches the same entry.
                    if (selectedPassengers.contains(itemView.getTag())) {
                        checkBox.setChecked(false);
                        selectedPassengers.remove(itemView.getTag());
                    } else {
                        checkBox.setChecked(true);
                        selectedPassengers.add(passenger);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPassengers.contains(passenger)) {
                        checkBox.setChecked(false);
                        selectedPassengers.remove(passenger);
                    } else {
                        checkBox.setChecked(true);
                        selectedPassengers.add(passenger);
                    }
                }
            });

            // The row is inflated with no parent, so its width (MATCH_PARENT) and height
            // (WRAP_CONTENT) are supplied here.
            flightPassengerLayout.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 展示舱位选择框
     */
    private void showClassChoiceDialog() {
        // Each choice dialog reloads its list from the manager and copies the names into an array
        // in the same order. The callback then maps the clicked position back into that list and
        // writes the name into a label, which submitChangeRequest reads later.
        flightDataManager.loadCabinClasses();
        String[] classes = new String[flightDataManager.cabinClasses.size()];
        for (int i = 0; i < flightDataManager.cabinClasses.size(); i++) {
            classes[i] = flightDataManager.cabinClasses.get(i).className;
        }
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.select_hope_class);
        builder.items((CharSequence[]) classes);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // Indexing by position is valid because the items were built from this same list
                // in the same order.
                hopeClassTV.setText(flightDataManager.cabinClasses.get(position).className);
            }
        });
        builder.i();
    }

    /**
     * 展示时间选择框
     */
    private void showTimeChoiceDialog() {
        // Same pattern for time slots, whose label is also stored in a field named className.
        flightDataManager.loadTimeSlots();
        String[] times = new String[flightDataManager.timeSlots.size()];
        for (int i = 0; i < flightDataManager.timeSlots.size(); i++) {
            times[i] = flightDataManager.timeSlots.get(i).className;
        }
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.select_hope_time);
        builder.items((CharSequence[]) times);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                hopeTimeTV.setText(flightDataManager.timeSlots.get(position).className);
            }
        });
        builder.i();
    }

    /**
     * 展示航空公司
     */
    private void showAirlineChoiceDialog() {
        // Same pattern for airlines, with airlineName used both for the item and for the label.
        flightDataManager.loadAirlines();
        String[] airlines = new String[flightDataManager.airlines.size()];
        for (int i = 0; i < flightDataManager.airlines.size(); i++) {
            airlines[i] = flightDataManager.airlines.get(i).airlineName;
        }
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(R.string.select_hope_airline);
        builder.items((CharSequence[]) airlines);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                hopeAirlineTV.setText(flightDataManager.airlines.get(position).airlineName);
            }
        });
        builder.i();
    }

    /**
     * 展示日期选择组件
     */
    private void showDatePicker() {
        initDatePicker();//初始化日历组件
        datePickerFragment.setDate(hopeDate, null);//默认选中希望的日期
        // Slides in from the bottom. commitAllowingStateLoss lets the transaction run even after
        // the activity state has been saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();
        isDatePickerShown = true;
    }

    /**
     * 初始化日历组件
     */
    private void initDatePicker() {
        // A new picker is created on every call from showDatePicker. It is added hidden, so that
        // showDatePicker can reveal it with its own animation.
        datePickerFragment = new DatePickerFragment();

        //日期选择模式
        datePickerFragment.setSelectionMode(1);

        //当日期选择完毕以后是否自动关闭日期选择界面
        datePickerFragment.setAutoDismiss(true);

        //设置日期选择事件监听器
        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime dateTime, DateTime dateTime2) {
                // Only the first date is used. It becomes hopeDate, which the next showDatePicker
                // preselects and a wished-flight request sends as expDate.
                hopeDate = dateTime;
                hopeDateTV.setText(dateTime.format("YYYY年MM月DD日"));
                hideDatePicker();
            }
        });

        //设置日期选择框取消按钮事件监听器
        datePickerFragment.setOnDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideDatePicker();
            }
        });

        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 关闭日期选择窗口
     */
    private void hideDatePicker() {
        // Hides the picker rather than removing it, with a slide-out to the bottom. Clearing the
        // flag lets the next back press reach the search fragment or the activity.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        isDatePickerShown = false;
    }

    /**
     * 展示查询改签航班的UI
     */
    private void showChangeFlightView() {
        // As with the date picker, a new fragment is built and added hidden before this
        // transaction shows it sliding in from the left.
        initChangeFlightFragment();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0)
                .show(changeFlightFragment)
                .commitAllowingStateLoss();
        isChangeFragmentShown = true;
    }

    /**
     * 初始化Fragment
     */
    private void initChangeFlightFragment() {
        // The arguments carry the take-off date of the last chosen flight and the order id for the
        // search.
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATETIME", takeOffDate);
        bundle.putString("ORDERID", orderModel.id);
        changeFlightFragment = new ChangeFlightFragment();
        changeFlightFragment.setArguments(bundle);
        changeFlightFragment.setPresenter(flightDataManager);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0, 0, R.animator.slide_out_right)
                .add(R.id.change_flight_fragment, changeFlightFragment, "ChangeFlightFragment")
                .hide(changeFlightFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 关闭查询改签航班的UI
     */
    private void hideChangeFlightFragment() {
        // Removes the fragment rather than hiding it, so the next showChangeFlightView builds a
        // fresh one.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right)
                .remove(changeFlightFragment)
                .commitAllowingStateLoss();
        isChangeFragmentShown = false;
    }

    /**
     * 展示用户选择的航班
     */
    private void showSelectedFlight() {
        //填充航班信息
        try {
            // If formatDate throws, the error is only printed: the date label keeps its old text
            // and the rest of the flight is still shown.
            flightDepDate.setText(flightDataManager.formatDate(selectedFlight.TakeOffDate));//出发日期
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept so that the next search fragment opens with this flight's take-off date.
        takeOffDate = new DateTime(selectedFlight.TakeOffDate);
        // The airline short name is put before the flight code; for example, short name XX and
        // flight 123 give XX123.
        String flightNo = FlightHelper.getAirlineShortName(selectedFlight.Airline.AirLine) + selectedFlight.Flight;
        flightNumber.setText(flightNo);//航班号
        flightClass.setText(selectedFlight.Class);//舱位
        // The departure side uses AirPortNewName and the arrival side uses AirportShortName. Each
        // name is followed directly by its terminal, and the two sides are joined with a dash.
        airportCity.setText(selectedFlight.DAirport.AirPortNewName + selectedFlight.DPortBuilding + " - " +
                selectedFlight.AAirport.AirportShortName + selectedFlight.APortBuilding);//机场和航站楼
        depTime.setText(selectedFlight.TakeOffTime + " - " + selectedFlight.ArriveTime);//起飞时间和到达时间
        flightInfoLayout.setVisibility(View.VISIBLE);//展示用户选择的航班
    }

    /**
     * 提交改签申请
     */
    private void submitChangeRequest() {
        // The loading dialog is shown first and then passed to submitChange along with the
        // request. This method never dismisses it.
        LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
        loadingDialogFragment.setMessage(getString(R.string.send_submit));
        loadingDialogFragment.show(getFragmentManager(), "");
        // Each selected passenger contributes only its id and name, in the order they were
        // selected.
        final ArrayList<PassengerAppleChangeModel> passengers = new ArrayList<>();
        for(int i = 0; i<selectedPassengers.size(); i++){
            PassengerAppleChangeModel model = new PassengerAppleChangeModel();
            model.passengerID = selectedPassengers.get(i).id;
            model.name = selectedPassengers.get(i).passengerName;
            passengers.add(model);
        }
        ChangeTicketRequest request = new ChangeTicketRequest();
        request.orderId = orderModel.id;
        request.passengers = passengers;
        // Example: a checked switch gives isVoluntary 1, an unchecked one gives 0.
        request.isVoluntary = voluntarySwitch.isChecked()?1:0;
        // Current-flight mode sends operatetype 1 with the chosen flight and empty strings in
        // every wished-for field. Wished-flight mode sends operatetype 0, no flight, and the label
        // texts.
        if(isCurrentFlight){
            request.operatetype = 1;
            request.fltChangeDto = selectedFlight;
            request.expDate = "";
            request.expTime = "";
            request.expAirline = "";
            request.expClass = "";
            request.note = "";
        } else {
            // The class text maps to a code: "经济舱" becomes "Y", "不限" is kept as is, an empty field
            // (no class chosen) is sent empty, and any other text becomes "F".
            String expClass = "F";
            if (hopeClassTV.getText().toString().equals("经济舱")) expClass = "Y";
            else if(hopeClassTV.getText().toString().equals("不限")) expClass = "不限";
            else if(hopeClassTV.getText().toString().isEmpty()) expClass = "";

            request.operatetype = 0;
            request.fltChangeDto = null;
            // Sent in the same YYYY年MM月DD日 pattern as the label, so today's date is sent if the
            // picker was never used.
            request.expDate = hopeDate.format("YYYY年MM月DD日");
            // Time and airline go out as whatever the label text is, because validateInput does
            // not check them.
            request.expTime = hopeTimeTV.getText().toString();
            request.expAirline = hopeAirlineTV.getText().toString();
            request.expClass = expClass;
            request.note = remarkText.getText().toString();
        }
        flightDataManager.submitChange(request, this, loadingDialogFragment);
    }

    /**
     * 验证输入数据
     */
    private boolean validateInput(){
        // At least one passenger is required in both modes. A wished-flight request needs nothing
        // more, since its wished-for fields are not checked.
        if(selectedPassengers.size() == 0){
            DialogHelper.showSnackbar(getRootView(), "请选择需要改签的登机人");
            return false;
        }
        // Only current-flight mode requires a chosen flight. A flight chosen earlier still
        // satisfies this check after the mode has been switched back and forth.
        if(isCurrentFlight && selectedFlight == null){
            DialogHelper.showSnackbar(getRootView(),"请选择要改签的航班");
            return false;
        }
        return true;
    }
}
