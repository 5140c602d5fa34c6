/*
 * Shows one flight order and runs its follow-up actions: cancel, pay, refund, change and approval
 * lookup. The order comes either as a serialized FlightOrderModel in the "data" extra, which is
 * rendered at once, or as an "orderId" extra. In that case showLoadingFragment is given
 * TAG_ACTIVITY, and a bus event carrying that same string makes onFlightEvent call
 * loadOrderDetail, then fillOrderExtras and showOrderDetail. showOrderDetail binds the ButterKnife
 * views and hands the order to the injected FlightOrderDetailHelper, which also runs the cancel
 * and refund calls; their outcomes come back to onFlightEvent as string events. The button
 * handlers read orderModel and flightModel, so they rely on showOrderDetail having run.
 */
package com.syvovio.android.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.GetApprovalIDByOrderIDRequest;
import com.syvovio.android.business.account.GetApprovalIDByOrderIDResponse;
import com.syvovio.android.business.account.GetPaymentMethodResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.flight.ChangeModel;
import com.syvovio.android.business.flight.FlightOrderModel;
import com.syvovio.android.business.flight.FlightOrderPassengerModel;
import com.syvovio.android.business.flight.GetFlightOrderListRequest;
import com.syvovio.android.business.flight.GetFlightOrderListResponse;
import com.syvovio.android.business.flight.OrderFlightModel;
import com.syvovio.android.business.flight.RefundItem;
import com.syvovio.android.business.flight.RefundModel;
import com.syvovio.android.business.flight.SaveApplyRefundRequest;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.di.flight.DaggerFlightActivityComponent;
import com.syvovio.android.di.flight.FlightActivityModule;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.flight.activity.FlightInsuranceInfoActivity;
import com.syvovio.android.fragment.ConfirmDialogFragment;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.payment.PayManager;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.user.change.FlightOrderDetailHelper;
import com.syvovio.android.user.fragment.ApplyChangeFragment;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.ocpsoft.prettytime.PrettyTime;

import rx.functions.Action1;

public class FlightOrderDetailActivity extends BaseActivity {
    /**
     * The same string serves as the loading fragment's tag and as the bus event that makes
     * onFlightEvent reload the order, so renaming it changes both.
     */
    public static final String TAG_ACTIVITY = "FlightOrderDetailActivity";
    /**
     * The order on screen. It is replaced when loadOrderDetail receives a response,
     * fillOrderExtras writes display fields into it, and showRefunds can overwrite a refund's
     * blank remark inside it.
     */
    private FlightOrderModel orderModel;
    /**
     * First element of orderModel.flights, set at the top of showOrderDetail. buildReturnDialog
     * reads its refund text, so that dialog relies on showOrderDetail having run first.
     */
    private OrderFlightModel flightModel;
    /**
     * Passengers ticked in the refund dialog. returnTicket empties it before each new dialog, the
     * row click handlers add or remove entries through contains/remove, and submitRefund turns it
     * into the request's id array.
     */
    private ArrayList<FlightOrderPassengerModel> selectedRefundPassengers = new ArrayList<>();
    /**
     * Starts as the "orderId" extra and is replaced by orderModel.id when a model was passed in.
     * loadOrderDetail filters on it, and the pre-deposit and credit payment branches send it as
     * the order id.
     */
    private String orderId;
    @Bind(R.id.order_id)
    TextView orderNumber;
    @Bind(R.id.order_create_date)
    TextView orderDate;

