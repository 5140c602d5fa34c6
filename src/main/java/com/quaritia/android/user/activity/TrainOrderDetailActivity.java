/*
 * Shows one train order fetched by its id and lets the user pay for it, cancel it or ask to refund
 * some of its passengers' tickets. onCreate reads the "orderId" and "travelList" extras and shows
 * a loading screen. The fetch itself runs from onLoadingRetry or onRefresh: loadOrderDetail stores
 * the first returned order in mOrder, and bindOrderDetail fills the views and decides which action
 * buttons show. The pay, cancel and refund handlers all read mOrder, so they need a finished load.
 * Each successful action ends in finishWithResult, whose result code depends on mFromTravelList.
 */
package com.quaritia.android.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.quaritia.android.business.account.PaymentSupportResult;
import com.quaritia.android.business.train.CancelOrderRequest2;
import com.quaritia.android.business.train.NotTravelOrdersResponse;
import com.quaritia.android.business.train.OrdersRequest;
import com.quaritia.android.business.train.OrdersResponse;
import com.quaritia.android.business.train.PortionRefundResponse2;
import com.quaritia.android.business.train.TrainOrderItemModel;
import com.quaritia.android.business.train.TrainOrderPassengerModel;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.d.PayManager;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.train.request.TrainRequests;
import com.quaritia.android.user.booking.TrainRequest;
import com.quaritia.android.user.fragment.CancelReasonDialogFragment;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.RadioButton;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * Activity for one order's detail screen. It also acts as the pull-to-refresh listener, so a swipe
 * reloads the order through onRefresh.
 */
