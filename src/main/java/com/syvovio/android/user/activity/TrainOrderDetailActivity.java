/*
 * Shows one train ticket order in full and lets the user pay for it, cancel it or refund some of
 * its passengers. onCreate only prepares the screen and shows a loading view; the order is fetched
 * by loadOrderDetail when a bus event carrying FRAGMENT_TAG arrives or when the user swipes to
 * refresh. The first order returned is stored in trainOrder. showOrderDetail, the passenger and
 * seat helpers and every action handler read it from there, and the buttons shown depend on its
 * status codes. Pay, cancel and refund each open a dialog and call a remote service, and on
 * success they leave the screen through finishWithResult so the caller receives a result code.
 */
package com.syvovio.android.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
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
import com.syvovio.android.business.account.GetPaymentMethodResponse;
import com.syvovio.android.business.train.CancelOrderRequest;
import com.syvovio.android.business.train.CancelOrderResponse;
import com.syvovio.android.business.train.GetTrainOrdersRequest;
import com.syvovio.android.business.train.GetTrainOrdersResponse;
import com.syvovio.android.business.train.PortionRefundResponse;
import com.syvovio.android.business.train.TrainOrderItemModel;
import com.syvovio.android.business.train.TrainOrderPassengerModel;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.payment.PayManager;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.train.api.TrainOrderApi;
import com.syvovio.android.user.change.TrainRefundService;
import com.syvovio.android.user.fragment.CancelReasonDialogFragment2;
import com.syvovio.android.user.model.ScheduleItemViewModel;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.RadioButton;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * 火车票订单详情activity
 */
