/*
 * Shows one taxi order's details. It starts with a loading view; when a bus event equal to
 * FRAGMENT_TAG arrives, it fetches the order named by the "orderId" extra through
 * TaxiApi.getOrderList, stores the first result in order and calls bindOrderDetail on the UI
 * thread. bindOrderDetail fills the header, route, driver, fee, timing and remark views and turns
 * buttons on or off from order.OrderStatus and a few flags, then calls bindAdjustFees and
 * bindProductList, so every binder needs order set first. Product rows are rebuilt on each click,
 * and three fields decide which row's price breakdown is open. Cancelling and paying go through
 * confirmation dialogs, signed requests and PaymentHelper, and a local broadcast receiver
 * registered in onCreate reacts to push messages.
 */
package com.veltatro.android.user.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.alipay.Base64Encoder;
import com.veltatro.android.alipay.ParamEncoder;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.YunBarPushModel;
import com.veltatro.android.business.taxi.CancelOrderTimelyRequest2;
import com.veltatro.android.business.taxi.EstimatePriceResponse;
import com.veltatro.android.business.taxi.OrderListRequest2;
import com.veltatro.android.business.taxi.OrderListResponse2;
import com.veltatro.android.business.taxi.TaxiOrderModel;
import com.veltatro.android.business.taxi.ZcAdjustFeesModel;
import com.veltatro.android.business.taxi.ZcProductsModel;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.TaxiOrderHelper;
import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.pay.PaymentHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.taxi.api.TaxiApi;
import com.veltatro.android.taxi.fragment.TaxiOrderProductDetailFragment;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.CircleTransformation;
import com.veltatro.android.widget.PaperButton;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class TaxiOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Made visible, with the pay button forced hidden, whenever order.isAddPayFailed is true;
     * otherwise gone.
     */
    @Bind(R.id.company_fail)
    View companyFailView;

    /**
     * Visible only for the order statuses listed in bindOrderDetail's cancel check; a tap opens a
     * confirmation before any cancel request is sent.
     */
    @Bind(R.id.cancel_btn)
    PaperButton mCancelBtn;

    /**
     * Visible only for status 43 when no paid record exists in CityHistoryStore and isAddPayFailed
     * is false.
     */
    @Bind(R.id.pay_btn)
    PaperButton mPayBtn;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.order_id)
    TextView mTvOrderId;

    @Bind(R.id.order_create_date)
    TextView mTvOrderCreateDate;
    
    @Bind(R.id.city)
    TextView city;

    @Bind(R.id.booking_time)
    TextView mTvBookingTime;

    /**
     * Made visible only when order.OrderType is 2; for other types it keeps whatever visibility
     * the layout gives it.
     */
    @Bind(R.id.booking_time_layout)
    View mVBookingTimeLayout;

    @Bind(R.id.start_loc)
    TextView mTvStartLoc;

    @Bind(R.id.dest_loc)
    TextView mTvDestLoc;

    @Bind(R.id.booking_username_layout)
    LinearLayout mLayoutBookingUsername;

    @Bind(R.id.booking_username)
    TextView mTvBookingUsername;

    /**
     * Hidden in onCreate when the stored TMC mobile number is an empty string, since
     * customer_service_click would dial that number.
     */
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    @Bind(R.id.taxi_diver_info_layout)
    LinearLayout mLayoutDiverInfo;

    @Bind(R.id.driver_view)
    ImageView mIDriverPhoto;

    @Bind(R.id.driver_name)
    TextView mTvDriverName;

    @Bind(R.id.driver_phone)
    TextView mTvDriverPhone;

    /**
     * Shown or hidden together with driverLayoutShadow depending on whether order.DriverName is
     * non-null.
     */
    @Bind(R.id.driver_layout)
    View mVDriverLayout;

    @Bind(R.id.status)
    TextView mTvStatus;

    @Bind(R.id.cost_center_title)
    TextView mTvCostCenterTitle;

    @Bind(R.id.cost_center)
    TextView mTvCostCenter;

    @Bind(R.id.driver_star)
    TextView mTvDriverStar;

    @Bind(R.id.driver_model)
    TextView mTvDriverModel;
    
    @Bind(R.id.driver_car_plate)
    TextView mTvDriverCarPlate;

    @Bind(R.id.dissent_layout)
    View mVDissentLayout;

    @Bind(R.id.dissent_btn)
    View mVDissentBtn;

    @Bind(R.id.actual_distance)
    TextView mTvActualDistance;

    @Bind(R.id.actual_time)
    TextView mTvActualTime;

    /**
     * Hidden together with mTvDriverCarLabaring when order.CarLessor is null or empty.
     */
    @Bind(R.id.carLabaring)
    TextView mTvCarLabaring;

    @Bind(R.id.driver_carLabaring)
    TextView mTvDriverCarLabaring;

    /**
     * Asset font loaded by Typeface.createFromAsset on every bindOrderDetail and bindProductList
     * call; the file must exist under assets or the load fails.
     */
    private String fontName = "Roboto-Bold.ttf";

    /**
     * Order currently shown. It stays null until setOrder or loadOrderDetail assigns it, and every
     * bind, cancel and pay method reads it without a null check.
     */
    TaxiOrderModel order;

    /**
     * Callback stored by setOrderChangeListener.
     */
    OrderChangeListener orderChangeListener;

    /**
     * Taken from the "orderId" intent extra in onCreate, or from order.OrderId when an order was
     * set before onCreate ran.
     */
    String orderId;

    /**
     * Read from the "index" extra; onBackPressed opens IndexActivity instead of the normal back
     * behaviour when it equals "TaxiRouteActivity".
     */
    String entryFrom;

    /**
     * Used both as the tag of the loading fragment passed to showLoading and as the bus event
     * string that onDetailRefreshEvent answers with a reload.
     */
    public static final String FRAGMENT_TAG = "TaxiOrderDetailFragment";

    /**
     * Listens on the local broadcast manager for "ACTION" intents carrying a "PushModel" extra; it
     * is registered in onCreate and unregistered in onBackPressed and onDestroy.
     */
    BroadcastReceiver orderPushReceiver;
    LocalBroadcastManager broadcastManager;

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

    /**
     * Only asks for confirmation; the cancel request runs from the dialog's positive button.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelTaxi()
    {
                showCancelConfirm();
    }


    /**
     * Pays the order currently bound, so it needs order to have been loaded first.
     */
    @OnClick(R.id.pay_btn)
    public void payTaxi()
    {
        payOrder(order);
    }

    @Bind(R.id.call_mobile)
    ImageView callMobile;

    @Bind(R.id.cancel_reason)
    TextView cancelReason;

    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;

    @Bind(R.id.distance_layout)
    LinearLayout mLayoutDistance;

    @Bind(R.id.time_layout)
    LinearLayout mLayoutTime;

    @Bind(R.id.actual_start_time)
    TextView mTvActualStartTime;
    @Bind(R.id.actual_end_time)
    TextView mTvActualEndTime;

    ZDepthShadowLayout driverLayoutShadow,orderFeeLayoutShadow;

    @Bind(R.id.order_fee_layout)
    View mVOrderFeeLayout;


    @Bind(R.id.adjust_fee_layout)
    LinearLayout mLayoutadjustFee;


    /**
     * Sets up the layout, transparent toolbar, push receiver and status-bar handling, then binds
     * the order at once if one was set, or shows the loading view that leads to loadOrderDetail.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_detail_layout);
        // Must run after setContentView, because Butter Knife looks the annotated views up in the
        // inflated layout.
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("");
        // A transparent action bar with an empty title lets the content show through beneath the
        // toolbar.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        // Registration here is paired with unregisterReceiver in onBackPressed and onDestroy.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");
        orderPushReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Intents without a "PushModel" extra are ignored, so handlePushMessage never sees
                // a null model.
                if (intent.getSerializableExtra("PushModel") != null)
                    handlePushMessage((YunBarPushModel)(intent.getSerializableExtra("PushModel")));
            }
        };
        broadcastManager.registerReceiver(orderPushReceiver, intentFilter);
        View placeHolderView = findViewById(R.id.place_holder_view);
        // On API 21 and up the content is drawn under a transparent status bar; the placeholder is
        // INVISIBLE so it still takes up space and keeps content below the status bar. On older
        // versions it is GONE because nothing is drawn there.
        if (Build.VERSION.SDK_INT >= 21){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        // The payment helper is created once per activity and reused by payOrder for fetching pay
        // types and paying.
        payManager = new PaymentHelper(this);
        mTvDriverStar = (TextView)findViewById(R.id.driver_star);
        mTvDriverModel = (TextView)findViewById(R.id.driver_model);
        // Both shadow layouts must be found before bindOrderDetail runs, since it sets their
        // visibility without null checks.
        driverLayoutShadow = (ZDepthShadowLayout)findViewById(R.id.zde_diver_layout);
        mVOrderFeeLayout = findViewById(R.id.order_fee_layout);
        orderFeeLayoutShadow = (ZDepthShadowLayout)findViewById(R.id.zde_order_fee_layout);
        // userInfo.mobile is used as the customer phone in both the order-list and cancel
        // requests.
        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        orderId = getIntent().getStringExtra("orderId");
        // An order handed in through setOrder before onCreate is bound directly with no network
        // call; otherwise the loading path below is taken.
        if (order != null)
        {
            orderId = order.OrderId;
            bindOrderDetail();
        }
        else
        {
            // Shows the loading fragment under FRAGMENT_TAG; bindOrderDetail is reached only
            // through loadOrderDetail, which onDetailRefreshEvent calls when the bus event equal
            // to FRAGMENT_TAG arrives.
            showLoading(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color.blue));
            entryFrom = getIntent().getStringExtra("index");
            // Refresh listener
            swipeRefreshLayout.setOnRefreshListener(this);
            // getTmcMobile is compared with equals, so an empty string hides the customer-service
            // row.
            if (PrefsStore.getTmcMobile(getApplicationContext()).equals(""))
                phoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the local receiver so no push reaches this activity after it is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        broadcastManager.unregisterReceiver(orderPushReceiver);
    }

    /**
     * Bus callback that reloads the order only when the event string equals FRAGMENT_TAG; any
     * other string is ignored.
     */
    @BusReceiver
    public void onDetailRefreshEvent(String event)
    {
        if (FRAGMENT_TAG.equals(event))
        {
            loadOrderDetail();
        }
    }
    
    /**
     * Requests the first page of up to 50 orders for the user's phone, filtered to the "orderId"
     * extra with order_pay_status 0, and binds the first item returned.
     */
    public void loadOrderDetail()
    {
        // The text signed here carries the same values set on the request fields below: API
        // suffix, app key, order filter, pay status 0, page 1, size 50 and the user's phone.
        String sig = ApiUrlConfig.getInstance().apiSuffix + "&" + "appkey=YOUR_APP_KEY"
                + "&order_id_fliter=" + getIntent().getStringExtra("orderId") + "&order_pay_status=0" +
                "&page_index=1&page_size=50&tp_customer_phone=" + userInfo.mobile;
        OrderListRequest2 orderListRequest = new OrderListRequest2();
        orderListRequest.tpCustomerPhone = userInfo.mobile;
        orderListRequest.orderPayStatus = 0;
        orderListRequest.pageIndex = 1;
        orderListRequest.pageSize = 50;
        orderListRequest.orderIdFilter = getIntent().getStringExtra("orderId");
        // The sig is the query text's bytes Base64 encoded and then passed through ParamEncoder.
        orderListRequest.sig = ParamEncoder.encodeParams(Base64Encoder.encode(sig.getBytes()).getBytes());
        TaxiApi.getOrderList(orderListRequest)
                .subscribe(new Action1()
                {
                    @Override
                    public void call(Object obj)
                    {
                        handleOrderList((OrderListResponse2)obj);
                    }

                    public void handleOrderList(OrderListResponse2 listResponse)
                    {
                        // With a null list or zero items nothing is bound and the loading view
                        // stays up.
                        if (listResponse.zcOrderList != null && listResponse.zcOrderList.items.size() > 0)
                        {
                             order = listResponse.zcOrderList.items.get(0);
                            // Binding touches views, so it is posted to the UI thread; the loading
                            // fragment is removed only after binding finishes.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    bindOrderDetail();
                                    removeLoadingFragment();
                                }
                            });
                        }
                    }
                }, new Action1()
                {
                    @Override
                    public void call(Object obj)
                    {
                        handleLoadError((Throwable)obj);
                    }

                    public void handleLoadError(Throwable err)
                    {
                        // Only a RequestErrorThrowable is shown, as an error in the loading
                        // fragment with its code and message; other errors leave the screen
                        // unchanged.
                        if (err instanceof RequestErrorThrowable)
                        {
                            RequestErrorThrowable throwable = (RequestErrorThrowable)err;
                            LoadingFragment loadingDialog = getLoadingFragment();
                            if (loadingDialog != null)
                            {
                                loadingDialog.showError(throwable.getErrorCode(), throwable.getMessage(), false);
                            }
                        }
                    }
                });
    }

    /**
     * Fills every section from order, choosing texts and visibilities by OrderStatus, OrderType,
     * CancelCode and several flags, then builds the fee rows and the product list. It runs again
     * on each reload, so every view it hides on one pass is only re-shown by branches that set
     * VISIBLE explicitly.
     */
    public void bindOrderDetail()
    {
        Typeface tf = Typeface.createFromAsset(getAssets(), fontName);
        mTvOrderId.setText(String.format(getString(R.string.order_number), order.OrderId));
        mTvOrderId.setTypeface(tf);
        boolean hasOrderConfirm = false;
        // Only for status 43 does it check CityHistoryStore for a paid record of this order with
        // type 4; a hit changes the status text and hides the pay button below.
        if (order.OrderStatus == 43)
        {
            CityHistoryStore historyStore = new CityHistoryStore(this);
            hasOrderConfirm = historyStore.hasPaidOrderRecord(order.OrderId, 4);
        }
        if (hasOrderConfirm)
            mTvStatus.setText(getString(R.string.pay_confirm));
        else
            mTvStatus.setText(TaxiOrderHelper.getTaxiOrderStatusText(order.OrderStatus, getApplicationContext()));
        // The cancel reason text is shown only when CancelCode is 100.
        if (order.CancelCode == 100)
        {
            cancelReason.setVisibility(View.VISIBLE);
            cancelReason.setText(order.CancelReason);
        }
        else
        {
            cancelReason.setVisibility(View.GONE);
        }
        mTvBookingUsername.setText(order.actualUserName);
        // Takes the digits between the first "(" and the first ")" of CreateTime, for example
        // "x(1500000000000)y" gives 1500000000000. Anything other than a plain integer there makes
        // Long.parseLong throw.
        long createtime = Long.parseLong(order.CreateTime.substring(order.CreateTime.indexOf("(") + 1, order.CreateTime.indexOf(")")));
        // English shows characters 5 to 15 of the formatted date, other locales 5 to 16, so the
        // formatted text must be at least 16 or 17 characters long for substring not to throw.
        if (PassengerValidator.isEnglish(getApplicationContext()))
        {
            mTvOrderCreateDate.setText(DateUtils.formatDate(createtime, getApplicationContext()).substring(5, 16));
        }
        else
        {
            mTvOrderCreateDate.setText(DateUtils.formatDate(createtime, getApplicationContext()).substring(5, 17));
        }

        if (order.CityName != null)
            city.setText(order.CityName);
        // Type 2 orders show a booking time parsed from OrderTime the same way as CreateTime; when
        // OrderTime is null the current time is shown instead.
        if (order.OrderType == 2)
        {
            mVBookingTimeLayout.setVisibility(View.VISIBLE);
            if (order.OrderTime != null)
            {
                long bookingTime = Long.parseLong(order.OrderTime.substring(order.OrderTime.indexOf("(") + 1, order.OrderTime.indexOf(")")));

                if (PassengerValidator.isEnglish(getApplicationContext()))
                {
                    mTvBookingTime.setText(DateUtils.formatDate(bookingTime, getApplicationContext()).substring(5, 16));
                }
                else
                {
                    mTvBookingTime.setText(DateUtils.formatDate(bookingTime, getApplicationContext()).substring(5, 17));
                }
            }
            else
            {
                mTvBookingTime.setText(DateUtils.formatTimestamp(new Date().getTime()));
            }
        }
        // The addresses arrive URL-encoded, so for example "A%20B" or "A+B" both display as "A B".
        // UTF-8 is a charset every Java platform supports, so the catch only satisfies the checked
        // exception.
        try
        {
            mTvStartLoc.setText(URLDecoder.decode(order.StartAddr, "utf-8"));
            mTvDestLoc.setText(URLDecoder.decode(order.DestAddr, "utf-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        // With an empty photo URL no Picasso request is made and the image view keeps its current
        // drawable.
        if (!StringUtils.isEmpty(order.DriverPhoto))
        {
            Picasso.with(this)
                    .load(order.DriverPhoto)
                    .transform(new CircleTransformation())
                    .placeholder(R.drawable.user_personal_info)
                    .error(R.drawable.user_personal_info)
                    .into(mIDriverPhoto);
        }
        // The whole driver section depends on DriverName being non-null; the phone, star rating,
        // model and plate are then shown without further checks.
        if (order.DriverName != null)
        {
            mTvDriverName.setText(order.DriverName);
            mTvDriverPhone.setText(order.DriverPhone);
            mTvDriverPhone.setTypeface(tf);
            mTvDriverStar.setText(TaxiOrderHelper.getStarRating(order.DriverStar));
            mTvDriverModel.setText(order.CarModel);
            // The colour is appended in brackets only when present, for example plate "A123" with
            // colour "white" shows "A123(white)", and with no colour just "A123".
            String car_color ="";//车牌号加上颜色
            if(order.CarColor != null&&!order.CarColor.equals(""))
                car_color ="(" + order.CarColor+")";
            mTvDriverCarPlate.setText(order.CarPlateId +car_color);
            // An empty lessor hides both lessor views, but the text is still set; nothing here
            // sets them back to VISIBLE.
            if(order.CarLessor == null|| order.CarLessor.equals(""))
            {
                mTvCarLabaring.setVisibility(View.GONE);
                mTvDriverCarLabaring.setVisibility(View.GONE);
            }
            mTvDriverCarLabaring.setText(order.CarLessor);
            driverLayoutShadow.setVisibility(View.VISIBLE);
            mVDriverLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            driverLayoutShadow.setVisibility(View.GONE);
            mVDriverLayout.setVisibility(View.GONE);
        }
        //差旅服务费明细
        if (order.carServiceChargeShow == true && order.zcAdjustFees != null && order.zcAdjustFees.size() != 0)
        {
            // Either branch calls bindAdjustFees, which repeats this same test itself to choose
            // between the itemised list and a single total row.
            bindAdjustFees();
        }
        else
            bindAdjustFees();
        // The fee card is shown only for statuses 50, 51 and 43.
        if(order.OrderStatus == 50||order.OrderStatus == 51||order.OrderStatus == 43)
        {
            orderFeeLayoutShadow.setVisibility(View.VISIBLE);
            mVOrderFeeLayout.setVisibility(View.VISIBLE);
        }
        else
        {

            orderFeeLayoutShadow.setVisibility(View.GONE);
            mVOrderFeeLayout.setVisibility(View.GONE);

        }


        // The cancel button is offered only for statuses 0, 35, 37, 60, 300, 400 and 410.
        if (order.OrderStatus == 0 ||
                order.OrderStatus == 35 ||
                order.OrderStatus == 37 ||
                order.OrderStatus == 60 ||
                order.OrderStatus == 300 ||
                order.OrderStatus == 400 ||
                order.OrderStatus == 410)
        {
            mCancelBtn.setVisibility(View.VISIBLE);
        }
        else
            mCancelBtn.setVisibility(View.GONE);
        // Pay is offered only for status 43 and only when no paid record was found; the
        // isAddPayFailed check further down can still hide it.
        if (order.OrderStatus == 43)
        {
            if (hasOrderConfirm)
                mPayBtn.setVisibility(View.GONE);
            else
                mPayBtn.setVisibility(View.VISIBLE);
        }
        else
            mPayBtn.setVisibility(View.GONE);
        // A null cost center hides both views; an empty one is hidden unless expenseType is 1, in
        // which case the empty text is set and the views stay visible.
        if (order.CostCenterName != null)
        {
            if (order.expenseType != 1 && order.CostCenterName.isEmpty())
            {
                mTvCostCenter.setVisibility(View.GONE);
                mTvCostCenterTitle.setVisibility(View.GONE);
            }
            else
            {
                mTvCostCenter.setText(order.CostCenterName);
            }
        }
        else
        {
            mTvCostCenter.setVisibility(View.GONE);
            mTvCostCenterTitle.setVisibility(View.GONE);
        }

        // Distance and duration rows are shown only for statuses 43, 45 and 51 and only when both
        // actual times are present. With either time missing they keep their current visibility.
        if (order.OrderStatus == 43 || order.OrderStatus == 45 || order.OrderStatus == 51)
        {
            if (order.ActualStartTime != null && order.ActualEndTime != null)
            {
                mLayoutDistance.setVisibility(View.VISIBLE);
                mLayoutTime.setVisibility(View.VISIBLE);
                long startTime = Long.parseLong(order.ActualStartTime.substring(order.ActualStartTime.indexOf("(") + 1, order.ActualStartTime.indexOf(")")));
                mTvActualStartTime.setText(DateUtils.formatTime(startTime));
                long endTime = Long.parseLong(order.ActualEndTime.substring(order.ActualEndTime.indexOf("(") + 1, order.ActualEndTime.indexOf(")")));
                mTvActualEndTime.setText(DateUtils.formatTime(endTime));
                // ActualTimeUsage is split into hours and minutes, for example 135 gives "2小时15分钟"
                // and 45 gives "45分钟", because the hour part is left out when it is zero.
                int temp_hour = order.ActualTimeUsage / 60;
                int temp_minute = order.ActualTimeUsage % 60;
                String hour = "";
                if (temp_hour > 0)
                    hour = temp_hour + "小时";
                mTvActualTime.setText(hour + temp_minute + "分钟");
                // The distance is shown as received with "公里" appended.
                mTvActualDistance.setText(order.ActualDistance + "公里");
            }
        }
        else
        {
            mLayoutDistance.setVisibility(View.GONE);
            mLayoutTime.setVisibility(View.GONE);
        }

        //moreNote 额外的订单note
        remarkOne.setText(order.moreRemarkOne);
        // Each remark pair needs both its title and its text; the checks below hide a pair when
        // either is empty.
        remarkTwo.setText(order.moreRemarkTwo);
        remarkThree.setText(order.moreRemarkThree);
        //NoteTooLTip 标题tip
        remarkTitleOne.setText(order.NoteTooLTipOne);
        remarkTitleTwo.setText(order.NoteTooLTipTwo);
        remarkTitleThree.setText(order.NoteTooLTipThree);
        // A pair is hidden when its title or its text is empty, for example title "A" with an
        // empty remark hides both views of that pair.
        if(StringUtils.isEmpty(order.NoteTooLTipOne) || StringUtils.isEmpty(order.moreRemarkOne))
        {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(order.NoteTooLTipTwo) || StringUtils.isEmpty(order.moreRemarkTwo))
        {
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(order.NoteTooLTipThree) || StringUtils.isEmpty(order.moreRemarkThree))
        {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }
        // The whole remark card is hidden when all three titles are empty or all three texts are
        // empty, even if single pairs would otherwise show.
        if(StringUtils.isEmpty(order.NoteTooLTipOne) &&
                StringUtils.isEmpty(order.NoteTooLTipTwo) &&
                    StringUtils.isEmpty(order.NoteTooLTipThree))
        {
            remarkView.setVisibility(View.GONE);

        }
        if(StringUtils.isEmpty(order.moreRemarkOne) &&
                StringUtils.isEmpty(order.moreRemarkTwo) &&
                    StringUtils.isEmpty(order.moreRemarkThree))
        {
            remarkView.setVisibility(View.GONE);

        }


        // The call-driver icon appears only for statuses 35 and 37.
        if(order.OrderStatus == 35||order.OrderStatus == 37)
        {
            callMobile.setVisibility(View.VISIBLE);
        }
        else
        {
            callMobile.setVisibility(View.GONE);
        }

        // This check must stay after the pay-button logic above, because it overrides that choice
        // by hiding the button when isAddPayFailed is true.
        if(order.isAddPayFailed == true)
        {
            companyFailView.setVisibility(View.VISIBLE);
            mPayBtn.setVisibility(View.GONE);
        }
        else
        {
            companyFailView.setVisibility(View.GONE);

        }
        // The product list is built last, from the same order.
        bindProductList();
    }

    /**
     * Rebuilds the product list from scratch on every call: one inflated row per entry in
     * order.zcProducts. For provider 15 each row can be expanded into fee lines parsed from
     * PriceDetail, and a row click updates the expand fields and calls this method again.
     */
    public void bindProductList()
    {
        Typeface tf = Typeface.createFromAsset(getAssets(), fontName);
        LinearLayout productListLayout = (LinearLayout)findViewById(R.id.product_list_layout);
        // Old rows are cleared first, so repeated calls from click handlers do not stack duplicate
        // rows.
        productListLayout.removeAllViews();
        if (order.zcProducts != null)
        {
            // Used only to hide the divider line above the first row.
            int index = 1;
            for (int i = 0; i < order.zcProducts.size(); i++)
            {
                final ZcProductsModel product = order.zcProducts.get(i);
                View view = getLayoutInflater().inflate(R.layout.user_taxi_detail_product_item, null, false);
                ImageView image = (ImageView)view.findViewById(R.id.image);
                ImageView taxiIcon = (ImageView)view.findViewById(R.id.taxi_icon);
                // Rows start with the down arrow; for providers other than 15 the arrow is hidden
                // because those rows never expand.
                taxiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_gray));
                if (order.OrderProvider != 15)
                {
                    taxiIcon.setVisibility(View.GONE);
                }
                TextView productType = (TextView)view.findViewById(R.id.taxi_type);
                TextView productPrice = (TextView)view.findViewById(R.id.taxi_type_price);
                LinearLayout taxiCost = (LinearLayout)view.findViewById(R.id.taxi_cost);
                final LinearLayout productDetailLayout = (LinearLayout)view.findViewById(R.id.product_detail_layout);
                RelativeLayout taxiProduct = (RelativeLayout)view.findViewById(R.id.taxi_product_btn);
                View taxiLineView = view.findViewById(R.id.taxi_line);
                if (index == 1)
                {
                    taxiLineView.setVisibility(View.GONE);
                    index++;
                }
                productType.setText(product.Name);
                SpannableString sp;
                // Every row shows the order's corpEstimateFee, not a price of its own. A value
                // with a fraction goes through keepTwoDecimals, a whole value is cast to int, so
                // 23.0 shows as "￥23".
                if (StringUtils.hasFraction(Float.valueOf(order.corpEstimateFee + "")))
                {
                    sp = new SpannableString("￥" + StringUtils.keepTwoDecimals(Float.valueOf(order.corpEstimateFee + "")));
                }
                else
                {
                    sp = new SpannableString("￥" + (int)order.corpEstimateFee);
                }
                // The whole text gets text_rmb_style, then the "￥" sign, always at index 0 here,
                // is sized 13dp and the digits after it 16dp.
                sp.setSpan(new TextAppearanceSpan(this, R.style.text_rmb_style), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int rmbindex = sp.toString().indexOf("￥");
                sp.setSpan(new AbsoluteSizeSpan(13, true), rmbindex, rmbindex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(16, true), rmbindex + 1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                productPrice.setText(sp);
                productPrice.setTypeface(tf);
                if (!StringUtils.isEmpty(product.Photo))
                {
                    Picasso.with(this)
                            .load(product.Photo)
                            .placeholder(R.drawable.car_default)
                            .error(R.drawable.car_default)
                            .into(image);
                }
                else
                {
                    image.setImageDrawable(getResources().getDrawable(R.drawable.car_default));
                }
                // When expandedIndex differs from lastExpandedIndex a row was newly chosen, so
                // only that row is expanded; when they are equal the same row was tapped again, so
                // its open state is flipped using productDetailExpanded.
                if (expandedIndex != lastExpandedIndex)
                {
                    if (expandedIndex == i)
                    {
                        productDetailLayout.removeAllViews();
                        if (order.OrderProvider == 15)
                        {
                            // Each comma-separated entry becomes one fee line: the title is the
                            // text before the first "#", and the amount is the text after the
                            // first "/#". For example "A#x/#9" gives title "A" and amount "9".
                            String[] split = product.PriceDetail.split(",");
                            for (String content : split)
                            {
                                View adjustFeeItem = LayoutInflater.from(this).inflate(R.layout.taxi_adjust_fee_item, null, false);
                                TextView title = (TextView)adjustFeeItem.findViewById(R.id.fee_title);
                                TextView price = (TextView)adjustFeeItem.findViewById(R.id.fee_number);
                                title.setText(content.substring(0, content.indexOf("#")));
                                price.setText(content.substring(content.indexOf("/#") + 2, content.length()));
                                productDetailLayout.addView(adjustFeeItem, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                productDetailExpanded = true;
                                taxiCost.setVisibility(View.VISIBLE);
                                taxiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_gray));
                            }
                        }
                    }
                }
                else
                {
                    // Same row tapped again: if it is collapsed it expands as above, and if it is
                    // open its lines are cleared, the flag reset and the arrow turned back down.
                    if (expandedIndex == i)
                    {
                        if (!productDetailExpanded)
                        {
                            productDetailLayout.removeAllViews();
                            if (order.OrderProvider == 15)
                            {
                                String[] split = product.PriceDetail.split(",");
                                for (String content : split)
                                {
                                    View adjustFeeItem = LayoutInflater.from(this).inflate(R.layout.taxi_adjust_fee_item, null, false);
                                    TextView title = (TextView)adjustFeeItem.findViewById(R.id.fee_title);
                                    TextView price = (TextView)adjustFeeItem.findViewById(R.id.fee_number);
                                    title.setText(content.substring(0, content.indexOf("#")));
                                    price.setText(content.substring(content.indexOf("/#") + 2, content.length()));
                                    productDetailLayout.addView(adjustFeeItem, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    productDetailExpanded = true;
                                    taxiCost.setVisibility(View.VISIBLE);
                                    taxiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_gray));
                                }
                            }
                        }
                        else
                        {
                            productDetailLayout.removeAllViews();
                            productDetailExpanded = false;
                            taxiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_gray));
                        }
                    }
                }
                // The row index is stored in the tag so the shared click logic knows which product
                // was tapped.
                taxiProduct.setTag(Integer.valueOf(i));
                // Rows become clickable only when PriceDetail has a "#" after its first character.
                if (product.PriceDetail.indexOf("#") > 0){
                    taxiProduct.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Tapping a different row sets lastExpandedIndex to -1 so the rebuild
                            // opens the new row. Tapping the open row makes both indexes equal so
                            // the rebuild toggles it, for example tapping row 2 twice gives
                            // expanded=2, last=2.
                            if (expandedIndex != (Integer)v.getTag())
                            {
                                lastExpandedIndex = -1;
                            }
                            else
                            {
                                lastExpandedIndex = (Integer)v.getTag();
                            }
                            expandedIndex = (Integer)v.getTag();
                            bindProductList();
                        }
                    });
                }
                productListLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    //差旅服务费
    public void bindAdjustFees()
    {
        // Clears and rebuilds the adjustment-fee rows. When carServiceChargeShow is true and the
        // list is non-empty, each entry in zcAdjustFees becomes a row, with a travel-service-fee
        // row first; otherwise a single total row shows mTMCSalePrice.
        mLayoutadjustFee.removeAllViews();
        if (order.carServiceChargeShow == true && order.zcAdjustFees != null && order.zcAdjustFees.size() != 0)
        {
            // The service-fee row is built from order.serviceFee and inserted at the head of the
            // order's own list, so it is drawn first.
            ZcAdjustFeesModel serfice_fee = new ZcAdjustFeesModel();
            serfice_fee.adjustValue = "差旅服务费";
            serfice_fee.adjustNum = order.serviceFee;
            order.zcAdjustFees.add(0,serfice_fee);
            for (ZcAdjustFeesModel fee : order.zcAdjustFees)
            {
                View adjustFeeItem = getLayoutInflater().inflate(R.layout.taxi_adjust_fee_item, null, false);
                TextView title = (TextView)adjustFeeItem.findViewById(R.id.fee_title);
                TextView price = (TextView)adjustFeeItem.findViewById(R.id.fee_number);
                title.setText(fee.adjustValue);
                price.setText("￥" + fee.adjustNum);
                // A row titled "总费用" shows mTMCSalePrice instead of its own adjustNum.
                if( fee.adjustValue.equals("总费用"))
                    price.setText("￥" + order.mTMCSalePrice);
                mLayoutadjustFee.addView(adjustFeeItem, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        else
        {
            // Without itemised fees only the total row is shown.
            View adjustFeeItem = getLayoutInflater().inflate(R.layout.taxi_adjust_fee_item, null, false);
            TextView title = (TextView)adjustFeeItem.findViewById(R.id.fee_title);
            TextView price = (TextView)adjustFeeItem.findViewById(R.id.fee_number);
            title.setText("总费用");
            price.setText("￥" + order.mTMCSalePrice);
            mLayoutadjustFee.addView(adjustFeeItem, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Must be called before onCreate for the order to be bound without a network request; after
     * onCreate it only replaces the field.
     */
    public void setOrder(TaxiOrderModel order)
    {
        this.order = order;
    }

    /**
     * Callback type for observers that want the changed order.
     */
    public interface OrderChangeListener
    {
        void onOrderChanged(TaxiOrderModel order);
    }

    public void setOrderChangeListener(OrderChangeListener orderChangeListener)
    {
        this.orderChangeListener = orderChangeListener;
    }

    /**
     * Shows a plain message in a MessageDialogFragment with an empty tag.
     */
    private void showInfoDialog(String message)
    {
        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setMessage(message);
        dialogFragment.show(getFragmentManager(), "");
    }

    /**
     * expandedIndex is the product row last tapped, and lastExpandedIndex equals it only when that
     * row was tapped twice in a row; -1 means none. productDetailExpanded records whether that row
     * is open now.
     */
    int expandedIndex = -1;
    int lastExpandedIndex = -1;
    boolean productDetailExpanded = false;

    /**
     * Set once the user accepts the cancellation cost, so the next cancelOrder sends force=true.
     */
    boolean cancelCostConfirmed = false;
    /**
     * True while the product-detail fragment is on screen; onBackPressed closes it first instead
     * of leaving.
     */
    boolean productDetailShown = false;

    /**
     * Wraps one product in a list for TaxiOrderProductDetailFragment and shows it over
     * product_detail_layout; a touch outside calls hideProductDetail.
     */
    public void showProductDetail(ZcProductsModel product)
    {
        ArrayList<ZcProductsModel> products = new ArrayList<ZcProductsModel>();
        products.add(product);
        TaxiOrderProductDetailFragment fragment = new TaxiOrderProductDetailFragment();
        fragment.setProducts(products);
        fragment.setOutsideTouchListener(new TaxiOrderProductDetailFragment.OnOutsideTouchListener()
        {
            @Override
            public void onOutsideTouch()
            {
                hideProductDetail();
            }
        });
        // The fragment is added hidden in one transaction and shown in a second, so the
        // slide-in-from-bottom animation plays on the show step.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.product_detail_layout, fragment, "TaxiProductDetailFragment")
                .hide(fragment)
                .commitAllowingStateLoss();

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(fragment)
                .commitAllowingStateLoss();
        productDetailShown = true;
    }

    /**
     * Hides and then removes the fragment in two transactions so the slide-out animation runs.
     * productDetailShown is cleared only when the fragment is found.
     */
    public void hideProductDetail()
    {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiProductDetailFragment");
        if (fragment != null)
        {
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
     * Back closes an open product detail first; coming from TaxiRouteActivity it opens
     * IndexActivity; otherwise it leaves normally.
     */
    @Override
    public void onBackPressed()
    {
        // The push receiver is removed as soon as back is pressed, before any of the branches
        // below run.
        broadcastManager.unregisterReceiver(orderPushReceiver);
        if (productDetailShown)
        {
            hideProductDetail();
        }
        else if (entryFrom != null && entryFrom.equals("TaxiRouteActivity"))
        {
            // This starts IndexActivity without calling finish on this one.
            startActivity(new Intent(this, IndexActivity.class));
        }
        else
        {
            super.onBackPressed();
        }
    }


    /**
     * Cached user info loaded in onCreate; its mobile field feeds the request signatures.
     */
    UserInfoResponse userInfo;

    /**
     * Yes/no dialog; only the positive button calls cancelOrder, the first try with no force flag.
     */
    private void showCancelConfirm()
    {
        final MaterialDialog.Builder b = new MaterialDialog.Builder(this);
        b.title(R.string.hint);
        b.positiveText(R.string.ok);
        b.negativeText(R.string.cancel);
        b.negativeColorRes(R.color.blue);
        b.positiveColorRes(R.color.blue);
        b.content(getString(R.string.user_cancel));
        b.callback(new MaterialDialog.ButtonCallback()
        {
            @Override
            public void onNegative(MaterialDialog dialog)
            {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog)
            {
                super.onPositive(dialog);
                dialog.dismiss();
                cancelOrder();
            }
        });
        b.show();
    }

    /**
     * Shown when the server reports a cancellation cost. The cancelCost string must contain a
     * format that accepts a float, or String.format throws. Accepting it sets cancelCostConfirmed
     * and retries the cancel.
     */
    private void showCancelCostConfirm(float cost)
    {
        final MaterialDialog.Builder b = new MaterialDialog.Builder(this);
        b.title(R.string.hint);
        b.positiveText(R.string.ok);
        b.negativeText(R.string.cancel);
        b.negativeColorRes(R.color.blue);
        b.positiveColorRes(R.color.blue);
        b.content(String.format(getString(R.string.cancelCost), cost));
        b.callback(new MaterialDialog.ButtonCallback()
        {
            @Override
            public void onNegative(MaterialDialog dialog)
            {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog)
            {
                super.onPositive(dialog);
                dialog.dismiss();
                cancelCostConfirmed = true;
                cancelOrder();
            }
        });
        b.show();
    }

    /**
     * Sends a cancel request for order.SpecialId and reacts to the code: 0 finishes with result
     * 100, code 24 from provider 19 asks the user to accept a cost and retry with force, and any
     * other code shows the server message.
     */
    public void cancelOrder()
    {
        // With a null SpecialId nothing happens at all: no dialog and no request.
        if (order.SpecialId != null)
        {
            final ProcessingDialogFragment progressDialog = new ProcessingDialogFragment();
            progressDialog.setMessage(getString(R.string.user_apply_cancel));
            progressDialog.show(getFragmentManager(), "");
            String sig = ApiUrlConfig.getInstance().apiSuffix + "&" + "appkey=YOUR_APP_KEY"
                    + "&order_id=" + order.SpecialId + "&tp_customer_phone=" + userInfo.mobile;
            CancelOrderTimelyRequest2 cancelOrderRequest = new CancelOrderTimelyRequest2();
            // SpecialId must be a plain integer string, or Long.parseLong throws before the
            // request is sent.
            cancelOrderRequest.orderId = Long.parseLong(order.SpecialId);
            cancelOrderRequest.tpCustomerPhone = userInfo.mobile;
            cancelOrderRequest.orderProvider = order.OrderProvider;
            // force is set only after the user accepted the cost in showCancelCostConfirm.
            if (cancelCostConfirmed)
            {
                cancelOrderRequest.force = true;
            }
            cancelOrderRequest.sig = ParamEncoder.encodeParams(Base64Encoder.encode(sig.getBytes()).getBytes());
            TaxiApi.cancelOrderTimely(cancelOrderRequest)
                    .subscribe(new Action1()
                    {
                        @Override
                        public void call(Object t)
                        {
                            handleCancelResult((EstimatePriceResponse)t);
                        }

                        public void handleCancelResult(EstimatePriceResponse response)
                        {
                            // Code 0 turns the progress dialog into a success message; the
                            // activity ends only when that dialog is dismissed.
                            if (response.code == 0)
                            {
                                progressDialog.setSuccessMessage(getString(R.string.cancel_order_success));
                                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                                {
                                    @Override
                                    public void onDismiss(DialogInterface dialog)
                                    {
                                        // Result code 100 is what the calling screen receives
                                        // after a successful cancel.
                                        setResult(100);
                                        finish();
                                    }
                                });
                            }
                            else if (response.code == 24 && order.OrderProvider == 19)
                            {
                                // The progress dialog is dismissed first so the cost dialog is the
                                // only one on screen; response.cost is passed in for the message.
                                progressDialog.dismissAllowingStateLoss();
                                showCancelCostConfirm(response.cost);
                            }
                            else
                            {
                                progressDialog.setErrorMessage(response.msg);
                            }
                        }
                    }, new Action1()
                    {
                        @Override
                        public void call(Object t)
                        {
                            handleCancelError((Throwable)t);
                        }

                        public void handleCancelError(Throwable err)
                        {
                            // Errors other than RequestErrorThrowable show an empty error message.
                            String error = "";
                            if (err instanceof RequestErrorThrowable)
                            {
                                RequestErrorThrowable throwable = (RequestErrorThrowable)err;
                                error = throwable.getMessage();
                            }
                            progressDialog.setErrorMessage(error);
                        }
                    });
        }
    }


    /**
     * Confirmation dialog that opens the dialer with order.DriverPhone on OK.
     */
    private void showCallDriverDialog(String phone)
    {
        final MaterialDialog.Builder b = new MaterialDialog.Builder(this);
        b.title(R.string.hint);
        b.positiveText(R.string.ok);
        b.negativeText(R.string.cancel);
        b.negativeColorRes(R.color.blue);
        b.positiveColorRes(R.color.blue);
        b.content(getString(R.string.taxi_driver_phone));
        b.callback(new MaterialDialog.ButtonCallback()
        {
            @Override
            public void onNegative(MaterialDialog dialog)
            {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog)
            {
                super.onPositive(dialog);
                dialog.dismiss();
                // ACTION_DIAL only fills in the number in the dialer; the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.DriverPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        b.show();
    }


    /**
     * Bound to the call icon, which bindOrderDetail shows only for statuses 35 and 37; it confirms
     * before opening the dialer with the driver's number.
     */
    @OnClick(R.id.call_mobile)
    public void callDriver()
    {
        DialogHelper.createConfirmDialog(this, getString(R.string.taxi_driver_phone), new DialogHelper.DialogConfirmListener()
        {
            @Override
            public void confirm(MaterialDialog dialog)
            {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.DriverPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Created in onCreate; payOrder sets its result callback before each use.
     */
    PaymentHelper payManager;

    /**
     * Fetches the available pay types, lets the user pick one in a dialog, then pays
     * taxiOrder.OrderId through PaymentHelper; the result callback decides between reloading and
     * an error alert.
     */
    private void payOrder(final TaxiOrderModel taxiOrder)
    {
        final ProcessingDialogFragment progressDialog = DialogHelper.showLoadingFragment(this, "获取支付方式");
        // The callback is replaced on every payOrder call, so only the latest one receives the
        // result; success shows the loading view again under FRAGMENT_TAG.
        payManager.setResultCallback(new PaymentHelper.PayResultCallback() {
            @Override
            public void onPayResult(Boolean success, String errorMessage) {
                if (success) {
                    showLoading(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(TaxiOrderDetailActivity.this, R.color.blue));
                } else {
                    DialogHelper.createAlertDialog(TaxiOrderDetailActivity.this, errorMessage).show();
                }
            }
        });
        final TaxiOrderDetailActivity activity = this;
        // The company-expense flag is true only when order.expenseType is 1; note this reads the
        // order field, not the taxiOrder argument.
        payManager.fetchPayTypes(order.expenseType == 1, 4, new PaymentHelper.PayTypeCallback()
        {
            @Override
            public void onPayTypes(PaymentMethodResponse paymentMethodResponse, String errorMessage) {
                // Only isSuccess "T" counts as success; any other value turns the progress dialog
                // into the error message.
                if (paymentMethodResponse.isSuccess.equals("T")) {
                    // Pre-deposit and credit-consume options are switched off before the list is
                    // shown, so they never appear in the dialog.
                    paymentMethodResponse.isSupportPreDeposit = false;
                    paymentMethodResponse.isSupportCreditConsume = false;
                    progressDialog.dismissAllowingStateLoss();
                    DialogHelper.showPayTypeDialog(
                            activity.getFragmentManager(),
                            paymentMethodResponse,
                            new DialogHelper.ListItemSelectListener() {
                                @Override
                                public void onItemSelected(int selected, String message) {
                                    // Whatever item is picked, the payment is made with 1 and
                                    // "Alipay"; the selected index and message are not used.
                                    payManager.payOrder(taxiOrder.OrderId, 1, "Alipay");
                                }
                            }
                    );
                } else {
                    progressDialog.setErrorMessage(errorMessage);
                }
            }
        });
    }

    /**
     * Shows the loading view under FRAGMENT_TAG again and stops the swipe spinner at once, so only
     * the loading view shows progress.
     */
    @Override
    public void onRefresh()
    {
        showLoading(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color.blue));
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Click handler taking a View; it confirms and then opens the dialer with the stored TMC
     * mobile number.
     */
    public void customer_service_click(View view)
    {
        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogConfirmListener()
        {
            @Override
            public void confirm(MaterialDialog dialog)
            {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsStore.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Reacts to push messages by their action code; only 4006 is handled and every other code is
     * ignored.
     */
    private void handlePushMessage(YunBarPushModel pushMessage)
    {
        switch (pushMessage.action)
        {
            // Shows a dialog saying the driver cancelled the order and asking the user to call a
            // car again; its OK button only dismisses it.
            case 4006:
                View cancelOrderView = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
                MaterialDialog.Builder cBuilder = new MaterialDialog.Builder(this);
                cBuilder.title("司机因故取消订单，请重新叫车");
                cBuilder.positiveText("确定");
                cBuilder.positiveColorRes(R.color.blue);
                cBuilder.customView(cancelOrderView, false);
                cBuilder.callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                });
                cBuilder.build().show();
                break;
        }
    }
}
