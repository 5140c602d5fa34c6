/*
 * Shows one hotel order, fetched by the order id in the launching intent, and lets the user pay
 * for it, cancel it, call the hotel or customer service, open the hotel page or open the linked
 * approval. onCreate starts loadOrder. Its response goes through the handler to bindOrderDetails,
 * which fills every view from the shared hotelOrder field and then hides the loading overlay;
 * pull-to-refresh repeats the same path. The pay, cancel, hotel-page and approval actions all read
 * hotelOrder, so they need a completed load. Outcomes reach the caller as result codes that change
 * when the travelList extra is set, and the isApproval extra keeps both action buttons hidden.
 */
package com.syvovio.android.user.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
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
import com.syvovio.android.business.account.GetApprovalIDByOrderIDRequest;
import com.syvovio.android.business.account.GetApprovalIDByOrderIDResponse;
import com.syvovio.android.business.account.GetPaymentMethodResponse;
import com.syvovio.android.business.hotel.CancelHotelOrderResponse;
import com.syvovio.android.business.hotel.GetHotelOrdersRequest;
import com.syvovio.android.business.hotel.GetHotelOrdersResponse;
import com.syvovio.android.business.hotel.HotelOrderGuest;
import com.syvovio.android.business.hotel.HotelOrderModel;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.hotel.activity.HotelDetailActivity;
import com.syvovio.android.hotel.api.HotelApi;
import com.syvovio.android.payment.PayManager;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.user.change.HotelOrderCanceller;
import com.syvovio.android.user.fragment.CancelReasonDialogFragment;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action1;

