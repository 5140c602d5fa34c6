/*
 * Shows one taxi order's details and lets the passenger cancel it, pay for it, or dial the driver
 * or the service line. onCreate binds the views and registers a local receiver for driver-cancel
 * pushes. If an order was already set through setOrder, it is rendered at once; otherwise a
 * loading fragment is shown, and a bus event carrying ORDER_FRAGMENT_TAG triggers loadOrderList,
 * which fetches the order named by the intent's orderId and hands it to showOrderDetail.
 * showOrderDetail sets every section's text and visibility from the order's status and fields,
 * then calls showProductList, which rebuilds the product rows and expands or collapses one row's
 * price breakdown using selectedIndex, lastSelectedIndex and feeExpanded. Cancelling goes through
 * confirm dialogs to cancelOrder, and paying loads payment methods through PayManager before
 * paying.
 */
package com.syvovio.android.user.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.alipay.ByteEncoder;
import com.syvovio.android.alipay.SignUtils;
import com.syvovio.android.business.account.GetPaymentMethodResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.YunBarPushModel;
import com.syvovio.android.business.taxi.CancelOrderTimelyRequest;
import com.syvovio.android.business.taxi.CancelOrderTimelyResponse;
import com.syvovio.android.business.taxi.OrderListRequest;
import com.syvovio.android.business.taxi.OrderListResponse;
import com.syvovio.android.business.taxi.TaxiOrderModel;
import com.syvovio.android.business.taxi.ZcAdjustFeesModel;
import com.syvovio.android.business.taxi.ZcProductsModel;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.helper.TaxiOrderStatusHelper;
import com.syvovio.android.helper.ApiUrls;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.home.activity.IndexActivity;
import com.syvovio.android.payment.PayManager;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.taxi.api.TaxiApi;
import com.syvovio.android.taxi.fragment.TaxiOrderProductDetailFragment;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.CircleTransformation;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class TaxiOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Single-method hook that setCallback stores in the callback field.
     */
    public interface OrderCallback {
        void onOrderReady(TaxiOrderModel order);
    }

    @Bind(R.id.order_id)
    TextView mTvOrderId;
    @Bind(R.id.status)
    TextView mTvStatus;
    @Bind(R.id.cancel_reason)
    TextView cancelReason;
    @Bind(R.id.booking_username)
    TextView mTvBookingUsername;
    @Bind(R.id.order_create_date)
    TextView mTvOrderCreateDate;
    @Bind(R.id.booking_time_layout)
    View mVBookingTimeLayout;
    @Bind(R.id.booking_time)
    TextView mTvBookingTime;
    @Bind(R.id.start_loc)
    TextView mTvStartLoc;
    @Bind(R.id.dest_loc)
    TextView mTvDestLoc;
    @Bind(R.id.driver_view)
    ImageView mIDriverPhoto;
    @Bind(R.id.driver_name)
    TextView mTvDriverName;
    @Bind(R.id.driver_phone)
    TextView mTvDriverPhone;
    @Bind(R.id.driver_star)
    TextView mTvDriverStar;
    @Bind(R.id.driver_model)
    TextView mTvDriverModel;
    @Bind(R.id.driver_car_plate)
    TextView mTvDriverCarPlate;
    @Bind(R.id.cancel_btn)
    PaperButton mCancelBtn;
    @Bind(R.id.pay_btn)
    PaperButton mPayBtn;
    @Bind(R.id.driver_layout)
    View mVDriverLayout;
    @Bind(R.id.driver_carLabaring)
    TextView mTvDriverCarLabaring;
    @Bind(R.id.carLabaring)
    TextView mTvCarLabaring;
    @Bind(R.id.actual_distance)
    TextView mTvActualDistance;
    @Bind(R.id.actual_time)
    TextView mTvActualTime;
    @Bind(R.id.actual_start_time)
    TextView mTvActualStartTime;
    @Bind(R.id.actual_end_time)
    TextView mTvActualEndTime;
    @Bind(R.id.cost_center)
    TextView mTvCostCenter;
    @Bind(R.id.cost_center_title)
    TextView mTvCostCenterTitle;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.time_layout)
    LinearLayout mLayoutTime;
    @Bind(R.id.distance_layout)
    LinearLayout mLayoutDistance;
    @Bind(R.id.order_fee_layout)
    View mVOrderFeeLayout;
    @Bind(R.id.adjust_fee_layout)
    LinearLayout mLayoutadjustFee;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    @Bind(R.id.company_fail)
    View companyFailView;
    @Bind(R.id.call_mobile)
    ImageView callMobile;

    @Bind(R.id.taxi_diver_info_layout)
    LinearLayout mLayoutDiverInfo;

    @Bind(R.id.booking_username_layout)
    LinearLayout mLayoutBookingUsername;

    @Bind(R.id.city)
    TextView city;

    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;
    @Bind(R.id.remarkOne)
    TextView remarkOne;
    @Bind(R.id.remarkTwo)
    TextView remarkTwo;
    @Bind(R.id.remarkThree)
    TextView remarkThree;

    @Bind(R.id.remarkTitle_one)
    TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_two)
    TextView remarkTitleTwo;
    @Bind(R.id.remarkTitle_three)
    TextView remarkTitleThree;

    @Bind(R.id.dissent_btn)
    View mVDissentBtn;
    @Bind(R.id.dissent_layout)
    View mVDissentLayout;

    /**
     * Serves two purposes: it is the tag of the loading fragment shown in loading_container, and
     * it is the bus event string that onOrderEvent answers by reloading the order.
     */
    public static final String ORDER_FRAGMENT_TAG = "TaxiOrderDetailFragment";
    /**
     * Asset font loaded by Typeface.createFromAsset in showOrderDetail and showProductList and
     * applied to the order number, driver phone and prices.
     */
    private String fontName = "Roboto-Bold.ttf";
    /**
     * The order being shown. Every render method dereferences it without a null check, so it must
     * be set, either by setOrder or by loadOrderList, before showOrderDetail, showProductList,
     * showAdjustFees, payTaxi or cancelOrder run.
     */
    TaxiOrderModel order;
    /**
     * Taken from the intent's "index" extra. When it equals "TaxiRouteActivity", onBackPressed
     * opens IndexActivity instead of doing the default back action.
     */
    String source;
    OrderCallback callback;
    UserInfoResponse userInfo;
    PayManager paymentHelper;

    /**
     * Index of the product row whose price breakdown was last clicked. The value -1 means no row
     * has been clicked yet, so on the first build no row matches and no row is expanded.
     */
    int selectedIndex = -1;
    boolean productDetailShown;
    /**
     * Equals selectedIndex only when the same row was clicked twice in a row. showProductList
     * reads that equality as "toggle" and any difference as "expand the newly selected row".
     */
    int lastSelectedIndex = -1;
    /**
     * Whether the selected row's breakdown is currently open. It is set true on expand and false
     * on collapse, and it decides which way the next repeat click on the same row goes.
     */
    boolean feeExpanded = false;
    /**
     * Local receiver created in onCreate. It is unregistered in both onDestroy and onBackPressed.
     */
    BroadcastReceiver receiver;
    LocalBroadcastManager broadcastManager;
    /**
     * Shadow wrappers around the driver and fee sections, looked up by id in onCreate.
     * showOrderDetail toggles them together with the inner views.
     */
    ZDepthShadowLayout driverLayout;
    ZDepthShadowLayout orderFeeLayout;
    /**
     * Set once the user accepts the cancellation cost in showCancelCostDialog. Every later
     * cancelOrder call then sends force = true.
     */
    boolean forceCancel = false;
    /**
     * Order id read from the intent in onCreate. It is replaced with order.OrderId when an order
     * was set before creation.
     */
    String orderId;

    /**
     * Bound by ButterKnife to the cancel button. It only opens the confirmation dialog; the
     * request is sent from the dialog's callback.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelTaxi() {
        showCancelDialog();
    }

    /**
     * Pays for the order currently shown; the button is visible only in the states showOrderDetail
     * allows.
     */
    @OnClick(R.id.pay_btn)
    public void payTaxi() {
        payOrder(order);
    }

    /**
     * Tapping the driver photo asks for confirmation before opening the dialer with
     * order.DriverPhone.
     */
    @OnClick(R.id.driver_view)
    public void callDriver() {
        DialogHelper.createConfirmDialog(this, getString(R.string.taxi_driver_phone), new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                // ACTION_DIAL only pre-fills the dialer and does not place the call, so no call
                // permission is needed. NEW_TASK is set on the intent as well.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + order.DriverPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * The order of steps matters: the views must be bound before any of them is touched, and the
     * receiver is registered before the first render so a driver-cancel push can arrive while the
     * order is loading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_detail_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // Listens on the local action "ACTION". Only intents carrying a "PushModel" serializable
        // extra are handled, and that extra is cast to YunBarPushModel.
        filter.addAction("ACTION");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getSerializableExtra("PushModel") != null) {
                    Serializable serializable = intent.getSerializableExtra("PushModel");
                    showDriverCancelDialog((YunBarPushModel) serializable);
                }
            }
        };
        broadcastManager.registerReceiver(receiver, filter);
        View placeHolderView = findViewById(R.id.place_holder_view);
        // On API 21 and above the status bar is made transparent and the layout extends under it.
        // The placeholder is set INVISIBLE so it keeps its space. Below 21 it is set GONE and
        // takes no space.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }
        // Created before any payment so payOrder can attach its result callback to this instance.
        paymentHelper = new PayManager(this);
        // These views are looked up by id again after ButterKnife.bind. driverLayout and
        // orderFeeLayout have no @Bind annotation, so this lookup is their only assignment.
        mTvDriverStar = (TextView) findViewById(R.id.driver_star);
        mTvDriverModel = (TextView) findViewById(R.id.driver_model);
        driverLayout = (ZDepthShadowLayout) findViewById(R.id.zde_diver_layout);
        mVOrderFeeLayout = findViewById(R.id.order_fee_layout);
        orderFeeLayout = (ZDepthShadowLayout) findViewById(R.id.zde_order_fee_layout);
        // Cached user info; its mobile field is sent with both the order-list request and the
        // cancel request.
        userInfo = ResponseCache.getInstance().loadUserInfo(this.getApplicationContext());
        orderId = getIntent().getStringExtra("orderId");
        // An order injected through setOrder is rendered straight away. Otherwise the screen waits
        // behind the loading fragment until the bus event starts loadOrderList.
        if (order != null) {
            orderId = order.OrderId;
            showOrderDetail();
        } else {

            // Only this branch sets up swipe-to-refresh and hides the service-phone row. When the
            // order is already set, both keep their layout defaults.
            showLoadingFragment(R.id.loading_container, ORDER_FRAGMENT_TAG, ContextCompat
                    .getColor(this, R.color.blue));
            source = getIntent().getStringExtra("index");
            swipeRefreshLayout.setOnRefreshListener(this);
            // When no service mobile is stored, the phone row is hidden, because
            // customer_service_click would dial that same value.
            if (SharedPrefs.getTmcMobile(getApplicationContext()).equals("")) {
                phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the local receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(receiver);
    }


    /**
     * Bus subscriber. Any other string event is ignored.
     */
    @BusReceiver
    public void onOrderEvent(String event) {
        if (ORDER_FRAGMENT_TAG.equals(event)) {
            loadOrderList();
        }
    }

    // 获取订单列表
    public void loadOrderList() {
        // The query string duplicates the request fields: an order-id filter from the intent, pay
        // status 0, page 1, and page size 50. Its bytes are encoded and signed to fill
        // request.sig, so the string and the fields must stay in step.
        String url = ApiUrls.getInstance().emptyBase + "&appkey=your_app_key&order_id_fliter="
                + getIntent().getStringExtra("orderId") + "&order_pay_status=0&page_index=1&page_size=50&tp_customer_phone=" + userInfo.mobile;
        OrderListRequest request = new OrderListRequest();
        request.tpCustomerPhone = userInfo.mobile;
        request.orderPayStatus = 0;
        request.pageIndex = 1;
        request.pageSize = 50;
        request.orderIdFliter = getIntent().getStringExtra("orderId");
        request.sig = SignUtils.sign(ByteEncoder.encode(url.getBytes()).getBytes());
        TaxiApi.getOrderList(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onOrderListResponse((OrderListResponse) o);
            }

            void onOrderListResponse(OrderListResponse response) {

                // Only the first item of the result list is used. On a null model or an empty list
                // nothing happens, so the loading fragment stays up.
                if (null != response.zcOrderListModel && response.zcOrderListModel.items.size() > 0) {
                    order = response.zcOrderListModel.items.get(0);

                    // The observable's delivery thread is not fixed here, so rendering and
                    // removing the loading fragment are posted to the UI thread. The detail is
                    // drawn before the overlay is removed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOrderDetail();
                            removeLoadingFragment();
                        }
                    });
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            // Only RequestErrorThrowable is shown, with its code and message, on the loading
            // fragment, and only if that fragment still exists. Any other error type is dropped
            // silently.
            void onError(Throwable error) {
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable throwable = (RequestErrorThrowable) error;
                    LoadingFragment fragment = getLoadingFragment();
                    if (fragment != null) {
                        fragment.showError(throwable.getErrorCode(), throwable.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * Renders the whole order from scratch on each call. Visibility is decided from OrderStatus
     * and from null or blank checks on the order's fields, and the product list is rebuilt at the
     * end.
     */
    public void showOrderDetail() {
        Typeface face = Typeface.createFromAsset(getAssets(), fontName);
        mTvOrderId.setText(String.format(getString(R.string.order_number), order.OrderId));
        mTvOrderId.setTypeface(face);
        boolean hasOrder = false;
        // For status 43 the local CityHistoryStore is checked for this order id with type 4. A hit
        // shows the pay_confirm text and later hides the pay button.
        if (order.OrderStatus == 43) {
            CityHistoryStore historyStore = new CityHistoryStore(this);
            hasOrder = historyStore.hasOrder(order.OrderId, 4);
        }
        if (hasOrder) {
            mTvStatus.setText(getString(R.string.pay_confirm));
        } else {
            mTvStatus.setText(TaxiOrderStatusHelper.getTaxiOrderStatusText(order.OrderStatus, getApplicationContext()));
        }
        // The cancel reason appears only when CancelCode is 100.
        if (order.CancelCode == 100) {
            cancelReason.setVisibility(View.VISIBLE);
            cancelReason.setText(order.CancelReason);
        } else {
            cancelReason.setVisibility(View.GONE);
        }
        mTvBookingUsername.setText(order.actualUserName);
        // The timestamp is the digits between the first "(" and the first ")". For example,
        // "x(1500000000000)y" parses to 1500000000000. A string without parentheses makes
        // substring or parseLong throw.
        long time = Long.parseLong(order.CreateTime.substring(order.CreateTime.indexOf("(") + 1, order.CreateTime.indexOf(")")));
        // The formatted date is cut to characters 5 to 15 under an English locale and to
        // characters 5 to 16 otherwise, so the two formats must keep that layout.
        if (PassengerValidator.isEnglishLocale(getApplicationContext())) {
            mTvOrderCreateDate.setText(com.syvovio.android.util.DateUtils.formatLocalized(time, getApplicationContext()).substring(5, 16));

        } else {
            mTvOrderCreateDate.setText(com.syvovio.android.util.DateUtils.formatLocalized(time, getApplicationContext()).substring(5, 17));

        }
        if (order.CityName != null) {
            city.setText(order.CityName);
        }
        // 定时用车显示订单时间
        if (order.OrderType == 2) {
            mVBookingTimeLayout.setVisibility(View.VISIBLE);
            // Shown only for OrderType 2. A missing OrderTime falls back to the current time,
            // formatted with formatDateTime instead of the locale-trimmed format.
            if (order.OrderTime != null) {
                long OrderTime = Long.parseLong(order.OrderTime.substring(order.OrderTime.indexOf("(") + 1, order.OrderTime.indexOf(")")));
                if (PassengerValidator.isEnglishLocale(getApplicationContext())) {
                    mTvBookingTime.setText(com.syvovio.android.util.DateUtils.formatLocalized(OrderTime, getApplicationContext()).substring(5, 16));

                } else {
                    mTvBookingTime.setText(com.syvovio.android.util.DateUtils.formatLocalized(OrderTime, getApplicationContext()).substring(5, 17));

                }
            } else {
                mTvBookingTime.setText(DateUtils.formatDateTime(new Date().getTime()));
            }
        }
        // Both addresses arrive URL-encoded and are decoded as UTF-8. If decoding fails, the start
        // address may already be set while the destination keeps its old text.
        try {
            mTvStartLoc.setText(URLDecoder.decode(order.StartAddr, "utf-8"));
            mTvDestLoc.setText(URLDecoder.decode(order.DestAddr, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The photo is loaded only when a URL is present and is drawn round by
        // CircleTransformation. The default picture covers both the placeholder and a failed load.
        if (!StringUtils.isBlank(order.DriverPhoto)) {
            Picasso.with(this).load(order.DriverPhoto)
                    .transform(new CircleTransformation())
                    .placeholder(R.drawable.user_personal_info)
                    .error(R.drawable.user_personal_info)
                    .into(mIDriverPhoto);
        }
        // The presence of DriverName decides whether the whole driver block, including its shadow
        // wrapper, is shown or hidden.
        if (order.DriverName != null) {
            mTvDriverName.setText(order.DriverName);
            mTvDriverPhone.setText(order.DriverPhone);
            mTvDriverPhone.setTypeface(face);
            mTvDriverStar.setText(TaxiOrderStatusHelper.getStarRating(order.DriverStar));
            mTvDriverModel.setText(order.CarModel);
            // The car colour is appended in parentheses only when it is present. For example,
            // plate "A123" with colour "white" shows "A123(white)".
            String color = "";
            if (order.CarColor != null && !order.CarColor.equals("")) {
                color = "(" + order.CarColor + ")";
            }
            mTvDriverCarPlate.setText(order.CarPlateId + color);
            // With no lessor, both the label and the value are hidden. The text is still set
            // either way.
            if (order.CarLessor == null || order.CarLessor.equals("")) {
                mTvCarLabaring.setVisibility(View.GONE);
                mTvDriverCarLabaring.setVisibility(View.GONE);
            }
            mTvDriverCarLabaring.setText(order.CarLessor);
            driverLayout.setVisibility(View.VISIBLE);
            mVDriverLayout.setVisibility(View.VISIBLE);
        } else {
            driverLayout.setVisibility(View.GONE);
            mVDriverLayout.setVisibility(View.GONE);
        }
        // showAdjustFees repeats this same check itself and picks between the itemised list and a
        // single total row.
        if (order.carServiceChargeShow && null != order.zcAdjustFees && order.zcAdjustFees.size() != 0) {

            showAdjustFees();
        } else {
            showAdjustFees();
        }
        // The fee section is shown only for statuses 50, 51 and 43.
        if (order.OrderStatus == 50
                || order.OrderStatus == 51
                || order.OrderStatus == 43) {
            orderFeeLayout.setVisibility(View.VISIBLE);
            mVOrderFeeLayout.setVisibility(View.VISIBLE);

        } else {
            orderFeeLayout.setVisibility(View.GONE);
            mVOrderFeeLayout.setVisibility(View.GONE);
        }
        // The cancel button is offered only for statuses 0, 35, 37, 60, 300, 400 and 410.
        if (order.OrderStatus == 0
                || order.OrderStatus == 35
                || order.OrderStatus == 37
                || order.OrderStatus == 60
                || order.OrderStatus == 300
                || order.OrderStatus == 400
                || order.OrderStatus == 410
        ) {
            mCancelBtn.setVisibility(View.VISIBLE);
        } else {
            mCancelBtn.setVisibility(View.GONE);
        }
        // The pay button appears only for status 43, and only when the local history has no record
        // of this order.
        if (order.OrderStatus == 43) {
            if (hasOrder) {
                mPayBtn.setVisibility(View.GONE);
            } else {
                mPayBtn.setVisibility(View.VISIBLE);
            }
        } else {
            mPayBtn.setVisibility(View.GONE);
        }
        // The cost center is shown when the name is non-null and either expenseType is 1 or the
        // name is non-empty. Otherwise both the title and the value are hidden.
        if (order.CostCenterName != null) {
            if ((order.expenseType == 1) || !order.CostCenterName.isEmpty()) {
                mTvCostCenter.setText(order.CostCenterName);
            } else {
                mTvCostCenter.setVisibility(View.GONE);
                mTvCostCenterTitle.setVisibility(View.GONE);
            }

        } else {
            mTvCostCenter.setVisibility(View.GONE);
            mTvCostCenterTitle.setVisibility(View.GONE);
        }
        // Trip times and distance apply only to statuses 43, 45 and 51, and need both the start
        // and end times. If the status matches but a time is null, the rows keep their current
        // visibility.
        if (order.OrderStatus == 43
                || order.OrderStatus == 45
                || order.OrderStatus == 51
        ) {
            if (order.ActualStartTime != null && order.ActualEndTime != null) {
                mLayoutDistance.setVisibility(View.VISIBLE);
                mLayoutTime.setVisibility(View.VISIBLE);
                long ActualStartTime = Long.parseLong(order.ActualStartTime.substring(order.ActualStartTime.indexOf("(") + 1, order.ActualStartTime.indexOf(")")));
                mTvActualStartTime.setText(com.syvovio.android.util.DateUtils.formatTime(ActualStartTime));
                long ActualEndTime = Long.parseLong(order.ActualEndTime.substring(order.ActualEndTime.indexOf("(") + 1, order.ActualEndTime.indexOf(")")));
                mTvActualEndTime.setText(com.syvovio.android.util.DateUtils.formatTime(ActualEndTime));
                String time1 = "";
                // ActualTimeUsage is split into hours and minutes. For 135 this gives h=2 and
                // min=15, which displays "2小时15分钟". For 45 it gives "45分钟", with no hour part.
                int h = order.ActualTimeUsage / 60;
                int min = order.ActualTimeUsage % 60;
                if (h > 0) {
                    time1 = time1 + h + "小时";
                }
                time1 = time1 + min + "分钟";
                mTvActualTime.setText(time1);
                mTvActualDistance.setText(order.ActualDistance + "公里");
            }
        } else {
            mLayoutDistance.setVisibility(View.GONE);
            mLayoutTime.setVisibility(View.GONE);
        }
        remarkOne.setText(order.moreRemarkOne);
        remarkTwo.setText(order.moreRemarkTwo);
        remarkThree.setText(order.moreRemarkThree);
        remarkTitleOne.setText(order.NoteTooLTipOne);
        remarkTitleTwo.setText(order.NoteTooLTipTwo);
        remarkTitleThree.setText(order.NoteTooLTipThree);
        // Each remark is hidden together with its title when either of the two is blank, so a
        // title never shows without its text.
        if (StringUtils.isBlank(order.NoteTooLTipOne)||StringUtils.isBlank(order.moreRemarkOne)) {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if (StringUtils.isBlank(order.NoteTooLTipTwo)||StringUtils.isBlank(order.moreRemarkTwo)) {
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }
        if (StringUtils.isBlank(order.NoteTooLTipThree)||StringUtils.isBlank(order.moreRemarkThree)) {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }
        // The whole remark card goes when all three titles are blank, or when all three texts are
        // blank.
        if (StringUtils.isBlank(order.NoteTooLTipOne)
                && StringUtils.isBlank(order.NoteTooLTipTwo)
                && StringUtils.isBlank(order.NoteTooLTipThree)) {
            remarkView.setVisibility(View.GONE);
        }
        if (StringUtils.isBlank(order.moreRemarkOne)
                && StringUtils.isBlank(order.moreRemarkTwo)
                && StringUtils.isBlank(order.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);
        }
        // The call icon is shown only for statuses 35 and 37.
        if(order.OrderStatus == 35 ||
                order.OrderStatus == 37){
            callMobile.setVisibility(View.VISIBLE);
        }else{
            callMobile.setVisibility(View.GONE);
        }
        // This runs after the pay-button logic on purpose: a failed company payment hides the pay
        // button whatever status 43 decided above.
        if(order.isAddPayFailed){
            companyFailView.setVisibility(View.VISIBLE);
            mPayBtn.setVisibility(View.GONE);
        }else{
            companyFailView.setVisibility(View.GONE);
        }
        // The product rows are rebuilt last, after the order-level views are set.
        showProductList();
    }

    /**
     * Rebuilds every product row on each call; a row click changes the selection state and calls
     * this method again. Each row shows the product name, the order's corpEstimateFee as its
     * price, and the product photo. Only the row at selectedIndex can carry an expanded price
     * breakdown.
     */
    public void showProductList() {
        Typeface face = Typeface.createFromAsset(getAssets(), fontName);
        LinearLayout productListLayout = (LinearLayout) findViewById(R.id.product_list_layout);
        // Clearing first means every row is recreated with its breakdown collapsed, apart from the
        // one the selection logic below opens.
        productListLayout.removeAllViews();
        if (order.zcProducts != null) {
            int index1 = 1;
            for (int index = 0; index < order.zcProducts.size(); index++) {
                ZcProductsModel product = order.zcProducts.get(index);
                View view = getLayoutInflater().inflate(R.layout.user_taxi_detail_product_item, null, false);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                ImageView image1 = (ImageView) view.findViewById(R.id.taxi_icon);
                image1.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_gray));
                // The expand arrow shows only for OrderProvider 15, which is also the only
                // provider whose breakdown gets filled.
                if (order.OrderProvider != 15) {
                    image1.setVisibility(View.GONE);
                }
                TextView t1 = (TextView) view.findViewById(R.id.taxi_type);
                TextView t2 = (TextView) view.findViewById(R.id.taxi_type_price);
                LinearLayout taxi_cost = (LinearLayout) view.findViewById(R.id.taxi_cost);
                LinearLayout productDetailLayout = (LinearLayout) view.findViewById(R.id.product_detail_layout);
                RelativeLayout productBtn = (RelativeLayout) view.findViewById(R.id.taxi_product_btn);
                View taxiLine = view.findViewById(R.id.taxi_line);
                // index1 starts at 1, so only the first row hides its divider line.
                if (index1 == 1) {
                    taxiLine.setVisibility(View.GONE);
                    index1++;
                }
                t1.setText(product.Name);
                SpannableString priceStr;
                // Whole amounts drop the decimals. For example, 30.0 shows "￥30", while an amount
                // with a fraction goes through StringUtils.truncateToTwoDecimals.
                float value = Float.valueOf(order.corpEstimateFee + "");
                if (StringUtils.hasFraction(value)) {
                    priceStr = new SpannableString("￥" + StringUtils.truncateToTwoDecimals(Float.valueOf(order.corpEstimateFee + "")));
                } else {
                    priceStr = new SpannableString("￥" + (int) (order.corpEstimateFee));
                }
                // The whole price gets the RMB text style. The "￥" sign is then sized 13dp and the
                // digits after it 16dp, both as density-independent sizes.
                priceStr.setSpan(new TextAppearanceSpan(this, R.style.text_rmb_style), 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index2 = priceStr.toString().indexOf("￥");
                priceStr.setSpan(new AbsoluteSizeSpan(13, true), index2, index2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceStr.setSpan(new AbsoluteSizeSpan(16, true), index2 + 1, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                t2.setText(priceStr);
                t2.setTypeface(face);
                if (!StringUtils.isBlank(product.Photo)) {
                    Picasso.with(TaxiOrderDetailActivity.this).load(product.Photo)
                            .placeholder(R.drawable.car_default)
                            .error(R.drawable.car_default)
                            .into(image);
                } else {
                    image.setImageDrawable(getResources().getDrawable(R.drawable.car_default));
                }
                // A different selection from the previous click means the row at selectedIndex is
                // opened, whatever feeExpanded was before.
                if (selectedIndex != lastSelectedIndex) {
                    if (selectedIndex == index) {
                        //展开
                        productDetailLayout.removeAllViews();
                        if (order.OrderProvider == 15) {
                            // PriceDetail is split on ","; each entry becomes one breakdown row.
                            // feeExpanded, the cost view and the up arrow are set inside the loop,
                            // so an empty split leaves them unchanged.
                            for (String detail : product.PriceDetail.split(",")) {
                                View detailView = LayoutInflater.from(this).inflate(R.layout.taxi_adjust_fee_item, null, false);
                                TextView title = (TextView) detailView.findViewById(R.id.fee_title);
                                TextView detailNumber = (TextView) detailView.findViewById(R.id.fee_number);
                                // The title is the text before the first "#" and the amount is the
                                // text after the first "/#". For example, "Start#km/#10" gives the
                                // title "Start" and the amount "10".
                                title.setText(detail.substring(0, detail.indexOf("#")));
                                detailNumber.setText(detail.substring(detail.indexOf("/#") + 2, detail.length()));
                                productDetailLayout.addView(detailView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                feeExpanded = true;
                                taxi_cost.setVisibility(View.VISIBLE);
                                image1.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_gray));

                            }
                        }
                    }
                } else {
                    //再次点击同一项时切换展开或折叠
                    if (selectedIndex == index) {
                        // A repeat click on the same row flips the state. Trace: first click on
                        // row 0 sets last=-1 and sel=0, so the row expands. A second click sets
                        // last=0, which equals sel, and feeExpanded is true, so it collapses. A
                        // third click expands it again.
                        if (!feeExpanded) {
                            productDetailLayout.removeAllViews();
                            if (order.OrderProvider == 15) {
                                for (String detail : product.PriceDetail.split(",")) {
                                    View detailView = LayoutInflater.from(this).inflate(R.layout.taxi_adjust_fee_item, null, false);
                                    TextView title = (TextView) detailView.findViewById(R.id.fee_title);
                                    TextView detailNumber = (TextView) detailView.findViewById(R.id.fee_number);
                                    title.setText(detail.substring(0, detail.indexOf("#")));
                                    detailNumber.setText(detail.substring(detail.indexOf("/#") + 2, detail.length()));
                                    productDetailLayout.addView(detailView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    feeExpanded = true;
                                    taxi_cost.setVisibility(View.VISIBLE);
                                    image1.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_gray));

                                }
                            }
                        } else {
                            productDetailLayout.removeAllViews();
                            feeExpanded = false;
                            image1.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_gray));
                        }
                    }
                }
                productBtn.setTag(Integer.valueOf(index));
                // Rows are clickable only when PriceDetail has a "#" after position 0, so
                // selectedIndex only ever points at rows whose detail has that form.
                if (product.PriceDetail.indexOf("#") > 0) {
                    productBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking a new row resets lastSelectedIndex to -1 so the rebuild
                            // expands it. Clicking the same row sets lastSelectedIndex equal to
                            // the row so the rebuild toggles it. The index comes from the row's
                            // tag.
                            if (selectedIndex != (Integer) v.getTag()) {
                                lastSelectedIndex = -1;
                            } else {
                                lastSelectedIndex = (Integer) v.getTag();
                            }

                            selectedIndex = (Integer) v.getTag();

                            showProductList();
                        }
                    });
                }
                productListLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Fills the fee list. When service charges are shown and adjustment fees exist, every fee is
     * listed with a service-fee entry in front. Otherwise a single "总费用" row shows mTMCSalePrice.
     */
    public void showAdjustFees() {
        mLayoutadjustFee.removeAllViews();
        if (order.carServiceChargeShow && null != order.zcAdjustFees && order.zcAdjustFees.size() != 0) {
            ZcAdjustFeesModel zcAdjustFee = new ZcAdjustFeesModel();
            zcAdjustFee.adjustValue = "差旅服务费";
            zcAdjustFee.adjustNum = order.serviceFee;
            // The service-fee entry is inserted at the front of order.zcAdjustFees itself, so each
            // call adds another entry to that list.
            order.zcAdjustFees.add(0, zcAdjustFee);

            for (ZcAdjustFeesModel fee : order.zcAdjustFees) {
                View adjustFeeView = getLayoutInflater().inflate(R.layout.taxi_adjust_fee_item, null, false);
                TextView feeTitle = (TextView) adjustFeeView.findViewById(R.id.fee_title);
                TextView feeNumber = (TextView) adjustFeeView.findViewById(R.id.fee_number);
                feeTitle.setText(fee.adjustValue);
                feeNumber.setText("￥" + fee.adjustNum);
                // A fee titled "总费用" shows mTMCSalePrice instead of its own adjustNum.
                if (fee.adjustValue.equals("总费用")) {
                    feeNumber.setText("￥" + order.mTMCSalePrice);
                }
                mLayoutadjustFee.addView(adjustFeeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            View adjustFeeView = getLayoutInflater().inflate(R.layout.taxi_adjust_fee_item, null, false);
            TextView feeTitle = (TextView) adjustFeeView.findViewById(R.id.fee_title);
            TextView feeNumber = (TextView) adjustFeeView.findViewById(R.id.fee_number);
            feeTitle.setText("总费用");
            feeNumber.setText("￥" + order.mTMCSalePrice);
            mLayoutadjustFee.addView(adjustFeeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Takes effect on the first render only if it is called before onCreate checks the order
     * field.
     */
    public void setOrder(TaxiOrderModel order) {
        this.order = order;
    }

    public void setCallback(OrderCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows a MessageDialogFragment with an empty tag.
     */
    private void showMessageDialog(String message) {
        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setMessage(message);
        dialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Wraps the single product in a list for TaxiOrderProductDetailFragment. The fragment's
     * dismiss listener routes back to hideProductDetail.
     */
    public void showProductDetail(ZcProductsModel product) {
        ArrayList<ZcProductsModel> productList = new ArrayList<>();
        productList.add(product);
        TaxiOrderProductDetailFragment detailFragment = new TaxiOrderProductDetailFragment();
        detailFragment.setProducts(productList);
        detailFragment.setDismissListener(new TaxiOrderProductDetailFragment.DismissListener() {
            @Override
            public void onDismiss() {
                hideProductDetail();
            }
        });
        // The fragment is first added hidden, then shown in a separate transaction, so the show
        // runs as its own step with the slide_in_bottom animation. Both commits allow state loss,
        // so this also works after the instance state has been saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.product_detail_layout, detailFragment, "TaxiProductDetailFragment")
                .hide(detailFragment)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(detailFragment)
                .commitAllowingStateLoss();
        // This flag makes the back key close the detail instead of leaving the screen.
        productDetailShown = true;
    }

    /**
     * Does nothing, and leaves the flag unchanged, when no fragment with the detail tag is
     * attached.
     */
    public void hideProductDetail() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiProductDetailFragment");
        if (fragment != null) {
            // The fragment is hidden and then removed in two transactions, each with the
            // slide_out_bottom exit animation.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            productDetailShown = false;
        }
    }

    /**
     * The receiver is unregistered first in every branch. After that, an open product detail is
     * closed, a screen opened from TaxiRouteActivity starts IndexActivity, and otherwise the
     * default back action runs.
     */
    @Override
    public void onBackPressed() {
        broadcastManager.unregisterReceiver(receiver);
        if (productDetailShown) {
            hideProductDetail();
        }else if(source != null && source.equals("TaxiRouteActivity"))
        {
            Intent intent = new Intent(this, IndexActivity.class);
            startActivity(intent);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Builds and shows the cancel confirmation with the user_cancel message. The callback's b
     * override dismisses the dialog and sends the cancel request; the c override only dismisses.
     */
    private void showCancelDialog() {
        MaterialDialog.Builder boulder = new MaterialDialog.Builder(this);
        boulder.a(R.string.hint);
        boulder.v(R.string.ok);
        boulder.D(R.string.cancel);
        boulder.B(R.color.blue);
        boulder.x(R.color.blue);
        boulder.b(getString(R.string.user_cancel));
        boulder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                cancelOrder();
            }
        });
        boulder.i();
    }

    /**
     * Shows the cancellation cost formatted into the cancelCost string. Its b override sets
     * forceCancel before retrying, so the second request is sent with force.
     */
    private void showCancelCostDialog(float cost) {
        MaterialDialog.Builder boulder = new MaterialDialog.Builder(this);
        boulder.a(R.string.hint);
        boulder.v(R.string.ok);
        boulder.D(R.string.cancel);
        boulder.B(R.color.blue);
        boulder.x(R.color.blue);
        boulder.b(String.format(getString(R.string.cancelCost), cost));
        boulder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                forceCancel = true;
                cancelOrder();
            }
        });
        boulder.i();
    }

    /**
     * Sends the cancel request only when the order has a SpecialId. A null SpecialId does nothing,
     * and a non-numeric one makes parseLong throw. A loading dialog covers the request, and the
     * signed query string mirrors the request's order id and phone.
     */
    public void cancelOrder() {
        if (order.SpecialId != null) {
            final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
            loadingDialog.setMessage(getString(R.string.user_apply_cancel));
            loadingDialog.show(getFragmentManager(), "");
            String url = ApiUrls.getInstance().emptyBase + "&appkey=your_app_key&order_id=" + order.SpecialId + "&tp_customer_phone=" + userInfo.mobile;
            CancelOrderTimelyRequest request = new CancelOrderTimelyRequest();
            request.orderId = Long.parseLong(order.SpecialId);
            request.tpCustomerPhone = userInfo.mobile;
            request.orderProvider = order.OrderProvider;
            if (forceCancel)
                request.force = true;
            request.sig = SignUtils.sign(ByteEncoder.encode(url.getBytes()).getBytes());
            TaxiApi.cancelOrderTimely(request).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    onCancelResponse((CancelOrderTimelyResponse) o);
                }

                void onCancelResponse(CancelOrderTimelyResponse response) {
                    // Code 0 reports success. When the dialog is later dismissed, the activity
                    // returns result 100 and finishes.
                    if (response.code == 0) {
                        loadingDialog.showSuccess(getString(R.string.cancel_order_success));
                        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                setResult(100);
                                finish();
                            }
                        });
                    } else if (response.code == 24 && order.OrderProvider == 19) {
                        // Code 24 for OrderProvider 19 closes the loading dialog and asks the user
                        // to accept response.cost. Accepting sends the request again with force
                        // set.
                        loadingDialog.dismissAllowingStateLoss();
                        showCancelCostDialog(response.cost);
                    } else {
                        loadingDialog.showError(response.msg);
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    onError((Throwable) o);
                }

                // Errors that are not a RequestErrorThrowable show the error state with an empty
                // message.
                void onError(Throwable error) {
                    String errorMessage = "";
                    if (error instanceof RequestErrorThrowable) {
                        errorMessage = ((RequestErrorThrowable) error).getMessage();
                    }
                    loadingDialog.showError(errorMessage);
                }
            });
        }
    }

    /**
     * Builds a confirm dialog whose b override opens the dialer with order.DriverPhone.
     */
    private void showDriverCallDialog(final String phone) {
        MaterialDialog.Builder boulder = new MaterialDialog.Builder(this);
        boulder.a(R.string.hint);
        boulder.v(R.string.ok);
        boulder.D(R.string.cancel);
        boulder.B(R.color.blue);
        boulder.x(R.color.blue);
        boulder.b(getString(R.string.taxi_driver_phone));
        boulder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + order.DriverPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        boulder.i();
    }


    /**
     * Shows a loading dialog while payment methods load. The result callback must be set before
     * paying: on success the loading fragment is shown again, and on failure PayManager's message
     * is shown in a dialog.
     */
    private void payOrder(final TaxiOrderModel order) {
        final LoadingDialogFragment loadingDialog = DialogHelper.showLoadingDialog(this, "获取支付方式");
        paymentHelper.setResultCallback(new PayManager.PayResultCallback() {
            @Override
            public void onPayResult(Boolean success, String msg) {
                if (success) {
                    showLoadingFragment(R.id.loading_container, ORDER_FRAGMENT_TAG, ContextCompat
                            .getColor(TaxiOrderDetailActivity.this, R.color.blue));
                } else {
                    DialogHelper.createMessageDialog(TaxiOrderDetailActivity.this, msg).show();
                }
            }
        });
        TaxiOrderDetailActivity activity = this;
        // The first argument is true when this.order.expenseType is 1; the 4 is passed as given.
        paymentHelper.loadPaymentMethods(this.order.expenseType == 1, 4, new PayManager.PaymentMethodCallback() {
            @Override
            public void onPaymentMethodsLoaded(GetPaymentMethodResponse response, String errorMessage) {
                // Only the string "T" counts as success. The pre-deposit and credit-consume flags
                // are cleared before the method dialog is built from the response.
                if (response.isSuccess.equals("T")) {
                    response.isSupportPreDeposit = false;
                    response.isSupportCreditConsume = false;
                    loadingDialog.dismissAllowingStateLoss();
                    DialogHelper.showPaymentMethodDialog(activity.getFragmentManager(), response, new DialogHelper.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int index, String item) {
                            // Whichever item is picked, the payment starts for this order with 1
                            // and "Alipay"; the chosen index is not used.
                            paymentHelper.payWithLoading(order.OrderId, 1, "Alipay");
                        }
                    });
                } else {
                    loadingDialog.showError(errorMessage);
                }
            }
        });
    }

    /**
     * A swipe shows the loading fragment and stops the swipe spinner immediately, so the loading
     * fragment is the only indicator left on screen.
     */
    @Override
    public void onRefresh() {
        showLoadingFragment(R.id.loading_container, ORDER_FRAGMENT_TAG, ContextCompat
                .getColor(TaxiOrderDetailActivity.this, R.color.blue));
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Its single View parameter matches the android:onClick handler signature. After confirmation
     * it opens the dialer with the stored service mobile.
     */
    public void customer_service_click(View v) {
        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + SharedPrefs.getTmcMobile((getApplicationContext()))));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Acts only on pushes whose action is 4006. Any other push is ignored without a dialog.
     */
    private void showDriverCancelDialog(YunBarPushModel model) {
        if (model.action == 4006) {
            View heardView = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);

            MaterialDialog.Builder boulder = new MaterialDialog.Builder(this);
            // Shows a dialog telling the user the driver cancelled the order and to call a car
            // again, with the fresh_call_car_dialog view as its custom view. The b override only
            // dismisses it.
            boulder.a((CharSequence) "司机因故取消订单，请重新叫车");
            boulder.c("确定");
            boulder.x(R.color.blue);
            boulder.customView(heardView, false);
            boulder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void b(MaterialDialog dialog) {
                    super.b(dialog);
                    dialog.dismiss();
                }
            });
            boulder.h().show();
        }
    }
}
