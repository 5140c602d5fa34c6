/*
 * Loads one parking order from OrderApi by its order number, shows it as a detail grid, car
 * photos, driver cards and panels that depend on the status code, and lets the user cancel, pick
 * up, pick up at once or change an appointment time. A load starts from onReload, onRefresh or a
 * successful PickCarActivity result. Each success replaces resultModel and reruns bindOrderData,
 * which rebuilds the grid and calls updateStatusLayout. Time changes lay ParkOrderTimeFragment
 * over the car region, with optional date and time pickers, and restoreToolbar removes that
 * overlay. Result codes 9, 10 and 100 tell the caller whether a time changed, nothing happened, or
 * the order was picked up or cancelled.
 */
package com.syvovio.android.user.activity;

import android.app.Fragment;
import android.content.Context;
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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.epark.CancelOrderRequest;
import com.syvovio.android.business.epark.CancelOrderResponse;
import com.syvovio.android.business.epark.FindOrderDetailRequest;
import com.syvovio.android.business.epark.FindOrderDetailResponse;
import com.syvovio.android.business.epark.ModifyParkingTimeRequest;
import com.syvovio.android.business.epark.ModifyParkingTimeResponse;
import com.syvovio.android.business.epark.ModifyTakingTimeRequest;
import com.syvovio.android.business.epark.ModifyTakingTimeResponse;
import com.syvovio.android.business.epark.ResultModel;
import com.syvovio.android.business.epark.TakingCaiImmediatelyRequest;
import com.syvovio.android.business.epark.TakingCaiImmediatelyResponse;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.epark.activity.ParkingActivity;
import com.syvovio.android.epark.activity.PickCarActivity;
import com.syvovio.android.epark.fragment.DatePickFragment;
import com.syvovio.android.epark.fragment.ParkOrderTimeFragment;
import com.syvovio.android.epark.fragment.TimePickerFragment;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.epark.model.PlateInfo;
import com.syvovio.android.epark.order.OrderApi;
import com.syvovio.android.fragment.ConfirmDialogFragment;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.adapter.ParkDetailInfoAdapter;
import com.syvovio.android.user.fragment.ParkPicFragment;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.CircleTransformation;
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
 * Implements OnRefreshListener so the swipe gesture can reload the order. Implements
 * OnClickListener for the take-car time view, and the same listener is handed to the detail
 * adapter in bindOrderData.
 */
