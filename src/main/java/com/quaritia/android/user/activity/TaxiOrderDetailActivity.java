/*
 * Shows one taxi order's details and lets the user cancel it, pay for it, or call the driver or
 * the service line. The order is either set through setOrder before onCreate, or fetched by
 * loadOrderDetail. That fetch runs when a bus event carrying FRAGMENT_TAG arrives, which is the
 * same tag the loading fragment is added under at start, on pull-to-refresh and after a successful
 * payment. Once order is set, refreshOrderView fills every section from it and then calls
 * refreshAdjustFees and refreshProductList. None of the three null-checks order, so they may only
 * run after it is assigned. Cancelling goes from showCancelConfirm to cancelOrder, which may come
 * back through showCancelCostDialog to retry with force set, while a local broadcast receiver
 * registered in onCreate reacts to pushed events.
 */
package com.quaritia.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.alipay.AlipayHelper;
import com.quaritia.android.alipay.ByteEncoder;
import com.quaritia.android.business.account.PaymentSupportResult;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.YunBarPushModel;
import com.quaritia.android.business.taxi.CancelOrderResponse2;
import com.quaritia.android.business.taxi.CancelOrderTimelyRequest2;
import com.quaritia.android.business.taxi.OrderListRequest2;
import com.quaritia.android.business.taxi.TaxiOrderModel;
import com.quaritia.android.business.taxi.ZcAdjustFeesModel;
import com.quaritia.android.business.taxi.ZcOrderListResponse;
import com.quaritia.android.business.taxi.ZcProductsModel;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.d.PayManager;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.ApiConfig;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.TaxiStatusHelper;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.api.TaxiApi;
import com.quaritia.android.taxi.fragment.TaxiOrderProductDetailFragment;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.CircleTransform;
import com.quaritia.android.widget.PaperButton;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout can call onRefresh; the listener is only
 * attached on the path where the order has to be fetched.
 */
