/*
 * Shows one flight order in detail and offers its follow-up actions: cancel, pay, refund chosen
 * passengers, request a change, open the approval record and call customer service. The order
 * either arrives serialized in the launching intent, already carrying its derived display fields,
 * or is fetched by id in loadOrder, which fills those fields through fillOrderFlightInfo before
 * renderOrder runs. renderOrder hands the order to the injected OrderDetailHelper first, because
 * the class, delivery, violation and refund-rule texts come from it. Cancel, refund and change
 * outcomes arrive as String tags on the event bus and are handled in onBusEvent.
 */
package com.veltatro.android.user.activity;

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
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.ApprovalIdByOrderRequest;
import com.veltatro.android.business.account.ApprovalIdResponse;
import com.veltatro.android.business.account.ContactModel;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.flight.ChangeModel;
import com.veltatro.android.business.flight.FlightOrderModel;
import com.veltatro.android.business.flight.FlightOrderPassengerModel;
import com.veltatro.android.business.flight.OrderFlightModel;
import com.veltatro.android.business.flight.OrderListRequest2;
import com.veltatro.android.business.flight.OrderListResponse2;
import com.veltatro.android.business.flight.RefundItem;
import com.veltatro.android.business.flight.RefundModel;
import com.veltatro.android.business.flight.SaveApplyRefundRequest2;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.di.flight.ActivityComponentBuilder;
import com.veltatro.android.di.flight.ActivityModule;
import com.veltatro.android.flight.activity.FlightInsuranceInfoActivity;
import com.veltatro.android.flight.api.FlightApi;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.PassengerMessageDialog;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.pay.PaymentHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.change.OrderDetailHelper;
import com.veltatro.android.user.fragment.ApplyChangeFragment;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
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

/**
 * Keeps the current order, its first flight and the passenger selections as fields shared by the
 * render, dialog and callback methods. The order field is replaced whole on each reload, and every
 * render reads it again from the start.
 */
public class FlightOrderDetailActivity extends BaseActivity {

