/*
 * Shows one flight order in full and lets the user cancel, pay, refund, change or open its
 * approval. The order arrives in one of two ways. If it is serialized in the launching intent,
 * bindOrderView fills the views at once. If only an orderId arrives, a loading fragment is shown;
 * loadOrder then fetches the order, fillFlightInfo derives display fields and bindOrderView runs
 * on the UI thread. Button handlers open dialogs or other screens and hand requests to the
 * injected FlightOrderPresenter, and onBusEvent reacts to result strings by reloading, showing
 * messages or closing with a result code. The fields order and flight are set before binding and
 * are read by the refund, change, cancel, pay and approval actions.
 */
package com.quaritia.android.user.activity;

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
import android.view.ViewGroup;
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
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ApprovalIdByOrderRequest;
import com.quaritia.android.business.account.ApprovalIdResponse;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.PaymentSupportResult;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.flight.ChangeModel;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.FlightOrderPassengerModel;
import com.quaritia.android.business.flight.OrderFlightModel;
import com.quaritia.android.business.flight.OrderListPageResponse;
import com.quaritia.android.business.flight.OrderListRequest2;
import com.quaritia.android.business.flight.RefundItem;
import com.quaritia.android.business.flight.RefundModel;
import com.quaritia.android.business.flight.SaveApplyRefundRequest2;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.d.PayManager;
import com.quaritia.android.di.flight.ActivityModule;
import com.quaritia.android.di.flight.AppComponent;
import com.quaritia.android.flight.activity.FlightInsuranceInfoActivity;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.fragment.DatePickerFragment;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProcessingDialogFragment;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.booking.FlightOrderPresenter;
import com.quaritia.android.user.fragment.ApplyChangeFragment;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.ocpsoft.prettytime.PrettyTime;

import rx.b.c;

public class FlightOrderDetailActivity extends BaseActivity {

    /**
     * Passed to showLoadingFragment and compared in onBusEvent, where receiving exactly this
     * string makes the activity call loadOrder and rebuild the screen.
     */
    public static final String TAG = "FlightOrderDetailActivity";
    @Bind(R.id.order_id)            TextView orderNumber;
    @Bind(R.id.order_create_date)   TextView orderDate;
    @Bind(R.id.order_amount)        TextView orderAmount;
    @Bind(R.id.order_amount_title)  TextView orderAmountTitle;
    @Bind(R.id.air_line)            TextView airLine;
    @Bind(R.id.approval_ZDepthShadowLayout) ZDepthShadowLayout approvalZDepthShadowLayout;
    @Bind(R.id.air_linenumber)      TextView airLinenumber;
    @Bind(R.id.take_off_date)       TextView takeOffDate;
    @Bind(R.id.take_off_time)       TextView takeoffTime;
    @Bind(R.id.arrive_time)         TextView arriveTime;
    @Bind(R.id.take_off_city)       TextView departAirport;
    @Bind(R.id.arrive_airport)      TextView arriveAirPort;
    @Bind(R.id.class_name)          TextView className;
    @Bind(R.id.price)               TextView price;
    @Bind(R.id.passenger_list)      LinearLayout passengerList;
    @Bind(R.id.cancel_btn)          View cancelBtn;
    @Bind(R.id.deliveryAddress)     TextView deliveryAddress;
    @Bind(R.id.flight_order_scrollView) ScrollView orderScrollView;
    @Bind(R.id.flight_ticket_info_layout) LinearLayout ticketInfoLayout;
    @Bind(R.id.contactor_list)          LinearLayout contactorList;
    @Bind(R.id.phone_layout)            LinearLayout phoneLayout;
    @Bind(R.id.order_cancel_layout)     LinearLayout orderCancelLayout;
    @Bind(R.id.extraMessage_layout)     LinearLayout extraMessageLayout;
    @Bind(R.id.reason_days)             TextView reasonDays;
    @Bind(R.id.reason_price)            TextView reasonPrice;
    @Bind(R.id.reason_rate)             TextView reasonRate;
    @Bind(R.id.reason_days_view)        View reasonDaysView;
    @Bind(R.id.reason_price_view)       View reasonPriceView;
    @Bind(R.id.reason_layout)           LinearLayout reasonLayout;
    @Bind(R.id.reason_title)            TextView reasonTitle;
    @Bind(R.id.reason_ZDepthShadowLayout) ZDepthShadowLayout reasonZDepthShadowLayout;
    @Bind(R.id.changeMessage_layout)    LinearLayout changeMessageLayout;
    @Bind(R.id.return_change_layout)    LinearLayout returnChangeLayout;
    @Bind(R.id.flight_changeMessage_layout) LinearLayout flightChangeMessageLayout;
    @Bind(R.id.order_cancel_date)          TextView orderCancelDate;
    @Bind(R.id.tax_price)                  TextView taxPrice;
    @Bind(R.id.serverfee_price)            TextView serverfeePrice;