public class TaxiOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Shared tag: the loading fragment is added under it, and onFragmentEvent reloads the order
     * only when an incoming event string equals it.
     */
    public static final String FRAGMENT_TAG = "TaxiOrderDetailFragment";
    @Bind(R.id.call_mobile)
    ImageView callMobile;
    @Bind(R.id.cancel_reason)
    TextView cancelReason;

    /**
     * The order on screen. It is null until setOrder or a successful loadOrderDetail response, and
     * every refresh method dereferences it directly.
     */
    TaxiOrderModel order;

    @Bind(R.id.city)
    TextView city;
    @Bind(R.id.company_fail)
    View companyFailView;

    OrderCallback orderCallback;

    /**
     * Cached account data loaded in onCreate; its mobile field is sent with both the detail
     * request and the cancel request, so it must be loaded before either runs.
     */
    UserInfoResponse userInfo;

    ZDepthShadowLayout driverShadowLayout;
    ZDepthShadowLayout orderFeeShadowLayout;

    PayManager payPresenter;

    /**
     * Intent extra "index" read in onCreate; onBackPressed compares it with "TaxiRouteActivity" to
     * choose where back goes. It stays null when an order was set before onCreate.
     */
    String source;

    @Bind(R.id.cancel_btn)
    PaperButton mCancelBtn;
    @Bind(R.id.driver_view)
    ImageView mIDriverPhoto;
    @Bind(R.id.booking_username_layout)
    LinearLayout mLayoutBookingUsername;
    @Bind(R.id.distance_layout)
    LinearLayout mLayoutDistance;
    @Bind(R.id.taxi_diver_info_layout)
    LinearLayout mLayoutDiverInfo;
    @Bind(R.id.time_layout)
    LinearLayout mLayoutTime;
    @Bind(R.id.adjust_fee_layout)
    LinearLayout mLayoutadjustFee;
    @Bind(R.id.pay_btn)
    PaperButton mPayBtn;
    @Bind(R.id.actual_distance)
    TextView mTvActualDistance;
    @Bind(R.id.actual_end_time)
    TextView mTvActualEndTime;
    @Bind(R.id.actual_start_time)
    TextView mTvActualStartTime;
    @Bind(R.id.actual_time)
    TextView mTvActualTime;
    @Bind(R.id.booking_time)
    TextView mTvBookingTime;
    @Bind(R.id.booking_username)
    TextView mTvBookingUsername;
    @Bind(R.id.carLabaring)
    TextView mTvCarLabaring;
    @Bind(R.id.cost_center)
    TextView mTvCostCenter;
    @Bind(R.id.cost_center_title)
    TextView mTvCostCenterTitle;
    @Bind(R.id.dest_loc)
    TextView mTvDestLoc;
    @Bind(R.id.driver_carLabaring)
    TextView mTvDriverCarLabaring;
    @Bind(R.id.driver_car_plate)
    TextView mTvDriverCarPlate;
    @Bind(R.id.driver_model)
    TextView mTvDriverModel;
    @Bind(R.id.driver_name)
    TextView mTvDriverName;
    @Bind(R.id.driver_phone)
    TextView mTvDriverPhone;
    @Bind(R.id.driver_star)
    TextView mTvDriverStar;
    @Bind(R.id.order_create_date)
    TextView mTvOrderCreateDate;
    @Bind(R.id.order_id)
    TextView mTvOrderId;
    @Bind(R.id.start_loc)
    TextView mTvStartLoc;
    @Bind(R.id.status)
    TextView mTvStatus;
    @Bind(R.id.booking_time_layout)
    View mVBookingTimeLayout;
    @Bind(R.id.dissent_btn)
    View mVDissentBtn;
    @Bind(R.id.dissent_layout)
    View mVDissentLayout;
    @Bind(R.id.driver_layout)
    View mVDriverLayout;
    @Bind(R.id.order_fee_layout)
    View mVOrderFeeLayout;
    /**
     * Taken from the intent extra "orderId", or from the order itself when one was set beforehand.
     */
    String orderId;
    /**
     * Registered in onCreate and unregistered both in onDestroy and in onBackPressed.
     */
    BroadcastReceiver pushReceiver;
    LocalBroadcastManager broadcastManager;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    /**
     * Asset font for the order number, the driver phone and the product prices; refreshOrderView
     * and refreshProductList each load it from assets again on every call.
     */
    private String typefaceName = "Roboto-Bold.ttf";

    /**
     * Index of the product row last tapped. clickedProductIndex matches it only when that same row
     * was tapped twice in a row, otherwise it is -1, and refreshProductList compares the two to
     * choose between opening a row and toggling it. Both start at -1, which matches no row, so
     * nothing opens before a tap.
     */
    int selectedProductIndex = -1;
    int clickedProductIndex = -1;

    /**
     * Whether the selected row's fee breakdown is open; it is only consulted when the same row is
     * tapped again.
     */
    boolean feeDetailExpanded = false;

    /**
     * Set once the user accepts the cancellation cost; from then on every cancelOrder call in this
     * activity sends force.
     */
    boolean cancelFeeConfirmed = false;


    @Bind(R.id.remarkOne)
    TextView remarkOne;
    @Bind(R.id.remarkThree)
    TextView remarkThree;
    @Bind(R.id.remarkTitle_one)
    TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_three)
    TextView remarkTitleThree;
    @Bind(R.id.remarkTitle_two)
    TextView remarkTitleTwo;
    @Bind(R.id.remarkTwo)
    TextView remarkTwo;
    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Only asks for confirmation; the request itself is sent by cancelOrder after the dialog is
     * confirmed.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelTaxi() {
        showCancelConfirm();
    }

    /**
     * Passes the field order; startPay also reads this.order directly for the expense type.
     */
    @OnClick(R.id.pay_btn)
    public void payTaxi() {

        startPay(order);
    }

    @OnClick(R.id.call_mobile)
    public void callDriver() {

        DialogHelper.showConfirmDialog(this, getString(R.string.taxi_driver_phone), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {

                // ACTION_DIAL opens the dialer with the driver's number filled in; it does not
                // place the call by itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.DriverPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.taxi_order_detail_layout);
        // ButterKnife.bind must run right after setContentView and before any @Bind field is used.
        ButterKnife.bind(this);
        initActionBar();
        getSupportActionBar().setTitle("");
        // With an empty title and a transparent background, the action bar shows no title or
        // colour over the content.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        broadcastManager = LocalBroadcastManager.getInstance(this);

        // Only local broadcasts with action "ACTION" reach this receiver. Those carrying a
        // serializable "PushModel" extra go to showCarCancelledDialog; all others are ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION");
        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getSerializableExtra("PushModel") != null) {
                    showCarCancelledDialog((YunBarPushModel) intent.getSerializableExtra("PushModel"));
                }

            }
        };

        // LocalBroadcastManager keeps delivery within this app's process.
        broadcastManager.registerReceiver(pushReceiver, filter);

        View placeHolderView=findViewById(R.id.place_holder_view);
        // From Lollipop on, content is laid out under a transparent status bar. The placeholder is
        // made INVISIBLE there so it still reserves its space; on older versions it is GONE,
        // because the layout is not extended under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            window.setStatusBarColor(Color.TRANSPARENT);

            View v=window.getDecorView();

            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            placeHolderView.setVisibility(View.INVISIBLE);

        }else{
            placeHolderView.setVisibility(View.GONE);

        }
        // Created with this activity; startPay relies on it being set here.
        payPresenter = new PayManager(this);
        mTvDriverStar = (TextView) findViewById(R.id.driver_star);
        mTvDriverModel = (TextView) findViewById(R.id.driver_model);
        driverShadowLayout = (ZDepthShadowLayout) findViewById(R.id.zde_diver_layout);
        mVOrderFeeLayout = findViewById(R.id.order_fee_layout);
        orderFeeShadowLayout = (ZDepthShadowLayout) findViewById(R.id.zde_order_fee_layout);
        // Loaded before any request, because loadOrderDetail and cancelOrder both read
        // userInfo.mobile.
        userInfo = ResponseCache.getInstance().loadUserInfo(this.getApplicationContext());

        orderId = getIntent().getStringExtra("orderId");


        // order is set here only if setOrder was called before onCreate. In that case the view is
        // filled at once, and the loading fragment, the refresh listener and the phone-row check
        // below are all skipped.
        if (order != null) {
            orderId = order.OrderId;
            refreshOrderView();
        } else {

            // The loading fragment is tagged with FRAGMENT_TAG; loadOrderDetail runs when a bus
            // event with that tag reaches onFragmentEvent.
            addLoadingFragment(R.id.loading_container, TaxiOrderDetailActivity.FRAGMENT_TAG, ContextCompat.getColor(this, R.color.blue));

            source = getIntent().getStringExtra("index");

            swipeRefreshLayout.setOnRefreshListener(this);

            // With no stored service number the phone row is hidden, since customer_service_click
            // dials exactly that number.
            if (AppPreferences.getTmcMobile(getApplicationContext()).equals("")) {
                phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistered here so the receiver does not outlive the activity.
        broadcastManager.unregisterReceiver(pushReceiver);
    }

    /**
     * Bus subscriber; any event string other than FRAGMENT_TAG is ignored.
     */
    @BusReceiver
    public void onFragmentEvent(final String eventType) {
        if (TaxiOrderDetailActivity.FRAGMENT_TAG.equals(eventType)) {
            loadOrderDetail();
        }
    }

    /**
     * Fetches the order named by the intent's "orderId" extra and fills the view from the first
     * returned item. The url string is used only to build sig: its bytes are encoded by
     * ByteEncoder, and the bytes of that result are passed to AlipayHelper.encrypt.
     */
    public void loadOrderDetail() {

        String url = ApiConfig.getInstance().emptyPrefix + "&appkey=your_app_key&order_id_fliter=" + getIntent().getStringExtra("orderId") + "&order_pay_status=0&page_index=1" +
                "&page_size=5&tp_customer_phone=" + userInfo.mobile;
        // Asks for one order on page 0, filtered by the order id and the user's phone.
        OrderListRequest2 req = new OrderListRequest2();
        req.customerPhone = userInfo.mobile;
        req.pageIndex = 0;
        req.pageSize = 1;

        req.orderPayStatus = 50;
        req.orderIdFilter = getIntent().getStringExtra("orderId");
        req.sig = AlipayHelper.encrypt(ByteEncoder.encode(url.getBytes()).getBytes());

        TaxiApi.getTaxiDetail(req).subscribe(new Action1() {
            @Override
            public void call(Object o) {

                onOrderListResponse((ZcOrderListResponse) o);
            }

            public void onOrderListResponse(ZcOrderListResponse response) {

                // A list with zero items changes nothing, and the loading fragment stays on
                // screen.
                if (response.zcOrderList != null && response.zcOrderList.items.size() > 0) {

                    order = response.zcOrderList.items.get(0);

                    // Posted with runOnUiThread so the view changes happen on the main thread,
                    // whichever thread the subscription calls back on. The loading fragment is
                    // removed only after the view has been filled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshOrderView();

                            removeLoadingFragment();
                        }
                    });
                }

            }
        }, new Action1() {
            @Override
            public void call(Object o) {

                onOrderListError((Throwable) o);
            }

            public void onOrderListError(Throwable error) {

                // Only RequestErrorThrowable errors are shown, through the loading fragment if it
                // still exists; any other failure is dropped and the loader stays up.
                if (error instanceof RequestErrorThrowable) {

                    RequestErrorThrowable e = (RequestErrorThrowable) error;

                    LoadingFragment lfor = getLoadingFragment();
                    if (lfor != null) {
                        lfor.showError(e.getErrorCode(), e.getMessage(), false);
                    }
                }

            }
        });
    }

    /**
     * Fills every section from order, taking each section's visibility from the status code and
     * fields, then redraws the fee rows and the product list. It must run on the main thread with
     * order non-null.
     */
    public void refreshOrderView() {

        Typeface typeface = Typeface.createFromAsset(getAssets(), typefaceName);

        mTvOrderId.setText(String.format(getString(R.string.order_number), order.OrderId));
        mTvOrderId.setTypeface(typeface);

        // For status 43, a stored record of kind 4 for this order id replaces the status text with
        // pay_confirm and later keeps the pay button hidden.
        boolean hasPayRec = false;
        if (order.OrderStatus == 43) {
            CityHistoryStore historyStore = new CityHistoryStore(this);
            hasPayRec = historyStore.hasOrderRecord(order.OrderId, 4);
        }

        if (hasPayRec) {
            mTvStatus.setText(getString(R.string.pay_confirm));
        } else {

            mTvStatus.setText(TaxiStatusHelper.getTaxiStatusText( order.OrderStatus,getApplicationContext()));
        }

        // The cancel reason is shown only when CancelCode is 100.
        if (order.CancelCode == 100) {
            cancelReason.setVisibility(View.VISIBLE);
            cancelReason.setText(order.CancelReason);
        } else {
            cancelReason.setVisibility(View.GONE);
        }

        mTvBookingUsername.setText(order.actualUserName);
        // Timestamps arrive as text with the number between the first '(' and the first ')'; for
        // example "/Date(1500000000000)/" gives 1500000000000. Anything besides digits inside the
        // parentheses makes parseLong throw.
        long createdTime = Long.parseLong(order.CreateTime.substring(
                order.CreateTime.indexOf("(") + 1, order.CreateTime.indexOf(")")));
        // The formatted date is cut to characters 5 to 15 in English and 5 to 16 otherwise, so
        // DateUtils.formatDateTime must return at least 16 or 17 characters.
        if (TravelFormValidator.isEnglish(getApplicationContext())) {
            mTvOrderCreateDate.setText(DateUtils.formatDateTime(createdTime, getApplicationContext()).substring(5, 16));
        } else {
            mTvOrderCreateDate.setText(DateUtils.formatDateTime(createdTime, getApplicationContext()).substring(5, 17));
        }

        if (order.CityName != null) {
            city.setText(order.CityName);
        }

        // The booking time is shown only for OrderType 2; for other types its layout keeps its
        // current visibility. A missing OrderTime shows the current time instead.
        if (order.OrderType == 2) {
            mVBookingTimeLayout.setVisibility(View.VISIBLE);
            if (order.OrderTime != null) {
                long bookingTime = Long.parseLong(order.OrderTime.substring(order.OrderTime
                        .indexOf("(") + 1, order.OrderTime.indexOf(")")));
                if (TravelFormValidator.isEnglish(getApplicationContext())) {
                    mTvBookingTime.setText(DateUtils.formatDateTime(bookingTime, getApplicationContext()).substring(5, 16));

                } else {
                    mTvBookingTime.setText(DateUtils.formatDateTime(bookingTime, getApplicationContext()).substring(5, 17));
                }

            } else {

                mTvBookingTime.setText(DateUtils.formatFullDate(new Date().getTime()));
            }
        }

        try {

            // Addresses are URL-decoded as UTF-8, so '+' becomes a space and %XX sequences become
            // characters. If decoding throws the declared exception, it is only printed and both
            // address views keep their previous text.
            mTvStartLoc.setText(URLDecoder.decode(order.StartAddr, "utf-8"));
            mTvDestLoc.setText(URLDecoder.decode(order.DestAddr, "utf-8"));
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }


        // Without a photo URL the image view keeps its layout default. With one, Picasso loads it
        // cropped to a circle and uses the same drawable while loading and on failure.
        if (!StringHelper.isEmpty(order.DriverPhoto)) {

            Picasso.with(this).load(order.DriverPhoto)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_personal_info)
                    .error(R.drawable.user_personal_info).into(mIDriverPhoto);
        }
        // A non-null driver name is taken to mean a driver is assigned; without one, both driver
        // sections are hidden.
        if (order.DriverName != null) {
            mTvDriverName.setText(order.DriverName);
            mTvDriverPhone.setText(order.DriverPhone);
            mTvDriverPhone.setTypeface(typeface);
            mTvDriverStar.setText(TaxiStatusHelper.getStarRating(order.DriverStar));
            mTvDriverModel.setText(order.CarModel);
            // The colour is appended in parentheses only when it is non-empty, so plate P with
            // colour red shows "P(red)" and with no colour just "P".
            String carcolor = "";
            if (order.CarColor != null && !order.CarColor.equals("")) {
                carcolor = "(" + order.CarColor + ")";
            }
            mTvDriverCarPlate.setText(order.CarPlateId + carcolor);
            // With no lessor both lessor views are hidden, though the text is still set below.
            if (order.CarLessor == null || order.CarLessor.equals("")) {

                mTvCarLabaring.setVisibility(View.GONE);
                mTvDriverCarLabaring.setVisibility(View.GONE);
            }
            mTvDriverCarLabaring.setText(order.CarLessor);

            driverShadowLayout.setVisibility(View.VISIBLE);

            mVDriverLayout.setVisibility(View.VISIBLE);

        } else {
            driverShadowLayout.setVisibility(View.GONE);
            mVDriverLayout.setVisibility(View.GONE);
        }


        if (order.carServiceChargeShow && order.zcAdjustFees != null && order.zcAdjustFees.size() != 0) {
            refreshAdjustFees();
        } else {

            refreshAdjustFees();
        }
        // The fee card is shown only for statuses 50, 51 and 43.
        if (order.OrderStatus == 50 || order.OrderStatus == 51 || order.OrderStatus == 43) {
            orderFeeShadowLayout.setVisibility(View.VISIBLE);
            mVOrderFeeLayout.setVisibility(View.VISIBLE);
        } else {
            orderFeeShadowLayout.setVisibility(View.GONE);
            mVOrderFeeLayout.setVisibility(View.GONE);

        }


        // The cancel button shows only for the statuses listed here.
        if (order.OrderStatus == 0 || order.OrderStatus == 35 || order.OrderStatus == 37 || order.OrderStatus == 60 || order.OrderStatus == 300 || order.OrderStatus == 400 || order.OrderStatus == 410) {
            mCancelBtn.setVisibility(View.VISIBLE);
        } else {
            mCancelBtn.setVisibility(View.GONE);
        }

        if (order.OrderStatus == 43) {

            if (hasPayRec) {
                mPayBtn.setVisibility(View.GONE);
            } else {
                mPayBtn.setVisibility(View.VISIBLE);
            }
        } else {
            mPayBtn.setVisibility(View.GONE);
        }

        // A null cost center hides the row. An empty one is hidden only when expenseType is not 1,
        // so with expenseType 1 the row shows even when it is empty.
        if (order.CostCenterName != null) {

            if (order.expenseType != 1 && order.CostCenterName.isEmpty()) {
                mTvCostCenter.setVisibility(View.GONE);
                mTvCostCenterTitle.setVisibility(View.GONE);
            } else {

                mTvCostCenter.setText(order.CostCenterName);

            }
        } else {
            mTvCostCenter.setVisibility(View.GONE);
            mTvCostCenterTitle.setVisibility(View.GONE);
        }

        // Trip times show only for statuses 43, 45 and 51, and only when both actual times are
        // present. If a time is missing, the two layouts keep their current visibility.
        if (order.OrderStatus == 43 || order.OrderStatus == 45 ||order.OrderStatus == 51) {
            if (order.ActualStartTime != null && order.ActualEndTime != null) {
                mLayoutDistance.setVisibility(View.VISIBLE);
                mLayoutTime.setVisibility(View.VISIBLE);
                long startTime = Long.parseLong(order.ActualStartTime.substring(order.ActualStartTime
                        .indexOf("(") + 1, order.ActualStartTime.indexOf(")")));
                mTvActualStartTime.setText(DateUtils.formatTimeOfDay(startTime));
                long endTime = Long.parseLong(order.ActualEndTime.substring(order.ActualEndTime
                        .indexOf("(") + 1, order.ActualEndTime.indexOf(")")));
                mTvActualEndTime.setText(DateUtils.formatTimeOfDay(endTime));
                // The usage is split by 60 into an hour part and a minute part. 135 gives hour 2
                // and min 15, so both suffixed parts appear; 45 gives hour 0, so only the minute
                // part is shown.
                int hour = order.ActualTimeUsage / 60;
                int min = order.ActualTimeUsage % 60;
                String time = "";
                if (hour > 0) {
                    time = time + hour + "小时";
                }
                time = time + min + "分钟";
                mTvActualTime.setText(time);
                mTvActualDistance.setText(order.ActualDistance + "公里");

            }
        } else {
            mLayoutDistance.setVisibility(View.GONE);
            mLayoutTime.setVisibility(View.GONE);
        }

        // Texts and titles are always set, and the checks below only ever hide. A pair is hidden
        // when its title or text is empty, and the whole card is hidden when all three titles or
        // all three texts are empty. Nothing here makes them visible again.
        remarkOne.setText(order.moreRemarkOne);

        remarkTwo.setText(order.moreRemarkTwo);

        remarkThree.setText(order.moreRemarkThree);
        remarkTitleOne.setText(order.NoteTooLTipOne);
        remarkTitleTwo.setText(order.NoteTooLTipTwo);
        remarkTitleThree.setText(order.NoteTooLTipThree);
        if (StringHelper.isEmpty(order.NoteTooLTipOne)||StringHelper.isEmpty(order.moreRemarkOne)) {

            remarkOne.setVisibility(View.GONE);

            remarkTitleOne.setVisibility(View.GONE);

        }
        if (StringHelper.isEmpty(order.NoteTooLTipTwo)||StringHelper.isEmpty(order.moreRemarkTwo)) {

            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);

        }
        if (StringHelper.isEmpty(order.NoteTooLTipThree)||StringHelper.isEmpty(order.moreRemarkThree)) {

            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);

        }
        if (StringHelper.isEmpty(order.NoteTooLTipOne)&&StringHelper.isEmpty(order.NoteTooLTipTwo)&&StringHelper.isEmpty(order.NoteTooLTipThree)) {
            remarkView.setVisibility(View.GONE);
        }
        if (StringHelper.isEmpty(order.moreRemarkOne)&&StringHelper.isEmpty(order.moreRemarkTwo)&&StringHelper.isEmpty(order.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);
        }
        // Calling the driver is offered only for statuses 35 and 37.
        if (order.OrderStatus == 35 || order.OrderStatus==37) {

            callMobile.setVisibility(View.VISIBLE);

        } else {
            callMobile.setVisibility(View.GONE);

        }

        // This runs after the pay-button logic above, so a failed company payment hides the pay
        // button whatever the status.
        if(order.isAddPayFailed){
            companyFailView.setVisibility(View.VISIBLE);
            mPayBtn.setVisibility(View.GONE);


        }else {
            companyFailView.setVisibility(View.GONE);
        }

        // The product list is redrawn last, from the same order.
        refreshProductList();
    }

    /**
     * Rebuilds all product rows on every call, including after each tap. It opens or closes one
     * row's fee breakdown according to selectedProductIndex, clickedProductIndex and
     * feeDetailExpanded.
     */
    public void refreshProductList() {

        Typeface typeface = Typeface.createFromAsset(getAssets(), typefaceName);
        LinearLayout productListLayout = (LinearLayout) findViewById(R.id.product_list_layout);

        // All rows are removed first, so repeated calls never stack duplicate rows.
        productListLayout.removeAllViews();


        if (order.zcProducts != null) {
            // Only the first row hides its divider line; the counter moves to 2 after that row, so
            // every later row keeps its divider.
            int itemLineIndex = 1;

            for (int i = 0; i < order.zcProducts.size(); i++) {

                final ZcProductsModel product = order.zcProducts.get(i);
                final View view = this.getLayoutInflater().inflate(R.layout.user_taxi_detail_product_item, null, false);

                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                ImageView taxi_icon = (ImageView) view.findViewById(R.id.taxi_icon);

                // The arrow starts pointing down and is shown only for OrderProvider 15, which is
                // also the only provider whose breakdown is parsed below.
                taxi_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_gray));
                if (order.OrderProvider != 15) {
                    taxi_icon.setVisibility(View.GONE);
                }

                TextView itemName = (TextView) view.findViewById(R.id.taxi_type);
                TextView itemPrice = (TextView) view.findViewById(R.id.taxi_type_price);
                final LinearLayout taxi_cost = (LinearLayout) view.findViewById(R.id.taxi_cost);
                final LinearLayout product_detail = (LinearLayout) view.findViewById(R.id.product_detail_layout);

                final RelativeLayout taxiProductBtn = (RelativeLayout) view.findViewById(R.id.taxi_product_btn);
                View lineView = view.findViewById(R.id.taxi_line);

                if (itemLineIndex == 1) {
                    lineView.setVisibility(View.GONE);
                    itemLineIndex += 1;
                }

                itemName.setText(product.Name);

                SpannableString sPrice ;
                // Each row shows the order's corpEstimateFee rather than a per-product price. A
                // fee with a fraction goes through truncateToTwoDecimals; a whole fee is cast to
                // int, so 30.0 shows as "￥30".
                if(StringHelper.hasFraction(Float.valueOf(order.corpEstimateFee+""))){
                    sPrice= new SpannableString("￥" + StringHelper.truncateToTwoDecimals(Float.valueOf(order.corpEstimateFee+"")));
                }else{
                    sPrice = new SpannableString("￥" + ((int)order.corpEstimateFee));
                }

                int length = sPrice.length();
                // The style spans the whole text. Then the "￥" at index 0 gets size 13 and
                // everything after it size 16, both in dip because the flag is true.
                TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(
                        this, R.style.text_rmb_style);

                sPrice.setSpan(textAppearanceSpan, 0, length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index = sPrice.toString().indexOf("￥");
                sPrice.setSpan(new AbsoluteSizeSpan(13, true), index, index+1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sPrice.setSpan(new AbsoluteSizeSpan(16, true), index+1, sPrice.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemPrice.setText(sPrice);
                itemPrice.setTypeface(typeface);

                if (!StringHelper.isEmpty(product.Photo)) {
                    Picasso.with(this).load(product.Photo)
                            .placeholder(R.drawable.car_default)
                            .error(R.drawable.car_default).into(imageView);
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.car_default));
                }

                // The two indexes differ right after a new row is tapped, because clicked was
                // reset to -1, and that row opens. When they match, the same row was tapped again
                // and it flips between open and closed. Example: tap row 2 → selected 2, clicked
                // -1, row 2 opens. Tap row 2 again → both are 2 and it is open, so it closes. Tap
                // row 0 → selected 0, clicked -1, row 0 opens.
                if (selectedProductIndex != clickedProductIndex) {

                    if (selectedProductIndex == i) {

                        product_detail.removeAllViews();
                        if (order.OrderProvider == 15) {

                            // PriceDetail is a comma-separated list. Each piece's title is the
                            // text before its first '#', and its amount is the text after its
                            // first "/#"; "A#B/#12" gives title "A" and amount "12". A piece with
                            // no '#' makes substring throw.
                            String[] CarLevels = product.PriceDetail.split(",");
                            for (String CarLevel : CarLevels) {
                                View view1 = LayoutInflater.from(this).inflate(R.layout.taxi_adjust_fee_item, null, false);
                                TextView fee_title = (TextView) view1.findViewById(R.id.fee_title);
                                TextView fee_number = (TextView) view1.findViewById(R.id.fee_number);
                                fee_title.setText(CarLevel.substring(0, CarLevel.indexOf("#")));
                                fee_number.setText(CarLevel.substring(CarLevel.indexOf("/#") + 2, CarLevel.length()));
                                product_detail.addView(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Set inside the loop, so it becomes true only when at least one
                                // piece was added.
                                feeDetailExpanded = true;
                                taxi_cost.setVisibility(View.VISIBLE);
                                taxi_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_gray));
                            }
                        }
                    }
                } else {

                    if (selectedProductIndex == i) {

                        if (!feeDetailExpanded) {
                            product_detail.removeAllViews();
                            if (order.OrderProvider == 15) {

                                String[] CarLevels = product.PriceDetail.split(",");
                                for (String CarLevel : CarLevels) {
                                    View view1 = LayoutInflater.from(this).inflate(R.layout.taxi_adjust_fee_item, null, false);
                                    TextView fee_title = (TextView) view1.findViewById(R.id.fee_title);
                                    TextView fee_number = (TextView) view1.findViewById(R.id.fee_number);
                                    fee_title.setText(CarLevel.substring(0, CarLevel.indexOf("#")));
                                    fee_number.setText(CarLevel.substring(CarLevel.indexOf("/#") + 2, CarLevel.length()));
                                    product_detail.addView(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    feeDetailExpanded = true;
                                    taxi_cost.setVisibility(View.VISIBLE);
                                    taxi_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_gray));
                                }
                            }

                        } else {
                            // Closing clears the breakdown rows and turns the arrow back down;
                            // taxi_cost keeps its visibility.
                            product_detail.removeAllViews();
                            feeDetailExpanded = false;
                            taxi_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_gray));
                        }

                    }

                }
                // The row index is stored as the tag so the shared click logic knows which row was
                // tapped.
                taxiProductBtn.setTag(i);
                // A row is tappable only when PriceDetail has a '#' after its first character;
                // other rows never open.
                if (product.PriceDetail.indexOf("#") > 0) {

                    taxiProductBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Tapping a different row resets clicked to -1, while tapping the
                            // selected row again copies its index into clicked. Either way the
                            // tapped row becomes selected and the whole list is rebuilt.
                            if (selectedProductIndex != (Integer) v.getTag()) {
                                clickedProductIndex = -1;

                            } else {

                                clickedProductIndex = (Integer) v.getTag();
                            }
                            selectedProductIndex = (Integer) v.getTag();


                            refreshProductList();
                        }
                    });

                }

                productListLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

    }

    /**
     * Rebuilds the fee rows. When service charges are to be shown and there is at least one adjust
     * fee, a service-fee row is prepended and every entry becomes a row; otherwise a single total
     * row shows mTMCSalePrice.
     */
    public void refreshAdjustFees() {
        mLayoutadjustFee.removeAllViews();

        if (order.carServiceChargeShow && order.zcAdjustFees != null && order.zcAdjustFees.size() != 0) {
            ZcAdjustFeesModel zcf = new ZcAdjustFeesModel();
            zcf.adjustValue = "差旅服务费";
            zcf.adjustNum = order.serviceFee;
            // The new entry goes into the order's own list at index 0, so it is drawn first and
            // remains in that list afterwards.
            order.zcAdjustFees.add(0, zcf);

            for (ZcAdjustFeesModel f : order.zcAdjustFees) {
                View view = this.getLayoutInflater().inflate(R.layout.taxi_adjust_fee_item, null, false);

                TextView fee_title = (TextView) view.findViewById(R.id.fee_title);
                TextView fee_number = (TextView) view.findViewById(R.id.fee_number);
                fee_title.setText(f.adjustValue);
                fee_number.setText("￥" + f.adjustNum);
                // The entry labelled with the total text shows mTMCSalePrice instead of its own
                // adjustNum.
                if (f.adjustValue.equals("总费用")) {
                    fee_number.setText("￥" + order.mTMCSalePrice);
                }
                mLayoutadjustFee.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {

            View view = this.getLayoutInflater().inflate(R.layout.taxi_adjust_fee_item, null, false);

            TextView fee_title = (TextView) view.findViewById(R.id.fee_title);
            TextView fee_number = (TextView) view.findViewById(R.id.fee_number);
            fee_title.setText("总费用");
            fee_number.setText("￥" + order.mTMCSalePrice);
            mLayoutadjustFee.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


    }

    /**
     * Must be called before onCreate for the preset-order path to be taken.
     */
    public void setOrder(TaxiOrderModel order) {

        this.order = order;
    }

    public void setOrderCallback(OrderCallback orderCallback) {

        this.orderCallback = orderCallback;
    }

    private void showLoadingFragment(String message) {

        MessageDialogFragment2 fragment = new MessageDialogFragment2();
        fragment.setMessage(message);

        fragment.show(this.getFragmentManager(), "");
    }

    /**
     * Shows one product in a TaxiOrderProductDetailFragment inside product_detail_layout. It is
     * added hidden in one transaction and shown in a second, so the show step runs its own
     * slide-in animation; its close listener calls hideProductDetail.
     */
    public void showProductDetail(ZcProductsModel product) {

        ArrayList<ZcProductsModel> list = new ArrayList<ZcProductsModel>();
        list.add(product);
        final TaxiOrderProductDetailFragment fragment = new TaxiOrderProductDetailFragment();
        fragment.setProducts(list);
        fragment.setCloseListener(new TaxiOrderProductDetailFragment.CloseListener() {
            @Override
            public void onClose() {

                hideProductDetail();
            }
        });

        FragmentManager manager = this.getFragmentManager();

        // commitAllowingStateLoss lets the commit go through even after state is saved, at the
        // cost of this change being lost if the activity is recreated.
        manager.beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top).add(R.id.product_detail_layout, fragment, "TaxiProductDetailFragment").hide(fragment).commitAllowingStateLoss();

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0).show(fragment)
                .commitAllowingStateLoss();

        productDetailShown = true;
    }

    /**
     * Looks the fragment up by the tag used in showProductDetail. When it is absent, nothing
     * changes and productDetailShown keeps its value.
     */
    public void hideProductDetail() {

        Fragment fragment = getFragmentManager()
                .findFragmentByTag("TaxiProductDetailFragment");

        if (fragment != null) {

            // The fragment is hidden with the slide-out animation first, then removed in a second
            // transaction.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment)
                    .commitAllowingStateLoss();


            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();

            productDetailShown = false;
        }
    }

    /**
     * True while the product detail fragment is on screen, so onBackPressed closes it instead of
     * leaving.
     */
    boolean productDetailShown = false;

    /**
     * The receiver is unregistered before any branch runs. Coming from TaxiRouteActivity, back
     * starts IndexActivity without calling super, so this activity is not finished here.
     */
    @Override
    public void onBackPressed() {

        broadcastManager.unregisterReceiver(pushReceiver);

        if (productDetailShown) {
            hideProductDetail();
        } else {
            if (source != null && source.equals("TaxiRouteActivity")) {

                Intent intent = new Intent(this, IndexActivity.class);
                startActivity(intent);
            } else {

                super.onBackPressed();
            }

        }
    }

    /**
     * Asks before cancelling: callback c only dismisses the dialog, while callback b dismisses it
     * and calls cancelOrder.
     */
    private void showCancelConfirm() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(getString(R.string.user_cancel));
        builder.a(new MaterialDialog.ButtonCallback() {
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

        builder.i();
    }

    /**
     * Shown when the provider reports a cancellation cost, with the cost formatted into the
     * cancelCost string. Accepting sets cancelFeeConfirmed and calls cancelOrder again, which then
     * sends force.
     */
    private void showCancelCostDialog(float cost) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(String.format(getString(R.string.cancelCost), cost));
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);

                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();

                cancelFeeConfirmed = true;
                cancelOrder();
            }
        });

        builder.i();
    }

    /**
     * Sends a cancel request for order.SpecialId while a progress dialog is shown; nothing happens
     * when SpecialId is null. SpecialId must hold a number, since it is parsed as a long.
     */
    public void cancelOrder() {

        if (order.SpecialId != null) {

            final ProgressDialogFragment fragment = new ProgressDialogFragment();
            fragment.setMessage(getString(R.string.user_apply_cancel));
            fragment.show(getFragmentManager(), "");


            String url = ApiConfig.getInstance().emptyPrefix +
                    "&appkey=your_app_key&order_id=" + order.SpecialId + "" +
                    "&tp_customer_phone=" + userInfo.mobile;
            CancelOrderTimelyRequest2 req = new CancelOrderTimelyRequest2();
            req.orderId = Long.parseLong(order.SpecialId);
            req.customerPhone = userInfo.mobile;

            req.orderProvider = order.OrderProvider;

            // force is set only after the cost dialog has been accepted.
            if (cancelFeeConfirmed) {
                req.force = true;
            }
            req.sig = AlipayHelper.encrypt(ByteEncoder.encode(url.getBytes()).getBytes());
            TaxiApi.getOrderStatus(req).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    onCancelResponse((CancelOrderResponse2) o);
                }

                public void onCancelResponse(CancelOrderResponse2 response) {
                    // Code 0 shows success, and once that dialog is dismissed the activity sets
                    // result 100 and finishes. Code 24 from provider 19 closes the progress dialog
                    // and asks, through the cost dialog, whether to cancel anyway. Any other code
                    // shows response.message.
                    if (response.code == 0) {
                        fragment.showSuccess(getString(R.string.cancel_order_success));
                        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                setResult(100);
                                finish();
                            }
                        });
                    } else if (response.code == 24 && order.OrderProvider == 19) {
                        fragment.dismissAllowingStateLoss();
                        showCancelCostDialog(response.cost);
                    } else {
                        fragment.showError(response.message);
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    onCancelError((Throwable) o);
                }

                public void onCancelError(Throwable error) {

                    // Only a RequestErrorThrowable supplies a message; any other error shows an
                    // empty one.
                    String message = "";
                    if (error instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error1 = (RequestErrorThrowable) error;
                        message = error1.getMessage();
                    }
                    fragment.showError(message);
                }
            });
        }


    }

    /**
     * A confirmation before dialing order.DriverPhone, built like the other builder dialogs here;
     * callback b dismisses it and opens the dialer.
     */
    private void showDriverCallDialog(String phone) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(getString(R.string.taxi_driver_phone));
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);

                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.DriverPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        builder.i();
    }

    /**
     * Fetches the payment types, lets the user pick one, then pays. The listener set first handles
     * the payment result: on success it re-adds the loading fragment, which reloads the order
     * through FRAGMENT_TAG, and on failure it shows the message.
     */
    private void startPay(final TaxiOrderModel order) {

        final ProgressDialogFragment loadingDialog = DialogHelper.showInfoFragment(this, "获取支付方式");
        payPresenter.setPayListener(new PayManager.PayResultListener() {
            @Override
            public void onPayResult(Boolean success, String message) {
                if (success) {

                    addLoadingFragment(R.id.loading_container, TaxiOrderDetailActivity.FRAGMENT_TAG, ContextCompat.getColor(TaxiOrderDetailActivity.this, R.color.blue));
                } else {

                    DialogHelper.showMessageDialog(TaxiOrderDetailActivity.this, message).show();
                }
            }
        });

        // The expense-type flag comes from the field this.order, while the pay call below uses the
        // parameter; payTaxi passes the same object, so the two agree.
        payPresenter.fetchPayTypes(this.order.expenseType==1, 4, new PayManager.PayTypeCallback() {
            @Override
            public void onPayTypes(PaymentSupportResult paymentResult, String errorMessage) {

                // Only success "T" opens the picker, and pre-deposit and credit consumption are
                // switched off before it is shown. Any other result shows errorMessage in the
                // progress dialog.
                if (paymentResult.success.equals("T")) {

                    paymentResult.supportPreDeposit = false;
                    paymentResult.supportCreditConsume = false;
                    loadingDialog.dismissAllowingStateLoss();

                    DialogHelper.showSelectionFragment(TaxiOrderDetailActivity.this.getFragmentManager(), paymentResult, new DialogHelper.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int position, String itemKey) {

                            // Position and key are ignored: every choice pays order.OrderId with 1
                            // and "Alipay".
                            payPresenter.payWithDialog(order.OrderId, 1, "Alipay");
                        }
                    });
                } else {
                    loadingDialog.showError(errorMessage);
                }
            }
        });

    }

    /**
     * Pull-to-refresh re-adds the loading fragment, which drives the reload through FRAGMENT_TAG,
     * and stops the swipe spinner at once.
     */
    @Override
    public void onRefresh() {

        addLoadingFragment(R.id.loading_container, TaxiOrderDetailActivity.FRAGMENT_TAG, ContextCompat.getColor(TaxiOrderDetailActivity.this, R.color.blue));

        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Dials the service number from AppPreferences after confirmation; onCreate hides the phone
     * row when that number is empty.
     */
    public void customer_service_click(View v) {

        DialogHelper.showConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {


                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppPreferences.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();


    }

    /**
     * Acts only on push action 4006, showing a dialog with the fresh_call_car_dialog layout whose
     * callback b just dismisses it; any other action is ignored.
     */
    private void showCarCancelledDialog(YunBarPushModel model) {
        if (model.action == 4006) {
            View view = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.a((CharSequence) "司机因故取消订单，请重新叫车");
            builder.c("确定");

            builder.x(R.color.blue);
            builder.a(view, false);

            builder.a(new MaterialDialog.ButtonCallback() {
                @Override
                public void b(MaterialDialog dialog) {
                    super.b(dialog);
                    dialog.dismiss();
                }
            });

            builder.h().show();
        }

    }

    /**
     * Listener type for order changes; an instance is stored through setOrderCallback.
     */
    public static interface OrderCallback {

        void onOrderChanged(TaxiOrderModel order);
    }
}