public class HotelOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag under which showLoading adds the loading overlay fragment, both in onCreate and in
     * onRefresh.
     */
    public static final String FRAGMENT_TAG = "HotelOrderDetailFragment";

    @Bind(R.id.order_id)
    TextView mTvOrderNumber;

    @Bind(R.id.status)
    TextView mTvStatus;

    @Bind(R.id.arrive_time)
    TextView mTvArriveTime;

    @Bind(R.id.order_amount)
    TextView mTvOrderAmount;

    @Bind(R.id.order_create_date)
    TextView mTvOrderCreateTime;

    @Bind(R.id.hotel_name)
    TextView mTvHotelName;

    @Bind(R.id.hotel_address)
    TextView mTvHotelAddress;

    @Bind(R.id.hotel_time)
    TextView mTvHotelTime;

    @Bind(R.id.date)
    TextView mTvCheckDate;

    @Bind(R.id.nights)
    TextView mTvNights;

    @Bind(R.id.contactor)
    TextView mTvContactText;

    @Bind(R.id.contactor_mobile)
    TextView mTvContactorMobile;

    /**
     * bindOrderDetails sets the visibility of the cancel and pay buttons from the order, and it is
     * forced to hidden whenever isApproval is set.
     */
    @Bind(R.id.cancel_btn)
    PaperButton mVCancelBtn;

    /**
     * loadOrder stores the loaded order in this button's tag, and payHotel reads it back from
     * there.
     */
    @Bind(R.id.pay_btn)
    PaperButton mVPayBtn;

    @Bind(R.id.hotel_layout)
    View mVHotel;

    @Bind(R.id.room_name)
    TextView mTvRoomName;

    @Bind(R.id.room_number)
    TextView mTvRoomNum;

    @Bind(R.id.breakfast)
    TextView mTvBreakfast;

    @Bind(R.id.consumer_list)
    LinearLayout mLayoutConsumerList;

    @Bind(R.id.single_price)
    TextView mTvsinglePriceDay;

    @Bind(R.id.hotle_cost_layout)
    LinearLayout mLayoutCost;

    @Bind(R.id.service_fee_layout)
    RelativeLayout mLayoutServiceFee;

    @Bind(R.id.service_fee_price)
    TextView mTvServiceFee;

    @Bind(R.id.hotel_state_layout)
    LinearLayout mLayoutState;

    @Bind(R.id.hotel_user_info_layout)
    LinearLayout mLayoutUserInfo;

    @Bind(R.id.hotel_phone_layout)
    RelativeLayout mHotelPhoneLayout;

    @Bind(R.id.reason_layout)
    LinearLayout mLayoutReason;

    @Bind(R.id.reason_price)
    TextView mTvReasonPrice;

    /**
     * Hint shown in place of the cancel button for some oTAType 20 orders; see bindOrderDetails
     * and updateHotelHint.
     */
    @Bind(R.id.hotel_hint)
    TextView mTvHotelHint;

    @Bind(R.id.amount_layout)
    LinearLayout mLayoutAmountLayout;

    @Bind(R.id.service_fee_title)
    TextView mTvServiceFeeTitle;

    @Bind(R.id.null_view)
    View mViewnull;

    /**
     * Shadow card that wraps both the reason row and the travel remark row; it is hidden when
     * neither row is visible.
     */
    @Bind(R.id.reason_and_travel_remark_layout)
    ZDepthShadowLayout mZDReasonAndTravelRemarkLayout;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.travel_reason_layout)
    LinearLayout travelReasonLayout;

    @Bind(R.id.travel_reason_text)
    TextView travelReasonText;

    @Bind(R.id.travel_remark_text)
    TextView travelRemarkText;

    @Bind(R.id.travel_remark_layout)
    LinearLayout travelRemarkLayout;

    /**
     * 房间需求
     */
    @Bind(R.id.room_require_text)
    TextView roomRequireText;

    /**
     * 房间需求-其他内容
     */
    @Bind(R.id.other_room_require_text)
    TextView otherRoomRequireText;

    /**
     * 特别提醒-ZDepthShadowLayout
     */
    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;


    /**
     * Three title/body pairs of the special reminder card; each pair is hidden when either its
     * title or its body is blank.
     */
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
    ZDepthShadowLayout mZDApprovalLayout;

    @Bind(R.id.approval_person)
    TextView mTvApprovalPerson;

    @Bind(R.id.approval_status)
    TextView mTvApprovalStatus;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    /**
     * Shows the hotel telephone number; submit4 dials whatever text this view holds.
     */
    @Bind(R.id.phone_number_view)
    TextView mPhoneNumberText;


    /**
     * Order being shown; it is null until the first load response arrives and is replaced on each
     * refresh.
     */
    HotelOrderModel hotelOrder;
    /**
     * Last free-cancel moment in epoch milliseconds, derived from lastCancelTime; it stays 0 when
     * the order has none, so a time-limited order then never shows the cancel button.
     */
    long cancelDeadline = 0;
    /**
     * Sends the cancel request; it is created in onCreate right after loadOrder is started.
     */
    HotelOrderCanceller orderService;

    /**
     * Read once from the isApproval extra; when true, both action buttons stay hidden after every
     * bind.
     */
    boolean isApproval;
    /**
     * Read from the travelList extra; it selects result code 12 on back, and 22 instead of 100 in
     * finishWithResult.
     */
    boolean isTravelList;

    /**
     * Approval id text from the last lookup in openApprovalDetail; it is parsed to an int when the
     * loading dialog is dismissed.
     */
    private String approvalId;

    /**
     * Posting any Message here runs bindOrderDetails on the thread whose looper the handler was
     * built with, which is the thread that constructs the activity; the message content is
     * ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bindOrderDetails();
        }

        ;
    };

    /**
     * Asks for a cancel reason before cancelling anything.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelHotel() {
        CancelReasonDialogFragment reasonDialog = new CancelReasonDialogFragment();
        reasonDialog.setOnReasonSelectedListener(new CancelReasonDialogFragment.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(int reason) {
                // The dialog reports a zero-based index, but the request takes a one-based reason,
                // so the first reason is sent as 1.
                cancelOrder(reason + 1);
            }
        });
        reasonDialog.show(getFragmentManager(), "");
    }

    /**
     * Opens the hotel's own page with its id, name and address, so hotelOrder must already be
     * loaded.
     */
    @OnClick(R.id.hotel_layout)
    public void toDetailPage() {
        Intent intent = new Intent(HotelOrderDetailActivity.this,
                HotelDetailActivity.class);
        intent.putExtra("id", hotelOrder.hotelId);
        intent.putExtra("name", hotelOrder.hotelName);
        intent.putExtra("address", hotelOrder.hotelAddress);
        startActivity(intent);
    }

    /**
     * Pays the order stored in the button's tag by loadOrder rather than the hotelOrder field;
     * after a load both refer to the same object.
     */
    @OnClick(R.id.pay_btn)
    public void payHotel(View view) {
        payOrder((HotelOrderModel)view.getTag());
    }
    /**
     * After confirmation, opens the dialer with the number currently shown in the hotel phone row;
     * ACTION_DIAL only fills in the number and does not place the call.
     */
    @OnClick(R.id.hotel_phone_layout)
    public void submit4() {
        DialogHelper.createConfirmDialog(this
                , getString(R.string.hotel_phone_hint), new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNumberText.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Tapping the approval card starts the approval lookup; bindOrderDetails shows the card only
     * for approval orders.
     */
    @OnClick(R.id.approval_layout)
    public void intentApprovalOrder() {
        openApprovalDetail();
    }
    /**
     * A result with request code 2 and result code 100 hides the pay button, passes 100 on to this
     * screen's own caller and closes the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 100) {
            mVPayBtn.setVisibility(View.GONE);
            mVPayBtn.setVisibility(View.GONE);
            setResult(100);
            finish();
        }
    }
    /**
     * Loads the payment methods allowed for this order, lets the user pick one and pays through
     * PayManager. The result callback is registered before loading, so any payment started from
     * the picker reports back to it. A successful payment hides both buttons, updates the hint and
     * closes the screen with a result; a failed one shows PayManager's message.
     */
    private void payOrder(final HotelOrderModel order) {
        final ProcessingDialogFragment loadingDialog = DialogHelper.showLoadingFragment(this, "获取支付方式");

        final PayManager payManager = new PayManager(this);
        payManager.setResultCallback(new PayManager.PayResultCallback() {
            @Override
            public void onPayResult(Boolean result, String message) {
                if (result) {
                    mVCancelBtn.setVisibility(View.GONE);
                    mVPayBtn.setVisibility(View.GONE);
                    updateHotelHint();
                    finishWithResult();
                } else {
                    DialogHelper.createMessageDialog(HotelOrderDetailActivity.this, message)
                            .show();
                }
            }
        });


        // The first argument is true only when the order's feeType is 1.
        payManager.loadPaymentMethods(order.feeType==1, 2, new PayManager.PaymentMethodCallback() {
            @Override
            public void onPaymentMethodsLoaded(final GetPaymentMethodResponse response, String status) {
                // Only the exact success status text counts as loaded; any other status is shown
                // as a failure on the loading dialog.
                if (status.equals("操作成功")) {
                    loadingDialog.dismissAllowingStateLoss();
                    // When none of pre-deposit, credit or third-party payment is allowed, the user
                    // gets a message instead of the picker.
                    if (!response.isSupportThirdParty && !response.isSupportPreDeposit && !response.isSupportCreditConsume) {
                        DialogHelper.createMessageDialog(HotelOrderDetailActivity.this, "您暂无任何支付权限，" +
                                "如有问题请联系管理员").show();
                    } else {
                        DialogHelper.showPaymentMethodDialog(getFragmentManager(), response, new DialogHelper.ItemSelectListener() {
                            @Override
                            public void onItemSelected(int which, String text) {
                                // Picker index 0 pays from the company pre-deposit account and
                                // index 1 from the company credit account, both through
                                // payWithCorpAccount with that account's SMS and password settings
                                // from the response; index 2 pays through Alipay.
                                if (which == 0) {
                                    payManager.payWithCorpAccount("公司预存款账户支付", response.preDepositSMS,response.preDepositPassword,
                                            hotelOrder.orderID,"PreDeposit",1);
                                }
                                if (which == 1) {
                                    payManager.payWithCorpAccount("公司授信账户支付", response.creditConsumeSMS,response.creditConsumePassword,
                                            hotelOrder.orderID,"CreditConsume",1);
                                }
                                if (which == 2) {
                                    payManager.payWithLoading(order.orderID, 1, "Alipay");
                                }
                            }
                        });
                    }

                }else {
                    loadingDialog.showFailure(status);
                }
            }
        });
    }

    /**
     * Binds the views, shows the loading overlay and starts the order request before the rest of
     * the screen setup; the response is bound later through the handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_order_detail_layout);
        ButterKnife.bind(this);
        initToolbar();
        showLoading(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color
                .hotel_normal_color));

        isApproval = getIntent().getBooleanExtra("isApproval",false);
        isTravelList = getIntent().getBooleanExtra("travelList",false);
        // The buttons are hidden here and again at the end of each bind, because bindOrderDetails
        // sets their visibility from the order.
        if(isApproval) {
            mVCancelBtn.setVisibility(View.GONE);
            mVPayBtn.setVisibility(View.GONE);
        }
        loadOrder();

        orderService = new HotelOrderCanceller();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        View placeHolderView = findViewById(R.id.place_holder_view);
        // On Lollipop and later the layout is drawn under a transparent status bar, and the
        // placeholder stays INVISIBLE so it still takes up space above the content; on older
        // versions it is GONE and takes no space.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //5.0
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        // An empty saved TMC mobile number hides the phone row.
        if(SharedPrefs.getTmcMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }

    }

    /**
     * When the screen was opened from the travel list, back returns result code 12 instead of
     * leaving the result unset.
     */
    @Override
    public void onBackPressed() {
        if(isTravelList) {
            setResult(12);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the order without rebinding the views; the next bindOrderDetails call reads it.
     */
    public void setHotelOrder(HotelOrderModel order) {
        hotelOrder = order;
    }

    /**
     * Fills every section from hotelOrder and ends by hiding the loading overlay. It runs after
     * each load, so it sets button visibility again from the order each time. Order of steps
     * matters: cancelDeadline is computed before updateCancelButton, which reads it.
     */
    private void bindOrderDetails() {
        // The bold Roboto face is loaded from assets on every bind and applied to the numeric
        // fields.
        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        mTvOrderNumber.setText(String.format(getString(R.string.order_number), hotelOrder.orderID));
        mTvOrderNumber.setTypeface(tf);
        // An order with a pending payment shows the pay_confirm text in place of its status.
        if (hotelOrder.isExistPending) {
            mTvStatus.setText(getString(R.string.pay_confirm));
        } else {
            mTvStatus.setText(String.format(getString(R.string.order_status), getStatusText(hotelOrder.status)));
        }
        if (StringUtils.isBlank(hotelOrder.arrivedAt)) {
            mTvArriveTime.setText(null);
        } else {
            // Keeps the text from the first space on, space included, so a value shaped
            // 'yyyy-MM-dd HH:mm' shows as ' HH:mm'; without a space the whole value is used.
            int arriveIndex = 0;
            if (hotelOrder.arrivedAt.contains(" ")) {
                arriveIndex = hotelOrder.arrivedAt.indexOf(" ");
            }
            mTvArriveTime.setText(String.format(getString(R.string.hotel_bed_width), hotelOrder.arrivedAt.substring(arriveIndex, hotelOrder.arrivedAt.length())));
            mTvArriveTime.setTypeface(tf);
        }
        String priceString ;
        // Whole amounts are cast to int so no decimal part shows, e.g. 300.0 becomes 300; amounts
        // with a fraction go through truncateToTwoDecimals.
        if(StringUtils.hasFraction(hotelOrder.amount)) {
            priceString = String.format(getString(R.string.price_text_string), StringUtils.truncateToTwoDecimals(hotelOrder.amount));
        } else {
            priceString = String.format(getString(R.string.price_text_string), (int) hotelOrder.amount);
        }
        // The spans assume the currency sign is the character right after the full-width colon in
        // the formatted text: that one character gets the currency style and everything after it
        // the price style. Without a colon, indexOf gives -1 and the spans start at 0 and 1.
        int iRmbPos = priceString.indexOf("：");
        Spannable text = new SpannableString(priceString);
        text.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel), iRmbPos + 1, iRmbPos + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel), iRmbPos + 2, priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderAmount.setText(text);
        mTvOrderAmount.setTypeface(tf);
        mTvHotelName.setText(hotelOrder.hotelName);
        mTvHotelAddress.setText(hotelOrder.hotelAddress);

        // comeDate and leaveDate are parsed by date4j; English locales get numeric dates, and
        // other locales get the Chinese-labelled form.
        DateTime startDate = new DateTime(hotelOrder.comeDate);
        if (PassengerValidator.isEnglishLocale(getApplicationContext())){
            mTvHotelTime.setText(startDate.format("MM-DD"));
        }else{
            mTvHotelTime.setText(startDate.format("MM月DD日"));
        }

        DateTime endDate = new DateTime(hotelOrder.leaveDate);
        // numDaysFrom counts calendar days from check-in to check-out, so a stay from one day to
        // the next is one night.
        int iNightCount = startDate.numDaysFrom(endDate);

        if (PassengerValidator.isEnglishLocale(getApplicationContext())){
            mTvCheckDate.setText(startDate.format("D/M/YYYY") + "-" + endDate.format("D/M/YYYY"));
        }else{
            mTvCheckDate.setText(startDate.format("YYYY年MM月DD日") + "-" + endDate.format("YYYY年MM月DD日"));
        }

        mTvNights.setText(iNightCount + getString(R.string.night));

        // The text from the first space is cut to six characters, space included, and appended to
        // the month and day, e.g. ' 14:30' out of ' 14:30:00'; this needs a space with at least
        // five characters after it.
        if (hotelOrder.orderDate != null) {
            DateTime orderDate = new DateTime(hotelOrder.orderDate);
            String orderTime = hotelOrder.orderDate;
            orderTime = orderTime.substring(orderTime.indexOf(" "), orderTime.length());
            if (PassengerValidator.isEnglishLocale(getApplicationContext())){
                mTvOrderCreateTime.setText(orderDate.format("MM-DD") + orderTime.substring(0, 6));
            }else{
                mTvOrderCreateTime.setText(orderDate.format("MM月DD日") + orderTime.substring(0, 6));
            }
        }
        // The per-night room price leaves out the service fee: amount 650, servicePrice 50, 2
        // nights and 1 room give (650 - 50) / 2 / 1 = 300.0.
        Float fPricePerNight = (hotelOrder.amount - hotelOrder.servicePrice) / iNightCount / hotelOrder.roomNumber;
        // US symbols keep '.' as the decimal separator, so Float.valueOf below can parse the
        // formatted text in any device locale. The pattern rounds to one decimal with
        // DecimalFormat's default half-even rounding, and a whole result such as 300.0 later
        // prints as 300.
        DecimalFormat df = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
        String sPricePerNight = df.format(fPricePerNight);

        String sPriceView = "";

        // Stays of more than one night get the user_price prefix before the currency sign; the
        // span branch below checks for that prefix to grey it.
        if (iNightCount > 1) {
            sPriceView = getString(R.string.user_price);
        }

        mTvRoomName.setText(hotelOrder.roomTypeName);
        mTvRoomNum.setText(hotelOrder.roomNumber + getString(R.string.hotel_count_room));
        mTvBreakfast.setText(hotelOrder.breakfast.trim());
        sPriceView += "￥";
        float priceValue = Float.valueOf(sPricePerNight);
        if (StringUtils.hasFraction(priceValue)) {
            sPriceView = sPriceView + StringUtils.truncateToTwoDecimals(priceValue);
        } else {
            sPriceView = sPriceView + (int)priceValue;
        }

        int iRmbPos2 = sPriceView.indexOf("￥");
        Spannable text2 = new SpannableString(sPriceView);
        if (sPriceView.contains(getString(R.string.user_price))) {
            text2.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel
            ), iRmbPos2, iRmbPos2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text2.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_gary_16
            ), 0, iRmbPos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text2.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel
            ), iRmbPos2 + 1, sPriceView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            text2.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel
            ), iRmbPos2, iRmbPos2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text2.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel
            ), iRmbPos2 + 1, sPriceView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTvsinglePriceDay.setText(text2);
        mTvsinglePriceDay.setTypeface(tf);
        mTvContactText.setText(hotelOrder.contactName);
        mTvContactorMobile.setText(hotelOrder.contactMobile);

        // Drops the first six and last two characters and parses the rest as yyyyMMdd, which gives
        // midnight of that day in the device time zone. On a ParseException the calendar keeps the
        // current time, so cancelDeadline becomes the moment of binding.
        if (hotelOrder.lastCancelTime != null) {
            String sCancelTime = hotelOrder.lastCancelTime.substring(6, hotelOrder.lastCancelTime.length() - 2);
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(new SimpleDateFormat("yyyyMMdd").parse(sCancelTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cancelDeadline = calendar.getTimeInMillis();
        }

        showGuests(hotelOrder.guests);

        //付款
        if(hotelOrder.canPay){
            // The server's canPay flag alone decides whether the pay button shows.
            mVPayBtn.setVisibility(View.VISIBLE);
        }else {
            mVPayBtn.setVisibility(View.GONE);
        }


        //判断取消按钮
        if (hotelOrder.oTAType == 20 && hotelOrder.status == 6) {
            // For oTAType 20, the cancel button shows only at status 6, and the hint shows
            // whenever it does not.
            mVCancelBtn.setVisibility(View.VISIBLE);
            mTvHotelHint.setVisibility(View.GONE);

        } else if (hotelOrder.oTAType == 20 && hotelOrder.status != 6) {
            mVCancelBtn.setVisibility(View.GONE);
            mTvHotelHint.setVisibility(View.VISIBLE);
        } else {
            // All other orders go through updateCancelButton, which also hides the hint.
            updateCancelButton();

        }
        // Approval viewers never get the action buttons, whatever the order allows; this runs
        // after the branches above so it overrides them.
        if (isApproval) {
            mVCancelBtn.setVisibility(View.GONE);
            mVPayBtn.setVisibility(View.GONE);
        }

        //服务费
        if (hotelOrder.servicePrice > 0) {

            // With a service fee, the row shows the fee and the separate amount section stays
            // visible. Without one, the same row is retitled as the order total, reuses the styled
            // total text built above, and the amount section is hidden.
            mTvServiceFeeTitle.setText(getString(R.string.service_fee));
            if(StringUtils.hasFraction(hotelOrder.servicePrice)) {
                mTvServiceFee.setText("￥" + StringUtils.truncateToTwoDecimals(hotelOrder.servicePrice));
            }else {
                int value = hotelOrder.servicePrice.intValue();
               mTvServiceFee.setText("￥" + value);
            }
            mTvServiceFee.setTypeface(tf);
            mLayoutAmountLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutAmountLayout.setVisibility(View.GONE);
            mTvServiceFeeTitle.setText(getString(R.string.order_total));
            mTvServiceFee.setText(text);
            mTvServiceFee.setTypeface(tf);
        }

        //原因
        if (hotelOrder.reasonCode == null ||
                hotelOrder.reasonCode.trim().equals("")
                || hotelOrder.reasonCode.equals("")) {

        } else {
            // Besides a non-blank travel remark, a non-blank reasonCode is the only thing that
            // makes the shared shadow card visible; a travel reason alone does not.
            mZDReasonAndTravelRemarkLayout.setVisibility(View.VISIBLE);
            mLayoutReason.setVisibility(View.VISIBLE);
            mTvReasonPrice.setText(hotelOrder.reasonCode);
        }

        // The travel reason and travel remark rows each show only when their text is non-blank
        // after trimming.
        if(hotelOrder.travelReason == null || "".equals(hotelOrder.travelReason.trim())) {
            travelReasonLayout.setVisibility(View.GONE);
        } else {
            travelReasonLayout.setVisibility(View.VISIBLE);
            travelReasonText.setText(hotelOrder.travelReason);
        }

        if(hotelOrder.travelReasonRemark == null || "".equals(hotelOrder.travelReasonRemark.trim())) {
            travelRemarkLayout.setVisibility(View.GONE);
        } else {
            mZDReasonAndTravelRemarkLayout.setVisibility(View.VISIBLE);
            travelRemarkLayout.setVisibility(View.VISIBLE);
            travelRemarkText.setText(hotelOrder.travelReasonRemark);
        }

        // Hides the card when both the reason row and the remark row report GONE; the travel
        // reason row is not checked.
        if(mLayoutReason.getVisibility() == View.GONE && travelRemarkLayout.getVisibility() == View.GONE) {
            mZDReasonAndTravelRemarkLayout.setVisibility(View.GONE);
        }

        //房间需要
        if (StringUtils.isBlank(hotelOrder.specialRequies)) {
            // Blank requests show a fixed no-requirement text and hide the second line.
            roomRequireText.setText("无要求");
            otherRoomRequireText.setVisibility(View.GONE);
        } else {
            // '$*$' splits the main part from the other part at its first occurrence, so 'A$*$B'
            // shows A and B. A leading separator hides the first text and shows everything after
            // the three separator characters.
            if (hotelOrder.specialRequies.contains("$*$")) {
                int index = hotelOrder.specialRequies.indexOf("$*$");
                if (index == 0) {
                    roomRequireText.setVisibility(View.GONE);

                    otherRoomRequireText.setText(hotelOrder.specialRequies.substring(3,
                            hotelOrder.specialRequies.length()));

                } else {
                    String contentOne = hotelOrder.specialRequies.substring(0, index);
                    String contentTwo = hotelOrder.specialRequies.substring(index + 3,hotelOrder.specialRequies.length());
                    roomRequireText.setText(contentOne);
                    otherRoomRequireText.setText(contentTwo);

                }

            } else {
                roomRequireText.setText(hotelOrder.specialRequies);
                otherRoomRequireText.setVisibility(View.GONE);
            }
        }
        //特别提醒
        remarkOne.setText(hotelOrder.moreRemarkOne);
        remarkTwo.setText(hotelOrder.moreRemarkTwo);
        remarkThree.setText(hotelOrder.moreRemarkThree);

        remarkTitleOne.setText(hotelOrder.noteTooLTipOne);
        remarkTitleTwo.setText(hotelOrder.noteTooLTipTwo);
        remarkTitleThree.setText(hotelOrder.noteTooLTipThree);

        // Each title/body pair is hidden when either side is blank, and the whole card is hidden
        // when all three titles or all three bodies are blank.
        if (StringUtils.isBlank(hotelOrder.noteTooLTipOne) || StringUtils.isBlank(hotelOrder.moreRemarkOne)) {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if (StringUtils.isBlank(hotelOrder.noteTooLTipTwo) || StringUtils.isBlank(hotelOrder.moreRemarkTwo)) {

            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);

        }
        if (StringUtils.isBlank(hotelOrder.noteTooLTipThree) || StringUtils.isBlank(hotelOrder.moreRemarkThree)) {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }
        if(StringUtils.isBlank(hotelOrder.noteTooLTipOne)
                && StringUtils.isBlank(hotelOrder.noteTooLTipTwo)
                && StringUtils.isBlank(hotelOrder.noteTooLTipThree)) {
            remarkView.setVisibility(View.GONE);
        }
        if(StringUtils.isBlank(hotelOrder.moreRemarkOne)
                && StringUtils.isBlank(hotelOrder.moreRemarkTwo)
                && StringUtils.isBlank(hotelOrder.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);
        }

        //审批
        if (hotelOrder.isApproalOrder) {

            // Approval details show only for approval orders, with the person and the status text
            // taken from the order.
            mTvApprovalPerson.setText(hotelOrder.approalPerson);
            mTvApprovalStatus.setText(hotelOrder.approvalStatusStr);
            mZDApprovalLayout.setVisibility(View.VISIBLE);
        } else {
            mZDApprovalLayout.setVisibility(View.GONE);
        }
        // submit4 dials the text of this view, so it uses the number from the latest bind.
        mPhoneNumberText.setText(hotelOrder.hotelTel);

        // Ends the loading overlay started in onCreate or onRefresh.
        hideLoading();
    }

    /**
     * Rebuilds the guest list from scratch. Old rows are removed, then one inflated row is added
     * per guest with the name, an optional cost centre and the SMS setting, and the divider under
     * the last row is hidden. An empty list leaves the section empty.
     */
    @SuppressLint("InflateParams")
    private void showGuests(ArrayList<HotelOrderGuest> guests) {
        mLayoutConsumerList.removeAllViews();
        int len = guests.size();
        for (int i = 0; i < len; ++i) {
            HotelOrderGuest guest = guests.get(i);
            View item = getLayoutInflater().inflate(R.layout.hotel_consumer_orderitem, null, false);
            TextView tvName = (TextView) item.findViewById(R.id.name);
            TextView tvDept = (TextView) item.findViewById(R.id.dept);
            TextView tvMsgInfo = (TextView) item.findViewById(R.id.msg_info);
            View vLine = item.findViewById(R.id.line);
            tvName.setText(guest.userName);
            // The cost centre is passed through the same hotel_bed_width format string as the
            // arrival time before it gets its label.
            if ((guest.costCenter == null) || (guest.costCenter.equals(""))) {
                tvDept.setVisibility(View.GONE);
            } else {
                String sCostCenter = "";
                sCostCenter += String.format(getString(R.string.hotel_bed_width), guest.costCenter);
                tvDept.setText("成本中心:" + sCostCenter);
            }
            String msgInfo = "";
            // isSend equal to "0" means a booking SMS is sent, and the mobile number is added only
            // when it is not blank; any other value, null included, reads as not sent.
            if ("0".equals(guest.isSend)) {
                msgInfo += "发送预定短信";
                if (!StringUtils.isBlank(guest.userMobile)) {
                    msgInfo += "，手机号码：" + guest.userMobile;
                }
            } else {
                msgInfo += "不发送预定短信";
            }
            tvMsgInfo.setText(msgInfo);
            if (i == len - 1) {
                vLine.setVisibility(View.GONE);
            }
            mLayoutConsumerList.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Maps status codes 1 to 13 to display text; 12 and 13 use literal text, and any other code
     * gives an empty string.
     */
    private String getStatusText(int status) {
        String sText = "";
        switch (status) {
            case 1:
                sText = getString(R.string.handle_ing);
                break;
            case 2:
                sText = getString(R.string.already_cancel);
                break;
            case 3:
                sText = getString(R.string.hotel_confirm);
                break;
            case 4:
                sText = getString(R.string.consumer_in);
                break;
            case 5:
                sText = getString(R.string.consumer_already_in);
                break;
            case 6:
                sText = getString(R.string.temporary_storage);
                break;
            case 7:
                sText = getString(R.string.already_pay);
                break;
            case 8:
                sText = getString(R.string.refund_money_ing);
                break;
            case 9:
                sText = getString(R.string.already_refund_money);
                break;
            case 10:
                sText = getString(R.string.already_del);
                break;
            case 11:
                sText = getString(R.string.refund_money_failed);
                break;
            case 12:
                sText = "待审批";
                break;
            case 13:
                sText = "待担保";
                break;
        }
        return sText;
    }

    /**
     * Shows a progress dialog and sends the cancel request with the one-based reason. An empty
     * orderId in the response counts as failure. On success, dismissing the dialog hides both
     * buttons and closes the screen with a result.
     */
    private void cancelOrder(int reason) {
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");

        orderService.cancelHotelOrder(hotelOrder.orderID, reason)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object response) {
                        handleResponse((CancelHotelOrderResponse)response);
                    }

                    public void handleResponse(CancelHotelOrderResponse response) {
                        if (response.orderId.isEmpty()) {
                            dialog.showFailure(getString(R.string.cancel_order_failed));
                        } else {
                            dialog.showSuccess(getString(R.string.cancel_order_success));
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    mVCancelBtn.setVisibility(View.GONE);
                                    mVPayBtn.setVisibility(View.GONE);
                                    finishWithResult();
                                    mTvStatus.setText(getString(R.string.already_cancel));
                                }
                            });
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object response) {
                        handleError((Throwable) response);
                    }

                    // Only a RequestErrorThrowable supplies a message here, falling back to
                    // cancel_order_failed when its message is blank; any other throwable reaches
                    // showFailure with an empty string.
                    public void handleError(Throwable e) {
                        String message = "";
                        if (e instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable)e;
                            message = StringUtils.isBlank(errorThrowable.getMessage())
                                    ? getString(R.string.cancel_order_failed)
                                    : errorThrowable.getMessage();
                        }
                        dialog.showFailure(message);
                    }
                });
    }

    /**
     * Returns result code 22 to a travel-list caller and 100 otherwise; used after a successful
     * payment or cancellation.
     */
    private void finishWithResult() {
        if(isTravelList) {
            setResult(22);
        } else {
            setResult(100);
        }
        finish();
    }

    private void showMessageDialog(String message) {
        final MessageDialogFragment messageDialog = new MessageDialogFragment();
        messageDialog.setMessage(message);
        messageDialog.show(getFragmentManager(), "");
    }

    /**
     * Requests page 1 of hotel orders filtered by the orderId extra and binds the first order
     * returned.
     */
    private void loadOrder() {
        GetHotelOrdersRequest request = new GetHotelOrdersRequest();
        request.page = 1;
        request.pageSize = 20;
        request.orderId = getIntent().getStringExtra("orderId");
        HotelApi.getHotelOrders(request).subscribe(new Action1() {
            @Override
            public void call(Object response) {
                handleResponse((GetHotelOrdersResponse)response);
            }

            public void handleResponse(GetHotelOrdersResponse response) {
                // Only the first order of the response is used; it is also stored in the pay
                // button's tag for payHotel.
                hotelOrder = response.data.get(0);
                mVPayBtn.setTag(hotelOrder);
                // Binding is posted through the handler instead of being done here, so the view
                // updates run on the handler's thread.
                Message msg = new Message();
                handler.sendMessage(msg);
            }
        }, new Action1() {
            @Override
            public void call(Object response) {
                handleError((Throwable) response);
            }

            // Only RequestErrorThrowable errors reach the overlay's error view, and only while the
            // loading fragment exists; other errors leave the overlay showing.
            public void handleError(Throwable e) {
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable)e;
                    LoadingFragment loadingFragment = getLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showError(errorThrowable.getErrorCode(),
                                errorThrowable.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * The loading overlay replaces the swipe spinner, which is stopped at once; hideLoading in
     * bindOrderDetails ends the overlay.
     */
    @Override
    public void onRefresh() {
        showLoading(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color
                .hotel_normal_color));
        swipeRefreshLayout.setRefreshing(false);
        loadOrder();
    }

    /**
     * Public and taking a View, so it can serve as a click handler; after confirmation it dials
     * the TMC mobile number saved in SharedPrefs.
     */
    public void customer_service_click(View v) {
        DialogHelper.createConfirmDialog(this
                , getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPrefs.getTmcMobile(HotelOrderDetailActivity.this.getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }


    /**
     * Used after a successful payment: the hint shows only for oTAType 20.
     */
    private void updateHotelHint() {
        if (hotelOrder.oTAType == 20) {
            mTvHotelHint.setVisibility(View.VISIBLE);
        } else {
            mTvHotelHint.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a non-cancellable loading dialog, asks the server for this order's approval id and
     * stores the answer in approvalId.
     */
    private void openApprovalDetail() {
        final ProcessingDialogFragment loadingDialog = new ProcessingDialogFragment();
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("正在获取审批详情");
        // The approval screen opens when the loading dialog is dismissed after a successful
        // lookup, and only when approvalId parses as an integer.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(HotelOrderDetailActivity.this,
                        HotelApprovalDetailActivity.class);
                try {
                    intent.putExtra("approvalId", Integer.parseInt(approvalId));
                } catch (NumberFormatException e) {
                    return;
                }
                startActivity(intent);
            }
        });
        loadingDialog.show(getFragmentManager(), "");
        GetApprovalIDByOrderIDRequest request = new GetApprovalIDByOrderIDRequest();
        request.orderId = hotelOrder.orderID;
        BusinessApi.getApprovalIdByOrderId(request).subscribe(new Action1() {
            @Override
            public void call(Object response) {
                handleResponse((GetApprovalIDByOrderIDResponse)response);
            }

            public void handleResponse(GetApprovalIDByOrderIDResponse response) {
                // A blank result, or one containing "Error", counts as a failed lookup.
                approvalId = response.orderResult;
                if (StringUtils.isBlank(approvalId) || approvalId.contains("Error")){
                    loadingDialog.showFailure("获取审批订单失败");
                }else {
                    loadingDialog.showSuccess(getString(R.string.login_tip_success));
                }
            }
        }, new Action1() {
                    @Override
                    public void call(Object response) {
                        handleError((Throwable) response);
                    }

                    public void handleError(Throwable e) {
                        // Errors other than RequestErrorThrowable show a generic failure message.
                        if (e instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable)e;
                            loadingDialog.showFailure(errorThrowable.getMessage());
                        } else {
                            loadingDialog.showFailure("获取审批订单失败");
                        }
                    }
                });
    }

    /**
     * Hides the hint, then shows the cancel button only when canCancel is set and the status
     * allows it: statuses 1, 5, 6 and 7 always, status 3 depending on cancelType, and any other
     * status never.
     */
    private void updateCancelButton() {
        mTvHotelHint.setVisibility(View.GONE);
        if (!hotelOrder.canCancel) {
            mVCancelBtn.setVisibility(View.GONE);
        } else {

            if (hotelOrder.status == 1 || hotelOrder.status == 5 || hotelOrder.status == 6 || hotelOrder.status == 7) {
                mVCancelBtn.setVisibility(View.VISIBLE);

            } else if (hotelOrder.status == 3) {
                // For status 3 the checks run in order and later ones win. A time-limited order
                // shows the button only before cancelDeadline, a free-cancel order always shows
                // it, and a non-cancellable one never does. Any other cancelType keeps the result
                // of the first check, which hides it. For example, a time-limited order with
                // cancelDeadline 0 stays hidden.
                Date dateNow = new Date(System.currentTimeMillis());
                if (hotelOrder.cancelType.equals("限时取消") && dateNow.getTime() < cancelDeadline) {
                    mVCancelBtn.setVisibility(View.VISIBLE);
                } else {
                    mVCancelBtn.setVisibility(View.GONE);
                }
                if (hotelOrder.cancelType.equals("免费取消")) {
                    mVCancelBtn.setVisibility(View.VISIBLE);
                }
                if (hotelOrder.cancelType.equals("不可取消")) {
                    mVCancelBtn.setVisibility(View.GONE);
                }
            } else {
                mVCancelBtn.setVisibility(View.GONE);
            }
        }
    }
}
