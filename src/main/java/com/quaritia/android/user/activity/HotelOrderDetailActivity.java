/*
 * Shows one hotel order and lets the user act on it. loadOrderDetail fetches the order by the
 * intent's "orderId" and stores the first result in orderModel. It then posts to refreshHandler,
 * whose message runs bindOrderDetail to fill every view and decide which buttons show. Click
 * handlers read orderModel to cancel through userSession, pay through PayManager, dial a number,
 * or open the approval screen. Successful payment or cancellation ends in finishWithResult, and
 * back presses from a travel list report their own code. bindOrderDetail must set
 * lastCancelTimeMillis before updateCancelButton reads it.
 */
package com.quaritia.android.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.text.SpannableString;
import android.text.Spanned;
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
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ApprovalIdByOrderRequest;
import com.quaritia.android.business.account.ApprovalIdResponse;
import com.quaritia.android.business.account.PaymentSupportResult;
import com.quaritia.android.business.hotel.CancelOrderResponse2;
import com.quaritia.android.business.hotel.GetOrdersRequest;
import com.quaritia.android.business.hotel.GetOrdersResponse;
import com.quaritia.android.business.hotel.HotelOrderGuest;
import com.quaritia.android.business.hotel.HotelOrderModel;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.d.PayManager;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.LanguageHelper;
import com.quaritia.android.hotel.activity.HotelDetailActivity;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.booking.HotelRequest;
import com.quaritia.android.user.fragment.HotelCancelReasonDialogFragment;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import rx.functions.Action1;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements OnRefreshListener so a swipe-down reloads the order through onRefresh. Most fields
 * are views bound by ButterKnife, which stay null until ButterKnife.bind runs in onCreate.
 */