public class TrainOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag under which the loading view is added, and the value onReloadRequested must receive
     * before it fetches the order.
     */
    public static final String FRAGMENT_TAG = "TrainOrderDetailFragment";
    @Bind(R.id.order_id)
    TextView mTvOrderNumber;
    @Bind(R.id.status)
    TextView mTvStatus;
    @Bind(R.id.order_create_date)
    TextView mTvOrderDate;
    @Bind(R.id.order_amount)
    TextView mTvOrderAmount;
    @Bind(R.id.price)
    TextView mTvPrice;
    @Bind(R.id.number)
    TextView mTvTrainNumber;
    @Bind(R.id.date)
    TextView mTvDepartDate;
    @Bind(R.id.depart_time)
    TextView mTvDepartTime;
    @Bind(R.id.arrive_time)
    TextView mTvArriveTime;
    @Bind(R.id.depart_station)
    TextView mTvFromStation;
    @Bind(R.id.arrive_station)
    TextView mTvToStation;
    @Bind(R.id.contactor)
    TextView mTvContact;
    @Bind(R.id.contactor_phone)
    TextView mTvContactorPhone;
    @Bind(R.id.cancel_btn)
    View mVCancelBtn;
    @Bind(R.id.pay_btn)
    View mVPayBtn;
    @Bind(R.id.refund_btn)
    View mVRefundBtn;
    @Bind(R.id.serverfee_layout)
    RelativeLayout mLayoutServiceFee;
    @Bind(R.id.serverfee_price)
    TextView mTvServiceFee;
    @Bind(R.id.tripManage_price)
    TextView mTvTripManagePrice;
    @Bind(R.id.train_user_info_layout)
    LinearLayout mLayoutUserInfo;
    @Bind(R.id.train_reason_layout)
    LinearLayout mLayoutTrainReason;
    @Bind(R.id.zde_reason_layout)
    ZDepthShadowLayout mLayoutZdeReason;
    @Bind(R.id.reason_seat)
    TextView mTvReasonSeat;
    @Bind(R.id.passenger_layout)
    LinearLayout mLayoutPassenger;
    @Bind(R.id.passenger_list)
    LinearLayout mLayoutPassengerList;
    @Bind(R.id.contactor_layout)
    View mVContactLayout;
    @Bind(R.id.reason_layout)
    LinearLayout mLayoutReason;
    @Bind(R.id.seatType_layout)
    LinearLayout mLayoutSeatList;
    @Bind(R.id.train_hint)
    TextView mTvTrainHint;
    @Bind(R.id.train_ticket_layout)
    LinearLayout mLayoutTicket;
    @Bind(R.id.seat_name)
    TextView mTvSeatName;
    @Bind(R.id.serverfee_title)
    TextView mTvServerfeeTitle;
    @Bind(R.id.train_cost_layout)
    RelativeLayout mLayoutCost;
    @Bind(R.id.order_amount_layout)
    LinearLayout mLayoutOrderAmount;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;
    @Bind(R.id.remarkTitle_one)
    TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_two)
    TextView remarkTitleTwo;
    @Bind(R.id.remarkTitle_three)
    TextView remarkTitleThree;
    @Bind(R.id.remarkOne)
    TextView remarkOne;
    @Bind(R.id.remarkTwo)
    TextView remarkTwo;
    @Bind(R.id.remarkThree)
    TextView remarkThree;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;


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
    /**
     * Order id taken from the "orderId" intent extra; it is the only filter loadOrderDetail sends.
     */
    String orderId;
    /**
     * Order fetched by loadOrderDetail. It is null until the first successful load, and
     * showOrderDetail and every action handler read it after that.
     */
    TrainOrderItemModel trainOrder;
    /**
     * Text built by showSeatTypes: one seat type and its count per entry, appended with no
     * separator. Each call appends to whatever is already there.
     */
    String seatTypeSummary = "";
    PayManager payManager;
    TrainRefundService refundManager;
    /**
     * Passengers ticked in the refund dialog. fillPassengerList adds and removes them, refund()
     * clears the list before each dialog, and submitPortionRefund sends it.
     */
    ArrayList<TrainOrderPassengerModel> selectedPassengers = new ArrayList<>();
    /**
     * Set by showOrderDetail when any passenger has a status other than 7, 8, 10 or 11. Those are
     * the same statuses fillPassengerList leaves out of the refund dialog.
     */
    boolean hasRefundablePassenger;
    /**
     * Read from the "travelList" extra. It makes back return result code 12, and makes
     * finishWithResult return 22 instead of 100.
     */
    boolean fromTravelList;
    ScheduleItemViewModel scheduleItem;
    /**
     * Asset font applied to numbers and amounts; each display method loads it again with
     * Typeface.createFromAsset.
     */
    private String fontFileName = "Roboto-Bold.ttf";

    @Override
    @Nullable
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_detail_layout);
        ButterKnife.bind(this);
        setupActionBar();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        View placeHelderView = findViewById(R.id.place_holder_view);
        // On API 21 and above the status bar is made transparent and the layout is drawn behind
        // it. The placeholder is then INVISIBLE, so it still takes up its space in the layout,
        // while on older versions GONE removes that space.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            //透明状态栏，布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHelderView.setVisibility(View.INVISIBLE);
        } else {
            placeHelderView.setVisibility(View.GONE);
        }
        payManager = new PayManager(this);
        refundManager = new TrainRefundService();
        orderId = getIntent().getStringExtra("orderId");
        fromTravelList = getIntent().getBooleanExtra("travelList", false);


        // With no stored service phone number the phone row is hidden, since
        // customer_service_click dials that number.
        if (SharedPrefs.getTmcMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        // Nothing here calls loadOrderDetail. The loading view is shown, and the order is fetched
        // only once onReloadRequested receives FRAGMENT_TAG or the user swipes to refresh.
        showLoadingView(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color.train_normal_color));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Receives tagged bus events and ignores any tag other than FRAGMENT_TAG, so only requests
     * meant for this screen's loading view start a fetch.
     */
    @BusReceiver
    public void onReloadRequested(String tag) {
        if (FRAGMENT_TAG.equals(tag)) {
            loadOrderDetail();
        }
    }

    /**
     * Requests the first page of up to 50 orders filtered by orderId and keeps only the first
     * item.
     */
    private void loadOrderDetail() {
        GetTrainOrdersRequest request = new GetTrainOrdersRequest();
        request.page = 1;
        request.pageSize = 50;
        request.Id = orderId;
        TrainOrderApi.getTrainOrders(request).subscribe(new Action1<GetTrainOrdersResponse>() {
                                                   @Override
                                                   public void call(GetTrainOrdersResponse response) {
                                                       handleOrders(response);
                                                   }

                                                   public void handleOrders(GetTrainOrdersResponse getTrainOrdersResponse) {
                                                       // Assumes the response holds at least one order; an
                                                       // empty items list makes get(0) throw.
                                                       trainOrder = getTrainOrdersResponse.items.get(0);

                                                       // Views may only be touched on the main thread, so
                                                       // showing the order and hiding the loading view are
                                                       // posted with runOnUiThread, whatever thread the
                                                       // response arrives on.
                                                       runOnUiThread(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               showOrderDetail();
                                                               hideLoadingView();
                                                           }
                                                       });
                                                   }
                                               },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Only a RequestErrorThrowable gets an error shown in the loading
                        // fragment, with its code and message. Any other throwable leaves the
                        // loading view as it is.
                        if (throwable instanceof RequestErrorThrowable) {
                            final RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingFragment loadingFragment = getLoadingFragment();
                                    if (loadingFragment != null) {
                                        loadingFragment.showError(e.getErrorCode(), e.getMessage(), false);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Takes the text between the first '(' and the first ')' as epoch milliseconds and formats
     * that instant with DateUtils.formatDateTime; for input "(123)" it parses 123. Input without
     * both brackets makes substring throw, and a non-numeric value makes parseLong throw
     * NumberFormatException.
     */
    private String formatDate(String departDateStr) {
        int start = departDateStr.indexOf("(");
        int end = departDateStr.indexOf(")");

        String sIao = departDateStr.substring(start + 1, end);
        Date departDate = new Date();
        long iao = Long.parseLong(sIao);

        departDate.setTime(iao);
        return DateUtils.formatDateTime(departDate);
    }

    /**
     * Fills every section from trainOrder and decides which action buttons show. It must run on
     * the main thread after trainOrder is set.
     */
    private void showOrderDetail() {
        //设置字体
        Typeface roboto_bold = Typeface.createFromAsset(getAssets(), fontFileName);
        mTvOrderNumber.setText(String.format(getString(R.string.order_number), trainOrder.Id));
        mTvOrderNumber.setTypeface(roboto_bold);
        // Only for unpaid orders (status 1): small_ticket is true when CityHistoryStore.hasOrder
        // reports this order id with argument 3. It then replaces the status text, and further
        // down it hides pay and cancel.
        boolean small_ticket = false;
        if (trainOrder.status == 1) {
            CityHistoryStore store = new CityHistoryStore(this);
            small_ticket = store.hasOrder(trainOrder.Id, 3);
        }
        if (small_ticket)
            mTvStatus.setText("支付待处理");
        else
            mTvStatus.setText(String.format(getString(R.string.order_status), getStatusText(trainOrder.status)));
        // Shows the formatted creation time without its last three characters. formatDate is
        // called twice, once for the text and once for its length.
        mTvOrderDate.setText(formatDate(trainOrder.createTime).substring(0, formatDate(trainOrder.createTime).length() - 3));
        // The amount string is parsed as a float. hasFraction chooses between
        // truncateToTwoDecimals and a plain int cast, so for example 120.0 is shown as 120.
        float orderamount = Float.valueOf(trainOrder.amount);
        String pc = "";
        if (StringUtils.hasFraction(orderamount))
            pc = String.format(getString(R.string.price_text_string), StringUtils.truncateToTwoDecimals(orderamount));
        else
            pc = String.format(getString(R.string.price_text_string), (int) orderamount);
        // Styling is placed relative to the first full-width colon. The single character after it
        // takes text_rmb_style and the rest takes text_price_style_amount. For a text of the form
        // label：￥120, the first span covers ￥ and the second covers 120.
        int index = pc.indexOf("：");
        SpannableString spannableString = new SpannableString(pc);
        spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), index + 1, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_amount), index + 2, pc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderAmount.setText(spannableString);
        mTvOrderAmount.setTypeface(roboto_bold);
        float tripfees = Float.valueOf(trainOrder.corpServiceFee);
        String tc = "";
        if (StringUtils.hasFraction(tripfees))
            tc = "￥" + StringUtils.truncateToTwoDecimals(tripfees);
        else
            tc = "￥" + (int) tripfees;
        // tc holds no full-width colon, so d is -1 and the span runs from 0 to 1, styling only the
        // leading ￥.
        int d = tc.indexOf("：");
        SpannableString st = new SpannableString(tc);
        st.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), d + 1, d + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTripManagePrice.setText(st);
        mTvTripManagePrice.setTypeface(roboto_bold);

        // Train number, date, times and stations all come from the first ticket; an order with no
        // tickets makes get(0) throw.
        mTvTrainNumber.setText(trainOrder.tickets.get(0).trainNumber);
        mTvTrainNumber.setTypeface(roboto_bold);
        String timeStr = formatDate(trainOrder.tickets.get(0).departDate);
        // Keeps characters 5 to 9 of the formatted departure date.
        timeStr = timeStr.substring(5, 10);
        mTvDepartDate.setText(timeStr);

        mTvDepartTime.setText(trainOrder.tickets.get(0).departTime);
        mTvDepartTime.setTypeface(roboto_bold);

        mTvArriveTime.setText(trainOrder.tickets.get(0).arriveTime);
        mTvArriveTime.setTypeface(roboto_bold);

        mTvFromStation.setText(trainOrder.tickets.get(0).fromStation);
        mTvToStation.setText(trainOrder.tickets.get(0).toStation);

        // Both helpers take the same passenger list: one builds the passenger rows, the other
        // builds the seat summary.
        showPassengers(trainOrder.passengers);
        showSeatTypes(trainOrder.passengers);

        mTvContact.setText(trainOrder.contactName);
        mTvContactorPhone.setText(trainOrder.contactMobile);

        // With a positive service fee, the fee row shows that fee and the order amount row stays.
        // Otherwise the fee row is reused for the order total: pc and its spans from above, under
        // the order_total title. The separate amount row is then hidden.
        if (trainOrder.serverFee > 0) {
            mLayoutServiceFee.setVisibility(View.VISIBLE);
            float serviceFee = trainOrder.serverFee;
            String tc2 = "";
            if (StringUtils.hasFraction(serviceFee))
                tc2 = "￥" + StringUtils.truncateToTwoDecimals(serviceFee);
            else
                tc2 = "￥" + (int) serviceFee;
            // As with d above, tc2 has no colon, so the rmb style lands on the ￥ at index 0.
            int d2 = tc2.indexOf("：");
            SpannableString st2 = new SpannableString(tc2);
            st2.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), d2 + 1, d2 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvServiceFee.setText(st2);
            mTvServiceFee.setTypeface(roboto_bold);
        } else {
            SpannableString st3 = new SpannableString(pc);
            st3.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), index + 1, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            st3.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_amount), index + 2, pc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvServerfeeTitle.setText(R.string.order_total);
            mTvServiceFee.setText(st3);
            mTvServiceFee.setTypeface(roboto_bold);
            mLayoutOrderAmount.setVisibility(View.GONE);
        }
        // A non-empty rcCode on the first ticket fills the seat reason; a null or empty one hides
        // both reason sections.
        if (trainOrder.tickets.get(0).rcCode != null && !trainOrder.tickets.get(0).rcCode.equals("")) {
            mTvReasonSeat.setText(trainOrder.tickets.get(0).rcCode);
        } else {
            mLayoutZdeReason.setVisibility(View.GONE);
            mLayoutReason.setVisibility(View.GONE);
        }

        // Pay shows only for status 1 (wait_pay in getStatusText). Cancel, below, shows for status
        // 1 or 2 (already_pay).
        if (trainOrder.status == 1) {
            mVPayBtn.setVisibility(View.VISIBLE);
        } else {
            mVPayBtn.setVisibility(View.GONE);
        }

        if (trainOrder.status == 2 || trainOrder.status == 1) {
            mVCancelBtn.setVisibility(View.VISIBLE);
        } else {
            mVCancelBtn.setVisibility(View.GONE);
        }

        // small_ticket overrides both visibility checks above.
        if (small_ticket) {
            mVPayBtn.setVisibility(View.GONE);
            mVCancelBtn.setVisibility(View.GONE);
        }

        // Stops at the first passenger whose status is not 7, 8, 10 or 11, since one such
        // passenger is enough to offer a refund.
        for (TrainOrderPassengerModel passenger : trainOrder.passengers) {
            if (passenger.status != 7 && passenger.status != 8 && passenger.status != 10 && passenger.status != 11) {
                hasRefundablePassenger = true;
                break;
            }
        }
        String departDate = trainOrder.tickets.get(0).departDate;
        // The refund button is changed only when all of these hold: order status 4, 10 or 11,
        // trainProvider 0, and more than 40 minutes to departure. In every other case its
        // visibility is left as the layout or an earlier load set it.
        if (trainOrder.status == 4 || trainOrder.status == 10 || trainOrder.status == 11) {
            if (trainOrder.trainProvider == 0 && isRefundAllowed(departDate)) {
                if (hasRefundablePassenger) {
                    mVRefundBtn.setVisibility(View.VISIBLE);
                } else {
                    mVRefundBtn.setVisibility(View.GONE);
                }
            }
        }

        // The travel card shows when either travelCode or travelRemark is non-blank. Each of its
        // two rows is shown or hidden by its own value.
        if (!StringUtils.isBlank(trainOrder.travelCode) || !StringUtils.isBlank(trainOrder.travelRemark)) {
            travelLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(trainOrder.travelCode)) {
                travelReasonLayout.setVisibility(View.VISIBLE);
                travelReasonText.setText(trainOrder.travelCode);
            } else {
                travelReasonLayout.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlank(trainOrder.travelRemark)) {
                travelRemarkLayout.setVisibility(View.VISIBLE);
                travelRemarkText.setText(trainOrder.travelRemark);
            } else {
                travelRemarkLayout.setVisibility(View.GONE);
            }
        } else {
            travelLayout.setVisibility(View.GONE);
        }

        remarkOne.setText(trainOrder.moreRemarkOne);
        remarkTwo.setText(trainOrder.moreRemarkTwo);
        remarkThree.setText(trainOrder.moreRemarkThree);
        remarkTitleOne.setText(trainOrder.noteTooLTipOne);
        remarkTitleTwo.setText(trainOrder.noteTooLTipTwo);
        remarkTitleThree.setText(trainOrder.noteTooLTipThree);
        // A remark row pair (title and text) is hidden when either side is blank.
        if (StringUtils.isBlank(trainOrder.noteTooLTipOne) || StringUtils.isBlank(trainOrder.moreRemarkOne)) {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if (StringUtils.isBlank(trainOrder.noteTooLTipTwo) || StringUtils.isBlank(trainOrder.moreRemarkTwo)) {
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }
        if (StringUtils.isBlank(trainOrder.noteTooLTipThree) || StringUtils.isBlank(trainOrder.moreRemarkThree)) {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }
        // The whole remark card is hidden when all three titles are blank, or when all three texts
        // are blank.
        if (StringUtils.isBlank(trainOrder.noteTooLTipOne) && StringUtils.isBlank(trainOrder.noteTooLTipTwo) && StringUtils.isBlank(trainOrder.noteTooLTipThree)) {
            remarkView.setVisibility(View.GONE);
        }
        if (StringUtils.isBlank(trainOrder.moreRemarkOne) && StringUtils.isBlank(trainOrder.moreRemarkTwo) && StringUtils.isBlank(trainOrder.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);
        }

        // The night-time hint shows only when pay or refund is visible and isNightTime is true. It
        // reads the visibilities set above, so it must stay after them.
        if ((mVPayBtn.getVisibility() == View.VISIBLE || mVRefundBtn.getVisibility() == View.VISIBLE) && isNightTime()) {
            mTvTrainHint.setVisibility(View.VISIBLE);
        } else {
            mTvTrainHint.setVisibility(View.GONE);
        }
        // The pay button carries the order as its tag; payTrain reads it back from the clicked
        // view.
        mVPayBtn.setTag(trainOrder);
    }

    /**
     * Returning to the travel list sets result code 12 before finishing; otherwise the default
     * back handling applies.
     */
    @Override
    public void onBackPressed() {
        if (fromTravelList) {
            setResult(12);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Groups passengers by realSeatType. Each passenger gets a copy whose id holds how many
     * passengers share its seat type, then later duplicates are removed so the first of each type
     * is kept. For seat types [A, B, A] the counts are [2, 1, 2], and the list becomes A with 2
     * and B with 1.
     */
    private void showSeatTypes(ArrayList<TrainOrderPassengerModel> passengers) {
        Typeface roboto_bold = Typeface.createFromAsset(getAssets(), fontFileName);
        int passengerCount = passengers.size();
        ArrayList<TrainOrderPassengerModel> seats = new ArrayList<>();

        for (TrainOrderPassengerModel passenger : passengers) {
            int same = 0;
            for (TrainOrderPassengerModel p : passengers) {
                if (passenger.realSeatType.equals(p.realSeatType))
                    same++;
            }
            // A new model is used, so storing the count in id does not change the passenger's own
            // id.
            TrainOrderPassengerModel pa = new TrainOrderPassengerModel();
            pa.id = same;
            pa.realSeatType = passenger.realSeatType;
            pa.realUnitPrice = passenger.realUnitPrice;
            seats.add(pa);
        }
        int i, j;
        // For each i, j walks down from the end and removes any later entry with the same seat
        // type. Walking backwards keeps the indices still to be visited valid after a removal. For
        // [A, B, A], i=0 removes index 2 and keeps B at index 1, and the loop ends at size 2.
        for (i = 0; i < seats.size() - 1; i++) {
            for (j = seats.size() - 1; i < j; j--) {
                if (seats.get(j).realSeatType.equals(seats.get(i).realSeatType)) {
                    seats.remove(j);
                }
            }
        }
        // Each pass writes into the activity's mTvSeatName and mTvPrice, so they end up showing
        // the last grouped seat type. The inflated item is added to mLayoutSeatList, which is then
        // hidden.
        for (TrainOrderPassengerModel se : seats) {
            View itemView = getLayoutInflater().inflate(R.layout.orderdetail_train_seat_item, null, false);
            // The text is the seat type, two spaces, the count and the zhang string; its last two
            // characters are coloured black_9.
            String seatname = se.realSeatType + "  " + se.id + getString(R.string.zhang);
            SpannableStringBuilder builder = new SpannableStringBuilder(seatname);
            ForegroundColorSpan orangeSpan = new ForegroundColorSpan(getResources().getColor(R.color.black_9));
            builder.setSpan(orangeSpan, seatname.length() - 2, seatname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvSeatName.setText(builder);
            float realunitprice = se.realUnitPrice;
            String price = "";
            if (StringUtils.hasFraction(realunitprice))
                price = "￥" + StringUtils.truncateToTwoDecimals(realunitprice);
            else
                price = "￥" + (int) realunitprice;
            // price has no colon, so d is -1 and the rmb style covers the ￥ at index 0.
            int d = price.indexOf("：");
            SpannableString st2 = new SpannableString(price);
            st2.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), d + 1, d + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrice.setText(st2);
            mTvPrice.setTypeface(roboto_bold);
            mLayoutSeatList.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutSeatList.setVisibility(View.GONE);
            seatTypeSummary += (se.realSeatType + " " + se.id + getString(R.string.zhang));
        }
    }

    /**
     * Rebuilds the passenger list from scratch; removeAllViews keeps a refresh from adding the
     * rows twice.
     */
    @SuppressLint("InflateParams")
    private void showPassengers(ArrayList<TrainOrderPassengerModel> passengers) {
        mLayoutPassengerList.removeAllViews();
        int padding_16 = (int) (getResources().getDimensionPixelSize(R.dimen.default_padding) * 4.4);

        int count = passengers.size();
        for (int i = 0; i < count; i++) {
            TrainOrderPassengerModel psg = passengers.get(i);

            View itemView = getLayoutInflater().inflate(R.layout.train_order_passenger_item, null, false);
            TextView mTvName = (TextView) itemView.findViewById(R.id.name);
            TextView mTvCardName = (TextView) itemView.findViewById(R.id.card_name);
            TextView mTvCardNumber = (TextView) itemView.findViewById(R.id.card_number);
            TextView mTvMessage = (TextView) itemView.findViewById(R.id.message);
            TextView mTvSeatType = (TextView) itemView.findViewById(R.id.seat_type);
            TextView mTvUnitPriceTag = (TextView) itemView.findViewById(R.id.info);
            View mView = itemView.findViewById(R.id.line);
            // Passengers with status 7, 8, 10 or 11 get their status text on a second line,
            // coloured black_9 from the line break to the end.
            if (psg.status == 7 || psg.status == 8 || psg.status == 10 || psg.status == 11) {
                String name = psg.passengerName + "\n" + getStatusText(psg.status);
                int position = name.indexOf("\n");
                SpannableStringBuilder builder = new SpannableStringBuilder(name);
                ForegroundColorSpan orangeSpan = new ForegroundColorSpan(getResources().getColor(R.color.black_9));
                builder.setSpan(orangeSpan, position, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mTvName.setText(builder);
            } else {
                mTvName.setText(psg.passengerName);
            }
            // isSend 0 shows the SMS line with the passenger's mobile; any other value shows the
            // no-SMS text.
            mTvMessage.setText(psg.isSend == 0 ? "发送预定短信,手机号码：" + psg.passengerMobile : "不发预定送短信");
            if (count == 0) {
                mTvCardNumber.setText(psg.cardTypeName);
                mTvCardNumber.setText(psg.cardTypeNumber);
            } else {
                mTvSeatType.setText(psg.realSeatType + " " + (psg.seatNo != null ? psg.seatNo : ""));
                mTvCardNumber.setText(psg.cardTypeName + " " + psg.cardTypeNumber);
            }
            // Only the last row's divider is hidden.
            if (i == count - 1) {
                mView.setVisibility(View.GONE);
            }

            // The cost-centre tag shows only for PUB orders with a non-empty customizeItem1.
            if (!TextUtils.isEmpty(psg.customizeItem1) && "PUB".equals(trainOrder.expensesType)) {
                mTvUnitPriceTag.setText("" + String.format(getString(R.string.train_cost_center), psg.customizeItem1));
            } else {
                mTvUnitPriceTag.setVisibility(View.GONE);
            }
            mLayoutPassengerList.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Maps a status code to its string resource. Codes without a case, such as 0 or 3, give an
     * empty string.
     */
    private String getStatusText(int status) {
        String text = "";
        switch (status) {
            case 1:
                text += getString(R.string.wait_pay);
                break;
            case 2:
                text += getString(R.string.already_pay);
                break;
            case 4:
                text += getString(R.string.already_out_ticket1);
                break;
            case 5:
                text += getString(R.string.cancel_handle_ing);
                break;
            case 6:
                text += getString(R.string.already_cancel);
                break;
            case 7:
                text += getString(R.string.already_refund_ticket);
                break;
            case 8:
                text += getString(R.string.refund_handle_ing);
                break;
            case 9:
                text += getString(R.string.buy_ticket_failed);
                break;
            case 10:
                text += getString(R.string.refund_part_ticket);
                break;
            case 11:
                text += getString(R.string.refund_part_ticket_handle_ing);
                break;
        }
        return text;
    }

    /**
     * Reads the order that showOrderDetail stored in the button tag.
     */
    @OnClick(R.id.pay_btn)
    public void payTrain(View view) {
        TrainOrderItemModel order = (TrainOrderItemModel) view.getTag();
        payOrder(order);
    }

    /**
     * Clears earlier choices so each refund dialog starts with nothing selected.
     */
    @OnClick(R.id.refund_btn)
    public void refund(View view) {
        selectedPassengers.clear();
        Dialog rfdlg = createRefundDialog(trainOrder.passengers);
        rfdlg.show();
    }

    /**
     * The order is cancelled only after a reason is picked in CancelReasonDialogFragment2.
     */
    @OnClick(R.id.cancel_btn)
    public void cancel(View view) {
        CancelReasonDialogFragment2 dialog = new CancelReasonDialogFragment2();
        dialog.setOnReasonSelectedListener(new CancelReasonDialogFragment2.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(String reason) {
                cancelOrder(reason);
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Registers the pay result callback first, then fetches the payment methods allowed for this
     * order. The methods dialog then starts the chosen payment, and its outcome reaches that
     * callback.
     */
    private void payOrder(final TrainOrderItemModel order) {
        final LoadingDialogFragment progress = DialogHelper.showLoadingFragment(this, "获取支付方式");
        payManager.setResultCallback(new PayManager.PayResultCallback() {
            @Override
            public void onPayResult(Boolean success, String message) {
                // A successful payment hides pay and cancel and closes the screen with a result. A
                // failure shows the message and keeps the screen open.
                if (success) {
                    mVCancelBtn.setVisibility(View.GONE);
                    mVPayBtn.setVisibility(View.GONE);
                    finishWithResult();
                } else {
                    MaterialDialog dlg = DialogHelper.createMessageDialog(TrainOrderDetailActivity.this, message);
                    dlg.show();
                }
            }
        });

        // Whether the order is PUB is passed to loadPaymentMethods by comparing expensesType.
        payManager.loadPaymentMethods(trainOrder.expensesType.equals("PUB"), 3, new PayManager.PaymentMethodCallback() {
            @Override
            public void onPaymentMethods(final GetPaymentMethodResponse response, String message) {
                // Success is recognised only by this exact message text. Anything else is shown as
                // an error in the progress dialog and ends the flow.
                if (message.equals("操作成功")) {
                    progress.dismissAllowingStateLoss();
                } else {
                    progress.showError(message);
                    return;
                }
                // If none of pre-deposit, credit or third-party payment is allowed, the user is
                // told so and no method dialog opens.
                if (!response.isSupportThirdParty && !response.isSupportCreditConsume && !response.isSupportPreDeposit) {
                    MaterialDialog dlg = DialogHelper.createMessageDialog(TrainOrderDetailActivity.this, "您暂无任何支付权限，如有疑问请联系管理员");
                    dlg.show();
                    return;
                }

                DialogHelper.showPaymentMethodDialog(getFragmentManager(), response, new DialogHelper.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int index, String item) {
                        // Index 0 pays from the corporate pre-deposit account and 1 from the
                        // corporate credit account, each with its own SMS and password settings
                        // from the response. Index 2 pays through Alipay.
                        if (index == 0) {
                            payManager.payByCorp("公司预存款账户支付", response.preDepositSMS, response.preDepositPassword, trainOrder.Id, "PreDeposit", 1);
                        }
                        if (index == 1) {
                            payManager.payByCorp("公司授信账户支付", response.creditConsumeSMS, response.creditConsumePassword, trainOrder.Id, "CreditConsume", 1);
                        }
                        if (index == 2) {
                            payManager.payWithLoading(order.Id, 1, "Alipay");
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a progress dialog, sends the order id with the chosen reason, and reports the outcome
     * in that same dialog.
     */
    private void cancelOrder(String reason) {
        final LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.setMessage(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");

        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest();
        cancelOrderRequest.orderID = trainOrder.Id;
        cancelOrderRequest.cancelReason = reason;

        TrainOrderApi.cancelOrder(cancelOrderRequest).subscribe(new Action1<CancelOrderResponse>() {
                                                           @Override
                                                           public void call(CancelOrderResponse response) {
                                                               handleCancelResponse(response);
                                                           }

                                                           public void handleCancelResponse(final CancelOrderResponse response) {
                                                               // A non-blank errorCode counts as failure even
                                                               // though the call itself completed.
                                                               if (!StringUtils.isBlank(response.errorCode)) {
                                                                   dialog.showError(response.errorMsg);
                                                               } else {
                                                                   dialog.showSuccess(getString(R.string.cancel_order_success));
                                                                   // The screen closes only after the success dialog is
                                                                   // dismissed, so the confirmation is seen first.
                                                                   dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                       @Override
                                                                       public void onDismiss(DialogInterface dialog) {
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
                        handleError(throwable);
                    }

                    // A RequestErrorThrowable shows its message twice: in a separate message
                    // dialog and in the progress dialog. Other throwables show an empty error.
                    public void handleError(Throwable throwable) {
                        String msg = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                            showMessageDialog(e.getMessage());
                            msg = e.getMessage();
                        }
                        dialog.showError(msg);
                    }
                });
    }

    private void showMessageDialog(String message) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(message);
        dialog.show(getFragmentManager(), "'");
    }

    /**
     * Called after a successful pay, cancel or refund. It ends the screen with result 22 when
     * opened from the travel list and 100 otherwise.
     */
    private void finishWithResult() {
        if (fromTravelList) {
            setResult(22);
        } else {
            setResult(100);
        }
        finish();
    }

    /**
     * Builds the partial refund dialog from the flight refund layout, with its bottom text and
     * remark field hidden. The list shows only passengers that can still be refunded.
     */
    public Dialog createRefundDialog(ArrayList<TrainOrderPassengerModel> passengers) {
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.flight_order_return_dialog, null, false);
        TextView bottom_content = (TextView) dialogLayout.findViewById(R.id.refund_dialog_bottom_view);
        bottom_content.setVisibility(View.GONE);
        EditText et_refund = (EditText) dialogLayout.findViewById(R.id.remark_reason_edit);
        et_refund.setVisibility(View.GONE);
        final LinearLayout passengerLayout = (LinearLayout) dialogLayout.findViewById(R.id.passengerList_layout);
        fillPassengerList(passengerLayout, passengers);
        // The builder receives the apply_refund, ok and cancel strings, the blue colour twice and
        // dialogLayout. The built dialog is returned for refund() to show.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.apply_refund);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(dialogLayout, false);
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
            }

            // The b override refuses to submit when no passenger is ticked and shows
            // select_return_error instead. Otherwise it passes the order's full passenger count,
            // including those already refunded, to submitPortionRefund.
            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                if (selectedPassengers.size() == 0) {
                    MessageDialogFragment dialog1 = new MessageDialogFragment();
                    dialog1.setMessage(getString(R.string.select_return_error));
                    dialog1.show(TrainOrderDetailActivity.this.getFragmentManager(), "");
                } else {
                    submitPortionRefund(dialog, passengers.size());
                }
            }
        });
        return builder.h();
    }

    /**
     * Lists passengers not in status 7, 8, 10 or 11, each with a check box that mirrors
     * selectedPassengers.
     */
    public void fillPassengerList(final LinearLayout passengerLayout, final ArrayList<TrainOrderPassengerModel> passengers) {
        passengerLayout.removeAllViews();
        for (final TrainOrderPassengerModel passenger : passengers) {
            if (passenger.status == 7 || passenger.status == 8 || passenger.status == 10 || passenger.status == 11)
                continue;
            View itemView = LayoutInflater.from(this).inflate(R.layout.train_refund_item, null, false);
            TextView passengerName = (TextView) itemView.findViewById(R.id.passenger_name);

            final RadioButton checkBox = (RadioButton) itemView.findViewById(R.id.check_box);
            itemView.findViewById(R.id.content);
            passengerName.setText(passenger.passengerName);
            // A click toggles the passenger in selectedPassengers and redraws the whole list, so
            // every check box is set again from the list, not from its own state.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        selectedPassengers.remove(passenger);
                    } else {
                        checkBox.setChecked(true);
                        selectedPassengers.add(passenger);
                    }
                    fillPassengerList(passengerLayout, passengers);
                }
            });
            // Check state comes from selectedPassengers, which keeps it correct after each redraw.
            if (selectedPassengers.contains(passenger))
                checkBox.setChecked(true);
            else
                checkBox.setChecked(false);
            passengerLayout.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Sends every ticked passenger to TrainRefundService.portionRefund. count is the order's total
     * number of passengers, not the number selected.
     */
    private void submitPortionRefund(final Dialog dialog, final int count) {
        final LoadingDialogFragment progress = new LoadingDialogFragment();
        progress.setMessage(getString(R.string.send_submit));
        progress.show(TrainOrderDetailActivity.this.getFragmentManager(), "");
        refundManager.portionRefund(selectedPassengers).subscribe(new Action1<PortionRefundResponse>() {
                                                             @Override
                                                             public void call(PortionRefundResponse response) {
                                                                 handleRefundResponse(response);
                                                             }

                                                             public void handleRefundResponse(PortionRefundResponse portionRefundResponse) {
                                                                 // The refund dialog is closed on both success and
                                                                 // failure, leaving the progress dialog to show the
                                                                 // result.
                                                                 dialog.dismiss();
                                                                 String passengerStr = "";
                                                                 // Each name is followed by one space, so passengers
                                                                 // A and B give "A B " before the user_refund_access
                                                                 // text.
                                                                 for (TrainOrderPassengerModel passenger : selectedPassengers) {
                                                                     passengerStr = passengerStr + passenger.passengerName + " ";
                                                                 }
                                                                 progress.showSuccess(passengerStr + getString(R.string.user_refund_access));
                                                                 progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                     @Override
                                                                     public void onDismiss(DialogInterface dialog1) {
                                                                         // With only one passenger in the order, the refund
                                                                         // button is hidden before the screen closes.
                                                                         if (count == 1) {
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
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        dialog.dismiss();
                        String errorText = "";
                        // Only a RequestErrorThrowable supplies a message; other errors show empty
                        // text.
                        if (throwable instanceof RequestErrorThrowable)
                            errorText = ((RequestErrorThrowable) throwable).getMessage();
                        progress.showError(errorText);
                    }
                });
    }

    /**
     * True only when departure is more than 40 whole minutes away. The millisecond value between
     * brackets is formatted, then its last eight characters are replaced by the first ticket's
     * departTime plus ":00". The result is parsed as yyyy-MM-dd HH:mm:ss. If parsing fails,
     * departTimeMillis stays 0, which is never in the future, so refund is refused.
     */
    private boolean isRefundAllowed(String deparDate) {
        deparDate = deparDate.substring(deparDate.indexOf("(") + 1, deparDate.indexOf(")"));
        deparDate = DateUtils.formatMillis(Long.valueOf(deparDate));
        deparDate = deparDate.substring(0, deparDate.length() - 8) + trainOrder.tickets.get(0).departTime + ":00";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long departTimeMillis = 0L;
        try {
            departTimeMillis = simpleDateFormat.parse(deparDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (System.currentTimeMillis() >= departTimeMillis)
            return false;
        long now = System.currentTimeMillis();
        // Integer division truncates to whole minutes. 40 minutes 59 seconds gives 40, which is
        // not above 40, so refund is refused; 41 minutes gives true.
        long diff = (departTimeMillis - now) / (1000 * 60);
        return diff > 40;
    }

    /**
     * The swipe spinner is stopped at once because the loading view covers the reload.
     * loadOrderDetail then replaces trainOrder and redraws.
     */
    @Override
    public void onRefresh() {
        showLoadingView(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color.train_normal_color));
        swipeRefreshLayout.setRefreshing(false);
        loadOrderDetail();
    }

    /**
     * After confirmation, opens the dialer with the stored service number filled in; ACTION_DIAL
     * does not place the call itself.
     */
    public void customer_service_click(View v) {
        MaterialDialog dlg = DialogHelper.createConfirmDialog((Context) this, getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPrefs.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dlg.show();
    }

    /**
     * The night window crosses midnight, from 22:00 through 7:00, so the test is an OR. 23:30 and
     * 6:30 both match, and so does 7:00 itself; 12:00 matches neither bound.
     */
    private boolean isNightTime() {
        int now = DateUtils.toMinutes(DateUtils.formatTimeOfDay(System.currentTimeMillis()));
        int dayStart = DateUtils.toMinutes("22:00");
        int dayEnd = DateUtils.toMinutes("7:00");

        return now >= dayStart || now <= dayEnd;
    }
}