    @Bind(R.id.zDepthShadowLayout_rect)    ZDepthShadowLayout zDepthShadowLayout;
    @Bind(R.id.remark_view)                ZDepthShadowLayout remarkView;
    @Bind(R.id.remarkOne)                  TextView remarkOne;
    @Bind(R.id.remarkTwo)                  TextView remarkTwo;
    @Bind(R.id.remarkThree)                TextView remarkThree;
    @Bind(R.id.remarkTitle_one)            TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_two)            TextView remarkTitleTwo;
    @Bind(R.id.remarkTitle_three)          TextView remarkTitleThree;
    @Bind(R.id.approval_remark)            TextView approvalRemark;
    @Bind(R.id.approval_remark_layout)     View approvalRemarkLayout;
    @Bind(R.id.tgq_text)                   TextView changeText;
    @Bind(R.id.flight_null_view)           TextView flightNullView;
    @Bind(R.id.layout2)                    View layout2;
    @Bind(R.id.zde_insurance_layout)       ZDepthShadowLayout zde_insurance_layout;

    @Bind(R.id.flight_cost_layout)         RelativeLayout costLayout;
    @Bind(R.id.insurance_introduce)        ImageView insurance_introduce;
    @Bind(R.id.order_amount_layout)        LinearLayout amountLayout;
    @Bind(R.id.swipeRefreshLayout)         SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.contactor_layout)           View contorLayout;
    @Bind(R.id.refund_layout)              View refundLayout;
    @Bind(R.id.serverfee_title)		       TextView serviceFeeTitle;
    @Bind(R.id.sendTicketFee_title)        TextView sendTicketFeeTitle;
    @Bind(R.id.sendTicketFee_price)        TextView sendTicketPrice;
    @Bind(R.id.boarding_price)             TextView boardingPrice;
    @Bind(R.id.boarding_title)             TextView boardingTitle;
    @Bind(R.id.insurance_label)            TextView insuranceFeeLabel;
    @Bind(R.id.insuranceFee_price)         TextView insuranceFeePrice;
    @Bind(R.id.insurance_company)          TextView insurance_company;
    @Bind(R.id.insurance_type)             TextView insurance_type;
    @Bind(R.id.insurance_id)               TextView insurance_id;
    @Bind(R.id.insurance_price)            TextView insurance_price;
    @Bind(R.id.status)  TextView myStatusTv;
    @Bind(R.id.oa_title)  TextView mTvOaTitle;
    @Bind(R.id.oa_view)  TextView mTvOaView;
    @Bind(R.id.status_layout)  LinearLayout mLayoutStatusLayout;
    @Bind(R.id.travel_reason_view)  TextView travelReasonView;
    @Bind(R.id.travel_reason_remark_view)  TextView travelReasonRemarkView;
    @Bind(R.id.trip_purpose_title) TextView mTripPurposeTitle;
    @Bind(R.id.oa_title_layout) View oaTitleLayout;
    @Bind(R.id.other_layout) View otherLayout;

    @Bind(R.id.refund_list)                LinearLayout refundList;

    @Bind(R.id.endorseList_layout)         LinearLayout endorseListLayout;
    @Bind(R.id.extraMessage)               TextView extraMessage;

    @Bind(R.id.approval_layout)            View approvalLayout;
    @Bind(R.id.approval_name)              TextView approvalName;
    @Bind(R.id.approval_status)            TextView approvalStatus;
    @Bind(R.id.approval_rejectReason)      TextView approvalRejectReason;
    @Bind(R.id.approval_rejectReason_layout)      LinearLayout approvalRejectReasonLayout;
    @Bind(R.id.pay_btn)                    View payBtn;
    @Bind(R.id.change_btn)                 View changeBtn;
    @Bind(R.id.return_btn)                 View returnBtn;

    @Inject FlightOrderPresenter presenter;

    /**
     * The order on screen. It comes from the intent or is replaced by loadOrder on each successful
     * fetch, and the dialogs and action handlers read it.
     */
    private FlightOrderModel order;
    /**
     * First flight of order, assigned in bindOrderView. showReturnDialog reads its refund rule
     * text, so the refund dialog needs a prior bind.
     */
    private OrderFlightModel flight;

    private DatePickerFragment datePicker;
    /**
     * Passengers ticked in the refund dialog. returnTicket clears it before each dialog, and
     * submitRefund takes the request's orderId from its first entry.
     */
    private ArrayList<FlightOrderPassengerModel> selectedPassengers = new ArrayList<>();
    /**
     * While this is true, onBackPressed closes the apply-change fragment instead of leaving the
     * screen.
     */
    private boolean applyChangeShown   = false;
    /**
     * True between showDatePicker and hideDatePicker, so that back closes the picker before
     * anything else.
     */
    private boolean datePickerShown    = false;
    /**
     * From the travelList extra. It selects result 12 on back, and 22 instead of 100 in
     * finishWithResult.
     */
    boolean fromTravelList;
    /**
     * Taken from the orderId extra, then overwritten with order.id when an order comes in the
     * intent. loadOrder filters by it, and two of the pay options send it.
     */
    private String orderId;
    /**
     * The text returned by getApprovalIdByOrder. The progress dialog's dismiss listener opens the
     * approval screen only if this parses as an int.
     */
    private String approvalId;
    private boolean approvalMode = false;
    /**
     * Filled by collectChangeablePassengers and sent to FlightApplyChangeActivity. onRestart
     * empties it.
     */
    private ArrayList<FlightOrderPassengerModel> changeablePassengers = new ArrayList<>();

    /**
     * Asks for confirmation first, and only onConfirm leads to cancelOrder. onBusEvent reads
     * presenter.cancelResult when it receives flightCancelOrderSuccess.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelFlight() {
        MessageDialogFragment messageDialog = new MessageDialogFragment();
        messageDialog.setMessage(getString(R.string.cancel_order_confirm_text));
        messageDialog.setListener(new MessageDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                cancelOrder();
            }
        });
        messageDialog.show(getFragmentManager(), "");
    }

    @OnClick(R.id.return_btn)
    public void returnTicket() {
        // Starts each refund dialog with no passenger ticked. order.passengers and flight must
        // already be set by a bind.
        selectedPassengers.clear();
        showReturnDialog(order.passengers).show();
    }

    @OnClick(R.id.change_btn)
    public void changeTicket() {
        // Passengers named in a change with status 2, 6 or 7 are dropped. If none remain, a
        // snackbar says so and nothing opens; otherwise the order and remaining passengers go out
        // under ORDER_MODEL and PASSENGER.
        collectChangeablePassengers();
        if (changeablePassengers.size() == 0) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                    "当前没有可以改签的乘机人");
        } else {
            Intent intent = new Intent(this, FlightApplyChangeActivity.class);
            intent.putExtra("ORDER_MODEL", order);
            intent.putExtra("PASSENGER", changeablePassengers);
            startActivity(intent);
        }
    }

    @OnClick(R.id.approval_layout)
    public void intentApprovalOrder(){
        openApprovalDetail();
    }

    @OnClick(R.id.pay_btn)
    public void payFlight(View v) {
        // The order comes back from the button's tag, which bindOrderView sets on payBtn, so
        // paying works only after a bind.
        FlightOrderModel order = (FlightOrderModel) v.getTag();
        payOrder(order);
    }

    /**
     * Reads the extras, makes the status bar area transparent where supported, then either binds
     * the order carried in the intent or shows the loading fragment under TAG.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_order_detail_layout);
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
        fromTravelList = getIntent().getBooleanExtra("travelList", false);

        // When present, this order is bound as it is, without fillFlightInfo. Its derived fields,
        // such as takeOffDate, orderDate, airline name and airport names, must therefore already
        // be filled.
        order = (FlightOrderModel) getIntent().getSerializableExtra("data");
        // In approval mode, the refund/change row, the pay button and the cancel button are hidden
        // here, and bindOrderView keeps them hidden.
        approvalMode = getIntent().getBooleanExtra("isApproval", false);
        if (approvalMode) {
            returnChangeLayout.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }

        // All remaining setup, including orderId, the refresh listener and the first bind, sits
        // inside the check on this view, so the layout must contain place_holder_view.
        final View statusBar = findViewById(R.id.place_holder_view);
        if (statusBar != null) {
            // From Lollipop on, the window draws under a transparent status bar and the
            // placeholder keeps its space but is invisible. Earlier versions remove the
            // placeholder entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                statusBar.setVisibility(View.INVISIBLE);
            } else {
                statusBar.setVisibility(View.GONE);
            }

            if (!Build.VERSION.RELEASE.substring(0, 1).equals("5") ||
                    !Build.VERSION.RELEASE.substring(0, 1).equals("6")) {
                findViewById(R.id.layout_container2).setPadding(0, 0, 0, 0);
            }
            orderId = getIntent().getStringExtra("orderId");

            // A pull only shows the loading fragment again with TAG and stops the spinner at once.
            // It does not call loadOrder itself.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    showLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(FlightOrderDetailActivity.this, R.color.blue));
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            // With an order in hand, its id replaces the extra. Without one, the loading fragment
            // appears, and the phone row is hidden when no service number is stored.
            if (order != null) {
                orderId = order.id;
                bindOrderView();
            } else {
                showLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));
                if (AppPreferences.getTmcMobile(getApplicationContext()).equals("")) {
                    phoneLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Back closes overlays first: the date picker, then the apply-change fragment. Only after that
     * does it leave the screen, with result 12 and finish when opened from the travel list, or the
     * default behaviour otherwise.
     */
    @Override
    public void onBackPressed() {
        if (datePickerShown) {
            hideDatePicker();
        } else if (applyChangeShown) {
            hideApplyChange();
        } else {
            if (fromTravelList) {
                setResult(12);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.a().b(this);
    }

    @Override
    protected void onRestart() {
        // Empties the changeable list so the next change tap starts again from the order's
        // passengers.
        super.onRestart();
        changeablePassengers.clear();
    }

    @Override
    public void inject() {
        // Builds the component with a new ActivityModule and injects presenter into this activity.
        AppComponent.builder().activityModule(new ActivityModule()).build().inject(this);
    }

    /**
     * Dispatches on the event string. TAG reloads the order. A cancel event reads
     * presenter.cancelResult: status 1 hides pay and cancel and closes with a result, any other
     * status shows the server message or a default text. Refund success closes with a result,
     * refund failure shows presenter.refundErrorMessage or a default, and change success shows the
     * loading fragment with TAG.
     */
    @BusReceiver
    public void onBusEvent(String event) {
        if (TAG.equals(event)) {
            loadOrder();
        }else if("flightCancelOrderSuccess".equals(event)){
            // presenter.cancelResult must already hold the reply when this string arrives, since
            // its status and message are read directly.
            if (presenter.cancelResult.status == 1) {
                cancelBtn.setVisibility(View.GONE);
                payBtn.setVisibility(View.GONE);
                DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.cancel_order_success);
                finishWithResult();
            } else {
                if (StringHelper.isEmpty(presenter.cancelResult.message)) {
                    showMessage(getString(R.string.cancel_order_failed));
                } else {
                    showMessage(presenter.cancelResult.message);
                }
            }
        } else if ("flightRefundTicketSuccess".equals(event)) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),getString(R.string.user_refund_access));
            finishWithResult();
        } else if ("flightRefundTicketFailed".equals(event)) {
            String errorMsg = presenter.refundErrorMessage;
            showMessage(StringHelper.isEmpty(errorMsg) ? getString(R.string.select_refundticket_error) : errorMsg);
        } else if("flightOrderChangeSuccess".equals(event)){
             // Shows the loading fragment with TAG rather than calling loadOrder here.
             showLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(FlightOrderDetailActivity.this, R.color.blue));
        }
    }

    /**
     * Builds the request from the cached user info: page 1 of up to 50 orders, notTravel false,
     * filtered by orderId. With no cached user info nothing is sent, and any loading fragment
     * stays as it is.
     */
    private void loadOrder() {
        OrderListRequest2 orderRequest = new OrderListRequest2();
        UserInfoResponse response      = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        if (response != null) {
            orderRequest.uid        = response.uid;
            orderRequest.corpId     = response.corpID;
            orderRequest.pageNumber = 1;
            orderRequest.pageSize   = 50;
            orderRequest.notTravel  = false;
            orderRequest.orderId = orderId;
            // Two c instances are passed: the first casts what it receives to
            // OrderListPageResponse, the second to Throwable.
            FlightApi.fetchCalendarPrices(orderRequest)
                     .b(new c() {
                         @Override
                         public void call(Object o) {
                             handleOrderList((OrderListPageResponse) o);
                         }

                         public void handleOrderList(OrderListPageResponse response) {
                             // Only the first order of the page is used, so the reply must list
                             // the requested order first; get(0) on an empty list fails.
                             order = response.data.orders.get(0);
                             // Deriving the display fields runs in the callback itself. Only
                             // binding and removing the loading fragment are posted to the UI
                             // thread, because they touch views.
                             fillFlightInfo(order);
                             runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     bindOrderView();
                                     removeLoadingFragment();
                                 }
                             });
                         }
                     }, new c() {
                         @Override
                         public void call(Object o) {
                             handleError((Throwable) o);
                         }

                         public void handleError(Throwable tr) {
                             // Only a RequestErrorThrowable is shown, through the loading
                             // fragment's error view if one is attached. Any other error leaves
                             // the screen unchanged.
                             if (tr instanceof RequestErrorThrowable) {
                                 RequestErrorThrowable throwable = (RequestErrorThrowable) tr;
                                 LoadingFragment fragment = getLoadingFragment();
                                 if (fragment != null) {
                                     fragment.showError(throwable.getErrorCode(), throwable.getMessage(), false);
                                 }
                             }
                         }
                     });
        }
    }

    /**
     * Copies display values onto order from its first flight: airline logo and full name, split
     * take-off and arrival date and time, airport names passed through stripAirportSuffix, the
     * formatted creation date, a relative creation time and the class name.
     */
    private void fillFlightInfo(FlightOrderModel order) {
        PrettyTime prettyTime;
        // PrettyTime renders the creation time relative to now, in English or Chinese depending on
        // the app language setting.
        if (TravelFormValidator.isEnglish(this)) {
            prettyTime = new PrettyTime(Locale.ENGLISH);
        } else {
            prettyTime = new PrettyTime(Locale.CHINESE);
        }
        OrderFlightModel flight = order.flights.get(0);
        order.airlogoResId      = FlightHelper.getAirlineLogo(flight.airLineCode);
        order.airLineName       = FlightHelper.getAirlineFullName(flight.airLineCode);

        // Both time strings must hold a date and a time separated by a space. Text like "<date>
        // 08:30" gives takeOffDate "<date>" and takeOffTime "08:30", and text without a space
        // fails at index 1.
        String[] takeOffArray   = flight.takeOffTime.split(" ");
        order.takeOffDate       = takeOffArray[0];
        order.takeOffTime       = takeOffArray[1];

        String[] arriveTimeArray= flight.arriveTime.split(" ");
        order.arriveDate        = arriveTimeArray[0];
        order.arriveTime        = arriveTimeArray[1];
        order.dAirPortName      = StringHelper.stripAirportSuffix(flight.dPortName);
        order.aAirPortName      = StringHelper.stripAirportSuffix(flight.aPortName);
        // The milliseconds are the text between the first "(" and the first ")" of createTime. For
        // "x(123456)y", dt is 123456; text missing either bracket, or holding something other than
        // a long between them, throws here.
        long dt                 = Long.parseLong(order.createTime.substring(order.createTime.indexOf("(") + 1, order.createTime.indexOf(")")));

        order.orderDate         = DateUtils.formatOrderDate(dt);
        Calendar calendar       = Calendar.getInstance();
        calendar.setTimeInMillis(dt);
        String dateStr          = prettyTime.format(calendar);
        order.orderDateStr      = dateStr;
        order.className         = flight.className;
    }

    /**
     * Writes the whole order into the views and decides which action buttons show. That covers the
     * header, flight, passengers, contacts, fee rows, approval, violation reasons, changes,
     * refunds, travel reason, cancel time and custom remarks. It also hands order and flight to
     * the presenter, whose text getters supply the discount, delivery, violation and remark texts
     * used further down.
     */
    private void bindOrderView() {
        // payFlight reads the order back from this tag.
        payBtn.setTag(order);
        boolean userWaitApprove   = false;
        // Status 1 plus a local record for this order marks it as waiting for the user's approval.
        // Its status text becomes pay_confirm, and the pay and cancel buttons are hidden further
        // down.
        if (order.status == 1) {
           userWaitApprove = new CityHistoryStore(this).hasOrderRecord(order.id, 1);
        }
        if (userWaitApprove) {
           order.statusStr = getString(R.string.pay_confirm);
        }
        this.flight = order.flights.get(0);
        // Order and flight reach the presenter here, ahead of the presenter text getters called
        // later in this method.
        presenter.setOrderData(order, flight, getApplicationContext());
        presenter.loadCostCenter(AppPreferences.getCropId(getApplicationContext()));
        // Loaded from assets on each bind and applied to the numeric texts: order id, amounts,
        // prices and times.
        Typeface price2     = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        orderNumber.setText(String.format(getString(R.string.order_number), order.id));
        orderNumber.setTypeface(price2);
        // An OA travel-apply number shows the status row holding that number. Otherwise the row is
        // hidden and the OA view gets the status text in blue.
        if(order.oATravelApplyOrder != null && !order.oATravelApplyOrder.equals(""))
        {
            mLayoutStatusLayout.setVisibility(View.VISIBLE);
            mTvOaTitle.setText(getString(R.string.oa_remark));
            mTvOaView.setText(order.oATravelApplyOrder);
        }
        else
        {
			mLayoutStatusLayout.setVisibility(View.GONE);
			mTvOaTitle.setText(getString(R.string.order_states));
			mTvOaView.setTextColor(getResources().getColor(R.color.blue));
            mTvOaView.setText(order.statusStr);
		}

        // Month and day come from date4j. The time comes from slicing orderDate between its first
        // space and its last three characters: if orderDate ends with " 08:30:00", the slice is "
        // 08:30", leading space included.
        DateTime orderDate  = new DateTime(order.orderDate);
        String  separator   = order.orderDate;
        separator           = separator.substring(separator.indexOf(" "), separator.length() - 3);
        if (TravelFormValidator.isEnglish(getApplicationContext())) {
            this.orderDate.setText(orderDate.format("MM-DD") + separator);
        } else {
            this.orderDate.setText(orderDate.format("MM月DD日") + separator);
        }

        // The total shows as a whole number when it has no fraction, e.g. 1280.0 becomes "1280";
        // otherwise truncateToTwoDecimals supplies the value. amountStr is reused for every
        // order-total row below.
        String amountStr    = ((int) order.amount) + "";
        if (StringHelper.hasFraction(order.amount)) {
            amountStr       = String.valueOf(StringHelper.truncateToTwoDecimals(order.amount));
        }
        orderAmount.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
        orderAmount.setTypeface(price2);
        airLine.setText(order.airLineName);
        airLinenumber.setText(flight.flight);
        airLinenumber.setTypeface(price2);
        DateTime takeOffDateTime = new DateTime(order.takeOffDate);
        // Keeps only month and day by cutting the first five characters, the year and its dash,
        // from the YYYY-MM-DD text.
        String   takeOff = takeOffDateTime.format("YYYY-MM-DD").substring(5, takeOffDateTime.toString().length());
        takeOffDate.setText(takeOff);
        takeoffTime.setText(order.takeOffTime);
        takeoffTime.setTypeface(price2);
        arriveTime.setText(order.arriveTime);
        arriveTime.setTypeface(price2);
        // Each airport line joins city, stripped airport name and terminal with no separator
        // between them.
        departAirport.setText(flight.dCityName + order.dAirPortName + flight.departAirportBuilding);
        arriveAirPort.setText(flight.aCityName + order.aAirPortName + flight.arriveAirportBuilding);

        // checkAmountStr is used only in rows that show a boarding-card amount, that is, in
        // branches where checkAmount is not zero.
        String checkAmountStr    = String.valueOf(order.checkAmount);
        if(StringHelper.hasFraction(order.checkAmount)){
            checkAmountStr       = String.valueOf(StringHelper.truncateToTwoDecimals(order.checkAmount)); }
        className.setText(presenter.getDiscountSpan());
        // Prices with a fraction go through truncateToTwoDecimals and the float spannable; whole
        // prices are cast to int for the integer spannable. The same split repeats for every fee
        // below.
        if (StringHelper.hasFraction(flight.price)) {
            price.setText(StringHelper.buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(flight.price)));
        } else {
            price.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) flight.price));
        }
        price.setTypeface(price2);
        renderPassengers(order.passengers);
        if (order.contacts != null) {
            renderContacts(order.contacts);
        }

        // Statuses up to 2 may be cancelled. Later checks for approval can still hide the button
        // again.
        if (order.status <= 2) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        if (StringHelper.hasFraction(flight.tax)) {
            taxPrice.setText(StringHelper.buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(flight.tax)));
        } else {
            taxPrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) flight.tax));
        }
        taxPrice.setTypeface(price2);

        renderChangeText();
        // The approval card shows only when an approver name exists. With approvalStatus -1, the
        // card is not hidden but none of its texts are set.
        if (order.approvalUserName != null) {
            if (order.approvalStatus != -1) {
                if (order.approvalStatus != 0) {
                    long dt = Long.parseLong(order.approvalTime.substring(order.approvalTime.indexOf("(") + 1, order.approvalTime.indexOf(")")));
                    Date date = new Date();
                    date.setTime(dt);
                }
                approvalName.setText(order.approvalUserName);
                approvalStatus.setText(presenter.getApproveStatusText(order.approvalStatus));
                // The reject reason and the approval remark are each shown with a leading colon,
                // and only when non-empty.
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

        // A boarding-card amount opens its own row here. The fee-pattern blocks below may relabel
        // this row as the order total.
        if (order.checkAmount > 0) {
            boardingTitle.setText(getString(R.string.change_boarding_card));
            boardingTitle.setVisibility(View.VISIBLE);
            boardingPrice.setVisibility(View.VISIBLE);
            boardingPrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), order.checkAmount));
            boardingPrice.setTypeface(price2);
        }

        // With insurance, the top insurance label and the insurance card are hidden, while the
        // card fields are still filled from the first entry of order.insurances. That list must
        // therefore be non-empty whenever insuranceFee is positive. A missing company or policy
        // number shows "暂无".
        if (order.insuranceFee > 0) {
            insuranceFeeLabel.setVisibility(View.INVISIBLE);
            zde_insurance_layout.setVisibility(View.GONE);
            insurance_price.setText(StringHelper.buildPriceSpannable(getApplicationContext(), order.insuranceFee));
            if (order.insurances.get(0).insOTAName != null) {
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
            insurance_price.setTypeface(price2);
            insurance_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // The send-ticket and service fee rows are made visible only when their fee is positive.
        // The pattern blocks below may relabel or hide them.
        if (order.sendTicketFee > 0) {
			sendTicketFeeTitle.setVisibility(View.VISIBLE);
			if (StringHelper.hasFraction(order.sendTicketFee)) {
				sendTicketPrice.setText(StringHelper.buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.sendTicketFee)));
			} else {
				sendTicketPrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), Math.round(order.sendTicketFee)));
			}
			sendTicketPrice.setTypeface(price2);
		}

		if (order.serverFee > 0) {
			serviceFeeTitle.setVisibility(View.VISIBLE);
			if (StringHelper.hasFraction(order.serverFee)) {
				serverfeePrice.setText(StringHelper.buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.serverFee)));
			} else {
				serverfeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), Math.round(order.serverFee)));
			}
			serverfeePrice.setTypeface(price2);
		}

		// The note row appears only for a non-empty note.
		if (order.note != null && !order.note.equals("")) {
			extraMessageLayout.setVisibility(View.VISIBLE);
			extraMessage.setText(order.note);
		}

		// Insurance plus either fee: the send-ticket and service rows get their own labels back.
		// This is the only relabelling for the case where all three fees are non-zero, which none
		// of the pattern blocks below matches.
		if (order.insuranceFee > 0)  {
			if (order.sendTicketFee > 0) {
				sendTicketFeeTitle.setText(getString(R.string.sendTicketFee_label));
				if (StringHelper.hasFraction(order.sendTicketFee)) {
					sendTicketPrice.setText(StringHelper
							.buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.sendTicketFee)));
				} else {
					sendTicketPrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), Math.round(order.sendTicketFee)));
				}
			}
			if (order.serverFee > 0) {
				serviceFeeTitle.setText(getString(R.string.service_fee));
				if (StringHelper.hasFraction(order.serverFee)) {
					serverfeePrice.setText(StringHelper.buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.serverFee)));
				} else {
					serverfeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), Math.round(order.serverFee)));
				}
			}
		}

        // Both fees positive: the service row is relabelled and refilled once more, whatever the
        // insurance fee.
        if (order.sendTicketFee > 0 && order.serverFee > 0) {
            serviceFeeTitle.setText(getString(R.string.service_fee));
            if (StringHelper.hasFraction(order.serverFee)) {
                serverfeePrice.setText(StringHelper
                        .buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.serverFee)));
            } else {
                serverfeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), Math.round(order.serverFee)));
            }
        }

        // The seven blocks from here on are mutually exclusive, one for each zero/non-zero pattern
        // of insuranceFee, serverFee and sendTicketFee, and within each block checkAmount picks
        // the layout. Each block moves fee labels and the order total into the existing
        // title/price rows, and most branches hide the separate amount row or its title. Here (no
        // insurance, both fees): service fee, send-ticket fee and then the total, or the boarding
        // card with the total in the boarding row.
        if (order.insuranceFee == 0 && order.serverFee != 0 && order.sendTicketFee != 0) {
            if (order.checkAmount == 0) {
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringHelper.hasFraction(order.serverFee)) {
                    insuranceFeePrice.setText(StringHelper
                            .buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.serverFee)));
                } else {
                    insuranceFeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) order.serverFee.floatValue()));
                }
                insuranceFeePrice.setTypeface(price2);
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringHelper.hasFraction(order.sendTicketFee)) {
                    serverfeePrice.setText(StringHelper
                            .buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.sendTicketFee)));
                } else {
                    serverfeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) order.sendTicketFee.floatValue()));
                }
                serverfeePrice.setTypeface(price2);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
                sendTicketPrice.setTypeface(price2);
                amountLayout.setVisibility(View.GONE);
            } else {
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringHelper.hasFraction(order.serverFee)) {
                    insuranceFeePrice.setText(StringHelper
                            .buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.serverFee)));
                } else {
                    insuranceFeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) order.serverFee.floatValue()));
                }
                insuranceFeePrice.setTypeface(price2);
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringHelper.hasFraction(order.sendTicketFee)) {
                    serverfeePrice.setText(StringHelper
                            .buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.sendTicketFee)));
                } else {
                    serverfeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) order.sendTicketFee.floatValue()));
                }
                serverfeePrice.setTypeface(price2);
                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), checkAmountStr));
                sendTicketPrice.setTypeface(price2);
                boardingTitle.setText(R.string.order_total);
                boardingPrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
                boardingPrice.setTypeface(price2);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
            }
        }

        // Insurance and send-ticket fee, no service fee: the service row is relabelled as the
        // send-ticket fee. Without a boarding card the send-ticket row becomes the total; with one
        // it shows the boarding card, and the boarding row shows the total.
        if (order.insuranceFee != 0 && order.serverFee == 0 && order.sendTicketFee != 0) {
            if (order.checkAmount == 0) {
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringHelper.hasFraction(order.sendTicketFee)) {
                    serverfeePrice.setText(StringHelper
                            .buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.sendTicketFee)));
                } else {
                    serverfeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) order.sendTicketFee.floatValue()));
                }
                serverfeePrice.setTypeface(price2);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
                sendTicketPrice.setTypeface(price2);
                amountLayout.setVisibility(View.GONE);
            } else {
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringHelper.hasFraction(order.sendTicketFee)) {
                    serverfeePrice.setText(StringHelper
                            .buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.sendTicketFee)));
                } else {
                    serverfeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) order.sendTicketFee.floatValue()));
                }
                serverfeePrice.setTypeface(price2);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), checkAmountStr));
                sendTicketPrice.setTypeface(price2);
                boardingTitle.setText(R.string.order_total);
                boardingPrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
                boardingPrice.setTypeface(price2);
            }
        }

		// Insurance and service fee, no send-ticket fee: the top row shows the service fee and the
		// service row the total. A boarding-card amount then takes the send-ticket row; without
		// one that title is hidden.
		if (order.insuranceFee != 0 && order.serverFee != 0 && order.sendTicketFee == 0) {
			if (order.checkAmount == 0) {
				insuranceFeeLabel.setText("服务费");
				if (StringHelper.hasFraction(order.serverFee)) {
					insuranceFeePrice.setText(StringHelper
							.buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.serverFee)));
				} else {
					insuranceFeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) order.serverFee.floatValue()));
				}
				insuranceFeePrice.setTypeface(price2);
				serviceFeeTitle.setText(R.string.order_total);
				serverfeePrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
				serverfeePrice.setTypeface(price2);
				insuranceFeeLabel.setVisibility(View.VISIBLE);
				insuranceFeePrice.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				amountLayout.setVisibility(View.GONE);
				sendTicketFeeTitle.setVisibility(View.GONE);
			} else {
				insuranceFeeLabel.setText("服务费");
				if (StringHelper.hasFraction(order.serverFee)) {
					insuranceFeePrice.setText(StringHelper
							.buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.serverFee)));
				} else {
					insuranceFeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) order.serverFee.floatValue()));
				}
				insuranceFeePrice.setTypeface(price2);
				serviceFeeTitle.setText(R.string.order_total);
				serverfeePrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
				serverfeePrice.setTypeface(price2);
				insuranceFeeLabel.setVisibility(View.VISIBLE);
				insuranceFeePrice.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				amountLayout.setVisibility(View.GONE);
				sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
				sendTicketPrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), checkAmountStr));
				sendTicketPrice.setTypeface(price2);
			}
		}

        // Send-ticket fee only: it moves to the top row. Without a boarding card, the service row
        // holds the total. With one, the service row holds the boarding card and the send-ticket
        // row the total, and the amount layout is left as it is.
        if (order.insuranceFee == 0 && order.serverFee == 0 && order.sendTicketFee != 0) {
            if (order.checkAmount == 0) {
                insuranceFeeLabel.setText(R.string.sendTicketFee_label);
                if (StringHelper.hasFraction(order.sendTicketFee)) {
                    insuranceFeePrice.setText(StringHelper
                            .buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.sendTicketFee)));
                } else {
                    insuranceFeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) order.sendTicketFee.floatValue()));
                }
                insuranceFeePrice.setTypeface(price2);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
                serverfeePrice.setTypeface(price2);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                insuranceFeeLabel.setText(R.string.sendTicketFee_label);
                if (StringHelper.hasFraction(order.sendTicketFee)) {
                    insuranceFeePrice.setText(StringHelper
                            .buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.sendTicketFee)));
                } else {
                    insuranceFeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) order.sendTicketFee.floatValue()));
                }
                insuranceFeePrice.setTypeface(price2);
                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), checkAmountStr));
                serverfeePrice.setTypeface(price2);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
                sendTicketPrice.setTypeface(price2);
            }
        }

        // Insurance only: the top label was already hidden above, so the service row shows the
        // total, or the boarding card with the total moved to the send-ticket row.
        if (order.insuranceFee != 0 && order.serverFee == 0 && order.sendTicketFee == 0) {
            if (order.checkAmount == 0) {
                serviceFeeTitle.setVisibility(View.VISIBLE);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
                serverfeePrice.setTypeface(price2);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), checkAmountStr));
                serverfeePrice.setTypeface(price2);
                serviceFeeTitle.setVisibility(View.VISIBLE);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketFeeTitle.setVisibility(View.VISIBLE);
                sendTicketPrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
                sendTicketPrice.setTypeface(price2);
                amountLayout.setVisibility(View.GONE);
            }
        }

        // Service fee only. E.g. insuranceFee 0, serverFee 20, sendTicketFee 0 and checkAmount 0:
        // the top row reads service fee 20, the service row reads the order total from amountStr,
        // and the amount layout and send-ticket title are hidden.
        if (order.insuranceFee == 0 && order.serverFee != 0 && order.sendTicketFee == 0) {
            if (order.checkAmount == 0) {
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringHelper.hasFraction(order.serverFee)) {
                    insuranceFeePrice.setText(StringHelper
                            .buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.serverFee)));
                } else {
                    insuranceFeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) order.serverFee.floatValue()));
                }
                insuranceFeePrice.setTypeface(price2);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
                serverfeePrice.setTypeface(price2);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringHelper.hasFraction(order.serverFee)) {
                    insuranceFeePrice.setText(StringHelper
                            .buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(order.serverFee)));
                } else {
                    insuranceFeePrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) order.serverFee.floatValue()));
                }
                insuranceFeePrice.setTypeface(price2);
                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), checkAmountStr));
                serverfeePrice.setTypeface(price2);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
                sendTicketPrice.setTypeface(price2);
                amountLayout.setVisibility(View.GONE);
            }
        }

        // No fees. Without a boarding card, the total sits in the top row and the second layout is
        // hidden. With one, the boarding row shows the card and the service row the total.
        if (order.serverFee == 0 && order.sendTicketFee == 0 && order.insuranceFee == 0) {
            if (order.checkAmount == 0) {
                insuranceFeeLabel.setText(R.string.order_total);
                insuranceFeePrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
                insuranceFeePrice.setTypeface(price2);
                layout2.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                boardingTitle.setVisibility(View.VISIBLE);
                boardingTitle.setText(getString(R.string.change_boarding_card));
                boardingPrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), checkAmountStr));
                boardingPrice.setTypeface(price2);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), amountStr));
                serverfeePrice.setTypeface(price2);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            }
        }

        // Delivery and violation texts come from the presenter, and an empty string means no
        // violation of that kind.
        deliveryAddress.setText(presenter.getDeliveryText());
        String daysMessage = presenter.getDaysViolationText();
        if ("".equals(daysMessage)) {
            reasonDays.setVisibility(View.GONE);
            reasonDaysView.setVisibility(View.GONE);
        } else {
            reasonDays.setText(daysMessage);
            // The separator under the days reason is kept only when a price or rate code follows
            // it.
            if ((flight.rCofPriceCode == null || flight.rCofPriceCode.equals(""))
                    && (flight.rCofRateCode == null || flight.rCofRateCode.equals(""))) {
                reasonDaysView.setVisibility(View.GONE);
            }
        }

        String priceMessage = presenter.getPriceViolationText();
        if ("".equals(priceMessage)) {
            reasonPrice.setVisibility(View.GONE);
            reasonPriceView.setVisibility(View.GONE);
        } else {
            reasonPrice.setText(priceMessage);
        }

        String rateMessage = presenter.getRateViolationText();
        if ("".equals(rateMessage)) {
            // A missing rate reason also hides the view under the price reason.
            reasonPriceView.setVisibility(View.GONE);
            reasonRate.setVisibility(View.GONE);
        } else {
            reasonRate.setText(rateMessage);
        }
        // The whole reason card is hidden when there is no violation or the first passenger has no
        // customizeItem1. order.passengers must be non-empty here.
        if (!presenter.hasViolation() || order.passengers.get(0).customizeItem1 == null) {
            reasonZDepthShadowLayout.setVisibility(View.GONE);
            reasonTitle.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE);
        }

        // Refund and change actions are available only for status 3, and never in approval mode.
        if (order.status == 3 && !approvalMode) {
            returnChangeLayout.setVisibility(View.VISIBLE);
        } else {
            returnChangeLayout.setVisibility(View.GONE);
        }

        // Changes and refunds share zDepthShadowLayout, flightChangeMessageLayout and
        // flightNullView, so either list shows that shared frame. With no changes it is hidden
        // here, and only a refund list can show it again.
        if (order.changes == null) {
            changeMessageLayout.setVisibility(View.GONE);
            zDepthShadowLayout.setVisibility(View.GONE);
            flightChangeMessageLayout.setVisibility(View.GONE);
        } else {
            changeMessageLayout.setVisibility(View.VISIBLE);
            zDepthShadowLayout.setVisibility(View.VISIBLE);
            flightChangeMessageLayout.setVisibility(View.VISIBLE);
            flightNullView.setVisibility(View.VISIBLE);
            renderEndorsements(order.changes);
        }

        // Pay shows only when the status text equals the wait_pay string exactly.
        if (getString(R.string.wait_pay).equals(order.statusStr)) {
            payBtn.setVisibility(View.VISIBLE);
        } else {
            payBtn.setVisibility(View.GONE);
        }
        // Orders waiting for approval, by status text or by the local record, and approval mode
        // never show pay or cancel.
        if(getString(R.string.user_wait_approve).equals(order.statusStr) || userWaitApprove || approvalMode) {
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
        // A null refunds list leaves the refund section as the layout defines it.
        if (order.refunds != null){
            refundLayout.setVisibility(View.VISIBLE);
            zDepthShadowLayout.setVisibility(View.VISIBLE);
            flightChangeMessageLayout.setVisibility(View.VISIBLE);
            flightNullView.setVisibility(View.VISIBLE);
            renderRefunds(order.refunds);
        }

        // Without a travel reason code, the trip-purpose row shows the status text in blue and the
        // OA title row is hidden.
        if (order.travelReasonCode != null && !"".equals(order.travelReasonCode)) {
            travelReasonView.setText(order.travelReasonCode);
        }
        else
        {
            mTripPurposeTitle.setText(getString(R.string.order_states));
            travelReasonView.setText(order.statusStr);
            travelReasonView.setTextColor(getResources().getColor(R.color.blue));
            oaTitleLayout.setVisibility(View.GONE);
        }
        myStatusTv.setText(order.statusStr);
        if (order.travelReasonRemark != null && !"".equals(order.travelReasonRemark)) {
            travelReasonRemarkView.setVisibility(View.VISIBLE);
            travelReasonRemarkView.setText(getString(R.string.remark) + ":" + order.travelReasonRemark);
        }
        else
        {
			travelReasonRemarkView.setVisibility(View.GONE);
		}
        // cancelTime carries its milliseconds in brackets like createTime. The formatted text
        // loses its first five characters and is cut at index 16 in English or 17 otherwise, so
        // DateUtils.formatTime must return at least that many characters.
        if (order.cancelTime != null && !"".equals(order.cancelTime)) {
            long dt    = Long.parseLong(order.cancelTime.substring(order.cancelTime.indexOf("(") + 1, order.cancelTime.indexOf(")")));
            String dateStr = DateUtils.formatTime(dt, getApplicationContext());
            if (TravelFormValidator.isEnglish(getApplicationContext())) {
                orderCancelDate.setText(dateStr.substring(5, 16));
            } else {
                orderCancelDate.setText(dateStr.substring(5, 17));
            }
        } else {
            orderCancelLayout.setVisibility(View.GONE);
            orderCancelDate.setVisibility(View.GONE);
        }
        remarkOne.setText(order.moreRemarkOne);
        remarkTwo.setText(order.moreRemarkTwo);
        remarkThree.setText(order.moreRemarkThree);

        remarkTitleOne.setText(order.noteTooLTipOne);
        remarkTitleTwo.setText(order.noteTooLTipTwo);
        remarkTitleThree.setText(order.noteTooLTipThree);

        // Each custom remark pair shows only when both its title and its text are non-empty. The
        // whole remark card is hidden when all three titles, or all three texts, are empty.
        if (StringHelper.isEmpty(order.noteTooLTipOne) || StringHelper.isEmpty(order.moreRemarkOne)) {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }

        if (StringHelper.isEmpty(order.noteTooLTipTwo) || StringHelper.isEmpty(order.moreRemarkTwo)) {
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }

        if (StringHelper.isEmpty(order.noteTooLTipThree) || StringHelper.isEmpty(order.moreRemarkThree)) {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }
        if (StringHelper.isEmpty(order.noteTooLTipOne) && StringHelper.isEmpty(order.noteTooLTipTwo) && StringHelper.isEmpty(order.noteTooLTipThree)) {
            remarkView.setVisibility(View.GONE);
        }

        if (StringHelper.isEmpty(order.moreRemarkOne) && StringHelper.isEmpty(order.moreRemarkTwo) && StringHelper.isEmpty(order.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);
        }
    }

    /**
     * Type 20 sends "twenty"; every other value sends "thirty".
     */
    private void openInsuranceInfo(int type) {
        Intent intent = new Intent(this, FlightInsuranceInfoActivity.class);
        intent.putExtra("type", type == 20 ? "twenty" : "thirty");
        startActivity(intent);
    }

    /**
     * Rebuilds the refund list from scratch: one inflated row per refund with date, passenger
     * names, status and remark, and no divider on the last row.
     */
    private void renderRefunds(ArrayList<RefundModel> refunds) {
        refundList.removeAllViews();
        for (int i = 0; i < refunds.size(); i++ ) {
            final RefundModel refund = refunds.get(i);
            // Inflated with a null parent; addView below supplies match-parent width and
            // wrap-content height.
            View    refundItem = getLayoutInflater().inflate(R.layout.refund_item, null, false);
            TextView refundDate = (TextView) refundItem.findViewById(R.id.refund_date);
            TextView info       = (TextView) refundItem.findViewById(R.id.refund_info);
            TextView status     = (TextView) refundItem.findViewById(R.id.refund_status);
            TextView marks      = (TextView) refundItem.findViewById(R.id.refund_marks);
            View line = refundItem.findViewById(R.id.line);
            if(i == refunds.size()-1){
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            DateTime createDate = new DateTime(refund.createDateStr);
            if (TravelFormValidator.isEnglish(getApplicationContext())) {
                // The time is cut from characters 11 to 15 of createDateStr, which needs a
                // 10-character date and one separator before an HH:mm time. The date part is
                // reformatted by date4j.
                refundDate.setText(createDate.format("YYYY-MM-DD") + refund.createDateStr.substring(11, 16));
            } else {
                refundDate.setText(createDate.format("YYYY年MM月DD日") + refund.createDateStr.substring(11, 16));
            }
            String name = "";
            // Names from refundItems are joined with a comma after each one, so items A and B show
            // "A,B,". With no items, the refund's own PName is used.
            if (refund.refundItems.size() > 0) {
                for (RefundItem refundItem1 : refund.refundItems) {
                    name = name + refundItem1.PName + ",";
                }
            } else {
                name = refund.PName;
            }
            info.setText(getString(R.string.passenger) + ":" + name);
            status.setText(refund.refundStatusStr);
            // An empty remark is replaced in the model itself, so the refund keeps "无" afterwards.
            if (refund.remark == null || refund.remark.equals("")) {
                refund.remark = "无";
            }
            marks.setText(getString(R.string.remark) + ":" + refund.remark);
            refundList.addView(refundItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Shows the presenter's remark text, or the none string when that text is empty.
     */
    private void renderChangeText() {
        String textStr = presenter.getRemarkText();
        if (StringHelper.isEmpty(textStr)) {
            textStr = getString(R.string.none);
        }
        changeText.setText(textStr);
    }

    /**
     * Rebuilds the contact list, one row per contact, with a null email shown as empty text.
     */
    private void renderContacts(ArrayList<ContactModel> contacts) {
        contactorList.removeAllViews();
        for (int i = 0; i < contacts.size(); i++) {
            ContactModel      contact  = contacts.get(i);
            View     contactView       = getLayoutInflater().inflate(R.layout.flight_order_contact_item, null, false);
            TextView name              = (TextView) contactView.findViewById(R.id.name);
            TextView phone             = (TextView) contactView.findViewById(R.id.contact_phone);
            TextView mail              = (TextView) contactView.findViewById(R.id.contact_email);
            name.setText(contact.userName);
            phone.setText(contact.mobilephone);
            mail.setText(contact.email != null ? contact.email : "");
            contactorList.addView(contactView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Rebuilds the passenger list. Each row holds name, ID card, cost-center line, SMS preference,
     * mobile and the passenger's insurance, with no divider after the last entry.
     */
    @SuppressLint("InflateParams")
    private void renderPassengers(ArrayList<FlightOrderPassengerModel> passengers) {
        passengerList.removeAllViews();
        int size = passengers.size();
        for (int i = 0; i < size; i++) {
            final FlightOrderPassengerModel passenger = passengers.get(i);
            View   passengerItemView = getLayoutInflater().inflate(R.layout.flight_order_passenger_item, null, false);
            TextView name            = (TextView) passengerItemView.findViewById(R.id.name);
            TextView cardTypeName    = (TextView) passengerItemView.findViewById(R.id.card_name);
            TextView cardNumber      = (TextView) passengerItemView.findViewById(R.id.card_number);
            TextView sendSMS         = (TextView) passengerItemView.findViewById(R.id.sendSMS);
            TextView userMobile      = (TextView) passengerItemView.findViewById(R.id.user_mobile);
            TextView InsurancePrice  = (TextView) passengerItemView.findViewById(R.id.insurances_price);
            TextView InsuranceCout   = (TextView) passengerItemView.findViewById(R.id.insurances_count);
            TextView info            = (TextView) passengerItemView.findViewById(R.id.info);
            TextView insurancesNumber= (TextView) passengerItemView.findViewById(R.id.insurances_name);
            ImageView introduceImg   = (ImageView) passengerItemView.findViewById(R.id.insurance_introduce);
            View line                = passengerItemView.findViewById(R.id.line);
            TextView phoneTitle      = (TextView) passengerItemView.findViewById(R.id.phone_title);
            name.setText(passenger.passengerName);
            cardTypeName.setText(passenger.cardTypeName);
            cardNumber.setText(passenger.cardTypeNumber);
            // customizeItem1 is inserted into the hotel_bed_width format string and prefixed with
            // the cost-center hint label. Without it, the info line is hidden.
            if(passenger.customizeItem1 != null){
                String customize1 = "";
                customize1 += String.format(getString(R.string.hotel_bed_width), passenger.customizeItem1);
                info.setText(getString(R.string.select_costCenter_hint) + "："+  customize1);
             } else{
                info.setVisibility(View.GONE);
            }
            // isSendSMS 1 shows the send-SMS text; any other value shows the do-not-send text.
            if (passenger.isSendSMS == 1) {
                sendSMS.setText("发送预订短信");
            } else {
                sendSMS.setText("不发送预订短信");
            }
            //如果乘机人没有手机号
            if(!StringHelper.isEmpty(passenger.mobile)){
                userMobile.setText(passenger.mobile);
            }else{
                phoneTitle.setVisibility(View.GONE);
                userMobile.setVisibility(View.GONE);
            }
            // Insurance is matched by passenger name. Each miss before a match writes the
            // not-bought state, and the first match overwrites it and stops. E.g. with insurances
            // for A then B, passenger B is marked not bought at k = 0, then shows B's price and
            // count at k = 1.
            if (order.insurances != null) {
                int lenght  = order.insurances.size();
                for(int k = 0; k < lenght; k++ ) {
                    if(passenger.passengerName.equals(order.insurances.get(k).passengerName)){
                        String insurPrice = "" + order.insurances.get(k).insurancPrice;
                        // The price stored as the tag is what the info icon later passes to
                        // openInsuranceInfo, so a price of 20 opens the twenty page.
                        introduceImg.setTag(order.insurances.get(k).insurancPrice);
                        InsurancePrice.setText(insurPrice);
                        String insurCount = "" + order.insurances.get(k).insuranceCount;
                        InsuranceCout.setText("元保险" + insurCount + "份");
                        // Only an exactly empty policy number hides the number line.
                        if("".equals(order.insurances.get(k).insuranceNo)){
                            insurancesNumber.setVisibility(View.GONE);

                        } else {
                             insurancesNumber.setText(order.insurances.get(k).insuranceNo);
                        }

                        introduceImg.setVisibility(View.VISIBLE);
                        InsurancePrice.setVisibility(View.VISIBLE);
                        break;
                    } else{
                        InsurancePrice.setVisibility(View.GONE);
                        introduceImg.setVisibility(View.GONE);
                        InsuranceCout.setText("未购买保险");
                    }
                }
            } else {
                InsurancePrice.setVisibility(View.GONE);
                introduceImg.setVisibility(View.GONE);
                InsuranceCout.setText("未购买保险");
            }
            // The listener casts the tag to Integer. The icon is visible only after a match has
            // set that tag.
            introduceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = (Integer) v.getTag();
                    openInsuranceInfo(type);
                }
            });
            // Only the last passenger loses its divider, so the list ends without a trailing line.
            if(i == size-1){
                line.setVisibility(View.GONE);
            }
            passengerList.addView(passengerItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows a progress dialog and passes it to the presenter, with the other_reason text as the
     * cancel reason.
     */
    private void cancelOrder() {
        ProcessingDialogFragment progress = new ProcessingDialogFragment();
        progress.setMessage(getString(R.string.cancel_order_progress));
        progress.show(getFragmentManager(), "");
        presenter.cancelOrder(order.id, getString(R.string.other_reason), progress);
    }

    /**
     * Sends the ticked passenger ids, the order id of the first ticked passenger and the typed
     * reason. The caller has already ensured that the reason is not blank and at least one
     * passenger is ticked. The progress and refund dialogs go to the presenter along with the
     * request.
     */
    private void submitRefund(String remarksMessage, MaterialDialog materialDialog) {
        ProcessingDialogFragment progress = new ProcessingDialogFragment();
        progress.setMessage(getString(R.string.send_submit));
        progress.show(getFragmentManager(), "");
        // Ids keep the order in which passengers were ticked.
        int[] passengerIds = new int[selectedPassengers.size()];
        for (int i = 0; i < selectedPassengers.size(); i++) {
            FlightOrderPassengerModel passengerModel = selectedPassengers.get(i);
            passengerIds[i] = passengerModel.id;
        }
        SaveApplyRefundRequest2 request = new SaveApplyRefundRequest2();
        request.orderId = selectedPassengers.get(0).orderID;
        request.passengers = passengerIds;
        request.remark = remarksMessage;

        presenter.refundTicket(request, progress, materialDialog);
    }

    /**
     * Reverses the apply-change overlay. The scroll view's touch listener returns false again, the
     * fragment tagged ApplyChangeFragment slides out if present, and the title and the flag are
     * reset.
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
            // commitAllowingStateLoss lets the removal run even after the activity state has been
            // saved.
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
     * Result 22 when opened from the travel list, 100 otherwise, followed by finish.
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
     * Rebuilds the change list. Each row shows passenger, creation date and status, and a tap
     * opens FlightChangeInfoActivity with the change, order id, expense type and pay text.
     */
    private void renderEndorsements(ArrayList<ChangeModel> changes){
        if (changes != null) {
            endorseListLayout.removeAllViews();
            for (int i = 0; i < changes.size(); i++) {
                final ChangeModel  change        = changes.get(i);
                View      changeView             = getLayoutInflater().inflate(R.layout.flight_order_endorse_item, null, false);
                RelativeLayout switchLayout      = (RelativeLayout) changeView.findViewById(R.id.switch_layout);
                TextView   changeDate            = (TextView) changeView.findViewById(R.id.change_date);
                TextView   changePassengers      = (TextView) changeView.findViewById(R.id.changePassengers);
                View    line                     = changeView.findViewById(R.id.line);
                changePassengers.setText("改签登机人:"+change.passengerName);
                if(i == changes.size()-1){
                    line.setVisibility(View.GONE);
                }else{
                    line.setVisibility(View.VISIBLE);
                }
                // Same bracketed-milliseconds format as the order's createTime.
                long dt = Long.parseLong(change.createTime.substring(change.createTime.indexOf("(") + 1, change.createTime.indexOf(")")));
                Date d = new Date();
                d.setTime(dt);
                changeDate.setText(DateUtils.formatDate(d));
                TextView changeStatus = (TextView) changeView.findViewById(R.id.change_status);
                changeStatus.setText(change.changeStatusStr);
                switchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent changeIntent = new Intent(FlightOrderDetailActivity.this, FlightChangeInfoActivity.class);

                        changeIntent.putExtra("CHANGEMODEL", change);
                        changeIntent.putExtra("orderId", order.id);
                        changeIntent.putExtra("expensesType", order.expensesType);
                        changeIntent.putExtra("PAYSTRING", order.payString);
                        FlightOrderDetailActivity.this.startActivity(changeIntent);
                    }
                });
                // Rows whose class text lacks "舱" cannot be tapped; changeClassStr must not be
                // null here.
                if(!change.changeClassStr.contains("舱")){
                    switchLayout.setEnabled(false);
                }
                endorseListLayout.addView(changeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            }
        }
    }

    /**
     * Builds the refund dialog from a layout holding the flight's refund rule text, a reason field
     * and the passenger checklist. The overridden c dismisses the dialog. The overridden b shows
     * an error message unless the reason is not blank and at least one passenger is ticked, and
     * only then calls submitRefund, passing the dialog along.
     */
    private Dialog showReturnDialog(ArrayList<FlightOrderPassengerModel> passengers) {
        View dialogView = LayoutInflater.from(FlightOrderDetailActivity.this)
                                        .inflate(R.layout.flight_order_return_dialog, null, false);
        TextView refund = (TextView) dialogView.findViewById(R.id.refund_dialog_bottom_view);
        refund.setText(flight.refund);

        final EditText reasonEdit = (EditText)dialogView.findViewById(R.id.remark_reason_edit);
        final LinearLayout container = (LinearLayout) dialogView.findViewById(R.id.passengerList_layout);
        fillApplyPassengers(container, passengers);
        MaterialDialog.a_2 builder = new MaterialDialog.a_2(this)
                .a(R.string.apply_refund)
                .v(R.string.ok)
                .D(R.string.cancel)
                .a(dialogView, false)
                .d(false)
                .B(R.color.blue)
                .x(R.color.blue)
                .a(new MaterialDialog.b() {
                    @Override
                    public void c(MaterialDialog dialog) {
                        super.c(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void b(MaterialDialog dialog) {
                        super.b(dialog);
                        if (("").equals(reasonEdit.getText().toString().trim())) {
                            MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                            messageDialog.setMessage(FlightOrderDetailActivity.this.getString(R.string.select_remark_error));
                            messageDialog.show(FlightOrderDetailActivity.this.getFragmentManager(), "");
                        } else {
                            if (selectedPassengers.size() == 0) {
                                MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                                messageDialog.setMessage(FlightOrderDetailActivity.this.getString(R.string.select_return_error));
                                messageDialog.show(FlightOrderDetailActivity.this.getFragmentManager(), "");
                            } else {
                                submitRefund(reasonEdit.getText().toString().trim(), dialog);
                            }
                        }

                    }
                });
        // The built dialog is returned without being shown; returnTicket calls show on it.
        return builder.h();
    }

    /**
     * Lists every passenger not in status 9 or 10, each with a checkbox. Tapping either the row or
     * the box toggles the passenger in selectedPassengers and rebuilds the whole list, so each
     * checkbox state mirrors the selection.
     */
    private void fillApplyPassengers(final LinearLayout container, final ArrayList<FlightOrderPassengerModel> passengers) {
        container.removeAllViews();
        for (final FlightOrderPassengerModel passenger : passengers) { //乘机人列表
            if (passenger.status == 9 || passenger.status == 10) {
                continue;
            }
            View itemView = LayoutInflater.from(this).inflate(R.layout.apply_change_item, null, false);
            TextView passengerName = (TextView) itemView.findViewById(R.id.passenger_name);
            final AppCompatCheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.check_box);
            passengerName.setText(passenger.passengerName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPassengers.contains(passenger)) {
                        selectedPassengers.remove(passenger);
                    } else {
                        selectedPassengers.add(passenger);
                    }
                    fillApplyPassengers(container, passengers);
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPassengers.contains(passenger)) {
                        selectedPassengers.remove(passenger);
                    } else {
                        selectedPassengers.add(passenger);
                    }
                    fillApplyPassengers(container, passengers);
                }
            });

            if (selectedPassengers.contains(passenger)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * After confirmation, opens the dialer with the stored service number, in a new task.
     */
    public void customer_service_click(View view) {
        DialogHelper.showConfirmDialog(FlightOrderDetailActivity.this,
                getString(R.string.customer_service),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + AppPreferences.getTmcMobile(getApplicationContext())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Fetches the allowed pay types, treating the order as corporate when expensesType is PUB, and
     * offers them in a selection fragment. On success from PayManager, the pay and cancel buttons
     * are hidden and the screen closes with a result; on failure, resultInfo is shown.
     */
    private void payOrder(final FlightOrderModel order) {
        final PayManager payManager = new PayManager(this);
        // The progress dialog stays open until the pay types reply, and is dismissed only on the
        // success text.
        final ProcessingDialogFragment progress = DialogHelper.showInfoFragment(this, "获取支付方式");
        payManager.setPayListener(new PayManager.PayResultListener() {
            @Override
            public void onPayResult(Boolean isSuccess, String resultInfo) {
                if (isSuccess) {
                    getString(R.string.pay_succeed);
                    cancelBtn.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                    finishWithResult();
                } else {
                    DialogHelper.showMessageDialog(FlightOrderDetailActivity.this, resultInfo).show();
                }
            }
        });
        payManager.fetchPayTypes(FlightOrderDetailActivity.this.order.expensesType.equals("PUB"), 1, new PayManager.PayTypeCallback() {
            @Override
            public void onPayTypes(final PaymentSupportResult paymentSupportResult, String result) {
                // Only the literal success text counts as success; any other result text is shown
                // as the progress dialog's error.
                if (result.equals("操作成功")) {
                    progress.dismissAllowingStateLoss();
                    // If none of third-party, pre-deposit or credit payment is supported, a
                    // no-permission message appears instead of the selection.
                    if (paymentSupportResult.supportThirdParty
                            || paymentSupportResult.supportPreDeposit
                            || paymentSupportResult.supportCreditConsume) {
                        DialogHelper.showSelectionFragment(getFragmentManager(), paymentSupportResult, new DialogHelper.OnItemSelectListener() {
                            @Override
                            public void onItemSelect(int position, String value) {
                                // Position 0 pays from the corporate pre-deposit account and
                                // position 1 from corporate credit, both with their SMS and
                                // password flags and the field orderId. Position 2 pays by Alipay
                                // with the id of the order given to payOrder.
                                if (position == 0) {
                                    payManager.checkCorpPay("公司预存款账户支付",
                                            paymentSupportResult.preDepositSmsVerification,
                                            paymentSupportResult.preDepositPasswordVerification,
                                            orderId, "PreDeposit", 1);
                                }
                                if (position == 1) {
                                    payManager.checkCorpPay("公司授信账户支付",
                                            paymentSupportResult.creditConsumeSmsVerification,
                                            paymentSupportResult.creditConsumePasswordVerification,
                                            orderId, "CreditConsume", 1);
                                }
                                if (position == 2) {
                                    payManager.payWithDialog(order.id, 1, "Alipay");
                                }
                            }
                        });

                    } else {
                        DialogHelper.showMessageDialog(FlightOrderDetailActivity.this, "您暂无任何支付权限，如有问题请联系管理员").show();
                    }
                } else {
                    progress.showError(result);
                }
            }
        });
    }

    /**
     * Creates a new picker each time, preselects the date and slides it in from the bottom.
     */
    private void showDatePicker(DateTime date) {
        setupDatePicker();
        datePicker.setSelectedDates(date, null);
        getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.animator.slide_in_bottom, 0)
                            .show(datePicker)
                            .commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * The new picker is added hidden under date_picker_layout. A chosen date goes to
     * ApplyChangeFragment as both text and DateTime when that fragment exists. Choosing and
     * cancelling both hide the picker.
     */
    private void setupDatePicker() {
        datePicker = new DatePickerFragment();
        datePicker.setMode(3);
        datePicker.setSingleMode(true);
        datePicker.setOnDateSelectListener(new DatePickerFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime startTime, DateTime endTime) {
                Fragment fragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
                if (fragment != null) {
                    ((ApplyChangeFragment) fragment).setHopeDate(startTime.format("YYYY年MM月DD日"), startTime);
                }
                hideDatePicker();
            }
        });
        datePicker.setOnCancelListener(new DatePickerFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                hideDatePicker();
            }
        });
        this.getFragmentManager().beginTransaction()
                                 .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                                 .hide(datePicker)
                                 .commitAllowingStateLoss();
    }

    /**
     * Needs datePicker set by setupDatePicker. The picker is hidden, not removed.
     */
    public void hideDatePicker() {
        getFragmentManager().beginTransaction()
                            .setCustomAnimations(0, R.animator.slide_out_bottom)
                            .hide(datePicker)
                            .commitAllowingStateLoss();
        datePickerShown = false;
    }

    /**
     * Shows the text in a MessageDialogFragment2 with an empty tag.
     */
    private void showMessage(String response) {
        MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
        messageDialog.setMessage(response);
        messageDialog.show(getFragmentManager(), "");
    }

    /**
     * Adds every order passenger to the list, then removes each one whose name matches a change in
     * status 2, 6 or 7. E.g. passengers A and B with a status-6 change for A leave only B.
     * Matching is by name, so two passengers sharing a name are both removed by one such change.
     */
    private ArrayList<FlightOrderPassengerModel> collectChangeablePassengers() {
        FlightOrderModel order = this.order;
        changeablePassengers.addAll(this.order.passengers);
        for (int i = 0; i < order.passengers.size(); i++) {
            if (order.changes != null) {
                for (int j = 0; j < order.changes.size(); j++) {
                    if (order.passengers.get(i).passengerName.equals(order.changes.get(j).passengerName)) {
                        if (order.changes.get(j).changeStatus == 2 || order.changes.get(j).changeStatus == 6
                               || order.changes.get(j).changeStatus == 7) {
                            if (changeablePassengers.contains(order.passengers.get(i))) {
                                changeablePassengers.remove(order.passengers.get(i));
                            }
                        }
                    }
                }
            }
        }
        return changeablePassengers;
    }

    /**
     * The detail screen opens when the progress dialog closes, if approvalId holds a number. On
     * error, approvalId may be empty or non-numeric, and then no screen opens.
     */
    private void openApprovalDetail() {
        // The dialog cannot be cancelled by the user; its dismiss listener decides whether the
        // approval screen opens.
        final ProcessingDialogFragment progress = new ProcessingDialogFragment();
        progress.setCancelable(false);
        progress.setMessage("正在获取审批详情");
        progress.setDismissListener(new DialogInterface.OnDismissListener() {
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
        progress.show(getFragmentManager(), "");

        // The lookup uses only the order id. Its answer is stored in approvalId before the dialog
        // reports success or failure.
        ApprovalIdByOrderRequest request = new ApprovalIdByOrderRequest();
        request.orderId = order.id;

        ServiceApi.getApprovalIdByOrder(request)
                  .b(new c() {
                      @Override
                      public void call(Object o) {
                          handleApprovalId((ApprovalIdResponse) o);
                      }

                      public void handleApprovalId(ApprovalIdResponse response) {
                          approvalId = response.result;
                          // An empty result, or one containing "Error", counts as failure even
                          // though a reply arrived.
                          if (StringHelper.isEmpty(approvalId) || approvalId.contains("Error")) {
                              progress.showError("获取审批订单失败");
                              return;
                          }
                          progress.showSuccess(getString(R.string.login_tip_success));
                      }
                  }, new c() {
                      @Override
                      public void call(Object o) {
                          handleError((Throwable) o);
                      }

                      public void handleError(Throwable tr) {
                          // A RequestErrorThrowable shows its own message. Any other
                          // throwable type shows a generic failure text.
                          if (!(tr instanceof RequestErrorThrowable)) {
                              progress.showError("获取审批订单失败");
                              return;
                          }
                          RequestErrorThrowable throwable = (RequestErrorThrowable) tr;
                          progress.showError(throwable.getMessage());
                      }
                  });
    }
}