public class HotelOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag under which the loading fragment is shown, both in onCreate and again on each swipe
     * refresh.
     */
    public static final String FRAGMENT_TAG = "HotelOrderDetailFragment";

    /**
     * Epoch millis parsed from orderModel.lastCancelTime in bindOrderDetail. It stays 0 when the
     * order has no lastCancelTime, and then the time-limited branch of updateCancelButton never
     * shows the cancel button.
     */
    long lastCancelTimeMillis = 0;

    /**
     * Null until the first load succeeds. It is replaced on every refresh, and almost every
     * handler here reads it.
     */
    HotelOrderModel orderModel;

    /**
     * Created in onCreate after the first load is started; only cancelOrder uses it, to send the
     * cancel request.
     */
    HotelRequest userSession;

    /**
     * Read from the intent extra "isApproval"; when true, onCreate hides the pay and cancel
     * buttons.
     */
    boolean isApproval;

    /**
     * Read from the intent extra "travelList"; it switches the result codes to 12 on back and 22
     * on finishWithResult.
     */
    boolean isTravelList;

    /**
     * Written by the approval-id response in loadApprovalDetail and read when that method's
     * progress dialog is dismissed.
     */
    private String approvalId;

    /**
     * Bound views are filled in bindOrderDetail; several are later shown or hidden again by the
     * payment and cancel callbacks.
     */
    @Bind(R.id.room_name)
    TextView mTvRoomName;

    @Bind(R.id.room_require_text)
    TextView roomRequireText;

    @Bind(R.id.other_room_require_text)
    TextView otherRoomRequireText;

    @Bind(R.id.room_number)
    TextView mTvRoomNum;

    @Bind(R.id.single_price)
    TextView mTvsinglePriceDay;

    @Bind(R.id.service_fee_price)
    TextView mTvServiceFee;

    @Bind(R.id.amount_layout)
    LinearLayout mLayoutAmountLayout;

    @Bind(R.id.service_fee_layout)
    RelativeLayout mLayoutServiceFee;

    @Bind(R.id.hotel_phone_layout)
    RelativeLayout mHotelPhoneLayout;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    @Bind(R.id.null_view)
    View mViewnull;

    @Bind(R.id.breakfast)
    TextView mTvBreakfast;

    @Bind(R.id.date)
    TextView mTvCheckDate;

    @Bind(R.id.nights)
    TextView mTvNights;

    @Bind(R.id.hotel_address)
    TextView mTvHotelAddress;

    @Bind(R.id.hotel_time)
    TextView mTvHotelTime;

    @Bind(R.id.hotel_name)
    TextView mTvHotelName;

    @Bind(R.id.hotel_layout)
    View mVHotel;

    @Bind(R.id.contactor)
    TextView mTvContactText;

    @Bind(R.id.contactor_mobile)
    TextView mTvContactorMobile;

    @Bind(R.id.consumer_list)
    LinearLayout mLayoutConsumerList;

    @Bind(R.id.hotel_state_layout)
    LinearLayout mLayoutState;

    @Bind(R.id.status)
    TextView mTvStatus;

    @Bind(R.id.hotle_cost_layout)
    LinearLayout mLayoutCost;

    @Bind(R.id.order_id)
    TextView mTvOrderNumber;

    @Bind(R.id.order_create_date)
    TextView mTvOrderCreateTime;

    @Bind(R.id.order_amount)
    TextView mTvOrderAmount;

    @Bind(R.id.arrive_time)
    TextView mTvArriveTime;

    /**
     * Visibility comes from updateCancelButton or the oTAType 20 branch of bindOrderDetail, and a
     * successful cancel or payment hides it.
     */
    @Bind(R.id.cancel_btn)
    PaperButton mVCancelBtn;

    /**
     * Carries the current orderModel as its tag, set in handleOrdersResponse, so payHotel can read
     * the order from the clicked view.
     */
    @Bind(R.id.pay_btn)
    PaperButton mVPayBtn;

    @Bind(R.id.reason_layout)
    LinearLayout mLayoutReason;

    @Bind(R.id.reason_price)
    TextView mTvReasonPrice;

    @Bind(R.id.approval_status)
    TextView mTvApprovalStatus;
    @Bind(R.id.approval_person)
    TextView mTvApprovalPerson;
    @Bind(R.id.hotel_user_info_layout)
    LinearLayout mLayoutUserInfo;
    @Bind(R.id.travel_reason_text)
    TextView travelReasonText;
    /**
     * Holds orderModel.hotelTel after binding; the hotel-phone dialog dials whatever text this
     * view shows.
     */
    @Bind(R.id.phone_number_view)
    TextView mPhoneNumberText;

    @Bind(R.id.travel_reason_layout)
    LinearLayout travelReasonLayout;
    @Bind(R.id.travel_remark_layout)
    LinearLayout travelRemarkLayout;
    @Bind(R.id.travel_remark_text)
    TextView travelRemarkText;

    /**
     * Shared card for the reason row and the travel remark row; bindOrderDetail hides it only when
     * both rows are GONE.
     */
    @Bind(R.id.reason_and_travel_remark_layout)
    ZDepthShadowLayout mZDReasonAndTravelRemarkLayout;

    @Bind(R.id.service_fee_title)
    TextView mTvServiceFeeTitle;

    @Bind(R.id.approval_layout)
    ZDepthShadowLayout mZDApprovalLayout;

    @Bind(R.id.hotel_hint)
    TextView mTvHotelHint;

    /**
     * Card for the three title/remark pairs; hidden when all three titles or all three texts are
     * empty.
     */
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

    /**
     * Its refresh listener is this activity; onRefresh stops the spinner at once and relies on the
     * loading fragment instead.
     */
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Opens the reason picker; cancellation starts only after a reason is chosen.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelHotel() {
        HotelCancelReasonDialogFragment cancelDialog = new HotelCancelReasonDialogFragment();
        cancelDialog.setListener(new HotelCancelReasonDialogFragment.OnCancelReasonSelectedListener() {
            @Override
            public void onReasonSelected(int id) {
                // The picker reports a zero-based id, while cancelOrder sends a one-based reason,
                // so the first reason (id 0) is sent as 1.
                cancelOrder(id + 1);
            }
        });
        cancelDialog.show(getFragmentManager(), "");
    }

    /**
     * Passes the order's hotel id, name and address to the hotel detail screen.
     */
    @OnClick(R.id.hotel_layout)
    public void toDetailPage() {
        Intent i = new Intent(this, HotelDetailActivity.class);
        i.putExtra("id", orderModel.hotelId);
        i.putExtra("name", orderModel.hotelName);
        i.putExtra("address", orderModel.hotelAddress);
        startActivity(i);
    }

    /**
     * Bound only to the pay button, so the view's tag is the order stored by handleOrdersResponse.
     */
    @OnClick(R.id.pay_btn)
    public void payHotel(View v) {
        // The tag is the same object as orderModel, so startPayment sees the same order as the
        // fields it reads through this.orderModel.
        HotelOrderModel order = (HotelOrderModel) v.getTag();
        startPayment(order);
    }


    /**
     * 拨打电话按钮事件。
     */
    @OnClick(R.id.hotel_phone_layout)
    public void submit4() {

        // Asks for confirmation first; the dialer opens only from onConfirm.
        String message = getString(R.string.hotel_phone_hint);
        Context context = this;
        DialogHelper.DialogCallback dialogCallback = new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                // ACTION_DIAL fills the dialer with the number shown in mPhoneNumberText but does
                // not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNumberText.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        };
        DialogHelper.showConfirmDialog(context, message, dialogCallback).show();
    }


    /**
     * 弹框获取审批单号，成功后跳转审批详情
     */
    @OnClick(R.id.approval_layout)
    public void intentApprovalOrder() {
        // Looks up the approval id for this order; the approval screen opens from the progress
        // dialog's dismiss listener.
        loadApprovalDetail();
    }


    /**
     * A result of 100 for request code 2 is handed on to the caller as 100 and this page closes;
     * every other result is ignored.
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
     * 弹出支付对话框
     */
    private void startPayment(final HotelOrderModel order) {
        // The progress dialog stays up until the pay-type lookup answers, and is dismissed or
        // switched to an error there.
        final ProgressDialogFragment progressDialog = DialogHelper.showInfoFragment(HotelOrderDetailActivity.this, "获取支付方式");
        final PayManager payManager = new PayManager(HotelOrderDetailActivity.this);
        // On success the pay and cancel buttons are hidden, the hotel hint is updated from
        // oTAType, and the page closes with finishWithResult. Failures show the returned text in a
        // message dialog.
        payManager.setPayListener(new PayManager.PayResultListener() {
            @Override
            public void onPayResult(Boolean isSucess, String result) {
                if (isSucess) {
                    mVCancelBtn.setVisibility(View.GONE);
                    mVPayBtn.setVisibility(View.GONE);
                    updateHotelHint();
                    finishWithResult();
                } else {
                    DialogHelper.showMessageDialog(HotelOrderDetailActivity.this, result).show();
                }
            }
        });

        // The first argument is true only for orders whose feeType is 1.
        payManager.fetchPayTypes(order.feeType == 1, 2, new PayManager.PayTypeCallback() {
            @Override
            public void onPayTypes(final PaymentSupportResult result, String status) {
                // Success is recognised only by an exact match with this fixed status text; any
                // other status is shown as an error on the progress dialog.
                if (status.equals("操作成功")) {
                    progressDialog.dismissAllowingStateLoss();
                    // The selection list is offered when at least one of third-party, pre-deposit
                    // or credit payment is supported. If none is supported, the user gets a
                    // no-permission message instead.
                    boolean enableCorpPay = result.supportThirdParty || result.supportPreDeposit || result.supportCreditConsume;
                    if (enableCorpPay) {
                        DialogHelper.showSelectionFragment(getFragmentManager(), result, new DialogHelper.OnItemSelectListener() {
                            @Override
                            public void onItemSelected(int index, String item) {
                                // Index 0 pays from the pre-deposit account and index 1 from the
                                // credit account, each with that account's SMS and password check
                                // flags. Index 2 goes through the Alipay dialog. Other indexes do
                                // nothing.
                                if (index == 0) {
                                    payManager.checkCorpPay("公司预存款账户支付", result.preDepositSmsVerification, result.preDepositPasswordVerification, HotelOrderDetailActivity.this.orderModel.orderID, "PreDeposit", 1);
                                }
                                if (index == 1) {
                                    payManager.checkCorpPay("公司授信账户支付", result.creditConsumeSmsVerification, result.creditConsumePasswordVerification, HotelOrderDetailActivity.this.orderModel.orderID, "CreditConsume", 1);
                                }
                                if (index == 2) {
                                    payManager.payWithDialog(order.orderID, 1, "Alipay");
                                }

                            }
                        });
                    } else {
                        DialogHelper.showMessageDialog(HotelOrderDetailActivity.this, "您暂无任何支付权限，如有问题请联系管理员").show();
                    }
                } else {
                    // The dialog stays open showing the non-success status text.
                    progressDialog.showError(status);
                }
            }
        });
    }

    /**
     * Views must be bound before any of them are touched, so ButterKnife.bind runs right after
     * setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_order_detail_layout);
        ButterKnife.bind(this);
        setupToolbar();
        // The loading fragment covers the page until bindOrderDetail hides it, or shows the error
        // when the load fails.
        showLoadingFragment(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color.hotel_normal_color));
        isApproval = getIntent().getBooleanExtra("isApproval", false);
        isTravelList = getIntent().getBooleanExtra("travelList", false);
        // bindOrderDetail later sets both buttons again from canPay, oTAType, status and
        // canCancel, so this hiding lasts only until the order data is bound.
        if (isApproval) {
            mVCancelBtn.setVisibility(View.GONE);
            mVPayBtn.setVisibility(View.GONE);
        }
        // The request runs asynchronously; the binding happens later through refreshHandler.
        loadOrderDetail();

        userSession = new HotelRequest();
        getSupportActionBar().setTitle("");
        // Empty title and transparent bar so the page content shows behind the toolbar.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        final View placeHolderV = findViewById(R.id.place_holder_view);
        // From Lollipop on, the layout is drawn under a transparent status bar, and the
        // placeholder is made INVISIBLE so it still takes up the bar's height. On older versions
        // it is GONE and takes no space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderV.setVisibility(View.INVISIBLE);
        } else {
            placeHolderV.setVisibility(View.GONE);
        }
        // Swipe-down triggers onRefresh, which reloads the order.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Without a stored TMC mobile number the customer-service phone row is hidden.
        if (AppPreferences.getTmcMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void onBackPressed() {
        // Opened from a travel list, back reports result 12 instead of the default back behaviour.
        if (isTravelList) {
            setResult(12);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only assigns the field; nothing is rebound, so callers must bind the views themselves.
     */
    public void setOrderModel(HotelOrderModel order) {
        orderModel = order;
    }

    /**
     * Runs on the main thread through refreshHandler and needs orderModel set. It fills every
     * section, then hides the loading fragment as the last step.
     */
    private void bindOrderDetail() {
        // The bold font is loaded from assets on every bind and applied to the number, time and
        // price views.
        Typeface textFontFace = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        mTvOrderNumber.setText(String.format(getString(R.string.order_number), orderModel.orderID));
        mTvOrderNumber.setTypeface(textFontFace);
        // A pending payment replaces the normal status text; otherwise the numeric status is
        // turned into text by getStatusText.
        if (orderModel.isExistPending) {
            mTvStatus.setText(getString(R.string.pay_confirm));
        } else {
            mTvStatus.setText(String.format(getString(R.string.order_status), getStatusText(orderModel.status)));
        }
        // An empty arrival time clears the view. Otherwise the text from the first space onward is
        // shown, space included. For example, "d 18:00" gives index 1 and " 18:00". Without a
        // space, type stays 0 and the whole string is used.
        if (StringHelper.isEmpty(orderModel.arrivedAt)) {
            mTvArriveTime.setText(null);
        } else {
            int type = 0;
            if (orderModel.arrivedAt.contains(" ")) {
                type = orderModel.arrivedAt.indexOf(" ");
            }
            mTvArriveTime.setText(String.format(getString(R.string.hotel_bed_width),
                    orderModel.arrivedAt.substring(type, orderModel.arrivedAt.length())));
            mTvArriveTime.setTypeface(textFontFace);
        }
        String priceString;
        // Amounts with a fraction keep at most two decimals, and whole amounts are shown as an
        // int, so 350.0 becomes "350".
        if (StringHelper.hasFraction(orderModel.amount)) {
            priceString = String.format(getString(R.string.price_text_string), StringHelper.truncateToTwoDecimals(orderModel.amount));
        } else {
            priceString = String.format(getString(R.string.price_text_string), (int) orderModel.amount);
        }
        // Styling depends on the full-width colon in the formatted text. The one character after
        // it gets the rmb style, and the rest the price style. If no colon is found, indexOf gives
        // -1 and the spans start at 0 and 1.
        int index = priceString.indexOf("：");
        SpannableString sp = new SpannableString(priceString);
        sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel), index + 1, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel), index + 2, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderAmount.setText(sp);
        mTvOrderAmount.setTypeface(textFontFace);

        mTvHotelName.setText(orderModel.hotelName);
        mTvHotelAddress.setText(orderModel.hotelAddress);

        // date4j parses the check-in date. The format tokens print month and day, in English or
        // Chinese style by app language.
        DateTime checkIn = new DateTime(orderModel.comeDate);
        if (LanguageHelper.isEnglish(getApplicationContext())) {
            mTvHotelTime.setText(checkIn.format("MM-DD"));
        } else {
            mTvHotelTime.setText(checkIn.format("MM月DD日"));
        }
        DateTime checkOut = new DateTime(orderModel.leaveDate);
        // Nights are whole days between check-in and check-out, so a stay that leaves two days
        // after arrival counts 2.
        int nights = checkIn.numDaysFrom(checkOut);

        if (LanguageHelper.isEnglish(getApplicationContext())) {
            mTvCheckDate.setText(checkIn.format("D/M/YYYY") + "-" + checkOut.format("D/M/YYYY"));
        } else {
            mTvCheckDate.setText(checkIn.format("YYYY年MM月DD日") + "-" + checkOut.format("YYYY年MM月DD日"));
        }

        mTvNights.setText(nights + getString(R.string.night));

        // The creation date must hold a space between date and time. The first six characters from
        // that space are appended, so " 14:30:00" becomes " 14:30".
        if (orderModel.orderDate != null) {
            DateTime orderDate = new DateTime(orderModel.orderDate);
            String dateText = orderModel.orderDate;
            int dateLength = dateText.indexOf(" ");
            String shortDate = dateText.substring(dateLength, dateText.length());
            if (LanguageHelper.isEnglish(getApplicationContext())) {
                mTvOrderCreateTime.setText(orderDate.format("MM-DD") + (shortDate.substring(0, 6)));
            } else {
                mTvOrderCreateTime.setText(orderDate.format("MM月DD日") + (shortDate.substring(0, 6)));
            }
        }

        // The per-night price per room excludes the service fee. For example, amount 1030 with
        // service 30 over 2 nights and 2 rooms gives 1000 / 2 / 2 = 250.
        Float avgDayPrice = (orderModel.amount - orderModel.servicePrice) / nights / orderModel.roomNumber;
        String formatStr = "##0.0";
        // US symbols keep '.' as the decimal point, so Float.valueOf below can parse the formatted
        // text in any locale. The pattern keeps one decimal: 250 becomes "250.0".
        DecimalFormat df = new DecimalFormat(formatStr, new DecimalFormatSymbols(Locale.US));
        String dayPrice = df.format(avgDayPrice);
        // The average-price label appears only for stays longer than one night; a single night
        // shows just the currency sign and the price.
        String averageDayPrice = nights > 1 ? getString(R.string.user_price) : "";

        mTvRoomName.setText(orderModel.roomTypeName);
        mTvRoomNum.setText(orderModel.roomNumber + getString(R.string.hotel_count_room));
        mTvBreakfast.setText(orderModel.breakfast.trim());
        averageDayPrice = averageDayPrice + "￥";
        String priceTextTwo;
        // The rounded value is formatted like the total: "250.0" has no fraction and prints as
        // 250.
        if (StringHelper.hasFraction(Float.valueOf(dayPrice))) {
            priceTextTwo = averageDayPrice + StringHelper.truncateToTwoDecimals(Float.valueOf(dayPrice));
        } else {
            priceTextTwo = averageDayPrice + (int) Float.valueOf(dayPrice).floatValue();
        }
        // With the label present, the text before the currency sign is grey, the sign gets the rmb
        // style and the digits the price style. Without it, the sign sits at index 0.
        int indexTwo = priceTextTwo.indexOf("￥");
        SpannableString spTwo = new SpannableString(priceTextTwo);
        if (priceTextTwo.contains(getString(R.string.user_price))) {
            spTwo.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel), indexTwo, indexTwo + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spTwo.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_gary_16), 0, indexTwo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spTwo.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel), indexTwo + 1, priceTextTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spTwo.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel), indexTwo, indexTwo + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spTwo.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel), indexTwo + 1, priceTextTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTvsinglePriceDay.setText(spTwo);
        mTvsinglePriceDay.setTypeface(textFontFace);
        mTvContactText.setText(orderModel.contactName);
        mTvContactorMobile.setText(orderModel.contactMobile);
        // The first six and last two characters are dropped, and the rest is parsed as yyyyMMdd.
        // If parsing fails, the calendar keeps the current time, so the limit becomes now.
        if (orderModel.lastCancelTime != null) {
            String dateText = orderModel.lastCancelTime.substring(6, orderModel.lastCancelTime.length() - 2);
            Calendar cal = Calendar.getInstance();
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                Date date = simpleDateFormat.parse(dateText);
                cal.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            lastCancelTimeMillis = cal.getTimeInMillis();
        }
        // Guest rows are rebuilt from scratch on each bind.
        fillGuestList(orderModel.guests);
        // Pay visibility follows canPay alone, overriding any hiding done in onCreate.
        if (orderModel.canPay) {
            mVPayBtn.setVisibility(View.VISIBLE);
        } else {
            mVPayBtn.setVisibility(View.GONE);
        }

        // Orders with oTAType 20 skip the usual cancel rules. They can be cancelled only in status
        // 6, and any other status shows the hotel hint instead.
        if (orderModel.oTAType == 20 && orderModel.status == 6) {
            mVCancelBtn.setVisibility(View.VISIBLE);
            mTvHotelHint.setVisibility(View.GONE);
        } else if (orderModel.oTAType == 20 && orderModel.status != 6) {
            mVCancelBtn.setVisibility(View.GONE);
            mTvHotelHint.setVisibility(View.VISIBLE);
        } else {
            // Must run after lastCancelTimeMillis is set above, since the time-limited case
            // compares against it.
            updateCancelButton();
        }

        // A positive service fee is shown in its own row with the amount layout. Otherwise the
        // same row is retitled as the order total and reuses the styled total span sp.
        if (orderModel.servicePrice > 0) {
            mTvServiceFeeTitle.setText(getString(R.string.service_fee));
            if (StringHelper.hasFraction(orderModel.servicePrice)) {
                mTvServiceFee.setText("￥" + StringHelper.truncateToTwoDecimals(orderModel.servicePrice));
            } else {
                mTvServiceFee.setText("￥" + (int) orderModel.servicePrice.floatValue());
            }
            mTvServiceFee.setTypeface(textFontFace);
            mLayoutAmountLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutAmountLayout.setVisibility(View.GONE);
            mTvServiceFeeTitle.setText(getString(R.string.order_total));
            mTvServiceFee.setText(sp);
            mTvServiceFee.setTypeface(textFontFace);
        }


        // A non-blank reason code shows the reason row and opens the shared card.
        if (orderModel.reasonCode != null && !orderModel.reasonCode.trim().equals("") && !orderModel.reasonCode.equals("")) {
            mZDReasonAndTravelRemarkLayout.setVisibility(View.VISIBLE);
            mLayoutReason.setVisibility(View.VISIBLE);
            mTvReasonPrice.setText(orderModel.reasonCode);
        }

        if (orderModel.travelReason != null && !"".equals(orderModel.travelReason.trim())) {
            travelReasonLayout.setVisibility(View.VISIBLE);
            travelReasonText.setText(orderModel.travelReason);
        } else {
            travelReasonLayout.setVisibility(View.GONE);
        }
        if (orderModel.travelReasonRemark != null && !"".equals(orderModel.travelReasonRemark.trim())) {

            mZDReasonAndTravelRemarkLayout.setVisibility(View.VISIBLE);
            travelRemarkLayout.setVisibility(View.VISIBLE);
            travelRemarkText.setText(orderModel.travelReasonRemark);

        } else {
            travelRemarkLayout.setVisibility(View.GONE);
        }

        // The card is hidden only when both the reason and the remark rows are GONE. This method
        // only ever makes the reason row visible, so its hidden state comes from the layout.
        if (mLayoutReason.getVisibility() == View.GONE && travelRemarkLayout.getVisibility() == View.GONE) {
            mZDReasonAndTravelRemarkLayout.setVisibility(View.GONE);
        }

        // An empty request shows the fixed no-request text and hides the second line.
        if (StringHelper.isEmpty(orderModel.specialRequies)) {

            roomRequireText.setText("无要求");
            otherRoomRequireText.setVisibility(View.GONE);
        } else {

            // The text is split at the first "$*$"; the +3 skips the marker. "A$*$B" shows "A" and
            // "B". "$*$B" hides the first line and shows "B".
            if (orderModel.specialRequies.contains("$*$")) {
                int find = orderModel.specialRequies.indexOf("$*$");
                if (find == 0) {
                    roomRequireText.setVisibility(View.GONE);
                    otherRoomRequireText.setText(orderModel.specialRequies.substring(find + 3, orderModel.specialRequies.length()));
                } else {
                    String Require = orderModel.specialRequies.substring(0, find);
                    String otherRequire = orderModel.specialRequies.substring(find + 3, orderModel.specialRequies.length());
                    roomRequireText.setText(Require);
                    otherRoomRequireText.setText(otherRequire);
                }
            } else {
                roomRequireText.setText(orderModel.specialRequies);
                otherRoomRequireText.setVisibility(View.GONE);
            }
        }


        // Each title/text pair below is hidden when either half is empty. These views are only
        // ever hidden here, so a row hidden by an earlier bind stays hidden after a refresh.
        remarkOne.setText(orderModel.moreRemarkOne);
        remarkTwo.setText(orderModel.moreRemarkTwo);
        remarkThree.setText(orderModel.moreRemarkThree);
        remarkTitleOne.setText(orderModel.noteTooLTipOne);
        remarkTitleTwo.setText(orderModel.noteTooLTipTwo);
        remarkTitleThree.setText(orderModel.noteTooLTipThree);

        if (StringHelper.isEmpty(orderModel.noteTooLTipOne) || StringHelper.isEmpty(orderModel.moreRemarkOne)) {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if (StringHelper.isEmpty(orderModel.noteTooLTipTwo) || StringHelper.isEmpty(orderModel.moreRemarkTwo)) {
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }
        if (StringHelper.isEmpty(orderModel.noteTooLTipThree) || StringHelper.isEmpty(orderModel.moreRemarkThree)) {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }

        // The whole remark card goes when all three titles are empty, or when all three texts are.
        if (StringHelper.isEmpty(orderModel.noteTooLTipOne) && StringHelper.isEmpty(orderModel.noteTooLTipTwo) && StringHelper.isEmpty(orderModel.noteTooLTipThree)) {
            remarkView.setVisibility(View.GONE);
        }
        if (StringHelper.isEmpty(orderModel.moreRemarkOne) && StringHelper.isEmpty(orderModel.moreRemarkTwo) && StringHelper.isEmpty(orderModel.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);
        }

        // The approval card shows the approver and approval status text only for approval orders.
        if (orderModel.isApproalOrder) {
            mTvApprovalPerson.setText(orderModel.approalPerson);
            mTvApprovalStatus.setText(orderModel.approvalStatusStr);
            mZDApprovalLayout.setVisibility(View.VISIBLE);
        } else {
            mZDApprovalLayout.setVisibility(View.GONE);
        }

        // This text is what the hotel-phone dialog dials later.
        mPhoneNumberText.setText(orderModel.hotelTel);
        // Hidden last so the page is revealed only after every view is filled.
        hideLoadingFragment();
    }


    /**
     * Rows are inflated with no parent and then added at full width with wrapped height.
     */
    @SuppressLint("InflateParams")
    private void fillGuestList(ArrayList<HotelOrderGuest> guests) {
        // Clears earlier rows first so a refresh does not duplicate guests; an empty list leaves
        // the section empty.
        mLayoutConsumerList.removeAllViews();
        int i = 0;
        int count = guests.size();
        for (HotelOrderGuest guest : guests) {
            View v = getLayoutInflater().inflate(R.layout.hotel_consumer_orderitem, null, false);
            TextView nameV = (TextView) v.findViewById(R.id.name);
            TextView deptV = (TextView) v.findViewById(R.id.dept);
            TextView shortMsgV = (TextView) v.findViewById(R.id.msg_info);
            View line = v.findViewById(R.id.line);
            nameV.setText(guest.userName);
            // A null or empty cost center hides the department line; otherwise the value is
            // formatted through the hotel_bed_width template and prefixed with a cost-center
            // label.
            if (guest.costCenter == null || guest.costCenter.equals("")) {
                deptV.setVisibility(View.GONE);
            } else {
                String mText = "";
                mText += String.format(getString(R.string.hotel_bed_width), guest.costCenter);
                deptV.setText("成本中心:" + mText);
            }

            String msg = "";
            // An isSend of "0" gives the send-SMS text, plus the guest's mobile when present. Any
            // other value, null included, gives the no-SMS text.
            if ("0".equals(guest.isSend)) {
                msg += "发送预定短信";
                if (!StringHelper.isEmpty(guest.userMobile)) {
                    msg += "，手机号码：" + guest.userMobile;
                }
            } else {
                msg += "不发送预定短信";
            }
            shortMsgV.setText(msg);
            // Only the last row loses its divider line; i counts rows so it can be compared with
            // count - 1.
            if (i == count - 1) {
                line.setVisibility(View.GONE);
            }
            mLayoutConsumerList.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            i += 1;
        }
    }

    /**
     * Maps the server's numeric status to display text. Codes 1 to 11 use string resources, while
     * 12 and 13 use fixed literals.
     */
    private String getStatusText(int status) {
        String text;
        switch (status) {
            case 1:
                text = getString(R.string.handle_ing);
                break;
            case 2:
                text = getString(R.string.already_cancel);
                break;
            case 3:
                text = getString(R.string.hotel_confirm);
                break;
            case 4:
                text = getString(R.string.consumer_in);
                break;
            case 5:
                text = getString(R.string.consumer_already_in);
                break;
            case 6:
                text = getString(R.string.temporary_storage);
                break;
            case 7:
                text = getString(R.string.already_pay);
                break;
            case 8:
                text = getString(R.string.refund_money_ing);
                break;
            case 9:
                text = getString(R.string.already_refund_money);
                break;
            case 10:
                text = getString(R.string.already_del);
                break;
            case 11:
                text = getString(R.string.refund_money_failed);
                break;
            case 12:
                text = "待审批";
                break;
            case 13:
                text = "待担保";
                break;
            // Unknown codes give an empty string, so the status line shows the template with
            // nothing filled in.
            default:
                text = "";
                break;
        }
        return text;
    }

    /**
     * Shows a progress dialog, then sends the order id and the one-based reason through
     * userSession.
     */
    private void cancelOrder(int cancelReason) {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.cancel_order_progress));
        progressDialog.show(getFragmentManager(), "");
        // Each emitted item is cast to CancelOrderResponse2, and errors are cast to Throwable.
        userSession.queryHotels(orderModel.orderID, cancelReason)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object cancelResult) {
                        handleCancelResult((CancelOrderResponse2) cancelResult);
                    }

                    public void handleCancelResult(CancelOrderResponse2 cancelResult) {
                        // An empty orderId in the response counts as failure even though the
                        // request itself succeeded.
                        if (cancelResult.orderId.isEmpty()) {
                            progressDialog.showError(getString(R.string.cancel_order_failed));
                        } else {
                            progressDialog.showSuccess(getString(R.string.cancel_order_success));
                            // The follow-up work waits for the success dialog to be dismissed, so
                            // the user sees the confirmation first.
                            progressDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // finishWithResult only marks the activity finishing, so the
                                    // status text below is still set.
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
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    // A RequestErrorThrowable shows its message, or the generic cancel-failed text
                    // when the message is empty. Any other error leaves str empty.
                    public void handleError(Throwable error) {
                        String str = "";
                        if (error instanceof RequestErrorThrowable) {
                            RequestErrorThrowable ex = (RequestErrorThrowable) error;
                            if (StringHelper.isEmpty(ex.getMessage())) {
                                str = getString(R.string.cancel_order_failed);
                            } else {
                                str = ex.getMessage();
                            }
                        }
                        progressDialog.showError(str);
                    }
                });
    }

    /**
     * 支付或取消成功后，通知列表页改变状态并关闭页面
     */
    private void finishWithResult() {
        // Tells the caller the order changed: 22 for a travel list, otherwise 100.
        if (isTravelList) {
            setResult(22);
        } else {
            setResult(100);
        }
        finish();
    }

    /**
     * Shows the message in a MessageDialogFragment2 without a tag.
     */
    private void showMessageDialog(String message) {
        MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
        messageDialog.setMessage(message);
        messageDialog.show(getFragmentManager(), "");
    }

    /**
     * Requests page 1 of 20 filtered by the intent's orderId and uses only the first order
     * returned.
     */
    private void loadOrderDetail() {
        GetOrdersRequest request = new GetOrdersRequest();
        request.page = 1;
        request.pageSize = 20;
        request.orderId = getIntent().getStringExtra("orderId");
        HotelApi.fetchHotelPolicy(request)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleOrdersResponse((GetOrdersResponse) o);
                    }

                    public void handleOrdersResponse(GetOrdersResponse response) {
                        // The pay button keeps a reference to the same order object for payHotel.
                        orderModel = response.orders.get(0);
                        mVPayBtn.setTag(orderModel);
                        // Binding is handed to refreshHandler, which was created with the activity
                        // on the main thread, so the views are touched there whatever thread
                        // delivered the response.
                        Message msg = new Message();
                        refreshHandler.sendMessage(msg);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) {
                        // Only a RequestErrorThrowable reaches the loading fragment, which shows
                        // its code and message. Other errors change nothing on screen.
                        if (error instanceof RequestErrorThrowable) {
                            RequestErrorThrowable ex = (RequestErrorThrowable) error;
                            LoadingFragment loadingFragment = getLoadingFragment();
                            if (loadingFragment != null) {
                                loadingFragment.showError(ex.getErrorCode(), ex.getMessage(), false);
                            }
                        }
                    }
                });
    }

    /**
     * Swiping brings the loading fragment back over the page and reloads.
     */
    @Override
    public void onRefresh() {
        showLoadingFragment(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color.hotel_normal_color));
        // The swipe spinner is stopped at once; the loading fragment shows progress until binding
        // ends.
        swipeRefreshLayout.setRefreshing(false);
        loadOrderDetail();
    }

    /**
     * Any message, including the empty one from handleOrdersResponse, triggers a full
     * bindOrderDetail.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            bindOrderDetail();
        }
    };


    /**
     * 酒店订单详情_客服电话
     */
    public void customer_service_click(View view) {

        // After confirmation, dials the TMC mobile stored in AppPreferences, not the hotel's
        // number.
        DialogHelper.showConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppPreferences.getTmcMobile(HotelOrderDetailActivity.this.getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();

    }

    /**
     * Shows the hotel hint only for oTAType 20; used after a successful payment.
     */
    private void updateHotelHint() {

        if (orderModel.oTAType == 20) {
            mTvHotelHint.setVisibility(View.VISIBLE);
        } else {
            mTvHotelHint.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a progress dialog, fetches the approval id for the current order, and stores it in
     * approvalId.
     */
    private void loadApprovalDetail() {
        // Not cancelable, so the user cannot close it before the lookup answers.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在获取审批详情");
        // The approval screen opens only when the progress dialog is dismissed, using approvalId
        // as parsed by Integer.parseInt. A missing or non-numeric id keeps the user on this page.
        progressDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(HotelOrderDetailActivity.this, HotelApprovalDetailActivity.class);
                int mIntApprovalId;
                try {
                    mIntApprovalId = Integer.parseInt(HotelOrderDetailActivity.this.approvalId);
                } catch (NumberFormatException e) {
                    return;
                }
                intent.putExtra("approvalId", mIntApprovalId);
                startActivity(intent);
            }
        });
        progressDialog.show(getFragmentManager(), "");

        // Sends the current orderModel.orderID; the page must already be bound.
        ApprovalIdByOrderRequest mRequest = new ApprovalIdByOrderRequest();
        mRequest.orderId = this.orderModel.orderID;
        ServiceApi.getApprovalIdByOrder(mRequest)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleApprovalIdResponse((ApprovalIdResponse) o);
                    }

                    public void handleApprovalIdResponse(ApprovalIdResponse response) {
                        approvalId = response.result;
                        // Treated as failure when the result is empty or contains the text
                        // "Error"; otherwise a success message is shown.
                        if (StringHelper.isEmpty(approvalId) || approvalId.contains("Error")) {
                            progressDialog.showError("获取审批订单失败");
                        } else {
                            progressDialog.showSuccess(getString(R.string.login_tip_success));
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) {
                        // Errors that aren't a RequestErrorThrowable show a generic failure message.
                        if (error instanceof RequestErrorThrowable) {
                            RequestErrorThrowable ex = (RequestErrorThrowable) error;
                            progressDialog.showError(ex.getMessage());
                        } else {
                            progressDialog.showError("获取审批订单失败");
                        }
                    }
                });
    }

    /**
     * Sets cancel-button visibility for orders without oTAType 20, and always hides the hotel
     * hint.
     */
    private void updateCancelButton() {
        mTvHotelHint.setVisibility(View.GONE);
        // canCancel must be true first; without it the button is always hidden.
        if (orderModel.canCancel) {
            // Statuses 1, 5, 6 and 7 can be cancelled without further checks.
            if (orderModel.status == 1 || orderModel.status == 5 || orderModel.status == 6 || orderModel.status == 7) {
                mVCancelBtn.setVisibility(View.VISIBLE);
            } else if (orderModel.status == 3) {
                Date currentTime = new Date(System.currentTimeMillis());
                // The time-limited type shows the button only while the current time is before
                // lastCancelTimeMillis. With that field still 0, the button stays hidden.
                if (orderModel.cancelType.equals("限时取消") && currentTime.getTime() < lastCancelTimeMillis) {
                    mVCancelBtn.setVisibility(View.VISIBLE);
                } else {
                    mVCancelBtn.setVisibility(View.GONE);
                }
                // The checks run in order, so a free-cancel type shows the button and a
                // non-cancellable type hides it, whatever the first check did. Any other
                // cancelType stays hidden from the first check.
                if (orderModel.cancelType.equals("免费取消")) {
                    mVCancelBtn.setVisibility(View.VISIBLE);
                }
                if (orderModel.cancelType.equals("不可取消")) {
                    mVCancelBtn.setVisibility(View.GONE);
                }
            } else {
                mVCancelBtn.setVisibility(View.GONE);
            }
        } else {
            mVCancelBtn.setVisibility(View.GONE);
        }
    }
}