    /**
     * Filled by injectDependencies through the activity component. renderOrder passes it the order
     * before asking it for any text, and onBusEvent reads its cancelResult and refundErrorMessage
     * after the matching tags.
     */
    @Inject OrderDetailHelper orderPresenter;

    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.flight_order_scrollView) ScrollView orderScrollView;
    @Bind(R.id.flight_cost_layout) RelativeLayout costLayout;
    @Bind(R.id.air_line) TextView airLine;
    @Bind(R.id.order_amount) TextView orderAmount;
    @Bind(R.id.order_amount_title) TextView orderAmountTitle;
    @Bind(R.id.order_cancel_date) TextView orderCancelDate;
    @Bind(R.id.flight_ticket_info_layout) LinearLayout ticketInfoLayout;
    @Bind(R.id.phone_layout) LinearLayout phoneLayout;
    @Bind(R.id.refund_list) LinearLayout refundList;
    @Bind(R.id.status) TextView myStatusTv;
    @Bind(R.id.travel_reason_remark_view) TextView travelReasonRemarkView;
    @Bind(R.id.order_id) TextView orderNumber;
    @Bind(R.id.oa_view) TextView mTvOaView;
    @Bind(R.id.oa_title) TextView mTvOaTitle;
    @Bind(R.id.oa_title_layout) View oaTitleLayout;
    @Bind(R.id.trip_purpose_title) TextView mTripPurposeTitle;
    @Bind(R.id.status_layout) LinearLayout mLayoutStatusLayout;
    @Bind(R.id.travel_reason_view) TextView travelReasonView;
    @Bind(R.id.order_create_date) TextView orderDate;
    @Bind(R.id.air_linenumber) TextView airLinenumber;
    @Bind(R.id.take_off_date) TextView takeOffDate;
    @Bind(R.id.take_off_time) TextView takeoffTime;
    @Bind(R.id.take_off_city) TextView departAirport;
    @Bind(R.id.class_name) TextView className;
    @Bind(R.id.other_layout) View otherLayout;
    @Bind(R.id.arrive_time) TextView arriveTime;
    @Bind(R.id.arrive_airport) TextView arriveAirPort;
    @Bind(R.id.price) TextView price;
    @Bind(R.id.passenger_list) LinearLayout passengerList;
    @Bind(R.id.contactor_list) LinearLayout contactorList;
    @Bind(R.id.order_cancel_layout) LinearLayout orderCancelLayout;
    @Bind(R.id.tax_price) TextView taxPrice;
    @Bind(R.id.insurance_price) TextView insurance_price;
    @Bind(R.id.serverfee_price) TextView serverfeePrice;
    @Bind(R.id.serverfee_title) TextView serviceFeeTitle;
    @Bind(R.id.sendTicketFee_price) TextView sendTicketPrice;
    @Bind(R.id.sendTicketFee_title) TextView sendTicketFeeTitle;
    @Bind(R.id.insuranceFee_price) TextView insuranceFeePrice;
    @Bind(R.id.insurance_label) TextView insuranceFeeLabel;
    @Bind(R.id.zde_insurance_layout) ZDepthShadowLayout zde_insurance_layout;
    @Bind(R.id.insurance_type) TextView insurance_type;
    @Bind(R.id.insurance_id) TextView insurance_id;
    @Bind(R.id.insurance_company) TextView insurance_company;
    @Bind(R.id.insurance_introduce) ImageView insurance_introduce;
    @Bind(R.id.approval_name) TextView approvalName;
    @Bind(R.id.approval_status) TextView approvalStatus;
    @Bind(R.id.approval_rejectReason) TextView approvalRejectReason;
    @Bind(R.id.approval_rejectReason_layout) LinearLayout approvalRejectReasonLayout;
    @Bind(R.id.approval_remark) TextView approvalRemark;
    @Bind(R.id.order_amount_layout) LinearLayout amountLayout;
    @Bind(R.id.layout2) View layout2;
    @Bind(R.id.remark_view) ZDepthShadowLayout remarkView;

    @Bind(R.id.approval_ZDepthShadowLayout) ZDepthShadowLayout approvalZDepthShadowLayout;
    @Bind(R.id.flight_changeMessage_layout) LinearLayout flightChangeMessageLayout;
    @Bind(R.id.endorseList_layout) LinearLayout endorseListLayout;
    @Bind(R.id.changeMessage_layout) LinearLayout changeMessageLayout;
    @Bind(R.id.approval_layout) View approvalLayout;
    @Bind(R.id.flight_null_view) TextView flightNullView;
    @Bind(R.id.tgq_text) TextView changeText;
    @Bind(R.id.zDepthShadowLayout_rect) ZDepthShadowLayout zDepthShadowLayout;
    @Bind(R.id.boarding_price) TextView boardingPrice;
    @Bind(R.id.boarding_title) TextView boardingTitle;
    @Bind(R.id.approval_remark_layout) View approvalRemarkLayout;
    @Bind(R.id.remarkTitle_three) TextView remarkTitleThree;
    @Bind(R.id.remarkTitle_two) TextView remarkTitleTwo;
    @Bind(R.id.remarkTitle_one) TextView remarkTitleOne;
    @Bind(R.id.remarkThree) TextView remarkThree;
    @Bind(R.id.remarkTwo) TextView remarkTwo;
    @Bind(R.id.remarkOne) TextView remarkOne;

    @Bind(R.id.extraMessage_layout) LinearLayout extraMessageLayout;
    @Bind(R.id.extraMessage) TextView extraMessage;
    @Bind(R.id.contactor_layout) View contorLayout;

    @Bind(R.id.cancel_btn) View cancelBtn;
    @Bind(R.id.change_btn) View changeBtn;
    @Bind(R.id.pay_btn) View payBtn;
    @Bind(R.id.return_btn) View returnBtn;
    @Bind(R.id.return_change_layout) LinearLayout returnChangeLayout;
    @Bind(R.id.refund_layout) View refundLayout;

    @Bind(R.id.reason_layout) LinearLayout reasonLayout;
    @Bind(R.id.deliveryAddress) TextView deliveryAddress;
    @Bind(R.id.reason_days) TextView reasonDays;
    @Bind(R.id.reason_price) TextView reasonPrice;
    @Bind(R.id.reason_rate) TextView reasonRate;
    @Bind(R.id.reason_days_view) View reasonDaysView;
    @Bind(R.id.reason_price_view) View reasonPriceView;
    @Bind(R.id.reason_ZDepthShadowLayout) ZDepthShadowLayout reasonZDepthShadowLayout;
    @Bind(R.id.reason_title) TextView reasonTitle;

    /**
     * First flight segment of the order, set in renderOrder. createReturnDialog reads its refund
     * text, so the refund dialog can only be built after at least one render.
     */
    private OrderFlightModel firstFlight;
    private FlightOrderModel order;
    private String orderId;
    /**
     * True when the screen was opened with the travelList extra. It switches the result codes used
     * by onBackPressed and finishWithResult.
     */
    boolean travelListMode;
    /**
     * Passengers ticked in the refund dialog. returnTicket empties it before each dialog,
     * renderPassengerCheckboxes toggles entries, and submitRefund builds the request from it.
     */
    private ArrayList<FlightOrderPassengerModel> selectedRefundPassengers = new ArrayList<>();
    /**
     * Checked by onBackPressed after the date picker flag; hideApplyChange resets it to false.
     */
    private boolean applyChangeShowing = false;
    /**
     * Set by showDatePicker and cleared by hideDatePicker. onBackPressed tests it first, so Back
     * closes the picker before anything else.
     */
    private boolean datePickerShowing = false;
    private DatePickerFragment datePickerFragment;
    public final static String TAG = "FlightOrderDetailActivity";

    /**
     * Holds the raw result of the last approval-id request. The progress dialog's dismiss listener
     * reads it and needs it to parse as an int.
     */
    private String approvalId;
    private boolean isApproval = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_order_detail_layout);
        // Binding has to happen before any @Bind field is touched; the approval block just below
        // already changes view visibility.
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }

        // The data extra, when present, must be a FlightOrderModel whose derived fields
        // (orderDate, takeOffDate, takeOffTime, arrive time, airport names) are already set,
        // because fillOrderFlightInfo runs only on the loadOrder path.
        travelListMode = getIntent().getBooleanExtra("travelList", false);
        order = (FlightOrderModel) getIntent().getSerializableExtra("data");
        isApproval = getIntent().getBooleanExtra("isApproval", false);
        // These actions are hidden for approval viewers; renderOrder keeps them hidden.
        if (isApproval) {
            returnChangeLayout.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }

        // Everything after this point, including reading orderId, the refresh listener and the
        // first render or load, runs only when the layout contains place_holder_view.
        View placeHolderView = findViewById(R.id.place_holder_view);
        if (placeHolderView != null) {
            // On Lollipop and later the status bar is made transparent and content is laid out
            // beneath it; the placeholder stays INVISIBLE so it still takes up its space. On older
            // versions GONE removes that space.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                placeHolderView.setVisibility(View.INVISIBLE);
            } else {
                placeHolderView.setVisibility(View.GONE);
            }
            if(!Build.VERSION.RELEASE.substring(0,1).equals("5") || !Build.VERSION.RELEASE.substring(0,1).equals("6")){
                (findViewById(R.id.layout_container2)).setPadding(0,0,0,0);
            }
            // Read before the order check so the fetch path has an id to ask for. When an order
            // object was passed, its own id overwrites this value at the next step.
            orderId = getIntent().getStringExtra("orderId");
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener( ) {
                @Override
                public void onRefresh() {
                    // The loading fragment is added under the same string that onBusEvent answers
                    // with loadOrder. The swipe spinner is stopped at once, so only the loading
                    // fragment shows progress.
                    addLoadingFragment(R.id.loading_container, "FlightOrderDetailActivity", ContextCompat.getColor(FlightOrderDetailActivity.this, R.color.blue));
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            // A passed order is rendered at once with no network call. Otherwise the loading
            // fragment is added and the order arrives later through the bus tag and loadOrder.
            if (order != null) {
                orderId = order.id;
                renderOrder();
            } else {
                addLoadingFragment(R.id.loading_container, "FlightOrderDetailActivity", ContextCompat.getColor(this, R.color.blue));
                // Only this branch hides the phone row when no TMC mobile number is stored. equals
                // is called on the returned value, so getTmcMobile has to return non-null here.
                if (PrefsStore.getTmcMobile(getApplicationContext()).equals("")) {
                    phoneLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes overlays in a fixed order: the date picker, then the apply-change fragment.
        // Only with neither showing does it leave the screen, with result code 12 in travel list
        // mode and the default behaviour otherwise.
        if (datePickerShowing) {
            hideDatePicker();
        } else if(applyChangeShowing) {
            hideApplyChange();
        } else if (travelListMode) {
            setResult(12);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, onBusEvent is no longer delivered to this activity from the default bus.
        Bus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Empties the change list when the user comes back, for example from
        // FlightApplyChangeActivity. computeChangeablePassengers only appends to this list, so the
        // next change tap relies on it starting empty.
        changeablePassengers.clear();
    }

    @Override
    public void injectDependencies() {
        // Builds a new component for this activity and injects orderPresenter; renderOrder and
        // onBusEvent both dereference orderPresenter, so injection has to be done before either
        // runs.
        ActivityComponentBuilder.builder()
                .activityModule(new ActivityModule())
                .build()
                .inject(this);
    }

    @BusReceiver
    public void onBusEvent(String tag) {
        // Tags are matched by exact string. The first tag triggers a fetch. The next three report
        // results the presenter has already stored. flightOrderChangeSuccess is tested in a
        // separate if, outside the else-if chain.
        if ("FlightOrderDetailActivity".equals(tag)) {
            loadOrder();
        } else if ("flightCancelOrderSuccess".equals(tag)) {
            // Only success == 1 counts as a successful cancel. Any other value shows the
            // presenter's cancelError, or the generic cancel-failed text when that error is empty.
            if (orderPresenter.cancelResult.success == 1) {
                cancelBtn.setVisibility(View.GONE);
                payBtn.setVisibility(View.GONE);
                DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.cancel_order_success);
                // The screen closes right after the snackbar is posted, so the caller learns of
                // the cancel through the result code set in finishWithResult.
                finishWithResult();
            } else {
                if (StringUtils.isEmpty(orderPresenter.cancelResult.cancelError)) {
                    showMessage(getString(R.string.cancel_order_failed));
                } else {
                    showMessage(orderPresenter.cancelResult.cancelError);
                }
            }
        } else if ("flightRefundTicketSuccess".equals(tag)) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.user_refund_access));
            finishWithResult();
        } else if ("flightRefundTicketFailed".equals(tag)) {
            // Falls back to the generic refund error text when the presenter left no message.
            String refundErrorMessage = orderPresenter.refundErrorMessage;
            showMessage(StringUtils.isEmpty(refundErrorMessage) ? getString(R.string.select_refundticket_error) : refundErrorMessage);
        }
        if ("flightOrderChangeSuccess".equals(tag)) {
            // A completed change adds the loading fragment again, the same step a pull-to-refresh
            // takes.
            addLoadingFragment(R.id.loading_container, "FlightOrderDetailActivity", ContextCompat.getColor(this, R.color.blue));
        }
    }

    private void loadOrder() {
        // Asks the order list endpoint for page 1, up to 50 entries, filtered by this orderId,
        // with notTravel false. The first item of the reply is taken as the order.
        OrderListRequest2 request = new OrderListRequest2();
        UserInfoResponse userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        // Without cached user info no request is sent, and any loading fragment already shown
        // stays on screen.
        if (userInfo != null) {
            request.uid = userInfo.uid;
            request.corpId = userInfo.corpID;
            request.pageNumber = 1;
            request.pageSize = 50;
            request.notTravel = false;
            request.orderId = orderId;
            FlightApi.requestOrderList12(request)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            OrderListResponse2 response = (OrderListResponse2) o;
                            handleOrderList(response);
                        }

                        public void handleOrderList(OrderListResponse2 response) {
                            // Requires a non-empty item list; its first item replaces the order
                            // field. fillOrderFlightInfo runs on whatever thread delivers the
                            // result, and only the view work is posted with runOnUiThread, which
                            // runs the task immediately when already on the UI thread.
                            order = response.orderLists.items.get(0);
                            fillOrderFlightInfo(order);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    renderOrder();
                                    removeLoadingFragment();

                                }
                            });
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable o) {
                            handleError(o);
                        }

                        public void handleError(Throwable throwable) {
                            // Only RequestErrorThrowable is reported, through the loading
                            // fragment's error view with its code and message. Other errors, or a
                            // missing loading fragment, leave the screen as it was.
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable exception = (RequestErrorThrowable) throwable;
                                LoadingFragment  fragment = getLoadingFragment();
                                if (fragment != null) {
                                    fragment.showError(exception.getErrorCode(), exception.getMessage(), false);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Derives display fields on the order from its first flight and its creation time. renderOrder
     * reads these fields, so an order from the fetch path must pass through here before rendering.
     */
    private void fillOrderFlightInfo(FlightOrderModel order) {
        PrettyTime prettyTime;
        // PrettyTime produces relative phrases such as "3 days ago"; English is used when the app
        // is set to English, Chinese otherwise.
        if (PassengerValidator.isEnglish(this)) {
            prettyTime = new PrettyTime(Locale.ENGLISH);
        } else {
            prettyTime = new PrettyTime(Locale.CHINESE);
        }
        // flights must hold at least one entry; airline logo, full name, times, airports and class
        // all come from entry 0.
        OrderFlightModel flightModel = order.flights.get(0);
        order.airlogoResId = FlightHelper.getAirlineLogoRes(flightModel.airLineCode);
        order.airLineName = FlightHelper.getAirlineFullName(flightModel.airLineCode);
        // takeOffTime and arriveTime must hold a date and a time separated by a space. For "D T"
        // the parts become the date D and the time T; with no space the [1] index throws
        // ArrayIndexOutOfBoundsException.
        String[] dateAndTime = flightModel.takeOffTime.split(" ");
        order.takeOffDate = dateAndTime[0];
        order.takeOffTime = dateAndTime[1];
        String[] arriveTimeAndDate =flightModel.arriveTime.split(" ");
        order.arriveDate = arriveTimeAndDate[0];
        order.arriveTime = arriveTimeAndDate[1];
        order.dAirPortName = StringUtils.trimAirportSuffix(flightModel.dPortName);
        order.aAirPortName = StringUtils.trimAirportSuffix(flightModel.aPortName);

        String origin = order.createTime;
        // createTime must contain a parenthesised millisecond count: the digits between the first
        // "(" and the first ")" are parsed, so "(1500000000000)" gives 1500000000000. A missing
        // ")" makes substring throw, and non-digit content makes parseLong throw
        // NumberFormatException.
        long dataStamp = Long.parseLong(origin.substring(origin.indexOf("(") + 1, origin.indexOf(")")));
        order.orderDate = DateUtils.fromMillis(dataStamp);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dataStamp);
        // The same instant feeds two fields: orderDate as an absolute text from DateUtils,
        // orderDateStr as a relative phrase.
        order.orderDateStr = prettyTime.format(cal);
        order.className = flightModel.className;
    }

    /**
     * Fills every view from the order field. orderPresenter.setOrderData must precede all
     * helper-derived texts below, and hasCommon is worked out first because it can rewrite
     * statusStr, which the status views and the pay-button test read later.
     */
    private void renderOrder() {
        payBtn.setTag(order);
        boolean hasCommon = false;
        // Only status-1 orders consult CityHistoryStore. A stored record for this order id makes
        // the status show the pay_confirm text instead of the server's status text.
        if (order.status == 1) {
            CityHistoryStore store = new CityHistoryStore(this);
            hasCommon = store.hasPaidOrderRecord(order.id, 1);
        }
        if (hasCommon) {
            order.statusStr = getString(R.string.pay_confirm);
        }
        firstFlight = order.flights.get(0);
        orderPresenter.setOrderData(order, firstFlight, getApplicationContext());
        orderPresenter.loadCostCenters(PrefsStore.getCropId(getApplicationContext()));
        // The typeface is loaded from assets on each render and applied to the numeric views
        // below.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

        orderNumber.setText(String.format(getString(R.string.order_number), order.id));
        orderNumber.setTypeface(typeface);

        // Without an OA application number the status row is hidden and the OA title and value
        // pair is reused to show the order status in blue; with one, the row shows and the pair
        // shows the number.
        if (order.oATravelApplyOrder == null || order.oATravelApplyOrder.equals("")) {
            mLayoutStatusLayout.setVisibility(View.GONE);
            mTvOaTitle.setText(getString(R.string.order_states));
            mTvOaView.setTextColor(getResources().getColor(R.color.blue));
            mTvOaView.setText(order.statusStr);
        } else {
            mLayoutStatusLayout.setVisibility(View.VISIBLE);
            mTvOaTitle.setText(getString(R.string.oa_remark));
            mTvOaView.setText(order.oATravelApplyOrder);
        }

        // orderDate comes from DateUtils.fromMillis. The time part runs from the first space to
        // three characters before the end, so a value shaped "YYYY-MM-DD hh:mm:ss" yields "
        // hh:mm", appended with its leading space after the month-day text.
        DateTime dataTime = new DateTime(order.orderDate);
        String timeOfDay = order.orderDate;
        timeOfDay = timeOfDay.substring(timeOfDay.indexOf(" "), timeOfDay.length() - 3);

        if (PassengerValidator.isEnglish(getApplicationContext())) {
            orderDate.setText(dataTime.format("MM-DD") + timeOfDay);
        } else {
            orderDate.setText(dataTime.format("MM月DD日") + timeOfDay);
        }

        String orderAmountText;
        // Amounts with a fraction keep two decimals; whole amounts are cast to int so no ".0"
        // appears, e.g. 1280.0 shows as 1280. This text is reused later wherever a cost slot shows
        // the total.
        if (StringUtils.hasFraction(order.amount)) {
            orderAmountText = String.valueOf(StringUtils.keepTwoDecimals(order.amount));
        } else {
            orderAmountText = String.valueOf((int) order.amount);
        }
        orderAmount.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
        orderAmount.setTypeface(typeface);
        airLine.setText(order.airLineName);
        airLinenumber.setText(firstFlight.flight);
        airLinenumber.setTypeface(typeface);
        DateTime takeOffDateTime = new DateTime(order.takeOffDate);
        // The date is formatted as YYYY-MM-DD and then cut from index 5 up to the length of the
        // DateTime's toString. For a date-only value that length is 10, which leaves "MM-DD".
        takeOffDate.setText(takeOffDateTime.format("YYYY-MM-DD").substring(5, takeOffDateTime.toString().length()));
        takeoffTime.setText(order.takeOffTime);
        takeoffTime.setTypeface(typeface);
        arriveTime.setText(order.arriveTime);
        arriveTime.setTypeface(typeface);
        // City, trimmed airport name and terminal are joined with no separator between them.
        departAirport.setText( firstFlight.dCityName + order.dAirPortName + firstFlight.departAirportBuilding);
        arriveAirPort.setText(firstFlight.aCityName + order.aAirPortName + firstFlight.arriveAirportBuilding);

        // Text form of checkAmount for the cost rows that show the boarding-card fee. The
        // whole-number branch uses String.valueOf directly, so its text follows checkAmount's
        // declared type.
        String boardingPriceText;
        if (StringUtils.hasFraction((float) order.checkAmount)){
            boardingPriceText = String.valueOf(StringUtils.keepTwoDecimals(order.checkAmount));
        } else {
            boardingPriceText = String.valueOf(order.checkAmount);
        }

        // Class text and price depend on the helper state set by setOrderData a few lines above.
        className.setText(orderPresenter.getClassNameWithRate());
        if (StringUtils.hasFraction(firstFlight.price)) {
            price.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(firstFlight.price)));
        } else {
            price.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (firstFlight.price)));
        }
        price.setTypeface(typeface);

        // Passengers are always rendered; the contacts list is skipped entirely when null and
        // keeps whatever it last held.
        renderPassengers(order.passengers);
        if (order.contacts != null) {
            renderContacts(order.contacts);
        }

        // Cancel starts visible for status 2 or below. The awaiting-approval, hasCommon and
        // approval-viewer check further down can still hide it.
        if (order.status <= 2) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }

        if (StringUtils.hasFraction(firstFlight.tax)) {
            taxPrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(firstFlight.tax)));
        } else {
            taxPrice.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (firstFlight.tax)));
        }
        taxPrice.setTypeface(typeface);

        renderChangeReason();

        // The approval card shows only when an approver name exists. approvalStatus -1 leaves the
        // card visible but unfilled. Other statuses fill the name and the helper's status text,
        // and show the reject reason and the remark with a ":" prefix when they are non-empty.
        if (order.approvalUserName != null) {
            if (order.approvalStatus != -1) {
                if (order.approvalStatus != 0) {
                    // For any status other than 0, approvalTime must contain a parenthesised
                    // millisecond count, or the parse throws as with createTime.
                    String origin = order.approvalTime;
                    long dataStamp = Long.parseLong(origin.substring(origin.indexOf("(") + 1, origin.indexOf(")")));
                    Date date = new Date();
                    date.setTime(dataStamp);
                }
                approvalName.setText(order.approvalUserName);
                approvalStatus.setText(orderPresenter.getApprovalStatusText(order.approvalStatus));
                if (order.rejectReason != null && !order.rejectReason.equals("")) {
                    approvalRejectReason.setText(":" + order.rejectReason);
                    approvalRejectReasonLayout.setVisibility(View.VISIBLE);
                }
                if (order.approvalRemark != null && !order.approvalRemark.equals("")) {
                    approvalRemark.setText(":" + order.approvalRemark);
                }
            }
        } else {
            approvalLayout.setVisibility(View.GONE);
            approvalZDepthShadowLayout.setVisibility(View.GONE);
        }

        // A positive boarding-card fee shows its own row here; the fee-pattern blocks below may
        // relabel this row as the total.
        if (order.checkAmount > 0) {
            boardingTitle.setText(getString(R.string.change_boarding_card));
            boardingTitle.setVisibility(View.VISIBLE);
            boardingPrice.setVisibility(View.VISIBLE);
            boardingPrice.setText(StringUtils.formatPriceInt(getApplicationContext(), order.checkAmount));
            boardingPrice.setTypeface(typeface);
        }

        // A positive insurance fee requires a non-empty insurances list, since entry 0 supplies
        // the company and policy number; missing values show a placeholder text. The insurance
        // label is made INVISIBLE, keeping its space, and the insurance card is hidden.
        if (order.insuranceFee > 0) {
            insuranceFeeLabel.setVisibility(View.INVISIBLE);
            zde_insurance_layout.setVisibility(View.GONE);
            insurance_price.setText(StringUtils.formatPriceInt(getApplicationContext(), order.insuranceFee));
            if (order.insurances.get(0).insOTAName != null){
                insurance_company.setText(order.insurances.get(0).insOTAName);
            } else {
                insurance_company.setText("暂无");
            }
            insurance_type.setText("交通意外险");
            if (order.insurances.get(0).insuranceNo != null) {
                insurance_id.setText(order.insurances.get(0).insuranceNo);
            } else {
                insurance_id.setText("暂无");
            }
            insurance_price.setTypeface(typeface);
            insurance_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // The send-ticket and service rows are made visible only for positive fees, each shown
        // with two decimals or a rounded integer. Later blocks rewrite the labels and values of
        // these same slots.
        if (order.sendTicketFee > 0) {
            sendTicketFeeTitle.setVisibility(View.VISIBLE);
            if (StringUtils.hasFraction(order.sendTicketFee)) {
                sendTicketPrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.sendTicketFee)));
            } else {
                sendTicketPrice.setText(StringUtils.formatPriceInt(getApplicationContext(), Math.round(order.sendTicketFee)));
            }
            sendTicketPrice.setTypeface(typeface);
        }
        if (order.serverFee > 0) {
            serviceFeeTitle.setVisibility(View.VISIBLE);
            if (StringUtils.hasFraction(order.serverFee)) {
                serverfeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.serverFee)));
            } else {
                serverfeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), Math.round(order.serverFee)));
            }
            serverfeePrice.setTypeface(typeface);
        }
        // The extra-message row appears only for a non-empty note.
        if (order.note != null && !order.note.equals("")) {
            extraMessageLayout.setVisibility(View.VISIBLE);
            extraMessage.setText(order.note);
        }
        // With insurance present, the send-ticket and service rows get their own labels and values
        // back. These writes come before the fee-pattern blocks below, which may move other values
        // into the same views.
        if (order.insuranceFee > 0) {
            if (order.sendTicketFee > 0) {
                sendTicketFeeTitle.setText(getString(R.string.sendTicketFee_label));
                if (StringUtils.hasFraction(order.sendTicketFee)) {
                    sendTicketPrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.sendTicketFee)));
                } else {
                    sendTicketPrice.setText(StringUtils.formatPriceInt(getApplicationContext(), Math.round(order.sendTicketFee)));
                }
            }
            if (order.serverFee > 0) {
                serviceFeeTitle.setText(getString(R.string.service_fee));
                if (StringUtils.hasFraction(order.serverFee)) {
                    serverfeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.serverFee)));
                } else {
                    serverfeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), Math.round(order.serverFee)));
                }
            }
        }

        // With a send-ticket fee, the service row likewise gets its own label and value back
        // before the pattern blocks run.
        if (order.sendTicketFee > 0) {
            if (order.serverFee > 0) {
                serviceFeeTitle.setText(getString(R.string.service_fee));
                if (StringUtils.hasFraction(order.serverFee)) {
                    serverfeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.serverFee)));
                } else {
                    serverfeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), Math.round(order.serverFee)));
                }
            }
        }

        // The cost area has fixed slots: insurance label and price, service title and price,
        // send-ticket title and price, boarding title and price. Each block below handles one zero
        // or non-zero pattern of insurance, service and send-ticket fees and moves the remaining
        // fees and the total into the earliest free slots. At most one block runs, as the
        // conditions exclude each other; with all three fees non-zero none runs and the earlier
        // labels stay.
        if ((order.insuranceFee == 0) && (order.serverFee != 0) && (order.sendTicketFee != 0)) {
            // Example: insurance 0, service 30, send-ticket 15 and no boarding fee. The service
            // fee goes to the insurance slot, the send-ticket fee to the service slot and the
            // total to the send-ticket slot, and the separate amount row is hidden.
            if (order.checkAmount == 0) {
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringUtils.hasFraction(order.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.serverFee)));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (float) (order.serverFee)));
                }
                insuranceFeePrice.setTypeface(typeface);

                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringUtils.hasFraction(order.sendTicketFee)) {
                    serverfeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.sendTicketFee)));
                } else {
                    serverfeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (float) (order.sendTicketFee)));
                }

                serverfeePrice.setTypeface(typeface);

                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                sendTicketPrice.setTypeface(typeface);
                amountLayout.setVisibility(View.GONE);

            } else {
                // With a boarding fee the total moves one slot further down: the boarding fee
                // takes the send-ticket slot and the total goes to the boarding row.
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringUtils.hasFraction(order.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.serverFee)));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (float) (order.serverFee)));
                }
                insuranceFeePrice.setTypeface(typeface);

                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringUtils.hasFraction(order.sendTicketFee)) {
                    serverfeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.sendTicketFee)));
                } else {
                    serverfeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (float) (order.sendTicketFee)));
                }

                serverfeePrice.setTypeface(typeface);

                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.formatPriceString(getApplicationContext(), boardingPriceText));
                sendTicketPrice.setTypeface(typeface);

                boardingTitle.setText(R.string.order_total);
                boardingPrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                boardingPrice.setTypeface(typeface);

                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
            }
        }

        // Insurance and send-ticket only: insurance keeps its own slot and the send-ticket fee
        // moves into the service slot. The total follows in the send-ticket slot, or, with a
        // boarding fee, the boarding fee takes that slot and the total the boarding row.
        if ((order.insuranceFee != 0) && (order.serverFee == 0) && (order.sendTicketFee != 0)) {
            if (order.checkAmount == 0) {
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringUtils.hasFraction(order.sendTicketFee)) {
                    serverfeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.sendTicketFee)));
                } else {
                    serverfeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (float) (order.sendTicketFee)));
                }

                serverfeePrice.setTypeface(typeface);

                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);

                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                sendTicketPrice.setTypeface(typeface);
                amountLayout.setVisibility(View.GONE);
            } else {
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringUtils.hasFraction(order.sendTicketFee)) {
                    serverfeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.sendTicketFee)));
                } else {
                    serverfeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (float) (order.sendTicketFee)));
                }
                serverfeePrice.setTypeface(typeface);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);

                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.formatPriceString(getApplicationContext(), boardingPriceText));
                sendTicketPrice.setTypeface(typeface);

                boardingTitle.setText(R.string.order_total);
                boardingPrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                boardingPrice.setTypeface(typeface);
            }
        }

        // Insurance and service only: the service fee is shown in the insurance slot under a
        // literal label and the total in the service slot. The insurance label, price and layout2
        // are forced visible because the insurance block above made the label INVISIBLE.
        if ((order.insuranceFee != 0) && (order.serverFee != 0) && (order.sendTicketFee == 0)) {
            if (order.checkAmount == 0) {
                insuranceFeeLabel.setText("服务费");
                if (StringUtils.hasFraction(order.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.serverFee)));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (float) (order.serverFee)));
                }
                insuranceFeePrice.setTypeface(typeface);

                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                serverfeePrice.setTypeface(typeface);

                insuranceFeeLabel.setVisibility(View.VISIBLE);
                insuranceFeePrice.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                insuranceFeeLabel.setText("服务费");
                if (StringUtils.hasFraction(order.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.serverFee)));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (float) (order.serverFee)));
                }
                insuranceFeePrice.setTypeface(typeface);

                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                serverfeePrice.setTypeface(typeface);

                insuranceFeeLabel.setVisibility(View.VISIBLE);
                insuranceFeePrice.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.GONE);

                // Here the boarding fee goes to the send-ticket slot after the total, instead of
                // before it.
                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.formatPriceString(getApplicationContext(), boardingPriceText));
                sendTicketPrice.setTypeface(typeface);
            }
        }
        // Send-ticket only: its fee takes the insurance slot. Without a boarding fee the total
        // follows in the service slot; with one, the boarding fee takes the service slot and the
        // total the send-ticket slot.
        if ((order.insuranceFee == 0) && (order.serverFee == 0) && (order.sendTicketFee != 0)) {
            if (order.checkAmount == 0) {
                insuranceFeeLabel.setText(R.string.sendTicketFee_label);
                if (StringUtils.hasFraction(order.sendTicketFee)) {
                    insuranceFeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.sendTicketFee)));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (float) (order.sendTicketFee)));
                }
                insuranceFeePrice.setTypeface(typeface);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                serverfeePrice.setTypeface(typeface);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                insuranceFeeLabel.setText(R.string.sendTicketFee_label);
                if (StringUtils.hasFraction(order.sendTicketFee)) {
                    insuranceFeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.sendTicketFee)));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (float) (order.sendTicketFee)));
                }
                insuranceFeePrice.setTypeface(typeface);
                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.formatPriceString(getApplicationContext(), boardingPriceText));
                serverfeePrice.setTypeface(typeface);

                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                sendTicketPrice.setTypeface(typeface);
            }
        }

        // Insurance only: without a boarding fee the service slot shows the total; otherwise it
        // shows the boarding fee and the send-ticket slot shows the total. Both titles are made
        // visible here because above they were only shown when their own fee was positive.
        if ((order.insuranceFee != 0) && (order.serverFee == 0) && (order.sendTicketFee == 0)) {
            if (order.checkAmount == 0) {
                serviceFeeTitle.setVisibility(View.VISIBLE);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                serverfeePrice.setTypeface(typeface);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.formatPriceString(getApplicationContext(), boardingPriceText));
                serverfeePrice.setTypeface(typeface);
                serviceFeeTitle.setVisibility(View.VISIBLE);

                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketFeeTitle.setVisibility(View.VISIBLE);
                sendTicketPrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                sendTicketPrice.setTypeface(typeface);
                amountLayout.setVisibility(View.GONE);
            }
        }

        // Service only: the service fee takes the insurance slot. With service 10 and no boarding
        // fee, the insurance slot shows 10, the service slot the total, and the send-ticket title
        // is hidden.
        if ((order.insuranceFee == 0) && (order.serverFee != 0) && (order.sendTicketFee == 0)) {
            if (order.checkAmount == 0) {
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringUtils.hasFraction(order.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.serverFee)));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (float) (order.serverFee)));
                }
                insuranceFeePrice.setTypeface(typeface);

                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                serverfeePrice.setTypeface(typeface);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringUtils.hasFraction(order.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(order.serverFee)));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatPriceInt(getApplicationContext(), (int) (float) (order.serverFee)));
                }
                insuranceFeePrice.setTypeface(typeface);

                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.formatPriceString(getApplicationContext(), boardingPriceText));
                serverfeePrice.setTypeface(typeface);

                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                sendTicketPrice.setTypeface(typeface);
                amountLayout.setVisibility(View.GONE);
            }
        }

        // No fees at all: without a boarding fee the insurance slot shows the total and layout2 is
        // hidden; with one, the boarding row shows the fee and the service slot shows the total.
        if ((order.serverFee == 0) && (order.sendTicketFee == 0) && order.insuranceFee == 0) {
            if (order.checkAmount == 0) {
                insuranceFeeLabel.setText(R.string.order_total);
                insuranceFeePrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                insuranceFeePrice.setTypeface(typeface);
                layout2.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                boardingTitle.setVisibility(View.VISIBLE);
                boardingTitle.setText(getString(R.string.change_boarding_card));
                boardingPrice.setText(StringUtils.formatPriceString(getApplicationContext(), boardingPriceText));
                boardingPrice.setTypeface(typeface);

                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.formatPriceString(getApplicationContext(), orderAmountText));
                serverfeePrice.setTypeface(typeface);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            }
        }

        // Delivery text comes from the helper state set earlier in this method.
        deliveryAddress.setText(orderPresenter.getDeliveryInfo());

        // Each violation text from the helper shows only when non-empty. The days divider is also
        // hidden when the first flight has neither a price nor a rate reason code, and
        // reasonPriceView hides when either the price or the rate text is empty.
        String daysViolation = orderPresenter.getDaysViolationText();
        if ("".equals(daysViolation)) {
            reasonDays.setVisibility(View.GONE);
            reasonDaysView.setVisibility(View.GONE);
        } else {
            reasonDays.setText(daysViolation);
            if ((firstFlight.rCofPriceCode == null || firstFlight.rCofPriceCode.equals("")) && (firstFlight.rCofRateCode == null || firstFlight.rCofRateCode.equals(""))) {
                reasonDaysView.setVisibility(View.GONE);
            }
        }
        String priceViolation = orderPresenter.getPriceViolationText();
        if ("".equals(priceViolation)) {
            reasonPrice.setVisibility(View.GONE);
            reasonPriceView.setVisibility(View.GONE);
        } else {
            reasonPrice.setText(priceViolation);
        }
        String rateViolation = orderPresenter.getRateViolationText();
        if ("".equals(rateViolation)) {
            reasonPriceView.setVisibility(View.GONE);
            reasonRate.setVisibility(View.GONE);
        } else {
            reasonRate.setText(rateViolation);
        }

        // The whole reason card hides when the helper reports no violation or the first passenger
        // has no customizeItem1. This reads passengers.get(0), so the list must not be empty.
        if (!orderPresenter.hasViolation() || order.passengers.get(0).customizeItem1 == null) {
            reasonZDepthShadowLayout.setVisibility(View.GONE);
            reasonTitle.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE);
        }
        // Refund and change actions are offered only at status 3, and never to approval viewers.
        if (order.status == 3 && !isApproval) {
            returnChangeLayout.setVisibility(View.VISIBLE);
        } else {
            returnChangeLayout.setVisibility(View.GONE);
        }

        // Changes and refunds share the shadow card and the message container. The refund block
        // below runs after this one and turns the shared containers back on, so refunds still show
        // when changes is null.
        if (order.changes == null) {
            changeMessageLayout.setVisibility(View.GONE);
            zDepthShadowLayout.setVisibility(View.GONE);
            flightChangeMessageLayout.setVisibility(View.GONE);
        } else {
            changeMessageLayout.setVisibility(View.VISIBLE);
            zDepthShadowLayout.setVisibility(View.VISIBLE);
            flightChangeMessageLayout.setVisibility(View.VISIBLE);
            flightNullView.setVisibility(View.VISIBLE);
            renderChanges(order.changes);
        }
        // Pay visibility follows the status text compared with wait_pay. The hasCommon rewrite
        // above already changes that text for status-1 orders with a stored record.
        if (getString(R.string.wait_pay).equals(order.statusStr)) {
            payBtn.setVisibility(View.VISIBLE);
        } else {
            payBtn.setVisibility(View.GONE);
        }
        // Orders awaiting approval, status-1 orders with a stored common model, and approval
        // viewers hide both pay and cancel.
        if (getString(R.string.user_wait_approve).equals(order.statusStr) || hasCommon || isApproval) {
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
        if (order.refunds != null) {
            refundLayout.setVisibility(View.VISIBLE);
            zDepthShadowLayout.setVisibility(View.VISIBLE);
            flightChangeMessageLayout.setVisibility(View.VISIBLE);
            flightNullView.setVisibility(View.VISIBLE);
            renderRefunds(order.refunds);
        }

        // Without a travel reason code the trip-purpose row shows the order status in blue and the
        // OA title row is hidden; otherwise it shows the code.
        if (order.travelReasonCode == null || "".equals(order.travelReasonCode)) {
            mTripPurposeTitle.setText(getString(R.string.order_states));
            travelReasonView.setText(order.statusStr);
            travelReasonView.setTextColor(getResources().getColor(R.color.blue));
            oaTitleLayout.setVisibility(View.GONE);
        } else {
            travelReasonView.setText(order.travelReasonCode);
        }
        myStatusTv.setText(order.statusStr);

        // The remark line shows only for a non-empty travelReasonRemark, prefixed with the remark
        // label and ":".
        if ( order.travelReasonRemark == null || "".equals(order.travelReasonRemark) ) {
            travelReasonRemarkView.setVisibility(View.GONE);
        } else {
            travelReasonRemarkView.setVisibility(View.VISIBLE);
            travelReasonRemarkView.setText(getString(R.string.remark) + ":" + order.travelReasonRemark);
        }

        // cancelTime uses the same parenthesised millisecond form. The formatted text is cut from
        // index 5 to 16 in English and to 17 otherwise, so it depends on formatLocalizedDateTime
        // giving fixed-width output for each language.
        if (order.cancelTime == null || "".equals(order.cancelTime)) {
            orderCancelLayout.setVisibility(View.GONE);
            orderCancelDate.setVisibility(View.GONE);
        } else {
            String origin = order.cancelTime;
            String time = DateUtils.formatLocalizedDateTime(Long.parseLong(origin.substring(origin.indexOf("(") + 1, origin.indexOf(")"))), getApplicationContext());
            if (PassengerValidator.isEnglish(getApplicationContext())) {
                orderCancelDate.setText(time.substring(5,16));
            } else {
                orderCancelDate.setText(time.substring(5,17));
            }
        }
        remarkOne.setText(order.moreRemarkOne);
        remarkTwo.setText(order.moreRemarkTwo);
        remarkThree.setText(order.moreRemarkThree);

        remarkTitleOne.setText(order.noteTooLTipOne);
        remarkTitleTwo.setText(order.noteTooLTipTwo);
        remarkTitleThree.setText(order.noteTooLTipThree);

        // A remark pair shows only when both its title and its value are non-empty. The card
        // itself hides when all three titles, or all three values, are empty.
        if ( (StringUtils.isEmpty(order.noteTooLTipOne)) || (StringUtils.isEmpty(order.moreRemarkOne)) ){
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }

        if ( StringUtils.isEmpty(order.noteTooLTipTwo) || StringUtils.isEmpty(order.moreRemarkTwo) ){
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }

        if ( StringUtils.isEmpty(order.noteTooLTipThree) || StringUtils.isEmpty(order.moreRemarkThree) ){
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }

        if ( (StringUtils.isEmpty(order.noteTooLTipOne) && StringUtils.isEmpty(order.noteTooLTipTwo) && StringUtils.isEmpty(order.noteTooLTipThree)) ){
            remarkView.setVisibility(View.GONE);
        }

        if ( (StringUtils.isEmpty(order.moreRemarkOne) && StringUtils.isEmpty(order.moreRemarkTwo) && StringUtils.isEmpty(order.moreRemarkThree)) ){
            remarkView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a passenger's insurance price to the info screen's type: exactly 20 gives "twenty", any
     * other value "thirty", so 25 also gives "thirty".
     */
    private void openInsuranceInfo(int price) {
        Intent intent = new Intent(this, FlightInsuranceInfoActivity.class);
        String type = "";
        if (price == 20) {
            type = "twenty";
        } else {
            type = "thirty";
        }
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Rebuilds the refund list from scratch, one inflated row per refund, with the divider hidden
     * on the last row only.
     */
    private void renderRefunds(ArrayList<RefundModel> refundModels) {
        refundList.removeAllViews();
        for (int i = 0; i < refundModels.size(); i++) {
            final RefundModel refundModel = refundModels.get(i);
            View refundView = getLayoutInflater().inflate(R.layout.refund_item, null, false);
            TextView refundDate = (TextView)refundView.findViewById(R.id.refund_date);
            TextView refundInfo = (TextView) refundView.findViewById(R.id.refund_info);
            TextView refundStatus = (TextView) refundView.findViewById(R.id.refund_status);
            TextView refundMarks = (TextView) refundView.findViewById(R.id.refund_marks);
            View lineView = refundView.findViewById(R.id.line);
            if (i == refundModels.size() -1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            // createDateStr must parse as a date4j DateTime and be at least 16 characters long.
            // Characters 11 to 15 are taken as the time, so "YYYY-MM-DD hh:mm" yields "hh:mm",
            // appended right after the formatted date.
            DateTime dataTime = new DateTime(refundModel.createDateStr);
            if (PassengerValidator.isEnglish(getApplicationContext())) {
                refundDate.setText(dataTime.format("YYYY-MM-DD") + refundModel.createDateStr.substring(11, 16));
            } else {
                refundDate.setText(dataTime.format("YYYY年MM月DD日") + refundModel.createDateStr.substring(11, 16));
            }

            // With refund items, each passenger name is followed by a comma, so items A and B give
            // "A,B,"; with no items, the refund's own PName is used.
            String names = "";
            if (refundModel.refundItems.size() > 0) {
                for (RefundItem refundItem : refundModel.refundItems) {
                    names += refundItem.PName + ",";
                }
            } else {
                names = refundModel.PName;
            }
            refundInfo.setText(getString(R.string.passenger) +":" + names);
            refundStatus.setText(refundModel.refundStatusStr);
            // An empty remark is written back into the refund model as a placeholder, so the model
            // keeps that text after rendering.
            if (refundModel.remark == null || refundModel.remark.equals("")) {
                refundModel.remark = "无";
            }
            refundMarks.setText(getString(R.string.remark) + ":" + refundModel.remark);
            refundList.addView(refundView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows the helper's refund and change rule text, or the none string when it is empty. It
     * depends on setOrderData having already run in renderOrder.
     */
    private void renderChangeReason() {
        String reasonText = orderPresenter.getRefundDescription();
        if (StringUtils.isEmpty(reasonText)) {
            reasonText = getString(R.string.none);
        }
        changeText.setText(reasonText);
    }

    /**
     * Rebuilds the contact rows from scratch; a null email is shown as an empty string, while name
     * and mobile are set as they come.
     */
    private void renderContacts(ArrayList<ContactModel> contacts) {
        contactorList.removeAllViews();
        for (int i = 0; i < contacts.size(); i++) {
            ContactModel contactModel = contacts.get(i);
            View contactView = getLayoutInflater().inflate(R.layout.flight_order_contact_item, null, false);
            TextView name = (TextView) contactView.findViewById(R.id.name);
            TextView mobile = (TextView) contactView.findViewById(R.id.contact_phone);
            TextView email = (TextView) contactView.findViewById(R.id.contact_email);
            name.setText(contactModel.userName);
            mobile.setText(contactModel.mobilephone);
            email.setText(contactModel.email != null?contactModel.email:"");
            contactorList.addView(contactView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * One row per passenger with card, SMS choice, mobile and insurance. Rows are inflated with a
     * null parent, which the suppressed lint warning refers to, and addView supplies their layout
     * params.
     */
    @SuppressLint("InflateParams")
    private void renderPassengers(ArrayList<FlightOrderPassengerModel> passengers) {
        passengerList.removeAllViews();
        int passengerCount = passengers.size();
        for (int i = 0; i < passengerCount; i++) {
            FlightOrderPassengerModel passenger = passengers.get(i);
            View passengerView = getLayoutInflater().inflate(R.layout.flight_order_passenger_item, null, false);
            TextView passengerName = (TextView) passengerView.findViewById(R.id.name);
            TextView cardName = (TextView) passengerView.findViewById(R.id.card_name);
            TextView cardNumber = (TextView) passengerView.findViewById(R.id.card_number);
            TextView sendSMS = (TextView) passengerView.findViewById(R.id.sendSMS);
            TextView user_mobile = (TextView) passengerView.findViewById(R.id.user_mobile);
            TextView insurancesPrice = (TextView) passengerView.findViewById(R.id.insurances_price);
            TextView insurancesCount = (TextView) passengerView.findViewById(R.id.insurances_count);
            TextView info = (TextView) passengerView.findViewById(R.id.info);
            TextView insurancesName = (TextView) passengerView.findViewById(R.id.insurances_name);
            final ImageView insuranceIntroduce = (ImageView)passengerView.findViewById(R.id.insurance_introduce);
            View lineView = passengerView.findViewById(R.id.line);
            TextView phone_title = (TextView)passengerView.findViewById(R.id.phone_title);
            passengerName.setText(passenger.passengerName);
            cardName.setText(passenger.cardTypeName);
            cardNumber.setText(passenger.cardTypeNumber);
            String text = "";
            // With customizeItem1 present, the row shows it formatted through a string resource
            // after the select_costCenter_hint label; without it the info line is hidden.
            if (passenger.customizeItem1 != null) {
                text +=String.format(getString(R.string.hotel_bed_width), passenger.customizeItem1);
                info.setText(getString(R.string.select_costCenter_hint) + "：" + text);
            } else {
                info.setVisibility(View.GONE);
            }
            // isSendSMS == 1 selects the send text; any other value selects the don't-send text.
            if (passenger.isSendSMS == 1) {
                sendSMS.setText("发送预订短信");
            } else {
                sendSMS.setText("不发送预订短信");
            }
            if(!StringUtils.isEmpty(passenger.mobile)) {
                user_mobile.setText(passenger.mobile);
            } else {
                phone_title.setVisibility(View.GONE);
                user_mobile.setVisibility(View.GONE);
            }
            // Insurance is matched by passenger name. Each non-matching entry sets the
            // not-purchased state, and the first match overwrites it and stops the loop. For
            // entries [B, A] and passenger A, the row shows A's entry.
            if (order.insurances == null) {
                insurancesPrice.setVisibility(View.GONE);
                insuranceIntroduce.setVisibility(View.GONE);
                insurancesCount.setText("未购买保险");
            } else {
                int size = order.insurances.size();
                for (int j = 0; j < size; j++) {
                    if (passenger.passengerName.equals(order.insurances.get(j).passengerName)) {
                        String text1 = "";
                        text1 += order.insurances.get(j).insurancPrice;
                        // The matched price is kept as the icon's tag; the click handler unboxes
                        // it as an Integer for openInsuranceInfo.
                        insuranceIntroduce.setTag(order.insurances.get(j).insurancPrice);
                        insurancesPrice.setText(text1);
                        String count = "";
                        count += order.insurances.get(j).insuranceCount;
                        insurancesCount.setText("元保险" + count +"份");
                        // An empty policy number hides the name line; a null one is passed to
                        // setText.
                        if ("".equals(order.insurances.get(j).insuranceNo)) {
                            insurancesName.setVisibility(View.GONE);
                        } else {
                            insurancesName.setText(order.insurances.get(j).insuranceNo);
                        }

                        insuranceIntroduce.setVisibility(View.VISIBLE);
                        insurancesPrice.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        insurancesPrice.setVisibility(View.GONE);
                        insuranceIntroduce.setVisibility(View.GONE);
                        insurancesCount.setText("未购买保险");
                    }
                }
            }
            // The listener is set on every row, but the icon is visible only on rows where an
            // insurance entry matched.
            insuranceIntroduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int price = (Integer) insuranceIntroduce.getTag();
                    openInsuranceInfo(price);
                }
            });

            // Only the last passenger row loses its divider.
            if (i == passengerCount - 1) {
                lineView.setVisibility(View.GONE);
            }

            passengerList.addView(passengerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Asks for confirmation first. The request itself runs in cancelOrder, and its outcome returns
     * through the flightCancelOrderSuccess bus tag.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelFlight() {
        PassengerMessageDialog messageDialog = new PassengerMessageDialog();
        messageDialog.setMessage(getString(R.string.cancel_order_confirm_text));
        messageDialog.setListener(new PassengerMessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                cancelOrder();
            }
        });

        messageDialog.show(getFragmentManager(), "");
    }

    @OnClick(R.id.return_btn)
    public void returnTicket() {
        // Clears the earlier selection so each refund dialog starts with no passenger ticked;
        // building the dialog needs firstFlight from an earlier render.
        selectedRefundPassengers.clear();
        createReturnDialog(order.passengers).show();
    }

    @OnClick(R.id.change_btn)
    public void changeTicket() {
        // An empty result shows a snackbar. Otherwise the order and the eligible passengers go to
        // FlightApplyChangeActivity as extras.
        computeChangeablePassengers();
        if (changeablePassengers.size() == 0) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "当前没有可以改签的乘机人");
        } else {
            Intent intent = new Intent(this, FlightApplyChangeActivity.class);
            intent.putExtra("ORDER_MODEL", order);
            intent.putExtra("PASSENGER", changeablePassengers);
            startActivity(intent);
        }
    }

    @OnClick(R.id.approval_layout)
    public void intentApprovalOrder() {
        openApprovalDetail();
    }

    /**
     * Shows a progress dialog and hands it to the presenter together with the fixed other_reason
     * text as the cancel reason.
     */
    private void cancelOrder() {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setMessage(getString(R.string.cancel_order_progress));
        progressDialogFragment.show(getFragmentManager(), "");

        orderPresenter.cancelOrder(order.id, getString(R.string.other_reason), progressDialogFragment);
    }

    /**
     * Collects the selected passenger ids in selection order. The order id comes from the first
     * selected passenger, so at least one must be selected, which the dialog's positive handler
     * checks before calling this.
     */
    private void submitRefund(String reason, final MaterialDialog dialog) {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setMessage(getString(R.string.send_submit));
        progressDialogFragment.show(getFragmentManager(), "");
        int count = selectedRefundPassengers.size();
        int[] selectPassengerIds = new int[count];
        for (int i = 0; i < selectedRefundPassengers.size(); i++) {
            selectPassengerIds[i] = selectedRefundPassengers.get(i).id;
        }
        SaveApplyRefundRequest2 request = new SaveApplyRefundRequest2();
        request.orderId = selectedRefundPassengers.get(0).orderID;
        request.passengers = selectPassengerIds;
        request.remark = reason;
        orderPresenter.refundTicket(request, progressDialogFragment, dialog);
    }

    /**
     * Replaces the scroll view's touch listener with one returning false, so touches reach the
     * scroll view again. Removes the ApplyChangeFragment with a slide-out when present, restores
     * the title, and clears the flag read by onBackPressed.
     */
    private void hideApplyChange() {
        Fragment changeFragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");

        orderScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        if (changeFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(changeFragment).commitAllowingStateLoss();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        }
        applyChangeShowing = false;
    }

    /**
     * Closes the screen with result 22 in travel list mode and 100 otherwise; it is reached after
     * a cancel, refund or payment success.
     */
    private void finishWithResult() {
        if (travelListMode) {
            setResult(22);
        } else{
            setResult(100);
        }
        finish();
    }

    /**
     * Passengers offered for a change. computeChangeablePassengers appends to it and onRestart
     * empties it.
     */
    private ArrayList<FlightOrderPassengerModel> changeablePassengers = new ArrayList<>();

    /**
     * Rebuilds the change list, one row per change, with the divider hidden on the last row. Each
     * row opens FlightChangeInfoActivity with the change, the order id, the expense type and the
     * pay string.
     */
    private void renderChanges(ArrayList<ChangeModel> changes) {
        if (changes != null) {
            endorseListLayout.removeAllViews();
            for (int i = 0; i < changes.size(); i++) {
                final ChangeModel change = changes.get(i);
                View changeView = getLayoutInflater().inflate(R.layout.flight_order_endorse_item, null, false);
                RelativeLayout switchLayout = (RelativeLayout)changeView.findViewById(R.id.switch_layout);
                TextView changeTime = (TextView) changeView.findViewById(R.id.change_date);
                TextView status = (TextView) changeView.findViewById(R.id.change_status);
                TextView changePassengers = (TextView)changeView.findViewById(R.id.changePassengers);
                View line = changeView.findViewById(R.id.line);

                changePassengers.setText("改签登机人:" + change.passengerName);
                if ( i == changes.size() -1 ) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                // change.createTime must hold a parenthesised millisecond count, parsed as for the
                // order's createTime.
                String origin = change.createTime;
                long dataStamp = Long.parseLong(origin.substring(origin.indexOf("(") + 1, origin.indexOf(")")));
                Date date = new Date();
                date.setTime(dataStamp);

                changeTime.setText(DateUtils.formatDate(date));
                status.setText(change.changeStatusStr);
                switchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FlightOrderDetailActivity.this, FlightChangeInfoActivity.class);
                        intent.putExtra("CHANGEMODEL", change);
                        intent.putExtra("orderId", order.id);
                        intent.putExtra("expensesType", order.expensesType);
                        intent.putExtra("PAYSTRING", order.payString);
                        startActivity(intent);
                    }
                });

                // Rows whose changeClassStr lacks the character 舱 are disabled. A disabled view
                // does not run its click listener on touch, so only rows containing it open the
                // change detail. changeClassStr must be non-null.
                if (!change.changeClassStr.contains("舱")) {
                    switchLayout.setEnabled(false);
                }
                endorseListLayout.addView(changeView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Starts from all passengers appended to the shared field. Removal uses
     * ArrayList.remove(Object), which drops the first element equal to the passenger. For
     * passengers A and B with a status-6 change named A, the result is [B].
     */
    private ArrayList<FlightOrderPassengerModel> computeChangeablePassengers() {
        FlightOrderModel order = this.order;
        changeablePassengers.addAll(this.order.passengers);
        // Drop passengers whose change request has status 2, 6 or 7
        for (int j = 0; j < order.passengers.size(); j++){
            if (order.changes != null) {
                for (int k = 0; k <order.changes.size(); k++) {
                    if (order.passengers.get(j).passengerName.equals(order.changes.get(k).passengerName)) {
                        if (order.changes.get(k).changeStatus == 2  || order.changes.get(k).changeStatus == 6 || order.changes.get(k).changeStatus == 7) {
                            if (changeablePassengers.contains(order.passengers.get(j))) {
                                changeablePassengers.remove(order.passengers.get(j));
                            }
                        }
                    }
                }
            }
        }
        return changeablePassengers;
    }

    /**
     * autoDismiss(false) keeps the dialog open when validation fails. The negative button
     * dismisses it explicitly, and the positive path hands the dialog to submitRefund and then to
     * the presenter.
     */
    private Dialog createReturnDialog(ArrayList<FlightOrderPassengerModel> passengers) {
        View view = LayoutInflater.from(this).inflate(R.layout.flight_order_return_dialog, null, false);
        TextView refundDialogBottomView = (TextView) view.findViewById(R.id.refund_dialog_bottom_view);
        refundDialogBottomView.setText(firstFlight.refund);
        final EditText remarkReasonEdit = (EditText) view.findViewById(R.id.remark_reason_edit);

        LinearLayout passengerLayout = (LinearLayout) view.findViewById(R.id.passengerList_layout);
        renderPassengerCheckboxes(passengerLayout, passengers);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.apply_refund) .positiveText(R.string.ok) .negativeText(R.string.cancel) .customView(view, false) .autoDismiss(false);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(final MaterialDialog dialog) {
                super.onPositive(dialog);
                // Checks run in order: first a non-blank reason, then at least one passenger. Each
                // failure shows a message dialog over the refund dialog, which stays open.
                if ("".equals(remarkReasonEdit.getText().toString().trim())) {
                    MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                    messageDialogFragment.setMessage(getString(R.string.select_remark_error));
                    messageDialogFragment.show(getFragmentManager(), "");
                } else {
                    if (selectedRefundPassengers.size() == 0) {
                        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                        messageDialogFragment.setMessage(getString(R.string.select_return_error));
                        messageDialogFragment.show(getFragmentManager(), "");
                    } else {
                        submitRefund(remarkReasonEdit.getText().toString().trim(), dialog);
                    }
                }
            }
        });
        return builder.build();
    }

    /**
     * Lists only passengers whose status is neither 9 nor 10. A tap on the row or on the box
     * toggles the passenger in selectedRefundPassengers and rebuilds the whole list, so each box's
     * checked state always comes from the selection. Membership uses equals.
     */
    private void renderPassengerCheckboxes(final LinearLayout list, final ArrayList<FlightOrderPassengerModel> passengers) {
        list.removeAllViews();
        for(final FlightOrderPassengerModel passenger : passengers) {
            if (passenger.status != 9 && passenger.status != 10) {

                View itemView = LayoutInflater.from(FlightOrderDetailActivity.this).inflate(R.layout.apply_change_item, null, false);
                TextView passengerName = (TextView) itemView.findViewById(R.id.passenger_name);
                final AppCompatCheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.check_box);
                passengerName.setText(passenger.passengerName);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedRefundPassengers.contains(passenger)) {
                            selectedRefundPassengers.remove(passenger);
                        } else {
                            selectedRefundPassengers.add(passenger);
                        }
                        renderPassengerCheckboxes(list, passengers);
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
                        renderPassengerCheckboxes(list, passengers);
                    }
                });
                if (selectedRefundPassengers.contains(passenger)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                list.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @OnClick(R.id.pay_btn)
    public void payFlight(View v) {
        // The tag is the order set on the button in renderOrder, so paying uses the order from the
        // last render.
        FlightOrderModel currentOrder = (FlightOrderModel) v.getTag();
        startPayment(currentOrder);
    }

    /**
     * After confirmation, opens the dialer with the stored TMC number filled in; ACTION_DIAL only
     * fills the number and does not place the call.
     */
    public void customer_service_click(View v){
        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsStore.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Fetches the allowed payment types, passing whether the order's expense type is "PUB", and
     * offers them in a dialog. On success the result callback hides pay and cancel and closes the
     * screen; otherwise it shows the message in an alert.
     */
    private void startPayment(final FlightOrderModel order) {
        final PaymentHelper paymentHelper = new PaymentHelper(this);
        final ProgressDialogFragment progressDialog = DialogHelper.showLoadingFragment(this, "获取支付方式");
        paymentHelper.setResultCallback(new PaymentHelper.PayResultCallback() {
            @Override
            public void onPayResult(Boolean result, String message) {
                if (result) {
                   getString(R.string.pay_succeed);
                    cancelBtn.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                    finishWithResult();
                } else {
                    DialogHelper.createAlertDialog(FlightOrderDetailActivity.this, message).show();
                }
            }
        });
        paymentHelper.fetchPayTypes(this.order.expensesType.equals("PUB"), 1, new PaymentHelper.PayTypeCallback() {
            @Override
            public void onPayTypes(final PaymentMethodResponse response, String s) {
                // Success is recognised only by this exact message string; any other message is
                // passed to the progress dialog's showError.
                if (s.equals("操作成功")) {
                    progressDialog.dismissAllowingStateLoss();
                    // The type dialog appears only when at least one of third-party, pre-deposit
                    // or credit payment is allowed; otherwise an alert says no payment method is
                    // available.
                    if (response.isSupportThirdParty || response.isSupportPreDeposit || response.isSupportCreditConsume) {
                        DialogHelper.showPayTypeDialog(getFragmentManager(), response, new DialogHelper.ListItemSelectListener() {
                            @Override
                            public void onItemSelected(int index, String name) {
                                // Index 0 is pre-deposit, 1 credit and 2 Alipay. The first two use
                                // the orderId field and their own SMS and password verification
                                // flags from the response, while Alipay uses the id of the order
                                // passed in.
                                if (index == 0) {
                                    paymentHelper.checkCorpPay("公司预存款账户支付", response.preDepositSmsVerification,
                                            response.preDepositPasswordVerification, orderId, "PreDeposit", 1);
                                }
                                if (index == 1) {
                                    paymentHelper.checkCorpPay("公司授信账户支付", response.creditConsumeSmsVerification,
                                            response.creditConsumePasswordVerification, orderId, "CreditConsume", 1);
                                }
                                if (index == 2) {
                                    paymentHelper.payOrder(order.id, 1, "Alipay");
                                }
                            }
                        });
                     } else {
                        DialogHelper.createAlertDialog(FlightOrderDetailActivity.this, "您暂无任何支付权限，如有问题请联系管理员").show();
                    }
                } else {
                    progressDialog.showError(s);
                }

            }
        });
    }

    /**
     * Creates and adds a new hidden picker through initDatePicker on every call, preselects
     * currentDate, then shows it with a slide-in and sets the flag onBackPressed reads.
     */
    private void showDatePicker(DateTime currentDate) {
        initDatePicker();
        datePickerFragment.setSelectedRange(currentDate, null);
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShowing = true;
    }

    /**
     * Single-choice picker of type 3. Both a selection and a dismissal end in hideDatePicker; the
     * fragment is added under the DatePickerFragment tag and hidden right away, so showDatePicker
     * controls when it appears.
     */
    private void initDatePicker() {
        datePickerFragment = new DatePickerFragment();
        datePickerFragment.setPickerType(3);
        datePickerFragment.setSingleChoice(true);
        datePickerFragment.setSelectListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateRangeSelected(DateTime start, DateTime end) {
                Fragment applyChangeFragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
                if (applyChangeFragment != null) {
                    ApplyChangeFragment fragment = (ApplyChangeFragment)applyChangeFragment;
                    // The chosen date is passed to ApplyChangeFragment when it is attached, as
                    // "YYYY年MM月DD日" text together with the DateTime itself.
                    fragment.setHopeDate(start.format("YYYY年MM月DD日"), start);
                }
                hideDatePicker();
            }
        });
        datePickerFragment.setDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismissed() {
                hideDatePicker();
            }
        });
        getFragmentManager()
                .beginTransaction()
                .add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * datePickerFragment must already be set. onBackPressed ensures this by checking
     * datePickerShowing first.
     */
    public void hideDatePicker() {
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShowing = false;
    }

    /**
     * Shows a one-off message dialog through the fragment manager with an empty tag.
     */
    private void showMessage(String message) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.setMessage(message);
        messageDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * The progress dialog cannot be cancelled by the user, so it stays until the request reports
     * success or an error.
     */
    private void openApprovalDetail() {

        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setCancelable(false);
        progressDialogFragment.setMessage("正在获取审批详情");
        // The detail screen opens when the progress dialog is dismissed after a success, and only
        // when approvalId parses as an int.
        progressDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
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
        progressDialogFragment.show(getFragmentManager(), "");
        // The request carries only the current order's id.
        ApprovalIdByOrderRequest apply = new ApprovalIdByOrderRequest();
        apply.orderId = order.id;
        ApiRequests.fetchApprovalIdByOrder(apply)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        ApprovalIdResponse response = (ApprovalIdResponse) o;
                        handleApprovalId(response);
                    }


                    public void handleApprovalId(ApprovalIdResponse response) {
                        // The raw result is kept in approvalId. An empty value, or one containing
                        // "Error", counts as failure.
                        approvalId = response.result;
                        if (StringUtils.isEmpty(approvalId) || approvalId.contains("Error")) {
                            progressDialogFragment.showError("获取审批订单失败");
                        } else {
                            progressDialogFragment.showSuccess(getString(R.string.login_tip_success));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        handleError(o);
                    }


                    public void handleError(Throwable error) {
                        // A RequestErrorThrowable shows its own message; any other error a
                        // generic one.
                        if (error instanceof RequestErrorThrowable) {
                            progressDialogFragment.showError(error.getMessage());
                        } else {
                            progressDialogFragment.showError("获取审批订单失败");
                        }
                    }
                });
    }
}