public class ParkOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout
        .OnRefreshListener, View.OnClickListener {

    /**
     * Serves three purposes: the tag of the loading fragment, the source string onReload accepts
     * from the bus, and the source given to the photo viewer.
     */
    public static final String TAG = "ParkOrderDetailActivity";

    /**
     * Label/value rows built by buildDetailItems and shown in the grid; modifyParkingTime edits
     * the appointment row here in place, then notifies the adapter.
     */
    ArrayList<PlateInfo> detailItems;

    /**
     * Container that ParkOrderTimeFragment is added to; showParkTimeFragment moves its top margin
     * below the toolbar.
     */
    @Bind(R.id.car_region_layout) FrameLayout carRegionLayout;

    /**
     * Disabled after binding, so the grid's own item clicks are off and only what the adapter
     * wires up can react.
     */
    @Bind(R.id.park_detail_grid) GridView detailInfoGrid;

    @Bind(R.id.phone_layout) LinearLayout phoneLayout;

    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Its touch listener is swapped to consume all events while the time editor is open, and
     * restoreToolbar swaps it back.
     */
    @Bind(R.id.park_scrollview) ScrollView mSvParkScrollview;

    @Bind(R.id.park_detail_background) LinearLayout mLayoutParkDetailBackground;

    @Bind(R.id.photo_layout) LinearLayout mLayoutPhotoLayout;

    @Bind(R.id.car_front_photo) ImageView mTvCarFrontPhoto;

    @Bind(R.id.car_dashboard_photo) ImageView mTvCarDashboardPhoto;

    @Bind(R.id.park_user_info_layout) LinearLayout mLayoutParkUserInfo;

    @Bind(R.id.park_user_photo) ImageView mTvParkUserPhoto;

    @Bind(R.id.park_user_name) TextView mTvParkUserName;

    @Bind(R.id.park_user_address) TextView mTvParkUserAddress;

    @Bind(R.id.park_user_phone) TextView mTvParkUserPhone;

    @Bind(R.id.get_car_user_photo) ImageView mTvGetCarUserPhoto;

    @Bind(R.id.get_car_user_name) TextView mTvGetCarUserName;

    @Bind(R.id.get_car_user_address) TextView mTvGetCarUserAddress;

    @Bind(R.id.get_car_user_phone) TextView mTvGetCarUserPhone;

    @Bind(R.id.get_car_info) LinearLayout mLayoutGetCarInfo;

    @Bind(R.id.get_car_terminal) TextView mTvGetCarTerminal;

    @Bind(R.id.get_car_time) TextView mTvGetCarTime;

    @Bind(R.id.get_car_user_layout) RelativeLayout mLayoutGetCarUser;

    @Bind(R.id.get_car_user_info_layout)LinearLayout mLayoutGetCarUserInfo;

    @Bind(R.id.park_serve_layout) LinearLayout mLayoutParkServeLayout;

    @Bind(R.id.park_time) TextView mTvParkTime;

    @Bind(R.id.serve_finish_time) TextView mTvServeFinishTime;

    @Bind(R.id.serve_cost) TextView mTvServeCost;

    @Bind(R.id.serve_finish_title) TextView mTvServeFinishTitle;

    @Bind(R.id.cost_center) TextView mTvCostCenter;

    @Bind(R.id.user_phone) TextView mTvUserPhone;

    @Bind(R.id.serve_start_time) TextView mTvServeStartTime;

    @Bind(R.id.order_id) TextView mTvOrderId;

    @Bind(R.id.order_status) TextView mTvOrderStatus;

    @Bind(R.id.park_hint) TextView mTvParkHint;

    /**
     * Shown by status 12 or 120 once the parked appointment has passed.
     */
    @Bind(R.id.allot_park_user_layout) RelativeLayout mRlAllotParkLayout;

    @Bind(R.id.cancel_btn) PaperButton mPbCancelBtn;

    @Bind(R.id.take_car) PaperButton mPbTakeCar;

    @Bind(R.id.serve_layout) LinearLayout mLayoutServeLayout;

    @Bind(R.id.pick_car_now_btn) PaperButton mPbPickCarNowBtn;

    /**
     * Hidden normally; shown only while the time editor overlay is open.
     */
    @Bind(R.id.toolbar_layout) LinearLayout mTbToolbarLayout;

    /**
     * Kept INVISIBLE rather than GONE on API 21 and up so it still reserves its space.
     */
    @Bind(R.id.place_holder_view) View placeHolderView;

    @Bind(R.id.call_park_driver) TextView mTvCallParkDriver;

    @Bind(R.id.get_car_call_service_title) TextView mTvGetCarCallServiceTitle;

    @Bind(R.id.get_car_call_service) PaperButton mPbGetCarCallService;

    @Bind(R.id.call_service_title) TextView mTvCallServiceTitle;

    @Bind(R.id.call_service) PaperButton mPbCallService;

    @Bind(R.id.call_get_diver) TextView mTvCallGetDiver;

    @Bind(R.id.pay_status) TextView mTvPayStatus;

    @Bind(R.id.pay_status_layout) LinearLayout mLayoutPayStatusLayout;

    /**
     * Recreated on every bindOrderData, so each reload gets a fresh adapter on the grid.
     */
    private ParkDetailInfoAdapter detailAdapter;

    /**
     * Latest order data. It is set from the intent when tag is 1 and replaced by every successful
     * load; until then it is null, and the click handlers that read it assume it exists.
     */
    private ResultModel resultModel;

    /**
     * A new instance is created and added on each showDatePicker call.
     */
    private DatePickFragment datePickerFragment;

    /**
     * The date and time picker callbacks push their picks into this fragment, so
     * showParkTimeFragment must have run before either picker is used.
     */
    private ParkOrderTimeFragment timeFragment;

    /**
     * Date currently chosen in the time editor; it is combined with appointmentTime for both API
     * requests and for the result extra in back().
     */
    private DateTime appointmentDate;

    /**
     * Time part of the chosen appointment; onClick fills it from the stored take-car appointment
     * before the editor opens.
     */
    private String appointmentTime = "";

    /**
     * Date the pickers start from; onCreate sets it to today and a date pick replaces it.
     */
    private DateTime currentDate;
    /**
     * Order number taken from the intent in onCreate; onReload reloads with this value.
     */
    private String orderNumber = "";

    /**
     * Photo URLs, front first and dashboard second; showPhotoAt positions 0 and 1 rely on this
     * order.
     */
    private ArrayList<String> photoPaths;

    /**
     * Set by showTimePicker and cleared by hideTimePicker; onBackPressed closes the time picker
     * while it is set.
     */
    private boolean timePickerShown = false;

    /**
     * Checked first by onBackPressed, so an open date picker closes before anything else.
     */
    private boolean datePickerShown = false;

    /**
     * Set only by showPhotoAt and cleared by hidePhotoFragment.
     */
    private boolean photoShown = false;

    /**
     * True sends the next selected time to modifyTakingTime, false to modifyParkingTime. onClick
     * sets it and restoreToolbar clears it.
     */
    private boolean modifyTakingTime = false;

    /**
     * Set only after a successful time change is dismissed; back() then returns result 9 with the
     * new time.
     */
    private boolean timeChanged = false;

    /**
     * Set when PickCarActivity returns 100, so back() does not overwrite that result with 10.
     */
    private boolean pickCarDone = false;

    /**
     * Checks run in this order: a time change wins and returns result 9 with a "time" extra built
     * from appointmentDate and appointmentTime; otherwise result 10 is set unless a pick-up
     * finished, in which case the 100 set in onActivityResult stays.
     */
    @OnClick(R.id.back_btn)
    public void back() {
        if (timeChanged) {
            Intent intent = new Intent();
            intent.putExtra("time", DateUtils.formatDate(DateUtils.toDate(appointmentDate)) + " " + appointmentTime);
            setResult(9, intent);
        } else if (!pickCarDone) {
            setResult(10);
        }
        this.finish();
    }

    @OnClick(R.id.call_park_driver)
    public void callParkDriver() {
        // ACTION_DIAL opens the dialer with the number filled in and places no call. This reads
        // resultModel.orderService, which must be loaded and non-null.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + resultModel.orderService.pickMemberMobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.call_get_diver)
    public void callGetDriver() {
        // Same as callParkDriver, but dials the return driver's mobile.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + resultModel.orderService.returnMemberMobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.cancel_btn)
    public void cancelBtn() {
        // Cancellation runs only after the user confirms in the dialog.
        ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
        confirmDialog.setMessage(getString(R.string.cancel_order_confirm_text));
        confirmDialog.setListener(new ConfirmDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                cancelOrder();
            }
        });
        confirmDialog.show(getFragmentManager(), "");
    }

    @OnClick(R.id.take_car)
    public void takeCar() {
        // Request code 1 pairs with the check in onActivityResult; the extras copy flight,
        // airport, order number and terminal from the loaded order.
        Intent intent = new Intent(this, PickCarActivity.class);
        intent.putExtra("fltNum", resultModel.orderDetail.goFlightNumber);
        intent.putExtra("pickAirport", resultModel.orderDetail.parkedAirport);
        intent.putExtra("orderNumber", resultModel.orderDetail.orderNumber);
        intent.putExtra("terminalName", resultModel.orderDetail.parkedTerminal);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.car_front_photo)
    public void carFrontPhoto() {
        // Opens the photo viewer on the front photo, index 0 in photoPaths; the viewer fragment
        // exists only if bindOrderData found both photo URLs.
        if (resultModel.orderService.carFrontPhoto != "" && resultModel.orderService
                .carDashboardPhoto != "") {
            showPhotoAt(0);
        }
    }

    @OnClick(R.id.car_dashboard_photo)
    public void carDashboardPhoto() {
        // Opens the viewer on the dashboard photo, index 1 in photoPaths.
        if (resultModel.orderService.carFrontPhoto != "" && resultModel.orderService
                .carDashboardPhoto != "") {
            showPhotoAt(1);
        }
    }

    @OnClick(R.id.call_service)
    public void callService() {
        Intent intent = null;
        // When SharedPrefs holds a blank number, a fixed number written in the code is dialled
        // instead.
        if (StringUtils.isBlank(SharedPrefs.getTmcMobile(getApplicationContext()))) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPrefs.getTmcMobile(getApplicationContext())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.get_car_call_service)
    public void getCallService() {
        Intent intent = null;
        // Same logic as callService, bound to the button in the take-car section.
        if (StringUtils.isBlank(SharedPrefs.getTmcMobile(getApplicationContext()))) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPrefs.getTmcMobile(getApplicationContext())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.pick_car_now_btn)
    public void pickCarNow() {
        // Asks for confirmation before the immediate pick-up request is sent.
        confirmTakeCarNow();
    }

    @Override
    public void onClick(View v) {
        // Only the take-car time view is handled; it opens the time editor in take-car mode.
        switch (v.getId()) {
            case R.id.get_car_time:
                // Scrolls to the top before locking scrolling, so the overlay shows from the top
                // of the page.
                mSvParkScrollview.scrollTo(0, 0);
                // Block scrolling while the time fragment is shown
                mSvParkScrollview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // Clears the date-picker flag so the first back press goes to the time fragment,
                // not to a picker that is not open.
                datePickerShown = false;
                modifyTakingTime = true;
                // Seeds the editor from the stored take-car appointment. For a 19-character value
                // in yyyy-MM-dd HH:mm:ss form, substring(10, 16) keeps index 10, the space,
                // through the minutes, giving " HH:mm" with a leading space and no seconds.
                if (!StringUtils.isBlank(resultModel.orderDetail.takeCarAppointment)) {
                    appointmentDate = new DateTime(DateUtils.formatDate(DateUtils.toDate(resultModel.orderDetail.takeCarAppointment)));
                    appointmentTime = resultModel.orderDetail.takeCarAppointment.substring(10,
                            resultModel.orderDetail.takeCarAppointment.length() - 3);
                }
                showParkTimeFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 (PickCarActivity) with result 100 counts. The order is reloaded to show
        // its new state and 100 is passed on to this activity's caller.
        if (requestCode == 1 && resultCode == 100) {
            loadOrderDetail(resultModel.orderDetail.orderNumber);
            pickCarDone = true;
            setResult(100);
        }
    }

    @Override
    public void onRefresh() {
        // A local orderNumber hides the field here; the field keeps the value read in onCreate.
        String orderNumber = "";

        // The intent must carry an Integer "tag"; unboxing a missing extra throws.
        int tag = (Integer) getIntent().getSerializableExtra("tag");

        showLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.parking_normal));

        if (tag == 1) {
            // With tag 1 the order passed in the intent replaces resultModel until the reload's
            // response overwrites it.
            resultModel = (ResultModel) getIntent().getSerializableExtra("data");
            orderNumber = resultModel.orderDetail.orderNumber;
        } else {
            orderNumber = (String) getIntent().getSerializableExtra("park");
        }
        // The swipe spinner is stopped at once inside loadOrderDetail; the loading fragment shown
        // above gives the visible progress instead.
        loadOrderDetail(orderNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The rest of setup runs only when the layout contains top_place_holder_view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epark_order_detail_layout);
        ButterKnife.bind(this);
        setupToolbar();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            // The bar is made transparent so the page shows through it; showParkTimeFragment
            // colours it and restoreToolbar clears it again.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }

        View topPlaceHolderView = findViewById(R.id.top_place_holder_view);

        if (topPlaceHolderView != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                // On API 21 and up the content is laid out under a transparent status bar, and the
                // top placeholder is made visible to take that space.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                topPlaceHolderView.setVisibility(View.VISIBLE);
                placeHolderView.setVisibility(View.INVISIBLE);
            } else {
                topPlaceHolderView.setVisibility(View.GONE);
                placeHolderView.setVisibility(View.GONE);
            }

            // The date pickers start from today's date.
            currentDate = new DateTime(DateUtils.formatDate(new Date()));

            // Tag 1 means the caller passed a full ResultModel under "data"; otherwise only an
            // order number is passed under "park".
            if ((Integer) getIntent().getSerializableExtra("tag") == 1) {
                resultModel = (ResultModel) getIntent().getSerializableExtra("data");
                orderNumber = resultModel.orderDetail.orderNumber;
            } else {
                orderNumber = (String) getIntent().getSerializableExtra("park");
            }

            // Only the loading fragment is shown here, and no request is made. A load happens when
            // onReload gets TAG, on a swipe refresh, or after a pick-up result.
            showLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.parking_normal));

            swipeRefreshLayout.setOnRefreshListener(this);

            // Hides the customer-service row when SharedPrefs returns an empty number; this equals
            // call needs a non-null value.
            if (SharedPrefs.getTmcMobile(getApplicationContext()).equals("")) {
                phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Each back press closes one layer, in this order: date picker, time picker, time editor,
        // photo viewer. Only when none is open does it leave through back().
        if (datePickerShown) {
            hideDatePicker();
            return;
        } else if (timePickerShown) {
            hideTimePicker();
            return;
        } else {
            // Looks up the editor by its tag because the timeFragment field may be stale after
            // restoreToolbar removed it.
            Fragment timeFragment = getFragmentManager()
                    .findFragmentByTag("ParkOrderTimeFragment");
            if (timeFragment != null && timeFragment.isAdded()) {
                restoreToolbar();
                return;
            }

            if (photoShown) {
                hidePhotoFragment();
                return;
            }
        }

        // Leaves with the same result as the back button, so result 9 carries the new time.
        back();
    }

    @BusReceiver
    public void onReload(String source) {
        // Bus events for other sources are ignored, so only events carrying this activity's TAG
        // reload the order.
        if (TAG.equals(source)) {
            loadOrderDetail(orderNumber);
        }
    }

    private void loadOrderDetail(String orderNumber) {

        // Stops the swipe spinner before the request starts; progress and errors go to the loading
        // fragment instead.
        swipeRefreshLayout.setRefreshing(false);

        FindOrderDetailRequest request = new FindOrderDetailRequest();
        request.orderNumber = orderNumber;
        // The loading fragment is captured before the request; both callbacks use this reference.
        // The error path checks it for null, the success path does not.
        final LoadingFragment loading = getLoadingFragment();

        // One request per call. Success rebinds the whole screen, and errors show in the loading
        // fragment with no retry here.
        OrderApi.findOrderDetail(request).subscribe(new Action1<FindOrderDetailResponse>() {
            @Override
            public void call(FindOrderDetailResponse response) {
                if (response != null && !response.resultmodel.equals("")) {
                    // resultModel is replaced before orderDetail is checked, so a response without
                    // detail still overwrites the previous data while the error is shown.
                    resultModel = response.resultmodel;
                    if (resultModel.orderDetail != null) {
                        bindOrderData();
                        hideLoadingFragment();
                    } else {
                        // Error code 0 with an empty message and false is used for a response that
                        // carries no order detail.
                        loading.showError(0, "", false);
                    }
                } else {
                    loading.showError(0, "", false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A RequestErrorThrowable shows its own message, falling back to the generic
                // failure string when blank. Other throwables show the generic failure string.
                if (throwable instanceof RequestErrorThrowable) {

                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable)
                            throwable;

                    String msg = StringUtils.isBlank(requestErrorThrowable.getMessage()) ? getString(R
                            .string.park_order_fail) : requestErrorThrowable.getMessage();
                    // A RequestErrorThrowable passes its own error code to the loading fragment;
                    // any other throwable is reported with code 0.
                    if (loading != null) {
                        loading.showError(requestErrorThrowable.getErrorCode(), msg, false);
                    }
                } else if (loading != null) {
                    loading.showError(0, getString(R.string.park_order_fail), false);
                }
            }
        });
    }

    /**
     * Builds grid rows as PlateInfo pairs, region holding a fixed label and number holding the
     * value. There are four fixed rows (airport, terminal, plate, parked appointment); flight
     * number, fetch code and remark are added only when not blank, so a list holds 4 to 7 rows.
     */
    public ArrayList<PlateInfo> buildDetailItems() {
        ArrayList<PlateInfo> items = new ArrayList<>();
        PlateInfo airport = new PlateInfo();
        airport.region = "代泊机场";
        airport.number = resultModel.orderDetail.parkedAirport;
        items.add(airport);
        PlateInfo terminal = new PlateInfo();
        terminal.region = "代泊航站楼";
        terminal.number = resultModel.orderDetail.parkedTerminal;
        items.add(terminal);
        // Flight number, when present, goes between terminal and plate.
        if (!StringUtils.isBlank(resultModel.orderDetail.goFlightNumber)) {
            PlateInfo flightNumber = new PlateInfo();
            flightNumber.region = "航班号";
            flightNumber.number = resultModel.orderDetail.goFlightNumber;
            items.add(flightNumber);
        }
        PlateInfo carPlate = new PlateInfo();
        carPlate.region = "车牌号";
        carPlate.number = resultModel.orderDetail.carNumber;
        items.add(carPlate);
        PlateInfo time = new PlateInfo();
        time.region = "预约泊车时间";
        time.number = resultModel.orderDetail.parkedAppointment;
        items.add(time);
        // The fetch code row needs both orderService and a non-blank code.
        if (resultModel.orderService != null && !StringUtils.isBlank(resultModel
                .orderService.fetchCarCode)) {
            PlateInfo password = new PlateInfo();
            password.region = "取车密码";
            password.number = resultModel.orderService.fetchCarCode;
            items.add(password);
        }
        if (!StringUtils.isBlank(resultModel.orderDetail.remark)) {
            PlateInfo remark = new PlateInfo();
            remark.region = "备注";
            remark.number = resultModel.orderDetail.remark;
            items.add(remark);
        }
        return items;
    }

    /**
     * Fills every view from resultModel. It needs resultModel.orderDetail non-null, which
     * loadOrderDetail checks before calling. orderService may be null, and each use below checks
     * it.
     */
    public void bindOrderData() {
        // The photo strip appears only when both photo URLs are usable, per isEmptyValue;
        // otherwise the plain background shows and both thumbnails are hidden.
        if (resultModel.orderService != null && !isEmptyValue(resultModel
                .orderService.carFrontPhoto) && !isEmptyValue(resultModel
                .orderService.carDashboardPhoto)) {
            mLayoutParkDetailBackground.setVisibility(View.GONE);
            mLayoutPhotoLayout.setVisibility(View.VISIBLE);
            photoPaths = new ArrayList<String>();
            photoPaths.add(resultModel.orderService.carFrontPhoto);
            photoPaths.add(resultModel.orderService.carDashboardPhoto);
            // The tag lookup keeps repeated reloads from adding a second viewer; the one added is
            // hidden until showPhotoAt.
            if (getFragmentManager().findFragmentByTag("ParkPicFragment") == null) {
                ParkPicFragment parkPicFragment = new ParkPicFragment();
                parkPicFragment.setPics(photoPaths);
                getFragmentManager().beginTransaction().setCustomAnimations(R.animator
                        .slide_in_bottom, 0).add(R.id.park_loading_fragment, parkPicFragment, "ParkPicFragment")
                        .hide(parkPicFragment).commitAllowingStateLoss();
            }

            if (!isEmptyValue(resultModel.orderService.carFrontPhoto)) {
                Picasso.with(this).load(resultModel.orderService.carFrontPhoto)
                        .placeholder(R.drawable.park_icon)
                        .error(R.drawable.park_icon)
                        .into(mTvCarFrontPhoto);
            }

            if (!isEmptyValue(resultModel.orderService.carDashboardPhoto)) {
                Picasso.with(this).load(resultModel.orderService.carDashboardPhoto)
                        .placeholder(R.drawable.park_icon)
                        .error(R.drawable.park_icon)
                        .into(mTvCarDashboardPhoto);
            }
        } else {
            // Hides only the thumbnails; the photo layout's visibility is left as the layout or an
            // earlier bind set it.
            mLayoutParkDetailBackground.setVisibility(View.VISIBLE);
            mTvCarDashboardPhoto.setVisibility(View.GONE);
            mTvCarFrontPhoto.setVisibility(View.GONE);
        }
        // Rows and adapter are rebuilt on each load, so a refresh drops any in-place edits made by
        // modifyParkingTime.
        detailItems = buildDetailItems();
        detailAdapter = new ParkDetailInfoAdapter(getApplicationContext());
        // Passes true with this activity to the adapter only for status 120 or 12 when the parked
        // appointment is not in the coming 15 minutes. For example, an appointment 10 minutes away
        // passes false, and one 20 minutes away or already past passes true.
        if ((resultModel.orderDetail.statusCode == 120 || resultModel.orderDetail.statusCode == 12) && !isWithinFifteenMinutesAhead(resultModel.orderDetail.parkedAppointment)) {
            detailAdapter.configure(true, this);
        } else {
            detailAdapter.configure(false, this);
        }
        detailAdapter.addAll(detailItems);
        detailInfoGrid.setAdapter(detailAdapter);
        // Grid item clicks are turned off here.
        detailInfoGrid.setEnabled(false);

        // The take-car time is editable only for status 22 or 220 when that appointment is not in
        // the coming 15 minutes. Otherwise the listener and the edit icon are both removed, so a
        // rebind after a status change cannot leave a stale listener.
        if ((resultModel.orderDetail.statusCode == 22 || resultModel.orderDetail.statusCode == 220) && !isWithinFifteenMinutesAhead(resultModel.orderDetail.takeCarAppointment)) {
            mTvGetCarTime.setOnClickListener(this);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.park_time_edit);
            // setCompoundDrawables draws nothing for a drawable with empty bounds, so its minimum
            // size is set first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvGetCarTime.setCompoundDrawables(null, null, drawable, null);
        } else {
            mTvGetCarTime.setOnClickListener(null);
            mTvGetCarTime.setCompoundDrawables(null, null, null, null);
        }

        // Driver photos load through Picasso with a circle transform; the default icon shows while
        // loading and on failure.
        if (resultModel.orderService != null && !isEmptyValue(resultModel.orderService.pickMemberPhoto)) {
            Picasso.with(this)
                    .load(resultModel.orderService.pickMemberPhoto)
                    .transform(new CircleTransformation())
                    .placeholder(R.drawable.user_personal_info)
                    .error(R.drawable.user_personal_info)
                    .into(mTvParkUserPhoto);
        }

        if (resultModel.orderService != null && !isEmptyValue(resultModel.orderService.returnMemberPhoto)) {
            Picasso.with(this)
                    .load(resultModel.orderService.returnMemberPhoto)
                    .transform(new CircleTransformation())
                    .placeholder(R.drawable.user_personal_info)
                    .error(R.drawable.user_personal_info)
                    .into(mTvGetCarUserPhoto);
        }

        // Names, phones and the service start time are set only when orderService exists;
        // otherwise these views keep their earlier text.
        if (resultModel.orderService != null) {
            mTvParkUserName.setText(resultModel.orderService.pickMemberName);
            mTvParkUserPhone.setText(resultModel.orderService.pickMemberMobile);
            mTvGetCarUserName.setText(resultModel.orderService.returnMemberName);
            mTvGetCarUserPhone.setText(resultModel.orderService.returnMemberMobile);
            // formatDateTime returns "" for null, empty or "null" text, so a missing start time
            // shows blank.
            mTvServeStartTime.setText(formatDateTime(resultModel.orderService.chargeStart));
        }

        // Each pickup place row is hidden when its text is empty or "null".
        if (resultModel.orderService != null && !isEmptyValue(resultModel.orderService.parkedAppointmentPlace)) {
            mTvParkUserAddress.setVisibility(View.VISIBLE);
            mTvParkUserAddress.setText(resultModel.orderService.parkedAppointmentPlace);
        } else {
            mTvParkUserAddress.setVisibility(View.GONE);
        }

        if (resultModel.orderService != null && !isEmptyValue(resultModel.orderService.takeCarAppointPlace)) {
            mTvGetCarUserAddress.setVisibility(View.VISIBLE);
            mTvGetCarUserAddress.setText(resultModel.orderService.takeCarAppointPlace);
        } else {
            mTvGetCarUserAddress.setVisibility(View.GONE);
        }

        // The take-car terminal and time come from orderDetail, which is always present here.
        mTvGetCarTerminal.setText(resultModel.orderDetail.takeCarTerminal);
        mTvGetCarTime.setText(formatDateTime(resultModel.orderDetail.takeCarAppointment));

        // The typeface is loaded from assets on each bind and used only for the fee text.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

        // A charge end time means the service has finished. The duration, end time and fee are
        // shown, and the duration is measured from charge start to charge end.
        if (resultModel.orderService != null && !isEmptyValue(resultModel.orderService.chargeEnd)) {
            Log.e("1111111","11111111");
            Log.e("true===",formatDuration(true)+"");
            Log.e("false===",formatDuration(true)+"");

            mLayoutParkServeLayout.setVisibility(View.VISIBLE);
            mTvParkTime.setText(formatDuration(true));
            mTvServeFinishTime.setText(formatDateTime(resultModel.orderService.chargeEnd));

            // Fees with a fraction are shown truncated to two decimals; whole fees are cast to
            // int, so 12.0 shows as 12.
            if (StringUtils.hasFraction(resultModel.orderService.serviceFee)) {
                mTvServeCost.setText(StringUtils.priceSpanFloat(this,
                        StringUtils.truncateToTwoDecimals(resultModel
                                .orderService.serviceFee)));
            } else {
                mTvServeCost.setText(StringUtils.priceSpanInt(this,
                        (int) resultModel
                                .orderService.serviceFee));
            }
            mTvServeCost.setTypeface(myTypeface);
        } else {
            // With no end time yet, the finish-time view shows the time elapsed from charge start
            // until now, and its title is switched to the park-time label.
            Log.e("222222","222222");
            mLayoutParkServeLayout.setVisibility(View.GONE);
            mTvServeFinishTime.setText(formatDuration(false));
            mTvServeFinishTitle.setText(getString(R.string.park_time));
        }

        mTvUserPhone.setText(resultModel.orderDetail.mobile);
        mTvCostCenter.setText(resultModel.orderDetail.feeCostCenter);
        mTvOrderId.setText(resultModel.orderDetail.orderNumber);

        // For status 12 or 22 within 15 minutes before the relevant appointment, a fixed string
        // replaces the server's status message.
        if ((resultModel.orderDetail.statusCode == 12 && isWithinFifteenMinutesAhead(resultModel.orderDetail.parkedAppointment)) ||
                (resultModel.orderDetail.statusCode == 22 && isWithinFifteenMinutesAhead(resultModel.orderDetail.takeCarAppointment))) {
            mTvOrderStatus.setText(getString(R.string.allot_park_user));
        } else {
            mTvOrderStatus.setText(resultModel.orderDetail.statusMessage);
        }
        // The payment status row is visible only for statuses 31 and 32, but its text is set for
        // every status.
        if (resultModel.orderDetail.statusCode == 31 || resultModel
                .orderDetail.statusCode == 32) {
            mLayoutPayStatusLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutPayStatusLayout.setVisibility(View.GONE);
        }
        mTvPayStatus.setText(resultModel.orderDetail.withholdStatus);
        // Runs last so its per-status visibility overrides what bindOrderData set earlier, for
        // example the service panel and finish-time title.
        updateStatusLayout(resultModel.orderDetail.statusCode);

    }

    /**
     * The literal text "null" also counts as empty, along with null and "".
     */
    public static boolean isEmptyValue(String value) {
        return value == null || "".equals(value) || "null".equals(value);
    }

    /**
     * Switches panels by status code. Each case sets only the views it lists, so any other view
     * keeps the visibility the layout or an earlier bind gave it. A status not listed changes
     * nothing.
     */
    private void updateStatusLayout(int statusCode) {
        switch (statusCode) {
            // Before pick-up: hint shown within 15 minutes before the parked appointment, and once
            // that time has passed the hint is replaced by the allot layout.
            case 12:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                if (isWithinFifteenMinutesAhead(resultModel.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.VISIBLE);
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                } else {
                    mTvParkHint.setVisibility(View.GONE);
                }
                // The past check runs after the 15-minute check, so a past appointment always ends
                // with the hint hidden.
                if (isPast(resultModel.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.GONE);
                    mRlAllotParkLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Parking driver card shown, with its call link; pick-up sections and cancel are
            // hidden.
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
            // Take-car and pick-now buttons are both shown, the service panel on and its cost
            // sub-panel off.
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
            // Take-car section shown, cancel hidden. Immediate pick-up and normal appointment are
            // handled apart below.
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
                // Pick-now appears only with service data, a take-car appointment more than 15
                // minutes ahead, and immediate pick-up not yet used. For example, 20 minutes ahead
                // shows it, and 10 minutes ahead or already past hides it.
                if (resultModel.orderService != null && !isWithinFifteenMinutes(resultModel.orderDetail.takeCarAppointment) && !resultModel
                        .orderService.isUseTakeCarImmediately) {
                    mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                } else {
                    mPbPickCarNowBtn.setVisibility(View.GONE);
                }
                // After immediate pick-up the return driver card appears only once the appointment
                // is more than 15 minutes overdue, and the alternate hint shows until then.
                if (resultModel.orderService != null && resultModel.orderService
                        .isUseTakeCarImmediately) {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint_1));
                    if (isOverdue(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                } else {
                    // Without immediate pick-up the hint is set only within 15 minutes before the
                    // appointment; outside that window it keeps whatever visibility and text an
                    // earlier bind gave it.
                    if (isWithinFifteenMinutesAhead(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                    }
                    if (isPast(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                }
                break;
            // Both driver cards shown, with the return driver's call link.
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
            // The finish title is reset here because bindOrderData may have switched it to the
            // park-time label when no end time existed.
            case 25:
            case 31:
            case 32:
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
            // Like 22, except the hint starts visible and, without immediate pick-up, stays
            // visible until the appointment passes.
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
                if (resultModel.orderService != null && !isWithinFifteenMinutes(resultModel.orderDetail.takeCarAppointment) && !resultModel
                        .orderService.isUseTakeCarImmediately) {
                    mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                } else {
                    mPbPickCarNowBtn.setVisibility(View.GONE);
                }
                if (resultModel.orderService != null && resultModel.orderService
                        .isUseTakeCarImmediately) {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint_1));
                    if (isOverdue(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                } else {
                    // Without immediate pick-up the default hint shows until the take-car
                    // appointment has passed, then the return driver card replaces it.
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                    if (isPast(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                }
                break;
            // Same panels as 25, 31 and 32, without touching the finish title.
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
            // Hint shown first, then swapped for the allot layout once the parked appointment has
            // passed.
            case 120:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.VISIBLE);
                mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                if (isPast(resultModel.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.GONE);
                    mRlAllotParkLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Hides every action and detail panel; control falls through to default, which does
            // nothing.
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
            default:
                break;
        }
    }

    // Appointment lies in the coming 15 minutes
    private boolean isWithinFifteenMinutesAhead(String dateStr) {
        // Window is 15 × 1000 × 60 = 900000 ms after now, exclusive at both ends. For example, 10
        // minutes ahead gives 600000 and true, 20 minutes ahead gives 1200000 and false, and a
        // past time gives false.
        Long dateLong = DateUtils.parseDate(dateStr).getTime();
        Long nowLong = System.currentTimeMillis();
        return dateLong - nowLong < 15 * 1000 * 60 && dateLong - nowLong > 0;
    }

    /**
     * True only when the time is strictly before now; a time exactly now is not past.
     */
    private boolean isPast(String dateStr) {
        Long dateLong = DateUtils.parseDate(dateStr).getTime();
        Long nowLong = System.currentTimeMillis();
        return dateLong - nowLong < 0;
    }

    // Appointment passed more than 15 minutes ago
    private boolean isOverdue(String dateStr) {
        // Adds 900000 ms before comparing. For example, 10 minutes ago gives false and 20 minutes
        // ago gives true.
        Long dateLong = DateUtils.parseDate(dateStr).getTime();
        Long nowLong = System.currentTimeMillis();
        return dateLong + 1000 * 60 * 15 - nowLong < 0;
    }

    /**
     * Unlike isWithinFifteenMinutesAhead there is no lower bound, so any past time also returns
     * true.
     */
    private boolean isWithinFifteenMinutes(String dateStr) {
        Long dateLong = DateUtils.parseDate(dateStr).getTime();
        Long nowLong = System.currentTimeMillis();
        return dateLong - nowLong < 15 * 1000 * 60;
    }

    /**
     * 显示pickerFragment
     */
    public void showParkTimeFragment() {
        // Shows the toolbar, colours the bar and status bar, then adds the editor fragment to the
        // car region. Selecting a date and time submits straight to the server.
        mTbToolbarLayout.setVisibility(View.VISIBLE);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) carRegionLayout.getLayoutParams();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.parking_normal)));
        }

        // Height is read in a one-shot layout callback because it is still 0 before the newly
        // shown toolbar is laid out; the listener removes itself so it runs once.
        mTbToolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTbToolbarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                params.topMargin = mTbToolbarLayout.getHeight();
            }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.parking_dark_bg));
        }
        // The params object handed over here is the same one the callback changes later.
        carRegionLayout.setLayoutParams(params);

        timeFragment = new ParkOrderTimeFragment();
        // The editor starts at the current appointment; both values may still be unset if no
        // take-car appointment was stored.
        timeFragment.setPageType(3);
        timeFragment.setSelection(appointmentDate, appointmentTime);
        // The pick is stored first, then a loading dialog that cannot be cancelled stays up until
        // the request's success or failure is shown.
        timeFragment.setListener(new ParkOrderTimeFragment.DateTimeSelectListener() {
            @Override
            public void onDateTimeSelected(DateTime date, String time) {
                appointmentDate = date;
                appointmentTime = time;
                final LoadingDialogFragment dialog = new LoadingDialogFragment();
                dialog.setCancelable(false);
                dialog.setLoadingText(getString(R.string.submit));
                dialog.show(getFragmentManager(), "");
                // modifyTakingTime is true only when the editor was opened from the take-car time
                // view.
                if (modifyTakingTime) {
                    modifyTakingTime(dialog);
                } else {
                    modifyParkingTime(dialog);
                }
            }
        });
        // Tagged so onBackPressed and restoreToolbar can find it later; the enter and pop
        // animations slide it horizontally.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.car_region_layout, timeFragment, "ParkOrderTimeFragment").commitAllowingStateLoss();

        getSupportActionBar().setTitle(getString(R.string.subTime));
    }

    /**
     * Reverses showParkTimeFragment: transparent bars, toolbar hidden, scrolling unlocked and the
     * editor removed.
     */
    private void restoreToolbar() {
        if (getSupportActionBar() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
        mTbToolbarLayout.setVisibility(View.GONE);
        // Cleared so the next selection, unless onClick sets the flag again, goes to
        // modifyParkingTime.
        modifyTakingTime = false;
        Fragment timeFragment = getFragmentManager()
                .findFragmentByTag("ParkOrderTimeFragment");
        // Returning false lets the scroll view handle touches again after onClick blocked them.
        mSvParkScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Looked up by tag, so a second call after removal does nothing to fragments.
        if (timeFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(timeFragment).commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle("泊车");
    }

    public void showDatePicker() {
        // Creates and adds a new hidden picker, then shows it in a separate transaction so the
        // slide-in animation plays.
        createDatePicker();
        datePickerFragment.setInitialDate(currentDate, null);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment).commitAllowingStateLoss();
        datePickerShown = true;
    }

    public void hideDatePicker() {
        // Resets the picker to currentDate, which a pick has already updated, so it reopens on the
        // latest choice.
        datePickerFragment.setInitialDate(currentDate, null);
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment).commitAllowingStateLoss();
        datePickerShown = false;
    }

    /**
     * Each call adds another picker under the same tag; only the newest is kept in
     * datePickerFragment.
     */
    private void createDatePicker() {
        datePickerFragment = new DatePickFragment();
        datePickerFragment.setSelectListener(new DatePickFragment
                .OnDateRangeSelectedListener() {
            @Override
            public void onDatesPicked(DateTime startDate, DateTime endDate) {
                // Only the start of the range is used; it becomes currentDate and is pushed into
                // the editor, which must exist.
                currentDate = startDate;
                timeFragment.setSelectedDate(startDate);
                hideDatePicker();
            }
        });
        datePickerFragment.setDismissListener(new DatePickFragment.OnDateCancelListener() {
            @Override
            public void onDismiss() {
                hideDatePicker();
            }
        });
        // Added hidden, so showDatePicker's show transaction controls the entry animation.
        getFragmentManager().beginTransaction()
                .add(R.id.park_date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment).commitAllowingStateLoss();
    }

    /**
     * A new picker for currentDate is added hidden and then shown in a second transaction so its
     * slide-in animation runs.
     */
    public void showTimePicker() {
        TimePickerFragment timePicker = new TimePickerFragment();
        timePicker.setDate(currentDate);
        timePicker.setCancelListener(new TimePickerFragment.OnTimePickerCancelListener() {
            @Override
            public void onCancel() {
                hideTimePicker();
            }
        });
        timePicker.setTimeSelectedListener(new TimePickerFragment.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                // The chosen time goes to the editor, which must already exist, and the picker is
                // then removed.
                timeFragment.setSelectedTime(time);
                hideTimePicker();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.park_time_select_layout, timePicker, "ParkTimeFragment").hide(timePicker).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(timePicker).commitAllowingStateLoss();
        timePickerShown = true;
    }

    private void hideTimePicker() {
        // Removes rather than hides, so each showTimePicker starts with a fresh fragment.
        Fragment timePicker = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (timePicker != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(timePicker).commitAllowingStateLoss();
        }
        timePickerShown = false;
    }

    /**
     * Sends the new parked appointment. Any emitted response counts as success; the body is not
     * inspected.
     */
    private void modifyParkingTime(final LoadingDialogFragment dialog) {

        ModifyParkingTimeRequest request = new ModifyParkingTimeRequest();
        request.orderNumber = resultModel.orderDetail.orderNumber;
        // appointmentDate is concatenated through its string form, and ":00" adds seconds to the
        // chosen time.
        request.parkingTime = appointmentDate + " " + appointmentTime + ":00";
        OrderApi.modifyParkingTime(request).subscribe(new Action1<ModifyParkingTimeResponse>() {
            @Override
            public void call(ModifyParkingTimeResponse response) {
                // Screen updates wait for the success dialog to be dismissed, so the user sees the
                // result before the overlay closes.
                dialog.showSuccess(getString(R.string.login_tip_success));
                dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        timeChanged = true;
                        // Finds the appointment row by the same fixed label buildDetailItems gave
                        // it, and rewrites only that row's value.
                        for (PlateInfo item : detailItems) {
                            if ("预约泊车时间".equals(item.region)) {
                                item.number = formatDateTime(DateUtils.formatDate(DateUtils.toDate
                                        (appointmentDate)) + " " + appointmentTime);
                            }
                        }
                        detailAdapter.notifyDataSetChanged();
                        restoreToolbar();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable)
                            throwable;
                    String msg = StringUtils.isBlank(requestErrorThrowable.getMessage())
                            ? getString(R.string.park_order_fail) : requestErrorThrowable.getMessage();
                    dialog.showFailure(msg);
                } else {
                    dialog.showFailure(getString(R.string.park_order_fail));
                }
            }
        });
    }

    /**
     * Sends the new take-car appointment; unlike modifyParkingTime no seconds are appended.
     */
    private void modifyTakingTime(final LoadingDialogFragment dialog) {
        ModifyTakingTimeRequest request = new ModifyTakingTimeRequest();
        request.orderNumber = resultModel.orderDetail.orderNumber;
        request.takingCarTime = appointmentDate + " " + appointmentTime;
        OrderApi.modifyTakingTime(request).subscribe(new Action1<ModifyTakingTimeResponse>() {
            @Override
            public void call(ModifyTakingTimeResponse response) {
                dialog.showSuccess(getString(R.string.login_tip_success));
                dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Sets the flag so back() returns result 9, and shows the new time in the
                        // take-car view without reloading.
                        timeChanged = true;
                        mTvGetCarTime.setText(DateUtils.formatDate(DateUtils.toDate(appointmentDate))
                                + " " + appointmentTime);
                        restoreToolbar();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable)
                            throwable;
                    String msg = StringUtils.isBlank(requestErrorThrowable.getMessage())
                            ? getString(R.string.park_order_fail) : requestErrorThrowable.getMessage();
                    dialog.showFailure(msg);
                } else {
                    dialog.showFailure(getString(R.string.park_order_fail));
                }
            }
        });
    }

    /**
     * 取消订单
     */
    public void cancelOrder() {
        // This dialog can be cancelled by the user, unlike the time and pick-up ones.
        final LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.setLoadingText(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");
        CancelOrderRequest request = new CancelOrderRequest();
        request.orderNumber = this.resultModel.orderDetail.orderNumber;
        OrderApi.cancelOrder(request).subscribe(new Action1<CancelOrderResponse>() {
            @Override
            public void call(CancelOrderResponse response) {
                // Here the response's success flag decides the outcome, not just the lack of an
                // error.
                if (!response.success) {
                    dialog.showFailure(getString(R.string.cancel_order_failed));
                } else {
                    dialog.showSuccess(getString(R.string.cancel_order_success));
                    dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // On dismiss the buttons are hidden and the activity finishes with
                            // result 100 via finishWithResult.
                            mPbCancelBtn.setVisibility(View.GONE);
                            mPbTakeCar.setVisibility(View.GONE);
                            finishWithResult();
                            mTvOrderStatus.setText(getString(R.string.already_cancel));
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The message starts empty and is replaced only for a RequestErrorThrowable, with
                // a fallback string when its message is blank.
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                    msg = StringUtils.isBlank(requestError.getMessage()) ? getString(R.string.cancel_order_failed) : requestError.getMessage();
                }
                dialog.showFailure(msg);
            }
        });
    }

    /**
     * Needs the viewer added by bindOrderData; callers check the photo URLs before calling.
     */
    private void showPhotoAt(int position) {
        ParkPicFragment parkPicFragment = (ParkPicFragment) getFragmentManager().findFragmentByTag("ParkPicFragment");

        // Position 0 is the front photo and 1 the dashboard, matching the order of photoPaths.
        parkPicFragment.setPage(position);
        parkPicFragment.setSource(TAG);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(parkPicFragment).commitAllowingStateLoss();
        photoShown = true;
    }

    public void hidePhotoFragment() {
        // photoShown is cleared only when the viewer is found, so back presses keep trying to hide
        // it otherwise.
        Fragment parkPicFragment = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if (parkPicFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(parkPicFragment).commitAllowingStateLoss();
            photoShown = false;
        }
    }

    private void confirmTakeCarNow() {

        // Confirming dismisses the prompt first, then a loading dialog that cannot be cancelled
        // covers the request.
        DialogHelper.createConfirmDialog((Context) this, "确认立即取车？", new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                dialog.dismiss();
                final LoadingDialogFragment loading = new LoadingDialogFragment();
                loading.setCancelable(false);
                loading.setLoadingText(getString(R.string.submit));
                loading.show(getFragmentManager(), "");
                takeCarImmediately(loading);
            }
        }).show();
    }

    /**
     * Sends the order number and parked terminal; any emitted response counts as success.
     */
    private void takeCarImmediately(final LoadingDialogFragment dialog) {
        TakingCaiImmediatelyRequest request = new TakingCaiImmediatelyRequest();
        request.orderNumber = resultModel.orderDetail.orderNumber;
        request.terminalName = resultModel.orderDetail.parkedTerminal;
        OrderApi.takeCarImmediately(request).subscribe(new Action1<TakingCaiImmediatelyResponse>() {
            @Override
            public void call(TakingCaiImmediatelyResponse response) {
                dialog.showSuccess(getResources().getString(R.string.login_tip_success));
                dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Opens ParkingActivity on dismiss without finishing this one or setting a
                        // result.
                        Intent intent = new Intent(ParkOrderDetailActivity.this, ParkingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                    msg = StringUtils.isBlank(requestError.getMessage()) ? getString(R.string.submit_order_failed) : requestError.getMessage();
                }
                dialog.showFailure(msg);
            }
        });
    }

    /**
     * Returns "" for empty input. Otherwise it parses the leading "yyyy-MM-dd HH:mm" and formats
     * it back, so a value with seconds loses them; text that does not parse is returned unchanged.
     */
    private String formatDateTime(String dateTimeStr) {
        String result = dateTimeStr;
        if (isEmptyValue(dateTimeStr)) {
            result = "";
        } else {
            // DateFormat.parse stops once the pattern is matched, so trailing seconds do not cause
            // a failure.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = format.parse(dateTimeStr);
                result = format.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Gives elapsed time as minutes cut down to whole days and hours, or hours and minutes. With
     * true it measures charge start to charge end, with false charge start to now. No service data
     * gives "".
     */
    private String formatDuration(boolean isService) {
        String result = "";
        if (resultModel.orderService == null) {
            result = "";
        } else {
            long diff = 0;
            // Both charge times must match yyyy-MM-dd HH:mm:ss; a parse failure leaves diff at 0,
            // which shows as 0 hours 0 minutes.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (isService) {
                try {
                    Date startDate = format.parse(resultModel.orderService.chargeStart);
                    Date endDate = format.parse(resultModel.orderService.chargeEnd);
                    diff = endDate.getTime() - startDate.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Long endDate = System.currentTimeMillis();
                    Date startDate = format.parse(resultModel.orderService.chargeStart);
                    diff = endDate - startDate.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Integer division drops seconds; for example, 150 seconds gives 2 minutes.
            long diffMinutes = diff / (60 * 1000);
            StringBuilder durationBuilder = new StringBuilder();
            // For 1570 minutes: 1570 / 1440 = 1 day, 130 / 60 = 2 hours, and the last 10 minutes
            // are not shown.
            if (diffMinutes >= 24 * 60) {
                long diffDays = diffMinutes / (24 * 60);
                long diffHours = diffMinutes % (24 * 60) / 60;
                result = durationBuilder.append(diffDays).
                        append("天").append(diffHours).append("小时").toString();
            } else if (diffMinutes >= 60) {
                long diffHours = diffMinutes / 60;
                long diffMinute = diffMinutes % (60);
                result = durationBuilder.append(diffHours).
                         append("小时").append(diffMinute).append("分钟").toString();
            } else {
                // Under an hour the hours part is written as 0, so 45 minutes shows as 0 hours 45
                // minutes.
                long diffHours = 0;
                result = durationBuilder.append(diffHours).
                        append("小时").append(diffMinutes).append("分钟").toString();
            }
        }

        return result;
    }

    /**
     * Result 100 is also what onActivityResult passes on after a pick-up, so the caller gets the
     * same code for both.
     */
    private void finishWithResult() {
        setResult(100);
        finish();
    }

    /**
     * Always asks for confirmation and dials the stored number with no fallback, unlike
     * callService.
     */
    public void customer_service_click(View view) {
        DialogHelper.createConfirmDialog((Context) this, getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPrefs.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }
}
