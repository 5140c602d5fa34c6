/*
 * Shows the detail screen for one parking order and lets the user act on it. onCreate reads the
 * order number from the launching intent, either from a ResultModel extra when the "tag" extra is
 * 1 or from a plain "park" string, then shows a loading view. loadOrder fetches the order through
 * ParkApi.findOrderDetail, stores it in the shared result field and calls showOrderDetail; that
 * method fills the views and then calls applyStatusLayout, which shows or hides sections by status
 * code and by how the appointment times compare with the current clock. From here the user can
 * change the parking or pickup time in an overlaid ParkOrderTimeFragment, cancel the order, ask
 * for immediate pickup, start the pickup flow, dial staff, or preview the car photos. Nearly every
 * handler reads result, so it must be loaded before they run. The activity result is 9 with the
 * new time text after a time change, 100 after a pickup or a cancellation, and 10 otherwise.
 */
package com.veltatro.android.user.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.epark.ApiResponse;
import com.veltatro.android.business.epark.ApiResultResponse;
import com.veltatro.android.business.epark.CancelOrderRequest2;
import com.veltatro.android.business.epark.ChangeTimeAltRequest;
import com.veltatro.android.business.epark.ChangeTimeRequest;
import com.veltatro.android.business.epark.MessageResponse;
import com.veltatro.android.business.epark.OrderRequest;
import com.veltatro.android.business.epark.OrderResponse;
import com.veltatro.android.business.epark.PickCarRequest;
import com.veltatro.android.business.epark.ResultModel;
import com.veltatro.android.business.epark.TakeCarTimeResponse;
import com.veltatro.android.epark.activity.ParkingActivity;
import com.veltatro.android.epark.activity.PickCarActivity;
import com.veltatro.android.epark.api.ParkApi;
import com.veltatro.android.epark.fragment.ParkDatePickFragment;
import com.veltatro.android.epark.fragment.ParkOrderTimeFragment;
import com.veltatro.android.epark.fragment.ParkTimeFragment;
import com.veltatro.android.epark.status.CarNumber;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.fragment.PassengerMessageDialog;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.adapter.ParkDetailInfoAdapter;
import com.veltatro.android.user.fragment.ParkPicFragment;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.CircleTransformation;
import com.veltatro.android.widget.PaperButton;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.picasso.Picasso;

import hirondelle.date4j.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * Implements both refresh and click listeners. The click handler only reacts to the pickup-time
 * text view, and showOrderDetail registers this activity as that view's listener only while the
 * pickup time may still be edited.
 */