public class TrainOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag given to the loading fragment. onLoadingRetry compares incoming bus strings with it, so
     * only retries for this screen start a reload.
     */
    public static final String FRAGMENT_TAG = "TrainOrderDetailFragment";

    @Bind(R.id.order_id)
    TextView mTvOrderNumber;
    @Bind(R.id.status)
    TextView mTvStatus;
    @Bind(R.id.order_amount_layout)
    LinearLayout mLayoutOrderAmount;
    @Bind(R.id.order_amount)
    TextView mTvOrderAmount;                   //订单金额
    @Bind(R.id.order_create_date)
    TextView mTvOrderDate;   //时间
    @Bind(R.id.train_cost_layout)
    RelativeLayout mLayoutCost;
    @Bind(R.id.tripManage_price)
    TextView mTvTripManagePrice;

    @Bind(R.id.number)
    TextView mTvTrainNumber;                                              //车次
    @Bind(R.id.date)
    TextView mTvDepartDate;                                                //日期
    @Bind(R.id.depart_time)
    TextView mTvDepartTime;                                                //出发时间
    @Bind(R.id.arrive_time)
    TextView mTvArriveTime;                                                //到达时间
    @Bind(R.id.depart_station)
    TextView mTvFromStation;                                       //出发站名
    @Bind(R.id.arrive_station)
    TextView mTvToStation;                                         //到达站名
    @Bind(R.id.passenger_layout)
    LinearLayout mLayoutPassenger;

    @Bind(R.id.passenger_list)
    LinearLayout mLayoutPassengerList;

    @Bind(R.id.train_ticket_layout)
    LinearLayout mLayoutTicket;
    @Bind(R.id.reason_layout)
    LinearLayout mLayoutReason;
    @Bind(R.id.seat_name)
    TextView mTvSeatName;
    @Bind(R.id.price)
    TextView mTvPrice;
    @Bind(R.id.serverfee_layout)
    RelativeLayout mLayoutServiceFee;
    @Bind(R.id.serverfee_title)
    TextView mTvServerfeeTitle;
    @Bind(R.id.serverfee_price)
    TextView mTvServiceFee;                    //服务费
    @Bind(R.id.reason_seat)
    TextView mTvReasonSeat;                                                //原因
    @Bind(R.id.seatType_layout)
    LinearLayout mLayoutSeatList;
    @Bind(R.id.train_reason_layout)
    LinearLayout mLayoutTrainReason;
    @Bind(R.id.zde_reason_layout)
    ZDepthShadowLayout mLayoutZdeReason;
    @Bind(R.id.train_user_info_layout)
    LinearLayout mLayoutUserInfo;

    @Bind(R.id.contactor)
    TextView mTvContact;                                          //联系人
    @Bind(R.id.contactor_phone)
    TextView mTvContactorPhone;                 //联系人手机号码
    @Bind(R.id.train_hint)
    TextView mTvTrainHint;

    @Bind(R.id.pay_btn)
    View mVPayBtn;
    @Bind(R.id.refund_btn)
    View mVRefundBtn;
    @Bind(R.id.cancel_btn)
    View mVCancelBtn;
    @Bind(R.id.remarkOne)
    TextView remarkOne;
    @Bind(R.id.remarkTwo)
    TextView remarkTwo;
    @Bind(R.id.remarkThree)
    TextView remarkThree;
    @Bind(R.id.remarkTitle_one)
    TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_three)
    TextView remarkTitleThree;
    @Bind(R.id.remarkTitle_two)
    TextView remarkTitleTwo;

    @Bind(R.id.zde_travel_layout)
    ZDepthShadowLayout travelLayout;
    @Bind(R.id.travel_reason_layout)
    LinearLayout travelReasonLayout;
    @Bind(R.id.reason_text)
    TextView travelReasonText;
    @Bind(R.id.travel_remark_layout)
    LinearLayout travelRemarkLayout;
    @Bind(R.id.remark_text)
    TextView travelRemarkText;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    /**
     * Asset font that every bold numeric field gets. It is loaded with Typeface.createFromAsset
     * each time bindOrderDetail or bindSeatTypes runs.
     */
    private String mFontAssetName = "Roboto-Bold.ttf";
    /**
     * Collects a "seat type count" text for each distinct seat type. bindSeatTypes appends to it
     * and never clears it, so each rebind adds to the earlier text.
     */
    String mSeatSummary = "";

    /**
     * Order id taken from the launching intent. It is the only key loadOrderDetail sends.
     */
    String mOrderId;
    @Bind(R.id.contactor_layout)
    View mVContactLayout;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;

    PayManager mPaymentManager;

    /**
     * True when the launching intent set "travelList". It changes the result code passed back by
     * onBackPressed and finishWithResult.
     */
    boolean mFromTravelList;
    TrainRequest mRefundRepository;
    /**
     * Passengers ticked in the refund dialog. refund clears it before each dialog, row clicks add
     * or remove entries, and submitRefund sends its contents.
     */
    ArrayList<TrainOrderPassengerModel> mSelectedRefundPassengers = new ArrayList<>();

    @Nullable
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ButterKnife bind must follow setContentView, because the @Bind fields are looked up
        // in the inflated layout; any earlier use of them would meet null views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_detail_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        View placeHolderView = findViewById(R.id.place_holder_view);
        // From Lollipop on, the window draws under a transparent status bar. The placeholder stays
        // INVISIBLE there so it still takes up space and pushes the content down. On older
        // versions it is GONE and takes no space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        mPaymentManager = new PayManager(this);
        mRefundRepository = new TrainRequest();


        mOrderId = getIntent().getStringExtra("orderId");
        mFromTravelList = getIntent().getBooleanExtra("travelList", false);

        // With no service phone number saved, the call row is hidden, so customer_service_click
        // can't be reached with an empty tel: URI.
        if (AppPreferences.getTmcMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }

        // Only the loading state is shown here; onCreate fetches nothing. Data arrives when
        // onLoadingRetry gets this screen's tag or when onRefresh runs.
        showLoading(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color.train_normal_color));
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @BusReceiver
    public void onLoadingRetry(String retryFlag) {
        // Bus events can come from other screens, so only a retry carrying this activity's tag
        // starts a reload.
        if (FRAGMENT_TAG.equals(retryFlag)) {
            loadOrderDetail();
        }
    }

    /**
     * Asks for page 1 of up to 50 orders, filtered by mOrderId, and treats the first item as this
     * order. An empty items list would make get(0) throw inside the success callback.
     */
    private void loadOrderDetail() {
        OrdersRequest request = new OrdersRequest();
        request.page = 1;
        request.pageSize = 50;
        request.id = mOrderId;
        TrainRequests.request(request)
                .subscribe(new Action1<OrdersResponse>() {
                               @Override
                               public void call(OrdersResponse response) {
                                   handleOrdersResponse(response);
                               }

                               public void handleOrdersResponse(OrdersResponse response) {
                                   mOrder = response.items.get(0);
                                   // Views may only be touched on the UI thread. Binding and
                                   // hiding the loader are posted there, in that order, so the
                                   // loader goes away only after the views are filled.
                                   runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           bindOrderDetail();
                                           hideLoading();
                                       }
                                   });
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleOrdersError(throwable);
                            }

                            public void handleOrdersError(Throwable throwable) {
                                // Only RequestErrorThrowable turns the loader into an error state
                                // with the server's code and message. Any other throwable leaves
                                // the loading screen as it was.
                                if (throwable instanceof RequestErrorThrowable) {
                                    final RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingFragment loadingFragment = getLoadingFragment();
                                            if (loadingFragment != null) {
                                                loadingFragment.showErrorState(requestError.getErrorCode(), requestError.getMessage(), false);
                                            }
                                        }
                                    });
                                }
                            }
                        });
    }

    /**
     * Reads the digits between the first "(" and the first ")" as epoch milliseconds and formats
     * them with DateUtils.formatDateTime. If either bracket is missing, indexOf gives -1 and
     * substring or parseLong throws.
     */
    private String formatOrderTime(String orderTime) {
        final String dateStart = "(";
        final String dateEnd = ")";
        long linuxTime = Long.parseLong(orderTime.substring(orderTime.indexOf(dateStart) + 1, orderTime.indexOf(dateEnd)));
        Date date = new Date();
        date.setTime(linuxTime);
        return DateUtils.formatDateTime(date);
    }

    ScheduleItemViewModel mScheduleItem;

    /**
     * Fills every section from mOrder. It also decides which buttons show: pay for status 1,
     * cancel for status 1 or 2, and refund only under the rules further down. It ends by storing
     * the order as the pay button's tag for payTrain.
     */
    private void bindOrderDetail() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), mFontAssetName);
        mTvOrderNumber.setText(String.format(getString(R.string.order_number), mOrder.orderId));
        mTvOrderNumber.setTypeface(typeface);

        // For an unpaid order (status 1), a local record of this order id with type 3 means a
        // payment was already started. The status then shows a fixed pending-payment text, and pay
        // and cancel are hidden further down.
        boolean needOrderId = false;
        if (mOrder.status == 1) {
            CityHistoryStore cityHistoryStore = new CityHistoryStore(this);
            needOrderId = cityHistoryStore.hasOrderRecord(mOrder.orderId, 3);
        }

        if (needOrderId) {
            mTvStatus.setText("支付待处理");
        } else {
            mTvStatus.setText(String.format(getString(R.string.order_status), getStatusText(mOrder.status)));
        }
        // Calls formatOrderTime twice on the same value and drops its last three characters.
        mTvOrderDate.setText(formatOrderTime(mOrder.createTime).substring(0, formatOrderTime(mOrder.createTime).length() - 3));
        // Amounts print with at most two decimals when they have a fraction, else as an integer.
        // For example 120.0 prints as 120 and 99.567 goes through truncateToTwoDecimals.
        float totalPrice = Float.valueOf(mOrder.amount);
        String priceText = "";
        if (StringHelper.hasFraction(totalPrice)) {
            priceText = String.format(getString(R.string.price_text_string), StringHelper.truncateToTwoDecimals(totalPrice));
        } else {
            priceText = String.format(getString(R.string.price_text_string), (int) totalPrice);
        }
        final String RMB = "：";
        // The character right after the "：" gets the currency style, and everything after that
        // gets the amount style. The indexes therefore depend on the layout of the
        // price_text_string resource.
        int rmbIndex = priceText.indexOf(RMB);
        SpannableString spannableStringprice = new SpannableString(priceText);
        spannableStringprice.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), rmbIndex + 1, rmbIndex + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringprice.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_amount), rmbIndex + 2, priceText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderAmount.setText(spannableStringprice);
        mTvOrderAmount.setTypeface(typeface);

        float serviceFee = Float.valueOf(mOrder.corpServiceFee);               //服务费：
        String fee = "";
        if (StringHelper.hasFraction(serviceFee)) {
            fee = "￥" + StringHelper.truncateToTwoDecimals(serviceFee);
        } else {
            fee = "￥" + (int) serviceFee;
        }
        // The fee text starts with "￥" and holds no "：", so indexOf returns -1. The span then
        // covers index 0 to 1, which is the "￥" sign. For "￥12" only "￥" gets the currency style.
        int serviceFeeIndex = fee.indexOf(RMB);
        SpannableString spannableStringFee = new SpannableString(fee);
        spannableStringFee.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), serviceFeeIndex + 1, serviceFeeIndex + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTripManagePrice.setText(spannableStringFee);
        mTvTripManagePrice.setTypeface(typeface);

        // Train number, date, times and stations all come from the first ticket only, so an order
        // with no tickets throws here.
        mTvTrainNumber.setText(mOrder.tickets.get(0).trainNumber);
        mTvTrainNumber.setTypeface(typeface);
        // Takes characters 5 to 9 of the formatted depart date for the date label.
        String tmp = formatOrderTime(mOrder.tickets.get(0).departDate).substring(5, 10);
        mTvDepartDate.setText(tmp);
        mTvDepartTime.setText(mOrder.tickets.get(0).departTime);
        mTvDepartTime.setTypeface(typeface);
        mTvArriveTime.setText(mOrder.tickets.get(0).arriveTime);
        mTvArriveTime.setTypeface(typeface);
        mTvFromStation.setText(mOrder.tickets.get(0).fromStation);
        mTvToStation.setText(mOrder.tickets.get(0).toStation);
        bindPassengerList(mOrder.passengers);
        bindSeatTypes(mOrder.passengers);
        mTvContact.setText(mOrder.contactName);                         //联系人
        mTvContactorPhone.setText(mOrder.contactMobile);                   //手机号
        //服务费
        if (mOrder.serverFee > 0) {
            mLayoutServiceFee.setVisibility(View.VISIBLE);
            float totalPrice1 = mOrder.serverFee;                   //服务费
            String priceText1 = "";
            if (StringHelper.hasFraction(totalPrice1)) {
                priceText1 = "￥" + StringHelper.truncateToTwoDecimals(totalPrice1);
            } else {
                priceText1 = "￥" + (int) totalPrice1;
            }
            int rmbIndex1 = priceText1.indexOf(RMB);
            SpannableString spannableStringserver = new SpannableString(priceText1);
            spannableStringserver.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), rmbIndex1 + 1, rmbIndex1 + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvServiceFee.setText(spannableStringserver);
            mTvServiceFee.setTypeface(typeface);
        } else {
            SpannableString spannableStringprice1 = new SpannableString(priceText);
            spannableStringprice1.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), rmbIndex + 1, rmbIndex + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringprice1.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_amount), rmbIndex + 2, priceText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvServerfeeTitle.setText(R.string.order_total);
            mTvServiceFee.setText(spannableStringprice1);
            mTvServiceFee.setTypeface(typeface);
            mLayoutOrderAmount.setVisibility(View.GONE);
        }

        // The seat reason card shows only when the first ticket has a non-empty reason; null and
        // "" both hide its two layouts.
        if (mOrder.tickets.get(0).reason != null && !mOrder.tickets.get(0).reason.equals("")) {
            mTvReasonSeat.setText(mOrder.tickets.get(0).reason);
        } else {
            mLayoutZdeReason.setVisibility(View.GONE);
            mLayoutReason.setVisibility(View.GONE);
        }

        if (mOrder.status == 1) {
            mVPayBtn.setVisibility(View.VISIBLE);
        } else {
            mVPayBtn.setVisibility(View.GONE);
        }

        if (mOrder.status == 1 || mOrder.status == 2) {
            mVCancelBtn.setVisibility(View.VISIBLE);
        } else {
            mVCancelBtn.setVisibility(View.GONE);
        }

        // A pending-payment record overrides the status rules above, so such an order can be
        // neither paid again nor cancelled from here.
        if (needOrderId) {
            mVPayBtn.setVisibility(View.GONE);
            mVCancelBtn.setVisibility(View.GONE);
        }

        // Becomes true as soon as one passenger has a status other than 7, 8, 10 or 11, which are
        // the same codes the refund dialog leaves out. So the refund button needs at least one
        // passenger the dialog can list.
        for (TrainOrderPassengerModel trainOrderPassengerModel : mOrder.passengers) {
            if (!(trainOrderPassengerModel.status == 7 || trainOrderPassengerModel.status == 8 || trainOrderPassengerModel.status == 10 || trainOrderPassengerModel.status == 11)) {
                canRefundPid = true;
                break;
            }
        }
        //退票
        String depaturedate = mOrder.tickets.get(0).departDate;
        // The refund button can appear only for order status 4, 10 or 11, provider 0, more than 40
        // minutes before departure (isRefundAllowed), and a refundable passenger. If any check
        // fails, this code leaves the button's visibility as it was.
        if (mOrder.status == 4 || mOrder.status == 10 || mOrder.status == 11) {
            if (mOrder.trainProvider == 0) {
                if (isRefundAllowed(depaturedate)) {
                    if (canRefundPid) {
                        mVRefundBtn.setVisibility(View.VISIBLE);
                    } else {
                        mVRefundBtn.setVisibility(View.GONE);
                    }

                }
            }
        }

        //差旅异地出差标签 差旅异地出差备注标签
        if (StringHelper.isEmpty(mOrder.travelCode) && StringHelper.isEmpty(mOrder.travelRemark)) {
            travelLayout.setVisibility(View.GONE);
        } else {
            travelLayout.setVisibility(View.VISIBLE);
            //差旅代码
            if (!StringHelper.isEmpty(mOrder.travelCode)) {
                travelReasonLayout.setVisibility(View.VISIBLE);
                travelReasonText.setText(mOrder.travelCode);
            } else {
                travelReasonLayout.setVisibility(View.GONE);
            }
            //差旅备注
            if (!StringHelper.isEmpty(mOrder.travelRemark)) {
                travelRemarkLayout.setVisibility(View.VISIBLE);
                travelRemarkText.setText(mOrder.travelRemark);
            } else {
                travelRemarkLayout.setVisibility(View.GONE);
            }
        }

        remarkOne.setText(mOrder.moreRemarkOne);
        remarkTwo.setText(mOrder.moreRemarkTwo);
        remarkThree.setText(mOrder.moreRemarkThree);

        remarkTitleOne.setText(mOrder.moreRemarkOneTitle);
        remarkTitleTwo.setText(mOrder.moreRemarkTwoTitle);
        remarkTitleThree.setText(mOrder.moreRemarkThreeTitle);

        // Each extra remark shows only when both its title and its value are non-empty. One
        // missing half hides the pair.
        if (StringHelper.isEmpty(mOrder.moreRemarkOneTitle) || StringHelper.isEmpty(mOrder.moreRemarkOne)) {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if (StringHelper.isEmpty(mOrder.moreRemarkTwoTitle) || StringHelper.isEmpty(mOrder.moreRemarkTwo)) {
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }
        if (StringHelper.isEmpty(mOrder.moreRemarkThreeTitle) || StringHelper.isEmpty(mOrder.moreRemarkThree)) {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }
        //无备注时隐藏备注控件
        if (StringHelper.isEmpty(mOrder.moreRemarkOneTitle) && StringHelper.isEmpty(mOrder.moreRemarkTwoTitle) && StringHelper.isEmpty(mOrder.moreRemarkThreeTitle)) {
            remarkView.setVisibility(View.GONE);
        }
        if (StringHelper.isEmpty(mOrder.moreRemarkOne) && StringHelper.isEmpty(mOrder.moreRemarkTwo) && StringHelper.isEmpty(mOrder.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);
        }

        // The hint depends on the final pay and refund visibility, so it must run after every rule
        // that sets them. It shows only when one of those buttons is visible and isNightTime is
        // true.
        if ((mVPayBtn.getVisibility() == View.VISIBLE) || (mVRefundBtn.getVisibility() == View.VISIBLE)) {
            if (isNightTime()) {
                mTvTrainHint.setVisibility(View.VISIBLE);
            } else {
                mTvTrainHint.setVisibility(View.GONE);
            }
        } else {
            mTvTrainHint.setVisibility(View.GONE);
        }
        // payTrain reads the order back from this tag, so a pay tap before the first bind would
        // pass null.
        mVPayBtn.setTag(mOrder);
    }

    @Override
    public void onBackPressed() {
        // Back from the travel list returns result 12 and finishes. Otherwise the default back
        // handling runs and sets no result here.
        if (mFromTravelList) {
            setResult(12);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds one row per distinct realSeatType, with its passenger count and unit price. The count
     * is stored in the id field of a temporary TrainOrderPassengerModel. Counting compares every
     * passenger with every other, so the work grows with the square of the passenger count.
     */
    private void bindSeatTypes(ArrayList<TrainOrderPassengerModel> passengers) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), mFontAssetName);
        final String RMB = "：";
        int total = passengers.size();
        ArrayList<TrainOrderPassengerModel> mSeatTypeAmountList = new ArrayList<>();
        for (TrainOrderPassengerModel p : passengers) {
            int num = 0;
            for (TrainOrderPassengerModel p1 : passengers) {
                if (p.realSeatType.equals(p1.realSeatType)) {
                    num++;
                    continue;
                }
                continue;
            }
            TrainOrderPassengerModel tempPassenger = new TrainOrderPassengerModel();
            tempPassenger.id = num;
            tempPassenger.realSeatType = p.realSeatType;
            tempPassenger.realUnitPrice = p.realUnitPrice;
            mSeatTypeAmountList.add(tempPassenger);
        }

        // 去除座位类型重复的元素
        for (int i = 0; i < mSeatTypeAmountList.size() - 1; i++) {    //外循环是循环的次数
            for (int j = mSeatTypeAmountList.size() - 1; j > i; j--) {  //内循环是 外循环一次比较的次数

                if (mSeatTypeAmountList.get(j).realSeatType.equals(mSeatTypeAmountList.get(i).realSeatType)) {
                    mSeatTypeAmountList.remove(j);
                }

            }
        }

        for (TrainOrderPassengerModel p : mSeatTypeAmountList) {
            View seatItemView = getLayoutInflater().inflate(R.layout.orderdetail_train_seat_item, null, false);
            // The last two characters of the name and count text, such as "A  2" plus the zhang
            // string, are greyed. Which characters those are depends on the length of that string.
            String seatTypeName = p.realSeatType + "  " + p.id + getString(R.string.zhang);
            SpannableStringBuilder item1 = new SpannableStringBuilder(seatTypeName);
            item1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)), seatTypeName.length() - 2, seatTypeName.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The name and price are written to the single mTvSeatName and mTvPrice views, not
            // into seatItemView. After the loop those views show the last distinct seat type.
            mTvSeatName.setText(item1);
            float totalPrice = p.realUnitPrice;
            String priceText = "";
            if (StringHelper.hasFraction(totalPrice)) {
                priceText = "￥" + StringHelper.truncateToTwoDecimals(totalPrice);
            } else {
                priceText = "￥" + (int) totalPrice;
            }
            int rmbIndex1 = priceText.indexOf(RMB);
            SpannableString spannableStringprice1 = new SpannableString(priceText);
            spannableStringprice1.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), rmbIndex1 + 1, rmbIndex1 + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrice.setText(spannableStringprice1);
            mTvPrice.setTypeface(typeface);
            // Each inflated row is still added to the seat list, but the list is set GONE on every
            // pass, so none of them is shown.
            mLayoutSeatList.addView(seatItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutSeatList.setVisibility(View.GONE);// 不展示
            mSeatSummary += (p.realSeatType + " " + p.id + getString(R.string.zhang)); //座位信息
        }
    }

    @SuppressLint("InflateParams")
    private void bindPassengerList(ArrayList<TrainOrderPassengerModel> pList) {
        mLayoutPassengerList.removeAllViews();
        final int cardNumberMargin = (int) (getResources().getDimensionPixelSize(R.dimen.default_padding) * 4.4);
        final int size = pList.size();
        for (int i = 0; i < size; i++) {
            TrainOrderPassengerModel passenger = pList.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.train_order_passenger_item, null, false);
            TextView tvUserName = (TextView) itemView.findViewById(R.id.name);
            TextView tvCardType = (TextView) itemView.findViewById(R.id.card_name);
            TextView tvCardNumber = (TextView) itemView.findViewById(R.id.card_number);
            TextView tvMessage = (TextView) itemView.findViewById(R.id.message);
            TextView tvSeatNumber = (TextView) itemView.findViewById(R.id.seat_type);
            TextView tvcostcenter = (TextView) itemView.findViewById(R.id.info);
            View line = itemView.findViewById(R.id.line);
            // Passengers with status 7, 8, 10 or 11 get their status text on a second line. The
            // grey span starts at the newline and runs to the end, so only the status part is
            // greyed.
            if (passenger.status == 7 || passenger.status == 8 || passenger.status == 10 || passenger.status == 11) {
                String name = passenger.passengerName + "\n" + getStatusText(passenger.status);
                int lineIndex = name.indexOf("\n");
                SpannableStringBuilder spName = new SpannableStringBuilder(name);
                spName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)), lineIndex, name.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvUserName.setText(spName);

            } else {
                tvUserName.setText(passenger.passengerName);
            }
            // An isSend of 0 shows the booking-SMS text with the passenger's mobile. Any other
            // value shows the no-SMS text.
            tvMessage.setText(passenger.isSend == 0 ? "发送预定短信,手机号码：" + passenger.passengerMobile : "不发预定送短信");
            // size is at least 1 inside this loop, so the else branch does the work. It writes the
            // seat type and seat number (empty when seatNo is null) and the card type and number.
            if (size == 0) {
                tvCardNumber.setText(passenger.cardTypeName);
                tvCardNumber.setText(passenger.cardTypeNumber);
            } else {
                tvSeatNumber.setText(passenger.realSeatType + " " + (passenger.seatNo != null ? passenger.seatNo : ""));
                tvCardNumber.setText(passenger.cardTypeName + " " + passenger.cardTypeNumber);
            }

            // The divider is hidden on the last row only, so rows are separated but nothing trails
            // the list.
            if (i == size - 1) {
                line.setVisibility(View.GONE);
            }
            // The cost-centre line shows only for "PUB" orders whose passenger has a non-empty
            // customizeItem1. Otherwise the view is hidden.
            if (!TextUtils.isEmpty(passenger.customizeItem1) && "PUB".equals(mOrder.expensesType)) {
                tvcostcenter.setText("" + String.format(getString(R.string.train_cost_center), passenger.customizeItem1));
            } else {
                tvcostcenter.setVisibility(View.GONE);
            }
            mLayoutPassengerList.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Maps a status code to its string resource for both orders and passengers. Codes 1, 2 and 4
     * to 11 have entries. Code 3 and any other value give an empty string, which leaves the status
     * label's format with an empty value.
     */
    private String getStatusText(int status) {
        String statusText = "";
        switch (status) {
            case 1:
                statusText = getString(R.string.wait_pay);
                break;

            case 2:
                statusText = getString(R.string.already_pay);
                break;

            case 4:
                statusText = getString(R.string.already_out_ticket1);
                break;

            case 5:
                statusText = getString(R.string.cancel_handle_ing);
                break;

            case 6:
                statusText = getString(R.string.already_cancel);
                break;

            case 7:
                statusText = getString(R.string.already_refund_ticket);
                break;

            case 8:
                statusText = getString(R.string.refund_handle_ing);
                break;
            case 9:
                statusText = getString(R.string.buy_ticket_failed);
                break;
            case 10:
                statusText = getString(R.string.refund_part_ticket);
                break;
            case 11:
                statusText = getString(R.string.refund_part_ticket_handle_ing);
                break;
            default:
                statusText = "";
                break;
        }
        return statusText;
    }

    /**
     * The order last loaded by loadOrderDetail. It is null until the first successful load, and
     * the click handlers and dialogs read it directly.
     */
    TrainOrderItemModel mOrder;

    @OnClick(R.id.pay_btn)
    public void payTrain(View view) {
        // The tag was set at the end of bindOrderDetail, so this is the order as last bound.
        TrainOrderItemModel order = (TrainOrderItemModel) view.getTag();
        payOrder(order);
    }

    @OnClick(R.id.refund_btn)
    public void refund(View view) {
        // Clearing first means each refund dialog opens with nothing ticked, even if an earlier
        // one was dismissed with choices made.
        mSelectedRefundPassengers.clear();
        createRefundDialog(mOrder.passengers).show();
    }

    @OnClick(R.id.cancel_btn)
    public void cancel(View view) {
        CancelReasonDialogFragment dialog = new CancelReasonDialogFragment();
        // The cancel request goes out only after a reason has been picked in the dialog, and that
        // reason is sent with it.
        dialog.setListener(new CancelReasonDialogFragment.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(String reason) {
                cancelOrder(reason);
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Registers the result listener before fetching payment types, so a payment started from the
     * selection dialog always reports to it. Success hides pay and cancel and finishes with a
     * result. Failure shows the returned message.
     */
    private void payOrder(final TrainOrderItemModel order) {
        //加载等待dialog
        final ProgressDialogFragment dialog = DialogHelper.showInfoFragment(TrainOrderDetailActivity.this, "获取支付方式");
        mPaymentManager.setPayListener(new PayManager.PayResultListener() {
            @Override
            public void onPayResult(Boolean isSuccess, String message) {
                if (isSuccess) {
                    mVCancelBtn.setVisibility(View.GONE);
                    mVPayBtn.setVisibility(View.GONE);
                    finishWithResult();
                } else {
                    DialogHelper.showMessageDialog(TrainOrderDetailActivity.this, message).show();
                }
            }
        });
        // The first argument is true only for "PUB" orders, and 3 is passed unchanged. The
        // callback decides success by comparing the message with the literal "操作成功". Any other
        // message is shown as an error on the progress dialog.
        mPaymentManager.fetchPayTypes(mOrder.expensesType.equals("PUB") ? true : false, 3, new PayManager.PayTypeCallback() {
            @Override
            public void onPayTypes(final PaymentSupportResult payTypes, String message) {
                if (message.equals("操作成功")) {//获取控制消息成功
                    dialog.dismissAllowingStateLoss();
                    // The chooser opens if any of third-party, credit or pre-deposit payment is
                    // supported. Otherwise a no-permission message is shown.
                    if (payTypes.supportThirdParty || (payTypes.supportCreditConsume || payTypes.supportPreDeposit)) {
                        DialogHelper.showSelectionFragment(getFragmentManager(), payTypes, new DialogHelper.OnItemSelectListener() {
                            @Override
                            public void onItemSelected(int index, String type) {
                                // Index 0 goes to the pre-deposit account, 1 to the credit
                                // account, and 2 to Alipay. The corporate paths use the SMS and
                                // password flags that came back for that account.
                                if (index == 0) {
                                    mPaymentManager.checkCorpPay("公司预存款账户支付", payTypes.preDepositSmsVerification, payTypes.preDepositPasswordVerification, mOrder.orderId, "PreDeposit", 1);
                                }
                                if (index == 1) {
                                    mPaymentManager.checkCorpPay("公司授信账户支付", payTypes.creditConsumeSmsVerification, payTypes.creditConsumePasswordVerification, mOrder.orderId, "CreditConsume", 1);
                                }
                                if (index == 2) {
                                    //第三方支付
                                    mPaymentManager.payWithDialog(order.orderId, 1, "Alipay");
                                }
                            }
                        });
                    } else {
                        DialogHelper.showMessageDialog(TrainOrderDetailActivity.this, "您暂无任何支付权限，如有疑问请联系管理员").show();
                    }
                } else {
                    dialog.showError(message);
                }
            }
        });
    }

    /**
     * Sends the cancel request with the chosen reason while a progress dialog shows. A response
     * with a non-empty errorCode counts as a failure even though it reached the success callback.
     */
    private void cancelOrder(String reason) {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");
        CancelOrderRequest2 request = new CancelOrderRequest2();
        request.orderId = mOrder.orderId;
        request.cancelReason = reason;
        TrainRequests.request(request)
                .subscribe(new Action1<NotTravelOrdersResponse>() {
                               @Override
                               public void call(NotTravelOrdersResponse response) {
                                   handleCancelResponse(response);
                               }

                               public void handleCancelResponse(NotTravelOrdersResponse response) {
                                   if (!StringHelper.isEmpty(response.errorCode)) {
                                       dialog.showError(response.errorMsg);
                                   } else {
                                       dialog.showSuccess(getString(R.string.cancel_order_success));
                                       // Buttons are hidden and the screen finishes only when the
                                       // success dialog is dismissed, so the user sees the
                                       // confirmation first.
                                       dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                           @Override
                                           public void onDismiss(DialogInterface dialogInterface) {
                                               mVCancelBtn.setVisibility(View.GONE);
                                               mVPayBtn.setVisibility(View.GONE);
                                               finishWithResult();
                                           }
                                       });
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleCancelError(throwable);
                            }

                            public void handleCancelError(Throwable throwable) {
                                String showMessage = "";
                                // A RequestErrorThrowable shows its message twice, in a separate
                                // message dialog and on the progress dialog. Any other throwable
                                // shows only an empty error on the progress dialog.
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                                    String message = requestError.getMessage();
                                    showMessage = requestError.getMessage();
                                    showErrorMessage(message);
                                }
                                dialog.showError(showMessage);
                            }
                        });
    }

    private void showErrorMessage(String error) {
        MessageDialogFragment2 message = new MessageDialogFragment2();
        message.setMessage(error);
        message.show(getFragmentManager(), "\'");
    }

    /**
     * Passes back 22 when opened from the travel list and 100 otherwise, then closes the screen.
     */
    private void finishWithResult() {
        if (mFromTravelList) {
            setResult(22);
        } else {
            setResult(100);
        }
        finish();
    }


    /**
     * Reuses the flight refund layout, hides its bottom notice and remark field, and fills its
     * list with refundable passengers. The confirm button submits only when at least one passenger
     * is ticked.
     */
    public android.app.Dialog createRefundDialog(final ArrayList<TrainOrderPassengerModel> passengers) {
        View customView = LayoutInflater.from(this).inflate(R.layout.flight_order_return_dialog, null, false);
        TextView notice = (TextView) customView.findViewById(R.id.refund_dialog_bottom_view);
        notice.setVisibility(View.GONE);
        EditText remarkView = (EditText) customView.findViewById(R.id.remark_reason_edit);
        remarkView.setVisibility(View.GONE);
        LinearLayout parent = (LinearLayout) customView.findViewById(R.id.passengerList_layout);
        bindRefundPassengers(parent, passengers);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.apply_refund);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.customView(customView, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                if (mSelectedRefundPassengers.size() == 0) {
                    MessageDialogFragment2 dialogFragment2 = new MessageDialogFragment2();
                    dialogFragment2.setMessage(getString(R.string.select_return_error));
                    dialogFragment2.show(getFragmentManager(), "");
                } else {
                    submitRefund(dialog, passengers.size());
                }

            }
        });
        return builder.h();
    }

    /**
     * Lists every passenger except status 7, 8, 10 and 11. Each tap toggles that passenger in
     * mSelectedRefundPassengers and then rebuilds the whole list from scratch. The rebuilt
     * checkboxes therefore always follow the selection list rather than stale view state.
     */
    public void bindRefundPassengers(final LinearLayout container, final ArrayList<TrainOrderPassengerModel> passengers) {
        container.removeAllViews();
        for (final TrainOrderPassengerModel passenger : passengers) {
            if (passenger.status == 7 || passenger.status == 8 || passenger.status == 10 || passenger.status == 11) {
                continue;
            }

            View itemView = LayoutInflater.from(this).inflate(R.layout.train_refund_item, null, false);
            TextView nameTv = (TextView) itemView.findViewById(R.id.passenger_name);
            final RadioButton checkBox = (RadioButton) itemView.findViewById(R.id.check_box);
            View passengerLayout = itemView.findViewById(R.id.content);
            nameTv.setText(passenger.passengerName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        mSelectedRefundPassengers.remove(passenger);
                    } else {
                        checkBox.setChecked(true);
                        mSelectedRefundPassengers.add(passenger);
                    }
                    bindRefundPassengers(container, passengers);
                }
            });
            // The check state is taken from the selection list each time a row is built, so rows
            // keep their ticks across the rebuilds.
            if (mSelectedRefundPassengers.contains(passenger)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Sends the ticked passengers as one refund request. The refundType argument is the order's
     * full passenger count. Both success and failure first dismiss the selection dialog, then show
     * their result on the progress dialog.
     */
    private void submitRefund(final Dialog dialog, final int refundType) {
        final ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        dialogFragment.setMessage(getString(R.string.send_submit));
        dialogFragment.show(getFragmentManager(), "");
        mRefundRepository.queryTrainOrders(mSelectedRefundPassengers)
                .subscribe(new Action1<PortionRefundResponse2>() {
                               @Override
                               public void call(PortionRefundResponse2 response) {
                                   handleRefundResponse(response);
                               }

                               public void handleRefundResponse(PortionRefundResponse2 response) {
                                   //提示成功
                                   dialog.dismiss();
                                   // The success text lists the refunded names, each followed by a
                                   // space, then the success string.
                                   String name = "";
                                   for (TrainOrderPassengerModel p1 : mSelectedRefundPassengers) {
                                       name += (p1.passengerName + " ");
                                   }
                                   dialogFragment.showSuccess(name + getString(R.string.user_refund_access));
                                   dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                       @Override
                                       public void onDismiss(DialogInterface dialog) {
                                           // Only a one-passenger order hides the refund button.
                                           // Either way the screen then finishes with a result.
                                           if (refundType == 1) {
                                               mVRefundBtn.setVisibility(View.GONE);
                                           }
                                           finishWithResult();
                                       }
                                   });

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleRefundError(throwable);
                            }

                            public void handleRefundError(Throwable throwable) {
                                dialog.dismiss();
                                String showMessage = "";
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                                    showMessage = requestError.getMessage();
                                }
                                dialogFragment.showError(showMessage);
                            }
                        });

    }

    /**
     * Rebuilds the departure moment from the first ticket. The bracketed milliseconds give the
     * date, the last 8 characters of the formatted text are replaced by departTime plus ":00", and
     * the result is parsed as "yyyy-MM-dd HH:mm:ss". For departTime "08:30" the time part becomes
     * "08:30:00".
     */
    private boolean isRefundAllowed(String departDate) {
        String dateEnd1 = "(";
        String dateEnd2 = ")";
        String departures = departDate;
        long linuxTime = Long.valueOf(departures.substring(departures.indexOf(dateEnd1) + 1, departures.indexOf(dateEnd2)));
        String times = DateUtils.formatDateFromMillis(linuxTime);
        String departTime = times.substring(0, times.length() - 8) + mOrder.tickets.get(0).departTime + ":00";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, timeDate stays 0, so the interval is hugely negative and the method
        // returns false.
        Long timeDate = 0l;
        try {
            timeDate = format.parse(departTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime >= timeDate) {
        }
        // The gap in milliseconds is cut to whole minutes by integer division, and refund needs
        // more than 40. At 41 minutes ahead it returns true. At 40 minutes 59 seconds it becomes
        // 40 and returns false, and a train already gone gives a negative gap and false.
        long interval = timeDate - currentTime;
        interval /= (1000 * 60);
        return interval > 40;
    }

    @Override
    public void onRefresh() {
        // Shows the loading screen again and stops the swipe spinner at once, so the loader alone
        // marks the reload.
        showLoading(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color.train_normal_color));
        swipeRefreshLayout.setRefreshing(false);
        loadOrderDetail();
    }


    public void customer_service_click(View v) {
        DialogHelper.showConfirmDialog(this, getString(R.string.customer_service),
                new DialogHelper.DialogCallback() {

                    @Override
                    public void onConfirm(MaterialDialog dialog) {
                        // Dials the saved service number only after the user confirms the dialog.
                        Intent localIntent1 = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + AppPreferences.getTmcMobile(getApplicationContext())));
                        localIntent1.setFlags(268435456);
                        startActivity(localIntent1);
                    }

                }).show();
    }

    /**
     * Set in bindOrderDetail by the passenger scan. Nothing shown sets it back to false, so once
     * true it stays true for later reloads.
     */
    boolean canRefundPid = false;

    /**
     * The night window runs from 22:00 to 7:00 and wraps past midnight, so it is tested with OR.
     * Both ends are included: a current time of 22:00 or 7:00 counts as night, and 7:01 does not.
     */
    private boolean isNightTime() {
        long millis = System.currentTimeMillis();
        String currentTime = DateUtils.formatHourMinute(millis);
        int hour = DateUtils.toMinutes(currentTime);
        int startHour = DateUtils.toMinutes("22:00");
        int endHour = DateUtils.toMinutes("7:00");
        if (hour >= startHour || hour <= endHour) {
            return true;
        }
        return false;
    }
}