    @Bind(R.id.take_off_city)
    TextView departAirport;
    @Bind(R.id.arrive_airport)
    TextView arriveAirPort;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.class_name)
    TextView className;
    @Bind(R.id.air_line)
    TextView airLine;
    @Bind(R.id.air_linenumber)
    TextView airLinenumber;
    @Bind(R.id.take_off_date)
    TextView takeOffDate;
    @Bind(R.id.take_off_time)
    TextView takeoffTime;
    @Bind(R.id.arrive_time)
    TextView arriveTime;

    @Bind(R.id.passenger_list)
    LinearLayout passengerList;
    @Bind(R.id.contactor_list)
    LinearLayout contactorList;
    @Bind(R.id.contactor_layout)
    View contorLayout;
    @Bind(R.id.tax_price)
    TextView taxPrice;
    @Bind(R.id.flight_cost_layout)
    RelativeLayout costLayout;

    @Bind(R.id.reason_title)
    TextView reasonTitle;
    /**
     * Hidden together with reasonTitle and reasonLayout when the helper reports no violation or
     * the first passenger's customizeItem1 is null.
     */
    @Bind(R.id.reason_ZDepthShadowLayout)
    ZDepthShadowLayout reasonZDepthShadowLayout;
    @Bind(R.id.reason_days)
    TextView reasonDays;
    @Bind(R.id.reason_days_view)
    View reasonDaysView;
    @Bind(R.id.reason_price)
    TextView reasonPrice;
    @Bind(R.id.reason_price_view)
    View reasonPriceView;
    @Bind(R.id.reason_rate)
    TextView reasonRate;
    @Bind(R.id.reason_layout)
    LinearLayout reasonLayout;

    //机票改签
    @Bind(R.id.zDepthShadowLayout_rect)
    ZDepthShadowLayout zDepthShadowLayout;
    @Bind(R.id.changeMessage_layout)
    LinearLayout changeMessageLayout;
    @Bind(R.id.endorseList_layout)
    LinearLayout endorseListLayout;

    //机票退票
    @Bind(R.id.refund_layout)
    View refundLayout;
    @Bind(R.id.refund_list)
    LinearLayout refundList;

    //改签说明
    @Bind(R.id.flight_changeMessage_layout)
    LinearLayout flightChangeMessageLayout;
    @Bind(R.id.flight_null_view)
    TextView flightNullView;
    @Bind(R.id.tgq_text)
    TextView changeText;

    @Bind(R.id.order_amount)
    TextView orderAmount;
    @Bind(R.id.layout2)
    View layout2;
    @Bind(R.id.other_layout)
    View otherLayout;
    @Bind(R.id.boarding_title)
    TextView boardingTitle;
    @Bind(R.id.boarding_price)
    TextView boardingPrice;
    @Bind(R.id.insuranceFee_price)
    TextView insuranceFeePrice;
    @Bind(R.id.serverfee_title)
    TextView serviceFeeTitle;
    @Bind(R.id.serverfee_price)
    TextView serverfeePrice;
    @Bind(R.id.sendTicketFee_title)
    TextView sendTicketFeeTitle;
    @Bind(R.id.sendTicketFee_price)
    TextView sendTicketPrice;

    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;
    @Bind(R.id.travel_reason_view)
    TextView travelReasonView;
    //我的状态.
    @Bind(R.id.status_layout)
    LinearLayout mLayoutStatusLayout;
    @Bind(R.id.oa_view)
    TextView mTvOaView;
    @Bind(R.id.trip_purpose_title)
    TextView mTripPurposeTitle;
    @Bind(R.id.oa_title)
    TextView mTvOaTitle;
    @Bind(R.id.status)
    TextView myStatusTv;
    @Bind(R.id.oa_title_layout)
    View oaTitleLayout;
    @Bind(R.id.travel_reason_remark_view)
    TextView travelReasonRemarkView;

    @Bind(R.id.deliveryAddress)
    TextView deliveryAddress;
    @Bind(R.id.order_cancel_date)
    TextView orderCancelDate;

    @Bind(R.id.insurance_id)
    TextView insurance_id;
    @Bind(R.id.insurance_type)
    TextView insurance_type;
    @Bind(R.id.insurance_company)
    TextView insurance_company;
    @Bind(R.id.insurance_price)
    TextView insurance_price;
    @Bind(R.id.insurance_introduce)
    ImageView insurance_introduce;
    @Bind(R.id.insurance_label)
    TextView  insuranceFeeLabel;

    /**
     * Visibility is set in several places: onCreate hides it in approval mode, showOrderDetail
     * shows it for status 2 or lower and then hides it again for the waiting-approval status, for
     * pay-confirm or in approval mode, and a successful cancel or payment hides it.
     */
    @Bind(R.id.cancel_btn)
    View cancelBtn;
    @Bind(R.id.pay_btn)
    View payBtn;
    @Bind(R.id.change_btn)
    View changeBtn;
    @Bind(R.id.return_btn)
    View returnBtn;
    /**
     * Shown only when the order status is 3 and the screen is not in approval mode. This is
     * checked again on every showOrderDetail call.
     */
    @Bind(R.id.return_change_layout)
    LinearLayout returnChangeLayout;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.flight_order_scrollView)
    ScrollView orderScrollView;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    @Bind(R.id.order_cancel_layout)
    LinearLayout orderCancelLayout;

    @Bind(R.id.flight_ticket_info_layout)
    LinearLayout ticketInfoLayout;

    @Bind(R.id.order_amount_title)
    TextView orderAmountTitle;
    @Bind(R.id.order_amount_layout)
    LinearLayout amountLayout;
    @Bind(R.id.zde_insurance_layout)
    ZDepthShadowLayout zde_insurance_layout;

    @Bind(R.id.extraMessage_layout)
    LinearLayout extraMessageLayout;
    @Bind(R.id.extraMessage)
    TextView extraMessage;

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

    @Bind(R.id.approval_layout)
    View approvalLayout;
    @Bind(R.id.approval_name)
    TextView approvalName;
    @Bind(R.id.approval_status)
    TextView approvalStatus;
    @Bind(R.id.approval_rejectReason)
    TextView approvalRejectReason;
    @Bind(R.id.approval_rejectReason_layout)
    LinearLayout approvalRejectReasonLayout;
    @Bind(R.id.approval_remark)
    TextView approvalRemark;
    @Bind(R.id.approval_remark_layout)
    View approvalRemarkLayout;
    @Bind(R.id.approval_ZDepthShadowLayout)
    ZDepthShadowLayout approvalZDepthShadowLayout;

    /**
     * Filled from the approval-id response in openApprovalDetail and parsed as an int when the
     * progress dialog is dismissed. If it is not a number, no screen is opened.
     */
    private String approvalId;

    /**
     * Supplied by injectComponents. setOrderData must be called before its text getters (discount
     * title, violation texts, delivery info, refund description) are read, which is why
     * showOrderDetail calls it before them.
     */
    @Inject
    FlightOrderDetailHelper orderPresenter;
    /**
     * onBackPressed checks it after datePickerShown and before fromTravelList. hideApplyChange
     * resets it to false.
     */
    private boolean applyChangeShown = false;
    /**
     * A new fragment is created by initDatePicker on each showDatePicker call, so this always
     * points to the most recently added picker.
     */
    private DatePickerFragment datePickerFragment;
    private boolean datePickerShown = false;
    /**
     * Rebuilt by collectChangeablePassengers, which appends with addAll instead of clearing first.
     * onRestart empties it, and that callback runs when the user comes back from
     * FlightApplyChangeActivity.
     */
    private ArrayList<FlightOrderPassengerModel> changeablePassengers = new ArrayList<>();

    /**
     * Comes from the "travelList" extra. It selects result code 12 on back and 22 from
     * finishWithResult; otherwise finishWithResult uses 100 and back uses the default behaviour.
     */
    boolean fromTravelList;
    /**
     * From the "isApproval" extra. When true, pay, cancel and the return/change row are hidden
     * both in onCreate and again in showOrderDetail, so a later refresh cannot bring them back.
     */
    private boolean isApproval = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_order_detail_layout);
        ButterKnife.bind(this);
        initToolbar();

        // Clears the title and makes the action bar transparent so the header layout shows through
        // under it.
        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle("");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }

        // Reads four extras in total: "travelList", "data", "isApproval" here and "orderId"
        // further down.
        fromTravelList = getIntent().getBooleanExtra("travelList", false);
        orderModel = (FlightOrderModel) getIntent().getSerializableExtra("data");
        isApproval = getIntent().getBooleanExtra("isApproval",false);

        // Hides the action buttons before any data is shown, so they are not visible while the
        // order is loading in approval mode.
        if (isApproval){
            returnChangeLayout.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }

        // Everything after this point, including reading orderId, the refresh listener and the
        // first render or load, runs only when the layout contains place_holder_view.
        View placeHolderView = findViewById(R.id.place_holder_view);
        if (placeHolderView != null) {
            // On Lollipop and later the content is laid out under a transparent status bar. The
            // placeholder stays INVISIBLE so it keeps its height as a spacer. On older versions it
            // is GONE and takes no space.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                placeHolderView.setVisibility(View.INVISIBLE);
            } else {
                placeHolderView.setVisibility(View.GONE);
            }

            if (!android.os.Build.VERSION.RELEASE.substring(0, 1).equals("5") || !android.os.Build.VERSION.RELEASE.substring(0, 1).equals("6"))
            {
                findViewById(R.id.layout_container2).setPadding(0, 0, 0, 0);
            }

            // Read here and replaced below by orderModel.id when a full model was passed in.
            orderId = getIntent().getStringExtra("orderId");

            // Pull-to-refresh does not call the API directly. It shows the loading fragment under
            // TAG_ACTIVITY, which leads to the reload, and stops the swipe spinner at once because
            // the loading fragment is now the progress indicator.
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            showLoadingFragment(R.id.loading_container, TAG_ACTIVITY, ContextCompat.getColor(FlightOrderDetailActivity.this, R.color.blue));
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
            );

            // A model passed in is rendered without a network call, so fillOrderExtras does not
            // run for it. Its derived fields must already be filled in.
            if (orderModel != null) {
                orderId = orderModel.id;
                showOrderDetail();
            } else {
                showLoadingFragment(R.id.loading_container, TAG_ACTIVITY, ContextCompat.getColor(this, R.color.blue));

                // getTmcMobile must not return null here because equals is called on it. The
                // customer-service phone row is hidden only on this load path.
                if (SharedPrefs.getTmcMobile(getApplicationContext()).equals("")) {
                    phoneLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Back closes the topmost overlay first: the date picker, then the apply-change fragment. Only
     * then does it finish, with result code 12 when the screen was opened from the travel list.
     */
    @Override
    public void onBackPressed() {
        if (datePickerShown) {
            hideDatePicker();
        } else if (applyChangeShown) {
            hideApplyChange();
        } else if (fromTravelList) {
            setResult(12);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.a().b(this);
    }

    /**
     * Empties the changeable-passenger list so the next changeTicket starts from the current
     * order, not from passengers collected on an earlier visit.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        changeablePassengers.clear();
    }

    @Override
    public void injectComponents() {
        DaggerFlightActivityComponent.builder()
                .flightActivityModule(new FlightActivityModule())
                .build()
                .inject(this);
    }

    /**
     * Dispatches on the event string. TAG_ACTIVITY reloads the order. The cancel, refund and
     * change events read their results from fields on orderPresenter instead of from the event
     * itself.
     */
    @BusReceiver
    public void onFlightEvent(final String event) {
        if (TAG_ACTIVITY.equals(event)) {
            loadOrderDetail();
        } else if ("flightCancelOrderSuccess".equals(event)) {
            // isSuccess equal to 1 is the only success value. Any other value shows the server's
            // cancelError, or a fixed failure message when that text is blank.
            if (orderPresenter.cancelOrderResponse.isSuccess == 1) {
                cancelBtn.setVisibility(View.GONE);
                payBtn.setVisibility(View.GONE);

                DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.cancel_order_success);
                finishWithResult();

            } else {
                if (StringUtils.isBlank(orderPresenter.cancelOrderResponse.cancelError)) {
                    showMessageDialog(getString(R.string.cancel_order_failed));
                } else {
                    showMessageDialog(orderPresenter.cancelOrderResponse.cancelError);
                }
            }
        } else if ("flightRefundTicketSuccess".equals(event)) {
            // A successful refund leaves the screen with the same result code logic as a
            // successful cancel or payment.
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.user_refund_access));
            finishWithResult();
        } else if ("flightRefundTicketFailed".equals(event)) {
            // Uses the helper's refundError when present. A blank or null error falls back to the
            // generic refund error string.
            String refundError = orderPresenter.refundError;
            showMessageDialog(StringUtils.isBlank(refundError) ? getString(R.string.select_refundticket_error) : refundError);
        } else if ("flightOrderChangeSuccess".equals(event)) {
            // After a successful change, the loading fragment is shown again under TAG_ACTIVITY,
            // the same way as pull-to-refresh, so the order is fetched fresh.
            showLoadingFragment(R.id.loading_container, TAG_ACTIVITY, ContextCompat.getColor(this, R.color.blue));

        }
    }

    /**
     * Fetches the order by id through the order-list API and takes the first entry of the returned
     * list. If no user info is cached, no request is sent and the loading fragment stays on
     * screen.
     */
    private void loadOrderDetail() {
        final GetFlightOrderListRequest gfor = new GetFlightOrderListRequest();
        UserInfoResponse infoResponse = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        if (infoResponse != null) {
            gfor.uId = infoResponse.uid;
            gfor.corpId = infoResponse.corpID;
            // Page 1 with a page size of 50, filtered by orderID, so the wanted order is expected
            // as element 0. An empty orderLists makes get(0) throw inside the callback.
            gfor.pageIndex = 1;
            gfor.pageCount = 50;
            gfor.isNotTravel = false;
            gfor.orderID = orderId;
            FlightApi.getFlightOrderList(gfor)
                    .b(new Action1<GetFlightOrderListResponse>() {
                        @Override
                        public void call(GetFlightOrderListResponse s) {

                            // fillOrderExtras runs directly in the callback. Only the view work is
                            // posted to the UI thread below.
                            orderModel = s.orderData.orderLists.get(0);
                            fillOrderExtras(orderModel);
                            // runOnUiThread runs the Runnable at once if already on the main
                            // thread and posts it otherwise, so this works on whichever thread the
                            // callback arrives.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showOrderDetail();
                                    hideLoadingFragment();
                                }
                            });
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Only a RequestErrorThrowable reaches the loading fragment's error
                            // view, with its code and message. Any other throwable is dropped and
                            // the loading fragment stays as it is.
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable requestThrowable = (RequestErrorThrowable) throwable;
                                LoadingFragment loadingFragment = getLoadingFragment();
                                if (loadingFragment != null) {
                                    loadingFragment.showError(requestThrowable.getErrorCode(), requestThrowable.getMessage(), false);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The parameter shadows the field. Reads come from the parameter and writes go to
     * this.orderModel. loadOrderDetail passes the field itself, so both are the same object there.
     */
    private void fillOrderExtras(FlightOrderModel orderModel) {
        PrettyTime p = null;
        // PrettyTime renders the creation time as relative text in English for an English locale
        // and in Chinese otherwise, stored in orderDateStr.
        if (PassengerValidator.isEnglishLocale(FlightOrderDetailActivity.this)) {
            p = new PrettyTime(Locale.ENGLISH);
        } else {
            p = new PrettyTime(Locale.CHINESE);
        }
        //机票公共信息赋值
        OrderFlightModel flight = orderModel.flights.get(0);
        // Logo resource and full airline name are looked up from the first flight's airline code.
        this.orderModel.airlogoResId = FlightHelper.getAirlineLogo(flight.airLineCode);
        this.orderModel.airLineName = FlightHelper.getAirlineFullName(flight.airLineCode);
        // takeOffTime and arriveTime are split on a space into a date part and a time part. For
        // example "D T" gives takeOffDate "D" and takeOffTime "T". A value with no space makes
        // index 1 throw.
        String[] takeOffTime = flight.takeOffTime.split(" ");
        this.orderModel.takeOffDate = takeOffTime[0];
        this.orderModel.takeOffTime = takeOffTime[1];
        String[] arriveTime = flight.arriveTime.split(" ");
        this.orderModel.arriveDate = arriveTime[0];
        this.orderModel.arriveTime = arriveTime[1];
        // Airport names are stored with their suffix trimmed by StringUtils. showOrderDetail later
        // puts them between the city name and the terminal.
        this.orderModel.dAirPortName = StringUtils.trimAirportSuffix(flight.dPortName);
        this.orderModel.aAirPortName = StringUtils.trimAirportSuffix(flight.aPortName);
        // The creation time carries epoch milliseconds between the first "(" and the first ")".
        // For example "x(1500)y" gives "1500", which is parsed as a long. Text without both
        // brackets makes substring or parseLong throw.
        int startIndex = orderModel.createTime.indexOf("(");
        int endIndex = orderModel.createTime.indexOf(")");
        String longDate = orderModel.createTime.substring(startIndex+1, endIndex);
        long currentDate = Long.parseLong(longDate);
        // The same millisecond value produces two fields: an absolute date string for the header
        // and a relative text through PrettyTime.
        this.orderModel.orderDate = DateUtils.toDateString(currentDate);
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(currentDate);
        this.orderModel.orderDateStr = p.format(cl);
        this.orderModel.className = flight.className;
    }

    /**
     * Fills every section of the screen from orderModel and flightModel. It runs again after each
     * reload, so each section sets its own visibility from the current data instead of assuming
     * the layout's defaults.
     */
    private void showOrderDetail() {
        // The pay button carries the order as its tag, and payFlight reads it back from the
        // clicked view.
        payBtn.setTag(orderModel);

        boolean showPayConfirm = false;

        // Only orders with status 1 are checked against CityHistoryStore. A hit replaces statusStr
        // with the pay-confirm text, and that later hides the pay and cancel buttons and makes the
        // wait-pay comparison fail.
        if (orderModel.status == 1){
            CityHistoryStore cityHistoryStore = new CityHistoryStore(this);
            showPayConfirm = cityHistoryStore.hasOrder(orderModel.id, 1);
        }

        if (showPayConfirm){
            this.orderModel.statusStr = getString(R.string.pay_confirm);
        }

        // setOrderData must precede loadCorpCost and every orderPresenter getter used below, since
        // they work on the order and flight stored by this call.
        flightModel = orderModel.flights.get(0);
        orderPresenter.setOrderData(orderModel, flightModel, getApplicationContext());
        orderPresenter.loadCorpCost(SharedPrefs.getCropId(getApplicationContext()));

        //设置字体为Roboto-Bold
        Typeface face = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

        //订单信息
        orderNumber.setText(String.format(getString(R.string.order_number), orderModel.id));
        // The Roboto-Bold face is created from assets once per call and reused for all the price
        // and number views below.
        orderNumber.setTypeface(face);

        // With an OA travel-apply number, the status layout shows it. Without one, the layout is
        // hidden while the OA title and text are still set to the order-status label and
        // statusStr.
        if (orderModel.oATravelApplyOrder != null && !orderModel.oATravelApplyOrder.equals("")) {
            mLayoutStatusLayout.setVisibility(View.VISIBLE);
            mTvOaTitle.setText(getString(R.string.oa_remark));
            mTvOaView.setText(orderModel.oATravelApplyOrder);
        } else {
            mLayoutStatusLayout.setVisibility(View.GONE);
            mTvOaTitle.setText(getString(R.string.order_states));
            mTvOaView.setTextColor(getResources().getColor(R.color.blue));
            mTvOaView.setText(orderModel.statusStr);
        }

        // If orderDate is a date, a space and hh:mm:ss, timeStr is " hh:mm". The substring starts
        // at the space and drops the last three characters, then it is appended to MM-DD, or to
        // the Chinese month-day form for other locales.
        DateTime orderDateTime = new DateTime(orderModel.orderDate);
        String orderStr = orderModel.orderDate;
        String timeStr = orderStr.substring(orderStr.indexOf(" "), orderStr.length() - 3);
        if (PassengerValidator.isEnglishLocale(getApplicationContext())) {
            orderDate.setText(orderDateTime.format("MM-DD") + timeStr);
        } else {
            orderDate.setText(orderDateTime.format("MM月DD日") + timeStr);
        }

        // Amounts with a fraction go through truncateToTwoDecimals. Whole amounts are cast to int
        // so no ".0" is shown, for example 1280.0 becomes "1280". The same text is reused wherever
        // a fee block below puts the order total into another slot.
        String orderAmountStr;
        if (StringUtils.hasFraction(orderModel.amount)) {
            orderAmountStr = String.valueOf(StringUtils.truncateToTwoDecimals(orderModel.amount));
        } else {
            orderAmountStr = String.valueOf((int) orderModel.amount);
        }
        orderAmount.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
        orderAmount.setTypeface(face);

        //机票信息
        airLine.setText(orderModel.airLineName);
        // Sets the flight number from flightModel, while the airline name above comes from the
        // field fillOrderExtras filled on orderModel.
        airLinenumber.setText(flightModel.flight);
        airLinenumber.setTypeface(face);

        DateTime takeOffDateTime = new DateTime(orderModel.takeOffDate);
        // Formats the date as YYYY-MM-DD and drops the first five characters, so a 10-character
        // date string leaves MM-DD. The end index is the length of takeOffDateTime.toString().
        String takeOffStr = takeOffDateTime.format("YYYY-MM-DD").substring(5, takeOffDateTime.toString().length());
        takeOffDate.setText(takeOffStr);

        takeoffTime.setText(orderModel.takeOffTime);
        takeoffTime.setTypeface(face);
        arriveTime.setText(orderModel.arriveTime);
        arriveTime.setTypeface(face);
        // Each airport line joins city name, trimmed airport name and terminal with no separator.
        departAirport.setText(flightModel.dCityName + orderModel.dAirPortName + flightModel.departAirportBuilding);
        arriveAirPort.setText(flightModel.aCityName + orderModel.aAirPortName + flightModel.arriveAirportBuilding);

        // Itinerary price text used by the fee blocks when checkAmount is not zero. The
        // whole-number branch passes checkAmount to String.valueOf without the int cast used for
        // the order total.
        String boardingPriceStr;
        if (StringUtils.hasFraction(orderModel.checkAmount)) {
            boardingPriceStr = String.valueOf(StringUtils.truncateToTwoDecimals(orderModel.checkAmount));
        } else {
            boardingPriceStr = String.valueOf(orderModel.checkAmount);
        }

        //机票报价&乘客信息
        className.setText(orderPresenter.getDiscountTitle());
        // Ticket price, fare tax and the fee prices below all follow the same rule:
        // truncateToTwoDecimals when there is a fraction, otherwise the int form.
        if (StringUtils.hasFraction(flightModel.price)) {
            price.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(flightModel.price)));
        } else {
            price.setText(StringUtils.priceSpanInt(getApplicationContext(), (int) flightModel.price));
        }
        price.setTypeface(face);
        // passengers is read without a null check, unlike contacts, so a null passenger list
        // throws here.
        showPassengers(orderModel.passengers);
        if (orderModel.contacts != null) {
            showContacts(orderModel.contacts);
        }
        //按钮
        if (orderModel.status <= 2) {
            // Status 2 or lower shows cancel. This can still be undone further down for the
            // waiting-approval status, pay-confirm or approval mode.
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }

        if (StringUtils.hasFraction(flightModel.tax)) {
            taxPrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(flightModel.tax)));
        } else {
            taxPrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int) flightModel.tax));
        }
        taxPrice.setTypeface(face);

        //退改签说明
        showChangeReason();

        //机票审批
        if (orderModel.approvalUserName != null) {
            // The approval card is filled only when an approver name exists and approvalStatus is
            // not -1. With -1 the card keeps whatever visibility it already had. Reject reason and
            // remark are shown with a leading ":".
            if (orderModel.approvalStatus != -1) {

                if (orderModel.approvalStatus != 0) {
                    int startIndex = orderModel.approvalTime.indexOf("(");
                    int endIndex = orderModel.approvalTime.indexOf(")");
                    String longDate = orderModel.approvalTime.substring(startIndex + 1, endIndex);
                    long currentDate = Long.parseLong(longDate);
                    Date date = new Date();
                    date.setTime(currentDate);
                }

                approvalName.setText(orderModel.approvalUserName);
                approvalStatus.setText(orderPresenter.getApprovalStatusText(orderModel.approvalStatus));

                if (orderModel.rejectReason != null && !orderModel.rejectReason.equals("")) {
                    approvalRejectReason.setText(":" + orderModel.rejectReason);
                    approvalRejectReasonLayout.setVisibility(View.VISIBLE);
                }
                if (orderModel.approvalRemark != null && !orderModel.approvalRemark.equals(""))
                    approvalRemark.setText(":" + orderModel.approvalRemark);
            }
        } else {
            approvalLayout.setVisibility(View.GONE);
            approvalZDepthShadowLayout.setVisibility(View.GONE);
        }

        //行程单
        if (orderModel.checkAmount > 0) {
            // A positive itinerary amount shows the boarding row here. Several fee blocks below
            // then reuse that row for the order total.
            boardingTitle.setText(getString(R.string.change_boarding_card));
            boardingTitle.setVisibility(View.VISIBLE);
            boardingPrice.setVisibility(View.VISIBLE);
            boardingPrice.setText(StringUtils.priceSpanFloat(getApplicationContext(), orderModel.checkAmount));
            boardingPrice.setTypeface(face);
        }
        //保险
        if (orderModel.insuranceFee > 0) {
            // A positive insurance fee reads insurances.get(0) for company and policy number and
            // shows the fixed fallback text when either is null. The list must therefore hold at
            // least one entry whenever insuranceFee is above zero.
            insuranceFeeLabel.setVisibility(View.INVISIBLE);
            zde_insurance_layout.setVisibility(View.GONE);
            insurance_price.setText(StringUtils.priceSpanFloat(getApplicationContext(), orderModel.insuranceFee));
            if (orderModel.insurances.get(0).insOTAName != null) {
                insurance_company.setText(orderModel.insurances.get(0).insOTAName);
            } else {
                insurance_company.setText("暂无");
            }
            insurance_type.setText("交通意外险");

            if (orderModel.insurances.get(0).insuranceNo != null) {
                insurance_id.setText(orderModel.insurances.get(0).insuranceNo);
            } else {
                insurance_id.setText("暂无");
            }
            insurance_price.setTypeface(face);
            insurance_introduce.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {


                                                       }
                                                   }
            );
        }

        //配送费
        if (orderModel.sendTicketFee > 0 ) {
            // Whole fees reach the else branch only when hasFraction is false, so Math.round and
            // the plain (int) casts used further down give the same number, for example 15.0
            // becomes 15.
            sendTicketFeeTitle.setVisibility(View.VISIBLE);
            if ( StringUtils.hasFraction( orderModel.sendTicketFee ) ) {
                sendTicketPrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.sendTicketFee)));
            } else {
                sendTicketPrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int)Math.round(orderModel.sendTicketFee)));
            }
            sendTicketPrice.setTypeface(face);
        }

        //服务费
        if ( orderModel.serverFee > 0 ) {
            // Same rule as the delivery fee: show the title and the formatted fee only when it is
            // positive.
            serviceFeeTitle.setVisibility(View.VISIBLE);
            if ( StringUtils.hasFraction( orderModel.serverFee ) ) {
                serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.serverFee)));
            } else {
                serverfeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int)Math.round(orderModel.serverFee)));
            }
            serverfeePrice.setTypeface(face);
        }

        if ( orderModel.note != null && !orderModel.note.equals("")) {
            // The extra-message row is revealed only for a non-empty note. It is never hidden
            // here, so it relies on the layout's default visibility.
            extraMessageLayout.setVisibility(View.VISIBLE);
            extraMessage.setText(orderModel.note);
        }

        //保险＋服务费
        if (orderModel.insuranceFee > 0) {
            // With insurance present, the delivery and service rows get their own titles. For
            // orders where one of the three fees is zero, the combination blocks below overwrite
            // these slots.
            if ( orderModel.sendTicketFee > 0 ) {
                sendTicketFeeTitle.setText(getString(R.string.sendTicketFee_label));
                if ( StringUtils.hasFraction( orderModel.sendTicketFee ) ) {
                    sendTicketPrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.sendTicketFee)));
                } else {
                    sendTicketPrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int)Math.round(orderModel.sendTicketFee)));
                }
            }
            if ( orderModel.serverFee > 0 ) {
                serviceFeeTitle.setText(getString(R.string.service_fee));
                if ( StringUtils.hasFraction( orderModel.serverFee ) ) {
                    serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.serverFee)));
                } else {
                    serverfeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int)Math.round(orderModel.serverFee)));
                }
            }
        }

        //服务费+配送费
        if ( orderModel.sendTicketFee > 0 && orderModel.serverFee > 0 ) {
            // With both delivery and service fees present, the service slot is relabelled and
            // refilled. The combination blocks below can change it again.
            serviceFeeTitle.setText(getString(R.string.service_fee));
            if ( StringUtils.hasFraction( orderModel.serverFee ) ) {
                serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.serverFee)));
            } else {
                serverfeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int)Math.round(orderModel.serverFee)));
            }
        }



        //保险费为0 服务费不为0 配送费不为0
        if ( orderModel.insuranceFee == 0 && orderModel.serverFee != 0.0f && orderModel.sendTicketFee != 0.0f ) {
            // The labelled rows work as slots: insurance label/price, service title/price,
            // delivery title/price and boarding title/price. Each of the seven blocks below
            // handles one zero/non-zero mix of the three fees, and the exact == and != tests make
            // them exclusive. When all three are non-zero, none of them runs. Here (no insurance,
            // service and delivery fees) service goes into the insurance slot, delivery into the
            // service slot, and the total into the delivery slot.
            if ( orderModel.checkAmount == 0 ) {
                insuranceFeeLabel.setText(R.string.service_fee);

                if ( StringUtils.hasFraction( orderModel.serverFee ) ) {
                    insuranceFeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.serverFee)));
                } else {
                    float serverfee = orderModel.serverFee;
                    insuranceFeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int) serverfee));
                }
                insuranceFeePrice.setTypeface(face);

                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if ( StringUtils.hasFraction( orderModel.sendTicketFee ) ) {
                    serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.sendTicketFee)));
                } else {
                    float sendTicketFee = orderModel.sendTicketFee;
                    serverfeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int)sendTicketFee));
                }
                serverfeePrice.setTypeface(face);

                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                sendTicketPrice.setTypeface(face);
                amountLayout.setVisibility(View.GONE);
            } else {
                //有行程单
                insuranceFeeLabel.setText(R.string.service_fee);

                if ( StringUtils.hasFraction( orderModel.serverFee ) ) {
                    insuranceFeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.serverFee)));
                } else {
                    float serverfee = orderModel.serverFee;
                    insuranceFeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int) serverfee));
                }
                insuranceFeePrice.setTypeface(face);

                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if ( StringUtils.hasFraction( orderModel.sendTicketFee ) ) {
                    serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.sendTicketFee)));
                } else {
                    float serverFee = orderModel.sendTicketFee;
                    serverfeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int) serverFee));
                }
                serverfeePrice.setTypeface(face);

                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.priceSpanString(getApplicationContext(), boardingPriceStr));
                sendTicketPrice.setTypeface(face);

                boardingTitle.setText(R.string.order_total);
                boardingPrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                boardingPrice.setTypeface(face);

                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
            }
        }

        //保险费不为0 服务费为0 配送费不为0
        if ( orderModel.insuranceFee != 0 && orderModel.serverFee == 0.0f && orderModel.sendTicketFee != 0.0f ) {

            // Insurance and delivery fees without a service fee. Delivery is shown in the service
            // slot. The total goes to the delivery slot, or with an itinerary the itinerary goes
            // there and the total moves to the boarding slot.
            if ( orderModel.checkAmount == 0 ) {
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if ( StringUtils.hasFraction( orderModel.sendTicketFee ) ) {
                    serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.sendTicketFee)));
                } else {
                    float serverfee = orderModel.sendTicketFee;
                    serverfeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int) serverfee));
                }
                serverfeePrice.setTypeface(face);

                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                sendTicketPrice.setTypeface(face);
                amountLayout.setVisibility(View.GONE);
            } else {
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if ( StringUtils.hasFraction( orderModel.sendTicketFee ) ) {
                    serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.sendTicketFee)));
                } else {
                    float serverfee = orderModel.sendTicketFee;
                    serverfeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int) serverfee));
                }
                serverfeePrice.setTypeface(face);

                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.priceSpanString(getApplicationContext(), boardingPriceStr));
                sendTicketPrice.setTypeface(face);

                boardingTitle.setText(R.string.order_total);
                boardingPrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                boardingPrice.setTypeface(face);
            }
        }

        //保险费不为0 服务费不为0 配送费为0
        if ( orderModel.insuranceFee != 0 && orderModel.serverFee != 0.0f && orderModel.sendTicketFee == 0.0f ) {

            // Insurance and service fees without delivery. Service moves into the insurance slot
            // and the total into the service slot, and layout2 is shown so those rows are visible.
            // With an itinerary, that amount also fills the delivery slot.
            if ( orderModel.checkAmount == 0 ) {
                insuranceFeeLabel.setText("服务费");
                if ( StringUtils.hasFraction( orderModel.serverFee ) ) {
                    insuranceFeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.serverFee)));
                } else {
                    float serverfee = orderModel.serverFee;
                    insuranceFeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int) serverfee));
                }
                insuranceFeePrice.setTypeface(face);

                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                serverfeePrice.setTypeface(face);

                insuranceFeeLabel.setVisibility(View.VISIBLE);
                insuranceFeePrice.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                insuranceFeeLabel.setText("服务费");
                if ( StringUtils.hasFraction( orderModel.serverFee ) ) {
                    insuranceFeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.serverFee)));
                } else {
                    float serverfee = orderModel.serverFee;
                    insuranceFeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int) serverfee));
                }
                insuranceFeePrice.setTypeface(face);

                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                serverfeePrice.setTypeface(face);

                insuranceFeeLabel.setVisibility(View.VISIBLE);
                insuranceFeePrice.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.GONE);

                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.priceSpanString(getApplicationContext(), boardingPriceStr));
                sendTicketPrice.setTypeface(face);
            }
        }

        //保险费为0 服务费为0 配送费不为0
        if ( orderModel.insuranceFee == 0 && orderModel.serverFee == 0.0f && orderModel.sendTicketFee != 0.0f ) {

            // Only a delivery fee. It takes the insurance slot and the total takes the service
            // slot. With an itinerary the itinerary takes the service slot and the total moves to
            // the delivery slot. For example, delivery 10 and checkAmount 0 gives two rows:
            // delivery 10, then the total.
            if ( orderModel.checkAmount == 0 ) {
                insuranceFeeLabel.setText(R.string.sendTicketFee_label);
                if ( StringUtils.hasFraction( orderModel.sendTicketFee ) ) {
                    insuranceFeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.sendTicketFee)));
                } else {
                    float sendTicketFee = orderModel.sendTicketFee;
                    insuranceFeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int) sendTicketFee));
                }
                insuranceFeePrice.setTypeface(face);

                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                serverfeePrice.setTypeface(face);

                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                insuranceFeeLabel.setText(R.string.sendTicketFee_label);
                if ( StringUtils.hasFraction( orderModel.sendTicketFee ) ) {
                    insuranceFeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.sendTicketFee)));
                } else {
                    float sendTicketFee = orderModel.sendTicketFee;
                    insuranceFeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int) sendTicketFee));
                }
                insuranceFeePrice.setTypeface(face);

                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), boardingPriceStr));
                serverfeePrice.setTypeface(face);

                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                sendTicketPrice.setTypeface(face);
            }
        }

        //保险费不为0 服务费为0 配送费为0
        if ( orderModel.insuranceFee != 0 && orderModel.serverFee == 0.0f && orderModel.sendTicketFee == 0.0f ) {

            // Only insurance. With no itinerary the service slot holds the total and the delivery
            // row is hidden. Otherwise the itinerary takes the service slot and the total the
            // delivery slot, both forced visible.
            if ( orderModel.checkAmount == 0 ) {
                serviceFeeTitle.setVisibility(View.VISIBLE);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                serverfeePrice.setTypeface(face);

                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);

            } else {
                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), boardingPriceStr));
                serverfeePrice.setTypeface(face);

                serviceFeeTitle.setVisibility(View.VISIBLE);

                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketFeeTitle.setVisibility(View.VISIBLE);
                sendTicketPrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                sendTicketPrice.setTypeface(face);
                amountLayout.setVisibility(View.GONE);
            }
        }

        //保险费为0 服务费不为0 配送费为0
        if ( orderModel.insuranceFee == 0 && orderModel.serverFee != 0.0f && orderModel.sendTicketFee == 0.0f ) {

            // Only a service fee. It takes the insurance slot and the total the service slot. With
            // an itinerary, the itinerary takes the service slot and the total moves down to the
            // delivery slot.
            if ( orderModel.checkAmount == 0 ) {
                insuranceFeeLabel.setText(R.string.service_fee);
                if ( StringUtils.hasFraction( orderModel.serverFee ) ) {
                    insuranceFeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.serverFee)));
                } else {
                    float serverfee = orderModel.serverFee;
                    insuranceFeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int) serverfee));
                }
                insuranceFeePrice.setTypeface(face);

                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                serverfeePrice.setTypeface(face);

                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                insuranceFeeLabel.setText(R.string.service_fee);
                if ( StringUtils.hasFraction( orderModel.serverFee ) ) {
                    insuranceFeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), StringUtils.truncateToTwoDecimals(orderModel.serverFee)));
                } else {
                    float serverfee = orderModel.serverFee;
                    insuranceFeePrice.setText(StringUtils.priceSpanInt(getApplicationContext(), (int) serverfee));
                }
                insuranceFeePrice.setTypeface(face);

                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), boardingPriceStr));
                serverfeePrice.setTypeface(face);

                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                sendTicketPrice.setTypeface(face);
                amountLayout.setVisibility(View.GONE);
            }
        }

        //保险费为0 服务费为0 配送费为0
        if ( orderModel.serverFee == 0.0f && orderModel.sendTicketFee == 0.0f && orderModel.insuranceFee == 0 ) {

            // No fees at all. With no itinerary the total sits in the insurance slot and layout2
            // is hidden. Otherwise the itinerary fills the boarding slot and the total the service
            // slot.
            if ( orderModel.checkAmount == 0 ) {
                insuranceFeeLabel.setText(R.string.order_total);
                insuranceFeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                insuranceFeePrice.setTypeface(face);

                layout2.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);

                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                boardingTitle.setVisibility(View.VISIBLE);
                boardingTitle.setText(getString(R.string.change_boarding_card));
                boardingPrice.setText(StringUtils.priceSpanString(getApplicationContext(), boardingPriceStr));
                boardingPrice.setTypeface(face);

                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.priceSpanString(getApplicationContext(), orderAmountStr));
                serverfeePrice.setTypeface(face);
                amountLayout.setVisibility(View.GONE);

                sendTicketFeeTitle.setVisibility(View.GONE);

            }
        }

        //配送地址
        deliveryAddress.setText(orderPresenter.getDeliveryInfo());

        //违规原因
        String reasonDaysText = orderPresenter.getDaysViolationText();
        // An empty text hides the days line and its divider. A non-empty one still hides the
        // divider when both the price code and the rate code are blank, since nothing follows it.
        if ("".equals(reasonDaysText)) {
            reasonDays.setVisibility(View.GONE);
            reasonDaysView.setVisibility(View.GONE);
        } else {
            reasonDays.setText(reasonDaysText);
            if ((flightModel.rCofPriceCode == null || flightModel.rCofPriceCode.equals("")) && (flightModel.rCofRateCode == null || flightModel.rCofRateCode.equals("")))
                reasonDaysView.setVisibility(View.GONE);

        }

        String reasonPriceText = orderPresenter.getPriceViolationText();
        if ("".equals(reasonPriceText)) {
            reasonPrice.setVisibility(View.GONE);
            reasonPriceView.setVisibility(View.GONE);
        } else {
            reasonPrice.setText(reasonPriceText);
        }

        // An empty rate text hides reasonPriceView as well, so the divider after the price line
        // goes when no rate line follows it.
        String reasonRateText = orderPresenter.getRateViolationText();
        if ("".equals(reasonRateText)) {
            reasonPriceView.setVisibility(View.GONE);
            reasonRate.setVisibility(View.GONE);
        } else {
            reasonRate.setText(reasonRateText);
        }

        // The reason card needs both a violation from the helper and a non-null customizeItem1 on
        // the first passenger. get(0) requires the passenger list to be non-empty.
        if (!orderPresenter.hasViolation() || orderModel.passengers.get(0).customizeItem1 == null) {
            reasonZDepthShadowLayout.setVisibility(View.GONE);
            reasonTitle.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE);
        }

        //退改签按钮
        if (orderModel.status == 3 && !isApproval) {
            //已出票
            returnChangeLayout.setVisibility(View.VISIBLE);
        } else {
            // Every status other than 3, and approval mode, hides the return/change row.
            returnChangeLayout.setVisibility(View.GONE);
        }
        // A null changes list hides the whole change section. A non-null one, even empty, shows it
        // and rebuilds the change rows.
        if (orderModel.changes == null) {
            changeMessageLayout.setVisibility(View.GONE);
            zDepthShadowLayout.setVisibility(View.GONE);
            flightChangeMessageLayout.setVisibility(View.GONE);
        } else {
            changeMessageLayout.setVisibility(View.VISIBLE);
            zDepthShadowLayout.setVisibility(View.VISIBLE);
            flightChangeMessageLayout.setVisibility(View.VISIBLE);
            flightNullView.setVisibility(View.VISIBLE);
            showChanges(orderModel.changes);
        }

        // The pay button depends on statusStr matching the app's wait-pay string in the current
        // language exactly. The pay-confirm text set at the top therefore hides it.
        if (getString(R.string.wait_pay).equals(orderModel.statusStr)) {
            payBtn.setVisibility(View.VISIBLE);
        } else {
            payBtn.setVisibility(View.GONE);
        }

        // Runs after the status check above, so waiting-approval, pay-confirm and approval mode
        // override any earlier decision to show pay or cancel.
        if (getString(R.string.user_wait_approve).equals(orderModel.statusStr) || showPayConfirm || isApproval) {
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }

        //退票
        if (orderModel.refunds != null) {
            // Refunds share the change card: a non-null list also shows the card and the
            // explanation area, even when orderModel.changes was null above.
            refundLayout.setVisibility(View.VISIBLE);
            zDepthShadowLayout.setVisibility(View.VISIBLE);
            flightChangeMessageLayout.setVisibility(View.VISIBLE);
            flightNullView.setVisibility(View.VISIBLE);
            showRefunds(orderModel.refunds);
        }

        //显示出差原因，没有则显示订单状态
        if (orderModel.travelReasonCode == null || "".equals(orderModel.travelReasonCode)) {
            // Without a travel reason code, the trip-purpose row shows the order status in blue
            // and the OA title row is hidden.
            mTripPurposeTitle.setText(getString(R.string.order_states));
            travelReasonView.setText(orderModel.statusStr);
            travelReasonView.setTextColor(getResources().getColor(R.color.blue));
            oaTitleLayout.setVisibility(View.GONE);
        } else {
            travelReasonView.setText(orderModel.travelReasonCode);
        }
        myStatusTv.setText(orderModel.statusStr);
        // The travel reason remark is shown with the localized remark label and ":" as prefix, or
        // hidden when blank.
        if (orderModel.travelReasonRemark == null || "".equals(orderModel.travelReasonRemark)) {
            travelReasonRemarkView.setVisibility(View.GONE);
        } else {
            travelReasonRemarkView.setVisibility(View.VISIBLE);
            travelReasonRemarkView.setText(getString(R.string.remark) + ":" + orderModel.travelReasonRemark);
        }

        if (orderModel.cancelTime == null || "".equals(orderModel.cancelTime)) {
            orderCancelLayout.setVisibility(View.GONE);
            orderCancelDate.setVisibility(View.GONE);
        } else {
            // Cancel time uses the same "(millis)" text as the creation time. The formatted string
            // is cut at characters 5 to 16 for English and 5 to 17 otherwise, so the two locale
            // formats are expected to differ by one character.
            int startIndex = orderModel.cancelTime.indexOf("(");
            int endIndex = orderModel.cancelTime.indexOf(")");
            String currentDateString = orderModel.cancelTime.substring(startIndex + 1, endIndex);
            long currentDateLong = Long.parseLong(currentDateString);
            String cancelTime = DateUtils.formatLocalizedTime(currentDateLong, this.getApplicationContext());

            if (PassengerValidator.isEnglishLocale(getApplicationContext())) {
                orderCancelDate.setText(cancelTime.substring(5, 16));
            } else {
                orderCancelDate.setText(cancelTime.substring(5, 17));
            }
        }

        //remarks
        remarkOne.setText(orderModel.moreRemarkOne);
        // Each remark title/body pair is hidden when either part is blank. The whole remark card
        // is hidden when all three titles are blank, or when all three bodies are blank.
        remarkTwo.setText(orderModel.moreRemarkTwo);
        remarkThree.setText(orderModel.moreRemarkThree);
        remarkTitleOne.setText(orderModel.noteTooLTipOne);
        remarkTitleTwo.setText(orderModel.noteTooLTipTwo);
        remarkTitleThree.setText(orderModel.noteTooLTipThree);

        if (StringUtils.isBlank(orderModel.noteTooLTipOne) || StringUtils.isBlank(orderModel.moreRemarkOne)) {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if (StringUtils.isBlank(orderModel.noteTooLTipTwo) || StringUtils.isBlank(orderModel.moreRemarkTwo)) {
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }
        if (StringUtils.isBlank(orderModel.noteTooLTipThree) || StringUtils.isBlank(orderModel.moreRemarkThree)) {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }

        if (StringUtils.isBlank(orderModel.noteTooLTipOne) && StringUtils.isBlank(orderModel.noteTooLTipTwo) && StringUtils.isBlank(orderModel.noteTooLTipThree)) {
            remarkView.setVisibility(View.GONE);
        }

        if (StringUtils.isBlank(orderModel.moreRemarkOne) && StringUtils.isBlank(orderModel.moreRemarkTwo) && StringUtils.isBlank(orderModel.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);
        }
    }


    /**
     * The insurance-info screen gets "twenty" for a price of exactly 20 and "thirty" for any other
     * value, including 30.
     */
    private void showInsuranceInfo(int type) {
        Intent intent = new Intent(this, FlightInsuranceInfoActivity.class);
        intent.putExtra("type", type == 20 ? "twenty" : "thirty");
        startActivity(intent);
    }

    /**
     * Rebuilds the refund rows from scratch, with the divider hidden on the last row only. The
     * -1/-2 passed to addView are MATCH_PARENT width and WRAP_CONTENT height.
     */
    private void showRefunds(ArrayList<RefundModel> refunds) {
        refundList.removeAllViews();
        for (int i = 0; i < refunds.size(); i++) {
            final RefundModel rm = refunds.get(i);
            View view = getLayoutInflater().inflate(R.layout.refund_item, null, false);
            TextView refundDate = (TextView) view.findViewById(R.id.refund_date);
            TextView refundInfo = (TextView) view.findViewById(R.id.refund_info);
            final TextView refundStatus = (TextView) view.findViewById(R.id.refund_status);
            TextView refundMarks = (TextView) view.findViewById(R.id.refund_marks);
            View line = view.findViewById(R.id.line);
            if (i == refunds.size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            DateTime refundDateTime = new DateTime(rm.createDateStr);
            if (PassengerValidator.isEnglishLocale(getApplicationContext())) {
                // If createDateStr is a date, a space and hh:mm:ss, characters 11 to 16 are
                // "hh:mm". They are appended straight after the formatted date.
                refundDate.setText(refundDateTime.format("YYYY-MM-DD") + rm.createDateStr.substring(11, 16));
            } else {
                refundDate.setText(refundDateTime.format("YYYY年MM月DD日") + rm.createDateStr.substring(11, 16));
            }

            // Names from refundItems are joined with a trailing comma, for example "A,B,". With no
            // items, the refund's own PName is used.
            String nameStr = "";
            if (rm.refundItems.size() > 0) {
                for (RefundItem item : rm.refundItems) {
                    nameStr += item.PName + ",";
                }
            } else {
                nameStr = rm.PName;
            }
            refundInfo.setText(getString(R.string.passenger) + ":" + nameStr);
            refundStatus.setText(rm.refundStatusStr);
            // A blank remark is replaced inside the model itself, not only on screen, so later
            // readers of rm.remark see the fallback text.
            if (rm.remark == null || rm.remark.equals("")) {
                rm.remark = "无";
            }
            refundMarks.setText(getString(R.string.remark) + ":" + rm.remark);

            refundList.addView(view, -1, -2);
        }
    }

    private void showChangeReason() {
        // Shows the helper's refund description, or the "none" string when it is blank.
        String changeStringKey = orderPresenter.getRefundDescription();
        String changeString = StringUtils.isBlank(changeStringKey) ? getString(R.string.none) : changeStringKey;
        changeText.setText(changeString);
    }

    /**
     * One row per contact, with a null email shown as empty text. The list is cleared first so a
     * reload does not duplicate rows.
     */
    private void showContacts(ArrayList<ContactModel> contacts) {
        contactorList.removeAllViews();
        for (int i = 0; i < contacts.size(); i++) {
            final ContactModel model = contacts.get(i);
            View view = getLayoutInflater().inflate(R.layout.flight_order_contact_item, null, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView mobile = (TextView) view.findViewById(R.id.contact_phone);
            TextView email = (TextView) view.findViewById(R.id.contact_email);
            name.setText(model.userName);
            mobile.setText(model.mobilephone);
            String emailStr = "";
            if (model.email != null) {
                emailStr = model.email;
            }
            email.setText(emailStr);
            contactorList.addView(view, -1, -2);
        }
    }

    /**
     * Builds one row per passenger with name, document, SMS choice, optional mobile, optional
     * customizeItem1 line and insurance details, and hides the divider on the last row.
     */
    @SuppressLint("InflateParams")
    private void showPassengers(ArrayList<FlightOrderPassengerModel> passengers) {
        passengerList.removeAllViews();
        final int size = passengers.size();
        for (int i = 0; i < size; i++) {
            final FlightOrderPassengerModel model = passengers.get(i);
            View view = getLayoutInflater().inflate(R.layout.flight_order_passenger_item, null, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView cardName = (TextView) view.findViewById(R.id.card_name);
            TextView cardNumber = (TextView) view.findViewById(R.id.card_number);
            TextView sendSMS = (TextView) view.findViewById(R.id.sendSMS);
            TextView user_mobile = (TextView) view.findViewById(R.id.user_mobile);
            TextView insurances_price = (TextView) view.findViewById(R.id.insurances_price);
            TextView insurances_Count = (TextView) view.findViewById(R.id.insurances_count);
            TextView info = (TextView) view.findViewById(R.id.info);
            TextView insurances_name = (TextView) view.findViewById(R.id.insurances_name);
            ImageView insurance_introduce = (ImageView) view.findViewById(R.id.insurance_introduce);
            View line = view.findViewById(R.id.line);
            TextView phone_title = (TextView) view.findViewById(R.id.phone_title);
            name.setText(model.passengerName);
            cardName.setText(model.cardTypeName);
            cardNumber.setText(model.cardTypeNumber);

            // customizeItem1 is formatted through a resource pattern and shown after the
            // cost-center hint. Without it the info line is hidden.
            if (model.customizeItem1 != null ){
                String value = "";
                value += String.format(getString(R.string.hotel_bed_width), model.customizeItem1);
                info.setText(getString(R.string.select_costCenter_hint) + "：" + value);
            } else {
                info.setVisibility(View.GONE);
            }


            // isSendSMS equal to 1 picks the send text. Any other value picks the no-send text.
            if (model.isSendSMS == 1) {
                sendSMS.setText("发送预订短信");
            } else
                sendSMS.setText("不发送预订短信");
            //隐藏乘机人手机
            if (StringUtils.isBlank(model.mobile)) {
                // A blank mobile hides both the phone label and the number.
                phone_title.setVisibility(View.GONE);
                user_mobile.setVisibility(View.GONE);

            } else
                user_mobile.setText(model.mobile);

            //意外险
            if (orderModel.insurances != null) {

                // Insurance is matched to the passenger by name and the loop stops at the first
                // match. A non-matching entry seen before the match first sets the no-insurance
                // state, which the match then overwrites. For example, with insurances [B, A],
                // passenger A is set to no insurance at j=0 and gets A's price and count at j=1.
                int insurancesSize = orderModel.insurances.size();
                for (int j = 0; j < insurancesSize; j++) {

                    if (model.passengerName.equals(orderModel.insurances.get(j).passengerName)) {
                        String insurance_price = "" + orderModel.insurances.get(j).insurancPrice;  //获得保险费
                        // The insurance price stored as the icon's tag is what the click handler
                        // below unboxes and passes to showInsuranceInfo.
                        insurance_introduce.setTag(orderModel.insurances.get(j).insurancPrice);  //传入保险费，用以作用展示相关说明
                        insurances_price.setText(insurance_price);
                        String insuranceCount = "" + orderModel.insurances.get(j).insuranceCount;
                        insurances_Count.setText("元保险" + insuranceCount + "份");
                        if ("".equals(orderModel.insurances.get(j).insuranceNo))
                            insurances_name.setVisibility(View.GONE);
                        else
                            insurances_name.setText(orderModel.insurances.get(j).insuranceNo);
                        //有保险
                        insurance_introduce.setVisibility(View.VISIBLE);
                        insurances_price.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        //无保险
                        insurances_price.setVisibility(View.GONE);
                        insurance_introduce.setVisibility(View.GONE);
                        insurances_Count.setText("未购买保险");

                    }
                }
            } else {
                //无保险
                insurances_price.setVisibility(View.GONE);
                // Without any insurance list, every passenger row shows the not-purchased text and
                // hides the price and info icon.
                insurance_introduce.setVisibility(View.GONE);
                insurances_Count.setText("未购买保险");

            }

            // The tag is unboxed as an Integer on click. The icon is visible only in the
            // matched-insurance branch, where the tag was set.
            insurance_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (Integer) v.getTag();
                    showInsuranceInfo(tag);
                }
            });

            // The last row has no divider below it.
            if (i == size - 1) {
                line.setVisibility(View.GONE);
            }

            passengerList.addView(view, -1, -2);
        }
    }

    /**
     * Shows a progress dialog and asks the helper to cancel with the fixed other-reason text.
     * onFlightEvent's flightCancelOrderSuccess branch reads the result from the same helper's
     * cancelOrderResponse.
     */
    private void cancelOrder() {
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");
        orderPresenter.cancelOrder(orderModel.id, getString(R.string.other_reason), dialog);
    }

    /**
     * Cancelling needs an explicit confirmation. The dialog's confirm listener is the only path to
     * cancelOrder.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelFlight() {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setMessage(getString(R.string.cancel_order_confirm_text));
        dialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                cancelOrder();
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Sends the ids of the ticked passengers plus the remark. The order id comes from the first
     * selected passenger, which the dialog's checks guarantee exists.
     */
    private void submitRefund(String remark, MaterialDialog materialDialog) {
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();

        dialog.setMessage(getString(R.string.send_submit));
        dialog.show(getFragmentManager(), "");

        int[] selected = new int[selectedRefundPassengers.size()];
        for (int i = 0; i < selectedRefundPassengers.size(); i++) {
            selected[i] = selectedRefundPassengers.get(i).id;
        }
        SaveApplyRefundRequest refundRequest = new SaveApplyRefundRequest();
        refundRequest.orderId = selectedRefundPassengers.get(0).orderID;
        refundRequest.passengers = selected;
        refundRequest.remark = remark;
        orderPresenter.refundTicket(refundRequest, dialog, materialDialog);
    }

    /**
     * Clears the previous selection before building the dialog, so no passenger starts ticked.
     */
    @OnClick(R.id.return_btn)
    public void returnTicket() {
        selectedRefundPassengers.clear();
        buildReturnDialog(orderModel.passengers).show();
    }

    @OnClick(R.id.change_btn)
    public void changeTicket() {
        //改签页面
        collectChangeablePassengers();
        // When every passenger already has a change in status 2, 6 or 7, a snackbar is shown
        // instead of opening the change screen.
        if (changeablePassengers.size() == 0) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "当前没有可以改签的乘机人");
        } else {
            // The change screen receives the whole order under "ORDER_MODEL" and the filtered
            // passenger list under "PASSENGER".
            Intent intent = new Intent(this, FlightApplyChangeActivity.class);
            intent.putExtra("ORDER_MODEL", orderModel);
            intent.putExtra("PASSENGER", changeablePassengers);
            startActivity(intent);
        }
    }

    /**
     * Puts back a scroll-view touch listener that returns false, so touches reach the scroll view
     * normally, then removes the apply-change fragment with a slide animation and restores the
     * title.
     */
    private void hideApplyChange() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        orderScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        }
        applyChangeShown = false;
    }

    /**
     * datePickerFragment must already exist. This is called only when datePickerShown is true or
     * from the picker's own listeners.
     */
    public void hideDatePicker() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShown = false;
    }

    /**
     * Result code 22 when opened from the travel list and 100 otherwise. Cancel, refund and
     * payment success all leave through here.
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
     * Rebuilds one row per change with its passenger, creation date and status. Tapping a row
     * opens the change-info screen with the change and the order's id, expense type and pay
     * string.
     */
    private void showChanges(ArrayList<ChangeModel> changes) {
        if (changes != null) {
            endorseListLayout.removeAllViews();
            for (int i = 0; i < changes.size(); i++) {
                final ChangeModel changeModel = changes.get(i);
                View view = getLayoutInflater().inflate(R.layout.flight_order_endorse_item, null, false);
                RelativeLayout switch_layout = (RelativeLayout) view.findViewById(R.id.switch_layout);
                TextView change_date = (TextView) view.findViewById(R.id.change_date);
                TextView changePassengers = (TextView) view.findViewById(R.id.changePassengers);
                View line = view.findViewById(R.id.line);
                changePassengers.setText("改签登机人:" + changeModel.passengerName);
                if (i == changes.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                // createTime carries epoch milliseconds between the first "(" and ")", the same
                // way as the order's creation time.
                int startIndex = changeModel.createTime.indexOf("(");
                int endIndex = changeModel.createTime.indexOf(")");
                String longTime = changeModel.createTime.substring(startIndex + 1, endIndex);
                long longDate = Long.parseLong(longTime);
                Date date = new Date();
                date.setTime(longDate);

                change_date.setText(DateUtils.formatDate(date));


                TextView change_status = (TextView) view.findViewById(R.id.change_status);
                change_status.setText(changeModel.changeStatusStr);

                switch_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FlightOrderDetailActivity.this, FlightChangeInfoActivity.class);
                        intent.putExtra("CHANGEMODEL", changeModel);
                        intent.putExtra("orderId", orderModel.id);
                        intent.putExtra("expensesType" , orderModel.expensesType);
                        intent.putExtra("PAYSTRING", orderModel.payString);
                        startActivity(intent);
                    }
                });

                // Rows whose class text lacks the character 舱 are disabled, so tapping them does
                // not open the change-info screen.
                if (!changeModel.changeClassStr.contains("舱")) {
                    switch_layout.setEnabled(false);
                }
                endorseListLayout.addView(view, -1, -2);
            }
        }
    }

    /**
     * Builds the refund dialog around a custom view: the flight's refund rules text, a remark
     * field and a checkable passenger list that writes into selectedRefundPassengers.
     */
    private Dialog buildReturnDialog(ArrayList<FlightOrderPassengerModel> passengers) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        //主view
        View view = LayoutInflater.from(this).inflate(R.layout.flight_order_return_dialog, null, false);
        //退票说明
        TextView refundDialogBottomView = (TextView) view.findViewById(R.id.refund_dialog_bottom_view);
        // Reads flightModel, so showOrderDetail must have run before the return button can be
        // used.
        refundDialogBottomView.setText(flightModel.refund);
        //填写原因
        final EditText remarkEdit = (EditText) view.findViewById(R.id.remark_reason_edit);

        //退票人员信息
        final LinearLayout passengerList = (LinearLayout) view.findViewById(R.id.passengerList_layout);
        // The check list and its click handlers share selectedRefundPassengers with submitRefund,
        // which is how the ticked rows reach the request.
        fillPassengerCheckList(passengerList, passengers);
        builder.a(R.string.apply_refund);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.a(view, false);
        builder.d(false);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog materialDialog) {
                super.c(materialDialog);
                materialDialog.dismiss();
            }

            @Override
            public void b(MaterialDialog materialDialog) {
                super.b(materialDialog);
                if ("".equals(remarkEdit.getText().toString().trim())) {
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.setMessage(getString(R.string.select_remark_error));
                    dialog.show(getFragmentManager(), "");
                } else if (selectedRefundPassengers.size() == 0) {
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.setMessage(getString(R.string.select_return_error));
                    dialog.show(getFragmentManager(), "");
                } else {
                    submitRefund(remarkEdit.getText().toString().trim(), materialDialog);
                }
            }
        });
        return builder.h();
    }

    /**
     * Rebuilds the whole list on every toggle so each checkbox mirrors selectedRefundPassengers.
     * Passengers with status 9 or 10 get no row and cannot be chosen.
     */
    private void fillPassengerCheckList(final LinearLayout passengerList, final ArrayList<FlightOrderPassengerModel> passengers) {
        passengerList.removeAllViews();
        for (final FlightOrderPassengerModel passenger : passengers) {

            if (passenger.status == 9 || passenger.status == 10) {
                continue;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.apply_change_item, null, false);
            TextView name = (TextView) view.findViewById(R.id.passenger_name);
            final AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.check_box);
            name.setText(passenger.passengerName);
            // The row and its checkbox run the same toggle, so a tap on either adds or removes the
            // passenger and then redraws the list.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedRefundPassengers.contains(passenger)) {
                        selectedRefundPassengers.remove(passenger);
                    } else {
                        selectedRefundPassengers.add(passenger);
                    }
                    fillPassengerCheckList(passengerList, passengers);
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedRefundPassengers.contains(passenger)) {
                        selectedRefundPassengers.remove(passenger);
                    } else {
                        selectedRefundPassengers.add(passenger);
                    }
                    fillPassengerCheckList(passengerList, passengers);
                }
            });

            // The checked state is set from the selection after the listeners are attached, so the
            // redraw shows exactly the current set.
            if (selectedRefundPassengers.contains(passenger)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            passengerList.addView(view, -1, -2);
        }

    }

    /**
     * After the confirm dialog, opens the dialer with the stored TMC mobile number. ACTION_DIAL
     * fills in the number without placing the call.
     */
    public void customer_service_click(View view) {
        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog materialDialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPrefs.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Pays for the order stored in the button's tag by showOrderDetail, not for the field
     * directly.
     */
    @OnClick(R.id.pay_btn)
    public void payFlight(View view) {
        FlightOrderModel orderModel = (FlightOrderModel) view.getTag();
        startPayment(orderModel);
    }

    /**
     * Loads the allowed payment methods, lets the user pick one, and pays through PayManager. The
     * result callback registered first decides what happens after payment.
     */
    private void startPayment(final FlightOrderModel order) {
        final PayManager payManager = new PayManager(this);
        final ProcessingDialogFragment progressDialog = DialogHelper.showLoadingFragment(this, "获取支付方式");
        payManager.setResultCallback(new PayManager.PayResultCallback() {

            @Override
            public void onPayResult(Boolean isSuccess, String msg) {
                // Success hides pay and cancel and finishes with the result code. Failure shows
                // PayManager's message in a dialog.
                if (isSuccess) {
                    getString(R.string.pay_succeed);
                    cancelBtn.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);

                    finishWithResult();
                } else {
                    DialogHelper.createMessageDialog(FlightOrderDetailActivity.this, msg).show();
                }
            }
        });

        // The first argument is true only when expensesType equals "PUB", so expensesType must not
        // be null. The success check compares msg with one exact literal, and any other text goes
        // to the progress dialog as an error.
        payManager.loadPaymentMethods(orderModel.expensesType.equals("PUB"), 1, new PayManager.PaymentMethodCallback() {

            @Override
            public void onPaymentMethodsLoaded(final GetPaymentMethodResponse response, String msg) {
                if (msg.equals("操作成功")) {
                    progressDialog.dismissAllowingStateLoss();
                    // If none of the three payment flags is set, a no-permission message is shown
                    // instead of the choice dialog.
                    if (response.isSupportThirdParty || response.isSupportPreDeposit || response.isSupportCreditConsume) {
                        DialogHelper.showPaymentMethodDialog(getFragmentManager(), response, new DialogHelper.ItemSelectListener() {

                            @Override
                            public void onItemSelected(int index, String item) {
                                // Index 0 pays from the pre-deposit account and index 1 from the
                                // credit account, each with the response's SMS and password
                                // settings and the orderId field. Index 2 pays by Alipay with the
                                // order's own id.
                                if (index == 0) {
                                    payManager.payWithAccount("公司预存款账户支付",
                                                    response.preDepositSMS, response.preDepositPassword, orderId, "PreDeposit", 1
                                            );
                                }

                                if (index == 1) {
                                    payManager.payWithAccount("公司授信账户支付",
                                                    response.creditConsumeSMS, response.creditConsumePassword, orderId, "CreditConsume", 1
                                            );
                                }
                                if (index == 2) {
                                    payManager.payWithLoading(order.id, 1, "Alipay");
                                }
                            }
                        });
                    } else {
                        DialogHelper.createMessageDialog(FlightOrderDetailActivity.this,
                                "您暂无任何支付权限，如有问题请联系管理员")
                                .show();
                    }
                } else {
                    progressDialog.showError(msg);
                }
            }
        });
    }

    /**
     * Starts from all passengers and removes each one whose name matches a change in status 2, 6
     * or 7. For example, passengers A and B with a status-6 change for B leave only A. addAll
     * appends, so onRestart is what empties the list between visits.
     */
    private ArrayList<FlightOrderPassengerModel> collectChangeablePassengers() {
        FlightOrderModel model = orderModel;
        changeablePassengers.addAll(orderModel.passengers);
        for (int i = 0; i < model.passengers.size(); i++) {

            if (model.changes != null) {
                for (int j = 0; j < model.changes.size(); j++) {

                    if (model.passengers.get(i).passengerName.equals(model.changes.get(j).passengerName)) {

                        if (model.changes.get(j).changeStatus == 2 || model.changes.get(j).changeStatus == 6 || model.changes.get(j).changeStatus == 7) {

                            // remove drops only the first equal entry, and the contains check
                            // keeps a second matching change from trying again.
                            if (changeablePassengers.contains(model.passengers.get(i))) {
                                changeablePassengers.remove(model.passengers.get(i));
                            }
                        }
                    }
                }
            }
        }
        return changeablePassengers;
    }

    /**
     * Adds a fresh picker, preselects the given date with no return date, and slides it in from
     * the bottom.
     */
    private void showDatePicker(DateTime previousDate) {
        initDatePicker();

        datePickerFragment.setSelectedDates(previousDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Mode 3 with single selection. The fragment is added hidden under the "DatePickerFragment"
     * tag and then shown by showDatePicker in a separate transaction.
     */
    private void initDatePicker() {
        datePickerFragment = new DatePickerFragment();
        datePickerFragment.setMode(3);
        datePickerFragment.setSingleSelection(true);
        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime date, DateTime returnDate) {
                // The chosen date is passed to the apply-change fragment, if one is attached, as
                // Chinese-formatted text plus the DateTime. The picker is hidden either way.
                Fragment fragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
                if (fragment != null) {
                    ((ApplyChangeFragment) fragment).setSelectedDate(date.format("YYYY年MM月DD日"), date);
                }
                hideDatePicker();
            }
        });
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
     * Shows a simple message dialog with no tag. Used for cancel and refund errors.
     */
    private void showMessageDialog(String message) {
        MessageDialogFragment messageDialog = new MessageDialogFragment();
        messageDialog.setMessage(message);
        messageDialog.show(getFragmentManager(), "");
    }

    /**
     * Fetches the approval id for this order behind a non-cancelable progress dialog, then opens
     * the approval screen once that dialog is dismissed.
     */
    private void openApprovalDetail() {
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setCancelable(false);
        dialog.setMessage("正在获取审批详情");
        // The detail screen opens on a dismiss of the progress dialog only when approvalId
        // parses as an int.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                int id;
                try {
                    id = Integer.parseInt(approvalId);
                } catch (NumberFormatException e) {
                    return;
                }
                Intent intent = new Intent(FlightOrderDetailActivity.this, ApprovalDetailActivity.class);
                intent.putExtra("approvalId", id);
                startActivity(intent);
            }
        });
        dialog.show(getFragmentManager(), "");
        // The request carries only orderModel.id, so showOrderDetail or the intent must already
        // have set orderModel.
        GetApprovalIDByOrderIDRequest getApprovalIDByOrderIDRequest = new GetApprovalIDByOrderIDRequest();
        getApprovalIDByOrderIDRequest.orderId = orderModel.id;
        BusinessApi.getApprovalIdByOrderId(getApprovalIDByOrderIDRequest).b(new Action1<GetApprovalIDByOrderIDResponse>() {
            @Override
            public void call(GetApprovalIDByOrderIDResponse response) {
                approvalId = response.orderResult;
                // A blank result, or one containing "Error", counts as failure. approvalId is
                // stored before the check, so the dismiss listener then finds a non-numeric value
                // and opens nothing.
                if (StringUtils.isBlank(approvalId) || approvalId.contains("Error")) {
                    dialog.showError("获取审批订单失败");
                } else {
                    dialog.showSuccess(getString(R.string.login_tip_success));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // A RequestErrorThrowable shows its own message. Any other type shows a generic
                // failure text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestThrowable = (RequestErrorThrowable) throwable;
                    dialog.showError(requestThrowable.getMessage());
                } else {
                    dialog.showError("获取审批订单失败");
                }
            }
        });
    }

    /**
     * The approval card is the click target that starts the lookup and, on success, the approval
     * detail screen.
     */
    @OnClick(R.id.approval_layout)
    public void intentApprovalOrder(){
        openApprovalDetail();
    }
}