public class ParkOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Serves three purposes: it is the tag for the loading view, the log tag, and the bus event
     * string that makes onBusEvent reload the order.
     */
    public static final String TAG = "ParkOrderDetailActivity";

    /**
     * Container the time-edit fragment is added to; showTimePicker pushes its top margin down by
     * the height of the toolbar.
     */
    @Bind(R.id.car_region_layout)
    FrameLayout carRegionLayout;

    /**
     * Hidden in normal viewing; showTimePicker shows it and hideTimeFragment hides it again.
     */
    @Bind(R.id.toolbar_layout)
    LinearLayout mTbToolbarLayout;

    /**
     * Shown in place of the photo strip whenever either car photo URL is blank or no service data
     * exists.
     */
    @Bind(R.id.park_detail_background)
    LinearLayout mLayoutParkDetailBackground;
    @Bind(R.id.get_car_info)
    LinearLayout mLayoutGetCarInfo;
    @Bind(R.id.get_car_user_layout)
    RelativeLayout mLayoutGetCarUser;
    @Bind(R.id.get_car_user_info_layout)
    LinearLayout mLayoutGetCarUserInfo;
    @Bind(R.id.pay_status_layout)
    LinearLayout mLayoutPayStatusLayout;
    @Bind(R.id.park_serve_layout)
    LinearLayout mLayoutParkServeLayout;
    @Bind(R.id.photo_layout)
    LinearLayout mLayoutPhotoLayout;
    @Bind(R.id.allot_park_user_layout)
    RelativeLayout mRlAllotParkLayout;
    @Bind(R.id.park_user_info_layout)
    LinearLayout mLayoutParkUserInfo;
    @Bind(R.id.serve_layout)
    LinearLayout mLayoutServeLayout;
    /**
     * While the time editor is open a touch listener that consumes every event blocks scrolling;
     * hideTimeFragment puts back a listener that returns false.
     */
    @Bind(R.id.park_scrollview)
    ScrollView mSvParkScrollview;

    /**
     * Tapping either photo opens the full-screen preview at the matching page: 0 for the front
     * photo, 1 for the dashboard photo.
     */
    @Bind(R.id.car_front_photo)
    ImageView mTvCarFrontPhoto;
    @Bind(R.id.car_dashboard_photo)
    ImageView mTvCarDashboardPhoto;
    @Bind(R.id.get_car_user_photo)
    ImageView mTvGetCarUserPhoto;
    @Bind(R.id.park_user_photo)
    ImageView mTvParkUserPhoto;

    /**
     * Opens the pickup flow. Of all the statuses, applyStatusLayout makes it visible only for
     * status 15.
     */
    @Bind(R.id.take_car)
    PaperButton mPbTakeCar;
    /**
     * Requests immediate pickup after a confirmation. It is shown for status 15, and for statuses
     * 22 and 220 only under time conditions.
     */
    @Bind(R.id.pick_car_now_btn)
    PaperButton mPbPickCarNowBtn;
    @Bind(R.id.call_service)
    PaperButton mPbCallService;
    @Bind(R.id.get_car_call_service)
    PaperButton mPbGetCarCallService;
    /**
     * applyStatusLayout only ever hides this button. Statuses 12 and 120, and codes without a
     * case, leave it as the layout or an earlier load set it.
     */
    @Bind(R.id.cancel_btn)
    PaperButton mPbCancelBtn;

    @Bind(R.id.get_car_user_name)
    TextView mTvGetCarUserName;
    @Bind(R.id.get_car_user_phone)
    TextView mTvGetCarUserPhone;
    @Bind(R.id.get_car_user_address)
    TextView mTvGetCarUserAddress;
    /**
     * Shows the pickup appointment. It gets an edit icon and a click listener only for statuses 22
     * and 220 when the pickup is not within the next fifteen minutes.
     */
    @Bind(R.id.get_car_time)
    TextView mTvGetCarTime;
    @Bind(R.id.get_car_terminal)
    TextView mTvGetCarTerminal;
    @Bind(R.id.park_user_name)
    TextView mTvParkUserName;
    @Bind(R.id.park_user_phone)
    TextView mTvParkUserPhone;
    @Bind(R.id.park_user_address)
    TextView mTvParkUserAddress;
    @Bind(R.id.user_phone)
    TextView mTvUserPhone;
    @Bind(R.id.call_get_diver)
    TextView mTvCallGetDiver;
    @Bind(R.id.serve_start_time)
    TextView mTvServeStartTime;
    @Bind(R.id.serve_finish_time)
    TextView mTvServeFinishTime;
    @Bind(R.id.park_time)
    TextView mTvParkTime;
    @Bind(R.id.serve_cost)
    TextView mTvServeCost;
    @Bind(R.id.call_park_driver)
    TextView mTvCallParkDriver;
    @Bind(R.id.cost_center)
    TextView mTvCostCenter;
    @Bind(R.id.order_id)
    TextView mTvOrderId;
    @Bind(R.id.order_status)
    TextView mTvOrderStatus;
    @Bind(R.id.pay_status)
    TextView mTvPayStatus;
    @Bind(R.id.call_service_title)
    TextView mTvCallServiceTitle;
    @Bind(R.id.serve_finish_title)
    TextView mTvServeFinishTitle;
    @Bind(R.id.get_car_call_service_title)
    TextView mTvGetCarCallServiceTitle;
    /**
     * Shared hint line whose text and visibility depend on the status case and on the appointment
     * times.
     */
    @Bind(R.id.park_hint)
    TextView mTvParkHint;

    /**
     * Read-only label/value grid built by buildDetailItems; showOrderDetail disables it after
     * attaching the adapter.
     */
    @Bind(R.id.park_detail_grid)
    GridView detailInfoGrid;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Hidden in onCreate when the stored service phone number is an empty string.
     */
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    /**
     * Second status-bar spacer: on API 21 and above it is made invisible so it keeps its space,
     * and below that it is removed.
     */
    @Bind(R.id.place_holder_view)
    View placeHolderView;

    /**
     * Holds the front photo URL first and the dashboard photo URL second, which is why preview
     * index 0 is the front view.
     */
    private ArrayList<String> photoUrls;
    private ParkDetailInfoAdapter adapter;
    /**
     * Date picked in the time editor. It starts as null, is seeded from the pickup appointment
     * when the pickup time is tapped, and is read by both time-change requests and by back().
     */
    private DateTime appointmentDate;
    /**
     * Time-of-day text picked in the time editor; it is seeded from the pickup appointment in
     * onClick and joined with appointmentDate when requests and results are built.
     */
    private String appointmentTime = "";
    /**
     * Starts as today's date in onCreate and is replaced by the date the date picker returns. Both
     * pickers are seeded from it.
     */
    private DateTime currentDate;
    /**
     * Set by showTimeSelect and cleared by hideTimeSelect; onBackPressed checks it to decide which
     * overlay closes first.
     */
    private boolean timePickerVisible = false;
    private boolean datePickerVisible = false;
    /**
     * Set when the photo preview is shown. It is cleared only when hidePhotoPreview actually finds
     * the preview fragment.
     */
    private boolean photoVisible = false;
    /**
     * Chooses between the pickup-time request (true) and the parking-time request (false) when a
     * time is confirmed. Only onClick sets it, and this class contains no line that sets it back
     * to false.
     */
    private boolean modifyMode = false;
    /**
     * Set after a successful time change. back() then returns result 9, which takes precedence
     * over the pickup result.
     */
    private boolean timeChanged = false;
    /**
     * Set when the pickup flow returns result 100, so that back() does not replace that result
     * with 10.
     */
    private boolean pickCarDone = false;
    /**
     * The rows shown in the grid. submitTimeChange edits the parking-appointment row in place
     * instead of reloading the order.
     */
    ArrayList<CarNumber> detailItems;
    private ParkDatePickFragment datePickerFragment;
    private ParkOrderTimeFragment timeFragment;
    /**
     * The current order model. It comes from the intent extra when tag is 1 and is replaced by
     * every response that loadOrder receives.
     */
    private ResultModel result;
    /**
     * Order number fixed in onCreate; onBusEvent reloads the order with it.
     */
    private String orderNumber = "";

    @OnClick(R.id.back_arrow)
    public void back(){
        // A time change wins over everything else: the extra holds the formatted date, a space and
        // the picked time text, so the caller receives the new appointment.
        if (timeChanged) {
            Intent intent = new Intent();
            intent.putExtra("time", DateUtils.formatDate(DateUtils.toDate(appointmentDate)) + " " + appointmentTime);
            setResult(9, intent);
        } else if (!pickCarDone) {
            // Otherwise result 10 is set, unless result 100 was already set after a pickup.
            setResult(10);
        }
        // Every path through back() finishes the activity; only the result code that has been set
        // differs.
        finish();
    }

    @OnClick(R.id.call_park_driver)
    public void callParkDriver(){
        // ACTION_DIAL only opens the dialer with the number filled in. The number comes from the
        // loaded service data, so result.orderService must not be null when this runs.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + result.orderService.pickMemberMobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.call_get_diver)
    public void callGetDriver(){
        // Same as callParkDriver, but for the staff member who returns the car, whose mobile
        // number is in returnMemberMobile.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + result.orderService.returnMemberMobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.cancel_btn)
    public void cancelBtn(){
        // The order is cancelled only from the dialog's confirm callback; if the dialog is
        // dismissed, nothing is sent.
        PassengerMessageDialog dialog = new PassengerMessageDialog();
        dialog.setMessage(getString(R.string.cancel_order_confirm_text));
        dialog.setListener(new PassengerMessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                cancelOrder();
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    @OnClick(R.id.take_car)
    public void takeCar(){
        // Starts the pickup activity with the flight, airport, order number and terminal. Request
        // code 1 is the one onActivityResult checks for a result of 100.
        Intent intent = new Intent(this, PickCarActivity.class);
        intent.putExtra("fltNum", this.result.orderDetail.goFlightNumber);
        intent.putExtra("pickAirport", this.result.orderDetail.parkedAirport);
        intent.putExtra("orderNumber", this.result.orderDetail.orderNumber);
        intent.putExtra("terminalName", result.orderDetail.parkedTerminal);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.car_front_photo)
    public void carFrontPhoto(){
        // Opens the preview only when both photo URLs are set. This mirrors the condition under
        // which showOrderDetail adds the preview fragment that showPhotoPreview looks up.
        if (result.orderService.carFrontPhoto != "" && result.orderService.carDashboardPhoto != "") {
            showPhotoPreview(0);
        }
    }

    @OnClick(R.id.car_dashboard_photo)
    public void carDashboardPhoto(){
        // Same check as for the front photo, but opens the preview at page 1, the dashboard photo.
        if (result.orderService.carFrontPhoto != "" && result.orderService.carDashboardPhoto != "") {
            showPhotoPreview(1);
        }
    }

    @OnClick(R.id.call_service)
    public void callService(){
        Intent intent;
        // Uses the stored service number when one is present and otherwise falls back to a fixed
        // number, so the dialer always opens with a number.
        if (StringUtils.isEmpty(PrefsStore.getTmcMobile(getApplicationContext()))){
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        }else{
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsStore.getTmcMobile(getApplicationContext())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.get_car_call_service)
    public void getCallService(){
        Intent intent;
        // Same behaviour as callService; this one is bound to the service button in the pickup
        // section.
        if (StringUtils.isEmpty(PrefsStore.getTmcMobile(getApplicationContext()))){
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        }else{
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsStore.getTmcMobile(getApplicationContext())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.pick_car_now_btn)
    public void pickCarNow(){
        confirmPickCarNow();
    }

    @Override
    public void onClick(View view) {
        // Only the pickup-time view is handled. Any other view passed here does nothing.
        switch (view.getId()) {
            case R.id.get_car_time:
                // Scrolls to the top and then blocks all scroll touches, because the time editor
                // is drawn over the details until hideTimeFragment restores scrolling.
                mSvParkScrollview.scrollTo(0, 0);
                mSvParkScrollview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                // Entering from the pickup time always chooses the pickup request when the time is
                // confirmed.
                datePickerVisible = false;
                modifyMode = true;
                if (!StringUtils.isEmpty(result.orderDetail.takeCarAppointment)){
                    // Keeps only the date part of the stored pickup appointment, going through
                    // DateUtils and back into a DateTime.
                    appointmentDate = new DateTime(DateUtils.formatDate(DateUtils.stringToDate(result.orderDetail.takeCarAppointment)));
                    // For a value shaped yyyy-MM-dd HH:mm:ss, index 10 is the space after the date
                    // and length minus 3 drops ":ss", so the text kept is " HH:mm" with a leading
                    // space. That space is why modifyTakeCarTime and back() still read correctly
                    // when they join date and time with another space.
                    appointmentTime = result.orderDetail.takeCarAppointment.substring(10, result.orderDetail.takeCarAppointment.length() - 3);
                }
                // The editor opens with the seeded values. If the order has no pickup appointment,
                // it gets whatever appointmentDate and appointmentTime already held.
                showTimePicker();
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pickup flow started in takeCar with request code 1 counts, and only when it
        // reports 100; any other result leaves the screen as it is.
        if (requestCode == 1 && resultCode == 100){
            // Reloads so that the screen shows the post-pickup status, then marks the result as
            // 100 right away, in case the user leaves before the reload finishes.
            loadOrder(this.result.orderDetail.orderNumber);
            pickCarDone = true;
            setResult(100);
        }
    }

    @Override
    public void onRefresh() {
        String orderNumber;
        // Reads the launch extras again on every refresh. With tag 1 this also replaces result
        // with the model from the intent until the reload returns.
        int tag = (int) getIntent().getSerializableExtra("tag");
        showLoading(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.parking_normal));
        if (tag == 1){
            result = (ResultModel) getIntent().getSerializableExtra("data");
            orderNumber = result.orderDetail.orderNumber;
        }else{
            orderNumber = (String) getIntent().getSerializableExtra("park");
        }
        // A swipe refresh also puts the loading view back, because showLoading is called above
        // before the fetch starts.
        loadOrder(orderNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // loadOrder is called from only three places: a bus event equal to TAG, a swipe refresh,
        // and a pickup result. The first fetch therefore depends on one of those.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epark_order_detail_layout);
        ButterKnife.bind(this);
        // The action bar is made transparent with no title so that the details appear behind it;
        // showTimePicker colours it while the editor is open.
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
        // All the remaining setup, including reading the intent, showing the loading view and
        // attaching the refresh listener, runs only when the layout contains the top placeholder
        // view.
        View v = findViewById(R.id.top_place_holder_view);
        if (v != null) {
            // On API 21 and above the content is laid out under a transparent status bar, and the
            // top placeholder takes up the space the status bar covers.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                v.setVisibility(View.VISIBLE);
                placeHolderView.setVisibility(View.INVISIBLE);
            } else {
                v.setVisibility(View.GONE);
                placeHolderView.setVisibility(View.GONE);
            }

            // Today's date, kept only to seed the date and time pickers.
            currentDate = new DateTime(DateUtils.formatDate(new Date()));
            // Tag 1 means the caller passed a whole ResultModel. Any other value means only the
            // order number string was passed under "park".
            int tag = (int) getIntent().getSerializableExtra("tag");
            if (tag == 1){
                this.result = (ResultModel) getIntent().getSerializableExtra("data");
                this.orderNumber = this.result.orderDetail.orderNumber;
            }else{
                this.orderNumber = (String) getIntent().getSerializableExtra("park");
            }

            // The loading view stays up until loadOrder either shows the order or shows an error.
            showLoading(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.parking_normal));

            swipeRefreshLayout.setOnRefreshListener(this);
            // Calls equals on the stored value directly, unlike the call buttons, which check it
            // with StringUtils.isEmpty.
            if (PrefsStore.getTmcMobile(getApplicationContext()).equals("")){
                phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the innermost overlay first: the date picker, then the time list, then the time
        // editor, then the photo preview. Only when none is open does it leave like the back
        // arrow.
        if (datePickerVisible) {
            hideDatePicker();
        } else if (timePickerVisible) {
            hideTimeSelect();
        } else if (getFragmentManager().findFragmentByTag("ParkOrderTimeFragment") != null && getFragmentManager().findFragmentByTag("ParkOrderTimeFragment").isAdded()) {
            hideTimeFragment();
        } else if (photoVisible) {
            hidePhotoPreview();
        } else {
            // Leaves with the same result as the back arrow.
            back();
        }
    }

    @BusReceiver
    public void onBusEvent(String event) {
        // Other bus strings are ignored. The reload uses the order number fixed in onCreate.
        if (TAG.equals(event)) {
            loadOrder(orderNumber);
        }
    }

    /**
     * load order status details according to order number
     *
     * @param order_number order number
     */
    private void loadOrder(String order_number) {
        // Stops the swipe spinner at once, before the request is sent. Only the loading view's
        // error state shows that the request failed.
        swipeRefreshLayout.setRefreshing(false);
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.orderNumber = order_number;

        // Captured before the request so that both callbacks report to the same loading view.
        final LoadingFragment loadingFragment = getLoadingFragment();
        ParkApi.findOrderDetail(orderRequest)
                .subscribe(new Action1<OrderResponse>() {
                    @Override
                    public void call(OrderResponse response) {
                        // A missing response or missing result shows a generic error with code 0
                        // and no message, and the previous result stays in place.
                        if (response == null || response.result == null || response.result.equals("")) { // fail
                            loadingFragment.showError(0, "", false);
                        } else { // success
                            // result is replaced before orderDetail is checked, so a response that
                            // has no order detail still overwrites the model the buttons read.
                            result = response.result;
                            if (result.orderDetail != null) {
                                // hideLoading runs only after the views are filled, so the user
                                // never sees an empty layout.
                                showOrderDetail();
                                hideLoading();
                            } else {
                                loadingFragment.showError(0, "", false);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only request errors update the loading view. For any other throwable the
                        // loading view stays as it is.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            String message = requestErrorThrowable.getMessage();
                            if (StringUtils.isEmpty(message)) {
                                message = getString(R.string.park_order_fail);
                            }

                            // The error goes only to the loading view captured when the request
                            // started.
                            if (loadingFragment != null) {
                                loadingFragment.showError(requestErrorThrowable.getErrorCode(), message, false);
                            }
                        }
                    }
                });

    }

    /**
     * generate data of grid view area
     *
     * @return label and value pairs shown in the grid
     */
    public ArrayList<CarNumber> buildDetailItems() {
        // CarNumber is used as a label/value pair here: province holds the row label and number
        // holds the value. The list always has the airport, terminal, plate and
        // parking-appointment rows, and flight, code and remark rows are added when present, so it
        // has 4 to 7 rows.
        ArrayList<CarNumber> items = new ArrayList<CarNumber>();
        CarNumber item1 = new CarNumber();
        item1.province = "代泊机场";
        item1.number = this.result.orderDetail.parkedAirport;
        items.add(item1);

        CarNumber item2 = new CarNumber();
        item2.province = "代泊航站楼";
        item2.number = this.result.orderDetail.parkedTerminal;
        items.add(item2);

        // The flight row is left out when no flight number is set, which moves every later row up
        // one cell in the grid.
        if (!StringUtils.isEmpty(this.result.orderDetail.goFlightNumber)) {
            CarNumber item3 = new CarNumber();
            item3.province = "航班号";
            item3.number = this.result.orderDetail.goFlightNumber;
            items.add(item3);
        }

        CarNumber item4 = new CarNumber();
        item4.province = "车牌号";
        item4.number = this.result.orderDetail.carNumber;
        items.add(item4);

        // submitTimeChange finds this row by comparing with this exact label, so the label text
        // must stay the same in both places.
        CarNumber item5 = new CarNumber();
        item5.province = "预约泊车时间";
        item5.number = this.result.orderDetail.parkedAppointment;
        items.add(item5);

        // The code row also requires service data, so it does not appear before the order has
        // service data.
        if (result.orderService != null && !StringUtils.isEmpty(result.orderService.fetchCarCode)) {
            CarNumber item6 = new CarNumber();
            item6.province = "取车密码";
            item6.number = result.orderService.fetchCarCode;
            items.add(item6);
        }

        if (!StringUtils.isEmpty(this.result.orderDetail.remark)) {
            CarNumber item6 = new CarNumber();
            item6.province = "备注";
            item6.number = this.result.orderDetail.remark;
            items.add(item6);
        }

        return items;
    }

    /**
     * show order detail information
     */
    public void showOrderDetail() {
        // Photos are used only when service data exists and both URLs are non-blank. Otherwise the
        // plain background replaces both photo views.
        if (result.orderService == null || isBlank(result.orderService.carFrontPhoto) || isBlank(result.orderService.carDashboardPhoto)) {
            mLayoutParkDetailBackground.setVisibility(View.VISIBLE);
            mTvCarDashboardPhoto.setVisibility(View.GONE);
            mTvCarFrontPhoto.setVisibility(View.GONE);
        } else {
            mLayoutParkDetailBackground.setVisibility(View.GONE);
            mLayoutPhotoLayout.setVisibility(View.VISIBLE);
            // Rebuilt on every load, in the same front-then-dashboard order as the preview pages.
            this.photoUrls = new ArrayList<>();
            this.photoUrls.add(this.result.orderService.carFrontPhoto);
            this.photoUrls.add(this.result.orderService.carDashboardPhoto);

            // The preview fragment is added hidden and only once. Later loads reuse the existing
            // instance and do not pass it the new photo URLs.
            if (getFragmentManager().findFragmentByTag("ParkPicFragment") == null) {
                ParkPicFragment picFragment = new ParkPicFragment();
                picFragment.setPictures(photoUrls);
                getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                        .add(R.id.park_loading_fragment, picFragment, "ParkPicFragment").hide(picFragment).commitAllowingStateLoss();
            }

            // Picasso shows the park icon while loading and if loading fails.
            if (!isBlank(this.result.orderService.carFrontPhoto)) {
                Picasso.with(this).load(this.result.orderService.carFrontPhoto)
                        .placeholder(R.drawable.park_icon).error(R.drawable.park_icon)
                        .into(mTvCarFrontPhoto);
            }
            if (!isBlank(this.result.orderService.carDashboardPhoto)) {
                Picasso.with(this).load(this.result.orderService.carDashboardPhoto)
                        .placeholder(R.drawable.park_icon).error(R.drawable.park_icon)
                        .into(mTvCarDashboardPhoto);
            }
        }


        // A new adapter is built on every load, so rows and options always match the latest
        // result.
        this.detailItems = buildDetailItems();
        adapter = new ParkDetailInfoAdapter(getApplicationContext());
        // Status 120 or 12 passes true to the adapter together with this activity, unless the
        // parking appointment is within the next fifteen minutes.
        if ((this.result.orderDetail.statusCode == 120 || this.result.orderDetail.statusCode == 12) && isWithinFifteenMinutes(this.result.orderDetail.parkedAppointment) == false) {
            adapter.setOptions(true, this);
        } else {
            adapter.setOptions(false, this);
        }
        adapter.addAll(this.detailItems);
        detailInfoGrid.setAdapter(adapter);
        // Disabling the grid stops item clicks on the rows.
        detailInfoGrid.setEnabled( false );

        // Example with the pickup appointment 20 minutes ahead: isWithinFifteenMinutes is false,
        // so the time becomes editable. At 10 minutes ahead it is true and the icon is removed. A
        // pickup time already in the past also returns false, so it stays editable.
        if ((this.result.orderDetail.statusCode == 22 || this.result.orderDetail.statusCode == 220) && isWithinFifteenMinutes(this.result.orderDetail.takeCarAppointment) == false) {
            mTvGetCarTime.setOnClickListener(this);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.park_time_edit);
            // setCompoundDrawables uses the drawable's bounds exactly as given, so they are set to
            // its size first or it would draw with zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvGetCarTime.setCompoundDrawables(null, null, drawable, null);
        } else {
            mTvGetCarTime.setOnClickListener(null);
            mTvGetCarTime.setCompoundDrawables(null, null, null, null);
        }

        // Staff avatars are cropped to circles and fall back to the default user icon when loading
        // fails.
        if (result.orderService != null && !isBlank(result.orderService.pickMemberPhoto)) {
            Picasso.with(this).load(result.orderService.pickMemberPhoto).transform(new CircleTransformation())
                    .placeholder(R.drawable.user_personal_info).error(R.drawable.user_personal_info)
                    .into(mTvParkUserPhoto);
        }

        if (result.orderService != null && !isBlank(result.orderService.returnMemberPhoto)) {
            Picasso.with(this).load(result.orderService.returnMemberPhoto).transform(new CircleTransformation())
                    .placeholder(R.drawable.user_personal_info).error(R.drawable.user_personal_info)
                    .into(mTvGetCarUserPhoto);
        }

        // Names, phones and the service start time are filled only when service data exists;
        // otherwise these views keep the text from the layout or from an earlier load.
        if (result.orderService != null) {
            mTvParkUserName.setText(result.orderService.pickMemberName);
            mTvParkUserPhone.setText(result.orderService.pickMemberMobile);
            mTvGetCarUserName.setText(result.orderService.returnMemberName);
            mTvGetCarUserPhone.setText(result.orderService.returnMemberMobile);
            mTvServeStartTime.setText(formatDateTime(result.orderService.chargeStart));
        }

        // Each meeting place line is hidden when it is blank, including when it holds the literal
        // text "null".
        if (result.orderService != null && !isBlank(result.orderService.parkedAppointmentPlace)) {
            mTvParkUserAddress.setVisibility(View.VISIBLE);
            mTvParkUserAddress.setText(result.orderService.parkedAppointmentPlace);
        } else {
            mTvParkUserAddress.setVisibility(View.GONE);
        }

        if (result.orderService != null && !isBlank(result.orderService.takeCarAppointPlace)) {
            mTvGetCarUserAddress.setVisibility(View.VISIBLE);
            mTvGetCarUserAddress.setText(result.orderService.takeCarAppointPlace);
        } else {
            mTvGetCarUserAddress.setVisibility(View.GONE);
        }

        // The pickup terminal and time come from the order detail, so they are filled even when
        // there is no service data.
        mTvGetCarTerminal.setText(result.orderDetail.takeCarTerminal);
        mTvGetCarTime.setText(formatDateTime(result.orderDetail.takeCarAppointment));

        // Loads the bold font from assets on every call; only the fee text uses it.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

        // An end time means the service has finished. The block then shows the duration from start
        // to end, the end time and the fee.
        if (result.orderService != null && !isBlank(result.orderService.chargeEnd)) {
            Log.e("1111111","11111111");
            Log.e("true===",""+formatServeDuration( true ));
            Log.e("false===",""+formatServeDuration( true ));
            mLayoutParkServeLayout.setVisibility( View.VISIBLE );
            mTvParkTime.setText(formatServeDuration( true ));
            mTvServeFinishTime.setText(formatDateTime(result.orderService.chargeEnd));

            // Whole amounts are shown as integers and amounts with a fraction with two decimals;
            // the integer path truncates with a cast.
            if (StringUtils.hasFraction(result.orderService.serviceFee)) {
                mTvServeCost.setText(StringUtils.formatPriceFloat(this, StringUtils.keepTwoDecimals(result.orderService.serviceFee)));
            } else {
                mTvServeCost.setText(StringUtils.formatPriceInt(this, (int) result.orderService.serviceFee));
            }
            mTvServeCost.setTypeface(typeface);
        } else {
            Log.e("222222","222222");
            mLayoutParkServeLayout.setVisibility(View.GONE );
            mTvServeFinishTime.setText(formatServeDuration(false));
            mTvServeFinishTitle.setText(getString(R.string.park_time));
        }

        mTvUserPhone.setText(result.orderDetail.mobile);
        mTvCostCenter.setText(result.orderDetail.feeCostCenter);
        mTvOrderId.setText(result.orderDetail.orderNumber);

        // For status 12 with the parking appointment, or status 22 with the pickup appointment,
        // under fifteen minutes away, the status line shows the staff-assignment text instead of
        // the server's status message.
        if ((result.orderDetail.statusCode == 12 && isWithinFifteenMinutes(result.orderDetail.parkedAppointment)) || (result.orderDetail.statusCode == 22 && isWithinFifteenMinutes(result.orderDetail.takeCarAppointment))) {
            mTvOrderStatus.setText(getString(R.string.allot_park_user));
        } else {
            mTvOrderStatus.setText(result.orderDetail.statusMessage);
        }

        // The withholding status row is shown only for statuses 31 and 32, although its text is
        // set for every status.
        if (result.orderDetail.statusCode == 31 || result.orderDetail.statusCode == 32) {
            mLayoutPayStatusLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutPayStatusLayout.setVisibility(View.GONE);
        }
        mTvPayStatus.setText(result.orderDetail.withholdStatus);
        // Runs last, so the visibility it sets overrides the choices made above, for example for
        // the service block.
        applyStatusLayout(result.orderDetail.statusCode);
    }

    /**
     * Also treats the literal text "null" as blank, which covers values that were turned into text
     * from a null.
     */
    public static boolean isBlank(String value) {
        return value == null || "".equals(value) || "null".equals(value);
    }

    /**
     * show different dynamical layouts and contents according to order status
     *
     * @param statusCode : status code
     */
    private void applyStatusLayout(int statusCode) {
        // Each case sets visibility on a group of views. Views a case does not name keep their
        // earlier state, and codes without a case change nothing.
        switch (statusCode) {
            case 12:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                // The hint shows while the parking appointment is under fifteen minutes away. Once
                // that time has passed, the hint gives way to the staff-assignment section.
                if (isWithinFifteenMinutes(result.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.VISIBLE);
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                } else {
                    mTvParkHint.setVisibility(View.GONE);
                }
                if (isPast(result.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.GONE);
                    mRlAllotParkLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Hides almost every section and button, leaving only the basic order details.
            case 70:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            // Pickup is scheduled: the parking staff and pickup sections are visible, and the
            // cancel button, the park-driver call and the service block are hidden.
            case 22:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);

                // Immediate pickup is offered only when service data exists, immediate pickup has
                // not been used yet, and the pickup appointment is at least fifteen minutes away.
                if (result.orderService == null || isUpcoming(result.orderDetail.takeCarAppointment) || result.orderService.isUseTakeCarImmediately ) {
                    mPbPickCarNowBtn.setVisibility(View.GONE);
                } else {
                    mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                }
                // After an immediate pickup request, the first hint stays until fifteen minutes
                // past the appointment, and then the returning staff member's section takes its
                // place.
                if (result.orderService != null && result.orderService.isUseTakeCarImmediately ) {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint_1));
                    if (isOverdue(result.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                } else {
                    // Without an immediate pickup, the hint shows while the pickup is under
                    // fifteen minutes away. When neither check below applies, the hint keeps the
                    // visibility it already had.
                    if (isWithinFifteenMinutes(result.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                    }
                    if (isPast(result.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                }
                break;
            // Same layout as status 22, except that the hint starts visible.
            case 220:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.VISIBLE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);

                // Same rule as in status 22 for offering immediate pickup.
                if (result.orderService == null || isUpcoming(result.orderDetail.takeCarAppointment) || result.orderService.isUseTakeCarImmediately ) {
                    mPbPickCarNowBtn.setVisibility(View.GONE);
                } else {
                    mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                }
                if (result.orderService != null && result.orderService.isUseTakeCarImmediately ) {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint_1));
                    if (isOverdue(result.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                } else {
                    // Unlike status 22, the default hint text is set whatever the time is, and it
                    // stays visible until the pickup appointment has passed.
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                    if (isPast(result.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                }
                break;
            // The car has been handed to parking staff: only the parking staff section and the
            // call-the-driver link are shown.
            case 13:
            case 14:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.VISIBLE);
                break;
            // The car is parked and waiting: this is the one case that shows the pickup button,
            // along with the immediate-pickup button.
            case 15:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                break;
            // Every staff section is shown along with the service block, and all action buttons
            // are hidden.
            case 100:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            // Pickup is in progress: the link to call the returning driver is shown and the
            // service block is hidden.
            case 23:
            case 24:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.VISIBLE);
                break;
            // Finished states: the title is set back to the finish time, replacing the
            // parking-time title set earlier for orders still in service.
            case 31:
            case 32:
            case 25:
                mTvServeFinishTitle.setText(getString(R.string.serve_finish_time));
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            // Like status 12, except that the hint is shown straight away, without checking the
            // fifteen-minute window.
            case 120:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.VISIBLE);
                mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                if (isPast(result.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.GONE);
                    mRlAllotParkLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * check if the time lies within the next fifteen minutes
     *
     * @param date : datetime of the order
     * @return true if the time is in the future but less than fifteen minutes away
     */
    private boolean isWithinFifteenMinutes(String date) {
        // Example: an appointment 14 minutes ahead gives 840000 ms, which is below 900000, so the
        // result is true. Exactly 15 minutes ahead, or any time in the past, gives false.
        Long createTime = DateUtils.parseDate(date).getTime();
        Long current = System.currentTimeMillis();
        return (createTime - current) < 15 * 60 * 1000L && (createTime - current) > 0l;
    }

    /**
     * whether the time is past or not
     *
     * @param date 时间
     * @return  是否过去
     */
    private boolean isPast(String date) {
        // True for any appointment that is earlier than the current clock, even by one
        // millisecond.
        Long createTime = DateUtils.parseDate(date).getTime();
        Long current = System.currentTimeMillis();
        return (createTime - current) < 0L;
    }

    /**
     * whether more than 15 minutes have passed since the time
     *
     * @param date 时间
     * @return true if the time is more than 15 minutes ago
     */
    private boolean isOverdue(String date) {
        // Example: an appointment 16 minutes ago gives -960000 + 900000 = -60000, which is below
        // 0, so the result is true. Ten minutes ago gives +300000, so the result is false.
        Long createTime = DateUtils.parseDate(date).getTime();
        Long current = System.currentTimeMillis();
        return (createTime + 15 * 60 * 1000L - current) < 0L;
    }

    /**
     * whether the time is less than 15 minutes ahead of the current time
     *
     * @param date 时间
     * @return true if the time is less than 15 minutes away or already past
     */
    private boolean isUpcoming(String date) {
        // Unlike isWithinFifteenMinutes, there is no lower bound, so any past time also counts.
        // Example: 5 minutes ago gives -300000, which is below 900000, so the result is true.
        Long createTime = DateUtils.parseDate(date).getTime();
        Long current = System.currentTimeMillis();
        return (createTime - current) < 15 * 60 * 1000L;
    }

    /**
     * Show datetime picker and hide detail order page
     */
    public void showTimePicker(){

        // Turns the detail page into the time editor: the toolbar is shown with a solid background
        // and the editor fragment is stacked over the car area.
        mTbToolbarLayout.setVisibility(View.VISIBLE);


        // The params object is kept so that the layout listener below can write the toolbar height
        // into it once the toolbar has been measured.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)carRegionLayout.getLayoutParams();
        if(getSupportActionBar()!=null){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.parking_normal )));
        }

        // The toolbar's height is known only after layout. The listener removes itself so that it
        // sets the margin only once for each call.
        mTbToolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTbToolbarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                layoutParams.topMargin = mTbToolbarLayout.getHeight();
            }
        });

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor( getResources().getColor( R.color.parking_dark_bg ));
        }

        // Assigned before the listener fires. The margin set later is written into this same
        // params object.
        carRegionLayout.setLayoutParams(layoutParams);

        // A new editor is made on every call and seeded from appointmentDate and appointmentTime,
        // which are null and empty unless an earlier edit or selection filled them.
        timeFragment = new ParkOrderTimeFragment();
        timeFragment.setSourceType(ParkOrderTimeFragment.SOURCE_ORDER_DETAIL);
        timeFragment.setDateTime(appointmentDate, appointmentTime);
        timeFragment.setOnTimeSelectedListener(new ParkOrderTimeFragment.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(DateTime date, String time) {
                // The selection is stored before the request is built, because both request
                // builders and back() read these fields.
                appointmentDate = date;
                appointmentTime = time;
                final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
                // The progress dialog cannot be dismissed while the request runs; its dismiss
                // listener, set on success, finishes the flow.
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.submit));
                progressDialog.show(getFragmentManager(), "");
                // modifyMode, set when the pickup time is tapped, chooses the pickup-time request.
                // Otherwise submitTimeChange is used.
                if (modifyMode) {
                    modifyTakeCarTime(progressDialog);
                } else {
                    submitTimeChange(progressDialog);
                }
            }
        });

        // The tag is the name onBackPressed and hideTimeFragment use to find the editor. The pop
        // animations play when the fragment is removed.
        getFragmentManager().beginTransaction().
                setCustomAnimations(R.animator.slide_in_right, 0, 0,R.animator.slide_out_left)
                .add(R.id.car_region_layout, timeFragment ,"ParkOrderTimeFragment").commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.subTime));

    }

    /**
     * Undoes showTimePicker: it restores the transparent bars, hides the toolbar, turns scrolling
     * back on and removes the editor fragment.
     */
    private void hideTimeFragment() {
        if(getSupportActionBar()!=null){
            if(Build.VERSION.SDK_INT>=21){
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
        mTbToolbarLayout.setVisibility( View.GONE );
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        // Returning false lets the ScrollView handle touches again, replacing the listener that
        // blocked them.
        mSvParkScrollview.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        } );


        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        // The title is set to a fixed label rather than the empty title that onCreate sets.
        getSupportActionBar().setTitle("泊车");
    }

    /**
     * show date picker
     */
    public void showDatePicker() {
        // Each call adds a new hidden date picker fragment and then shows it in a second
        // transaction, so the entry animation plays.
        createDatePicker();
        // Starts from currentDate, so the date the user last picked is preselected.
        datePickerFragment.setSelectedDate(currentDate, null);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment).commitAllowingStateLoss();
        datePickerVisible = true;
    }

    /**
     * hide date picker
     */
    public void hideDatePicker() {
        // datePickerFragment must already exist, which means showDatePicker has run. onBackPressed
        // calls this only after showDatePicker has set datePickerVisible.
        datePickerFragment.setSelectedDate(currentDate, null);
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment).commitAllowingStateLoss();
        datePickerVisible = false;
    }

    /**
     * initialize date picker
     */
    private void createDatePicker() {

        // Only the newest picker instance is kept in the field, and every call to createDatePicker
        // adds one more fragment.
        datePickerFragment = new ParkDatePickFragment();
        datePickerFragment.setSelectListener(new ParkDatePickFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime selectedDate, DateTime lastDate) {
                // The chosen date becomes the seed for later pickers and is passed into the open
                // time editor, so timeFragment must exist when this runs.
                currentDate = selectedDate;
                timeFragment.setDate(selectedDate);

                hideDatePicker();
            }
        });
        // A dismiss without a selection also hides the picker and keeps currentDate as it was.
        datePickerFragment.setDismissListener(new ParkDatePickFragment.DismissListener() {
            @Override
            public void onDismissed() {
                hideDatePicker();
            }
        });
        getFragmentManager().beginTransaction().add(R.id.park_date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment).commitAllowingStateLoss();
    }

    /**
     * show time picker
     */
    public void showTimeSelect() {
        // The time list is seeded from currentDate, the date last picked or today's date.
        ParkTimeFragment timeSelectFragment = new ParkTimeFragment();
        timeSelectFragment.setSelectedTime(currentDate);
        timeSelectFragment.setCloseListener(new ParkTimeFragment.CloseListener() {
            @Override
            public void onClose() {
                hideTimeSelect();
            }
        });
        timeSelectFragment.setTimeListener(new ParkTimeFragment.TimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                timeFragment.setTime(time);
                hideTimeSelect();
            }
        });
        // Added hidden in one transaction and shown in a second, so the bottom slide-in animation
        // plays.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.park_time_select_layout, timeSelectFragment, "ParkTimeFragment")
                .hide(timeSelectFragment).commitAllowingStateLoss();
        // Any list fragments added earlier were removed by hideTimeSelect, so at most one is kept
        // between openings.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(timeSelectFragment).commitAllowingStateLoss();
        timePickerVisible = true;
    }

    /**
     * hide time picker
     */
    private void hideTimeSelect() {
        // Removes the list instead of hiding it, so the next showTimeSelect starts with a new
        // fragment.
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0,
                    R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
        }
        timePickerVisible = false;
    }


    /**
     * submit datetime change
     *
     * @param progressDialog dialog presented on screen
     */
    private void submitTimeChange(final ProgressDialogFragment progressDialog) {
        // Changes the parking appointment and then updates the grid row locally; it does not
        // reload the order.
        ChangeTimeRequest changeTimeRequest = new ChangeTimeRequest();
        changeTimeRequest.orderNumber = this.result.orderDetail.orderNumber;
        // Appends ":00" for seconds. The pickup request built in modifyTakeCarTime sends the same
        // date and time without seconds.
        changeTimeRequest.time = this.appointmentDate +" "+ this.appointmentTime +":00" ;

        ParkApi.modifyParkingTime(changeTimeRequest).subscribe(new Action1<ApiResultResponse>() {
            @Override
            public void call(ApiResultResponse response) {
                // The success message is shown first. The screen is updated only after the user
                // dismisses the dialog.
                progressDialog.showSuccess(getString(R.string.login_tip_success));
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Marking the change makes back() return result 9 with the new time.
                        timeChanged = true;
                        // Finds the parking-appointment row by its label, the same label
                        // buildDetailItems uses, and writes the new time in yyyy-MM-dd HH:mm form.
                        for (int i = 0; i < detailItems.size(); i ++) {
                            CarNumber number = detailItems.get(i);
                            if ("预约泊车时间".equals(number.province)){
                                number.number = formatDateTime(DateUtils.formatDate(DateUtils.toDate(appointmentDate)) + " " + appointmentTime);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        hideTimeFragment();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only request errors update the progress dialog, using the server message or a
                // generic failure text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String message = requestErrorThrowable.getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = getString(R.string.park_order_fail);
                    }
                    progressDialog.showFailure(message);
                }
            }
        });
    }

    /**
     * Changes the pickup appointment. On success the new text is written straight into the pickup
     * time view, with no reload.
     */
    private void modifyTakeCarTime(final ProgressDialogFragment progressDialog) {
        ChangeTimeAltRequest changeTimeAltRequest = new ChangeTimeAltRequest();
        changeTimeAltRequest.orderNumber = this.result.orderDetail.orderNumber;
        // No seconds are appended here, unlike in submitTimeChange.
        changeTimeAltRequest.time = this.appointmentDate + " " + this.appointmentTime;

        ParkApi.modifyTakingTime(changeTimeAltRequest).subscribe(new Action1<MessageResponse>() {
            @Override
            public void call(MessageResponse messageResponse) {
                progressDialog.showSuccess(getString(R.string.login_tip_success));
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        timeChanged = true;
                        // The text is built from the formatted date and the raw time text, without
                        // going through formatDateTime.
                        mTvGetCarTime.setText(DateUtils.formatDate(DateUtils.toDate(appointmentDate)) + " " + appointmentTime);
                        hideTimeFragment();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String message = requestErrorThrowable.getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = getString(R.string.park_order_fail);
                    }
                    progressDialog.showFailure(message);
                }
            }
        });
    }

    /**
     * cancel orders
     */
    public void cancelOrder() {
        // This progress dialog is not set to non-cancelable, unlike the ones used for time changes
        // and pickup.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.cancel_order_progress));
        progressDialog.show(getFragmentManager(), "");

        CancelOrderRequest2 cancelOrderRequest = new CancelOrderRequest2();
        cancelOrderRequest.orderNumber = this.result.orderDetail.orderNumber;

        ParkApi.cancelOrder(cancelOrderRequest).subscribe(new Action1<ApiResponse>() {
            @Override
            public void call(ApiResponse apiResponse) {
                // A response that arrives with success false shows the failure text and leaves the
                // order screen open.
                if (!apiResponse.success) {
                    progressDialog.showFailure(getString(R.string.cancel_order_failed));
                } else {
                    progressDialog.showSuccess(getString(R.string.cancel_order_success));
                    // Once the success dialog is dismissed, the activity finishes with result 100.
                    // The button and status updates made around that call are on a screen that is
                    // closing.
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mPbCancelBtn.setVisibility(View.GONE);
                            mPbTakeCar.setVisibility(View.GONE);
                            finishWithSuccess();
                            mTvOrderStatus.setText(getString(R.string.already_cancel));
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Starts empty, so a throwable that is not a request error still shows the failure
                // dialog, but with no text.
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    message = requestErrorThrowable.getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = getString(R.string.cancel_order_failed);
                    }
                }
                progressDialog.showFailure(message);
            }
        });
    }

    /**
     * show photo of cars
     * @param index index position
     */
    private void showPhotoPreview(int index) {
        // The preview fragment exists only if showOrderDetail added it, which happens when both
        // photos are present. The photo click handlers check the same condition before calling
        // this.
        ParkPicFragment picFragment = (ParkPicFragment)getFragmentManager().findFragmentByTag("ParkPicFragment");
        picFragment.setCurrentPage(index);
        picFragment.setSource("ParkOrderDetailActivity");
        // The fragment is shown rather than added, so each opening reuses the instance created at
        // load time.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(picFragment).commitAllowingStateLoss();
        photoVisible = true;
    }

    /**
     * hide car photo
     */
    public void hidePhotoPreview() {
        // Hides the preview instead of removing it, so the photo clicks can open it again without
        // rebuilding it.
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment).commitAllowingStateLoss();
            photoVisible = false;
        }
    }

    /**
     * ask for confirmation, then request picking up the car immediately
     */
    private void confirmPickCarNow() {
        // The confirm callback closes the confirmation dialog before the progress dialog appears,
        // so the two are never shown together.
        DialogHelper.createConfirmDialog(ParkOrderDetailActivity.this, "确认立即取车？", new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                dialog.dismiss();
                final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.submit));
                progressDialog.show(getFragmentManager(), "");
                requestPickCar(progressDialog);
            }
        }).show();
    }

    /**
     * send the request to pick up the car immediately
     *
     * @param progressDialog dialog presented on screen
     */
    private void requestPickCar(final ProgressDialogFragment progressDialog){
        // Sends the order number and the terminal where the car was parked.
        PickCarRequest pickCarRequest = new PickCarRequest();
        pickCarRequest.orderNumber = result.orderDetail.orderNumber;
        pickCarRequest.terminalName = result.orderDetail.parkedTerminal;

        ParkApi.takeCarImmediately(pickCarRequest)
                .subscribe( new Action1<TakeCarTimeResponse>() {
                    @Override
                    public void call(TakeCarTimeResponse response) {
                        progressDialog.showSuccess(getResources().getString(R.string.login_tip_success));
                        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Opens the parking screen as a new task once the success dialog
                                // is dismissed. This screen stays open and sets no result.
                                Intent intent = new Intent( ParkOrderDetailActivity.this, ParkingActivity.class );
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Same empty-message fallback as cancelOrder for throwables that are not
                        // request errors.
                        String message = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            message = requestErrorThrowable.getMessage();
                            if (StringUtils.isEmpty(message)) {
                                message = getString(R.string.submit_order_failed);
                            }
                        }
                        progressDialog.showFailure(message);
                    }
                });
    }

    /**
     * format date representation
     * @param date date in string format
     * @return datetime representation, or the input itself if it cannot be parsed
     */
    private String formatDateTime(String date) {
        // Blank input, including the text "null", gives an empty string, so the views show
        // nothing.
        if (isBlank(date)) {
            return "";
        } else {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String result = date;
            try {
                // SimpleDateFormat.parse reads only as much of the text as the pattern needs, so a
                // value with seconds is cut to minute precision. Text that cannot be parsed is
                // returned unchanged.
                result = format.format(format.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * format the service duration
     *
     * @param isFinished true to measure up to the charge end, false to measure up to now
     * @return duration text in days and hours, or hours and minutes
     */
    private String formatServeDuration(boolean isFinished) {
        // Without service data there is no start time, so the result is an empty string.
        if (this.result.orderService == null) {
            return "";
        }


        // The start and end times must include seconds. If parsing fails, the difference stays 0
        // and the text reads as zero hours and zero minutes.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long minutes = 0;

        if (isFinished) {
            try {
                Date start = format.parse(this.result.orderService.chargeStart);
                Date end = format.parse(this.result.orderService.chargeEnd);
                // Until the division below, this variable holds milliseconds, despite its name.
                minutes = (end.getTime() - start.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Long currentTime = System.currentTimeMillis();
                Date start = format.parse(this.result.orderService.chargeStart);

                // For a service still running, the difference is measured from the charge start up
                // to the current clock.
                minutes = (currentTime - start.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Integer division turns milliseconds into whole minutes; seconds are dropped.
        minutes = minutes / 60000l;

        StringBuilder builder = new StringBuilder();
        // Example: 1500 minutes is at least 1440, so the text has 1 day and (1500 % 1440) / 60 = 1
        // hour. Spare minutes are not shown in this branch.
        if (minutes >= 24 * 60) {
            long days = minutes / (24 * 60);
            long hours = (minutes % (24 * 60)) / 60;
            builder.append(days).append("天").append(hours).append("小时");
        } else if (minutes >= 60) {
            long hours = minutes / 60;
            long rmins = minutes % 60;

            builder.append(hours).append("小时").append(rmins).append("分钟");
        } else {
            // Under an hour the text still starts with zero hours, for example 45 minutes gives
            // zero hours and 45 minutes.
            builder.append(0).append("小时").append(minutes).append("分钟");
        }
        return builder.toString();
    }

    /**
     * Result 100 is the same code the pickup flow reports, so the caller treats a cancellation the
     * same way.
     */
    private void finishWithSuccess(){
        setResult(100);
        finish();
    }

    /**
     * Asks for confirmation and then dials the stored service number. Unlike callService, there is
     * no fallback number when none is stored.
     */
    public void customer_service_click(View v){
        DialogHelper.createConfirmDialog(ParkOrderDetailActivity.this, getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                final Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + PrefsStore.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }
}
