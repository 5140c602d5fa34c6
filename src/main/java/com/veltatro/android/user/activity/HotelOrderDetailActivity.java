/*
 * Shows one hotel order, fetched by the "orderId" extra of the launching intent, and offers
 * paying, cancelling, calling the hotel or service line, and opening the order's approval.
 * onCreate binds the views and calls loadOrderDetail, whose success handler stores the first
 * returned order in orderModel, tags the pay button with it and posts to handler, which runs
 * bindOrderDetail on the main thread to fill every view, parse the cancel deadline and decide
 * which buttons show. The pay, cancel, hotel-detail and approval actions all read orderModel, so
 * they depend on a load having finished first. A finished payment or cancellation ends the screen
 * through finishWithResult, whose result code depends on isTravelList.
 */
package com.veltatro.android.user.activity;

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
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.account.ApprovalIdByOrderRequest;
import com.veltatro.android.business.account.ApprovalIdResponse;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.veltatro.android.business.hotel.CancelOrderResponse2;
import com.veltatro.android.business.hotel.GetOrdersRequest;
import com.veltatro.android.business.hotel.GetOrdersResponse;
import com.veltatro.android.business.hotel.HotelOrderGuest;
import com.veltatro.android.business.hotel.HotelOrderModel;
import com.veltatro.android.common.api.ApiRequests;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.hotel.activity.HotelDetailActivity;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.pay.PaymentHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.change.HotelSearchRepository;
import com.veltatro.android.user.fragment.CancelReasonDialogFragment;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;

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
   * Tag under which the loading overlay is added in onCreate and onRefresh; bindOrderDetail
   * removes it once the views are filled.
   */
  public static final String FRAGMENT_TAG = "HotelOrderDetailFragment";

  @Bind(R.id.order_id) TextView mTvOrderNumber;
  @Bind(R.id.status) TextView mTvStatus;
  @Bind(R.id.arrive_time) TextView mTvArriveTime;
  @Bind(R.id.order_amount) TextView mTvOrderAmount;
  @Bind(R.id.cancel_btn) PaperButton mVCancelBtn;
  @Bind(R.id.pay_btn) PaperButton mVPayBtn;
  @Bind(R.id.hotel_name) TextView mTvHotelName;
  @Bind(R.id.hotel_layout) View mVHotel;
  @Bind(R.id.hotel_address) TextView mTvHotelAddress;
  @Bind(R.id.hotel_time) TextView mTvHotelTime;
  @Bind(R.id.date) TextView mTvCheckDate;
  @Bind(R.id.nights) TextView mTvNights;
  @Bind(R.id.room_name) TextView mTvRoomName;
  @Bind(R.id.room_number) TextView mTvRoomNum;
  @Bind(R.id.breakfast) TextView mTvBreakfast;
  @Bind(R.id.order_create_date) TextView mTvOrderCreateTime;
  @Bind(R.id.contactor_mobile) TextView mTvContactorMobile;
  @Bind(R.id.hotle_cost_layout) LinearLayout mLayoutCost;
  @Bind(R.id.consumer_list) LinearLayout mLayoutConsumerList;
  @Bind(R.id.hotel_user_info_layout) LinearLayout mLayoutUserInfo;
  @Bind(R.id.hotel_state_layout) LinearLayout mLayoutState;
  @Bind(R.id.amount_layout) LinearLayout mLayoutAmountLayout;
  @Bind(R.id.service_fee_layout) RelativeLayout mLayoutServiceFee;
  @Bind(R.id.reason_layout) LinearLayout mLayoutReason;
  @Bind(R.id.reason_and_travel_remark_layout) ZDepthShadowLayout mZDReasonAndTravelRemarkLayout;
  @Bind(R.id.service_fee_price) TextView mTvServiceFee;
  @Bind(R.id.reason_price) TextView mTvReasonPrice;
  @Bind(R.id.contactor) TextView mTvContactText;
  @Bind(R.id.service_fee_title) TextView mTvServiceFeeTitle;
  @Bind(R.id.hotel_hint) TextView mTvHotelHint;
  @Bind(R.id.null_view) View mViewnull;
  @Bind(R.id.single_price) TextView mTvsinglePriceDay;

  @Bind(R.id.travel_reason_text) TextView travelReasonText;
  @Bind(R.id.travel_reason_layout) LinearLayout travelReasonLayout;
  @Bind(R.id.travel_remark_text) TextView travelRemarkText;
  @Bind(R.id.travel_remark_layout) LinearLayout travelRemarkLayout;

  /**
   * Order currently shown; replaced on every successful load and read by every action, so it is
   * null until the first response arrives.
   */
  HotelOrderModel orderModel;
  HotelSearchRepository searchRepository;
  /**
   * Deadline parsed from lastCancelTime in bindOrderDetail, which runs before updateCancelButton
   * reads it; while it stays 0 the time-limited cancel check in updateCancelButton can never pass.
   */
  long cancelDeadlineMillis = 0;

  @Bind(R.id.approval_layout) ZDepthShadowLayout mZDApprovalLayout;
  @Bind(R.id.approval_status) TextView mTvApprovalStatus;
  @Bind(R.id.approval_person) TextView mTvApprovalPerson;
  @Bind(R.id.hotel_phone_layout) RelativeLayout mHotelPhoneLayout;
  @Bind(R.id.phone_number_view) TextView mPhoneNumberText;
  @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

  @Bind(R.id.room_require_text) TextView roomRequireText;
  @Bind(R.id.remarkOne) TextView remarkOne;
  @Bind(R.id.remarkTwo) TextView remarkTwo;
  @Bind(R.id.remarkThree) TextView remarkThree;
  @Bind(R.id.remarkTitle_one) TextView remarkTitleOne;
  @Bind(R.id.remarkTitle_two) TextView remarkTitleTwo;
  @Bind(R.id.remarkTitle_three) TextView remarkTitleThree;
  @Bind(R.id.remark_view) ZDepthShadowLayout remarkView;

  @Bind(R.id.other_room_require_text) TextView otherRoomRequireText;
  @Bind(R.id.phone_layout) LinearLayout phoneLayout;

  /**
   * Read from the "isApproval" extra; when true the cancel and pay buttons are hidden in onCreate
   * and hidden again after each bind, because bindOrderDetail sets them visible from the order's
   * own flags.
   */
  boolean isApproval;

  /**
   * 是否为出差列表进来的
   */
  boolean isTravelList;

  /**
   * 取消酒店
   */
  @OnClick(R.id.cancel_btn) public void cancelHotel() {
    CancelReasonDialogFragment dialog = new CancelReasonDialogFragment();
    dialog.setReasonListener(new CancelReasonDialogFragment.CancelReasonListener() {
      @Override public void onReasonSelected(int reason) {
        // The dialog reports a zero-based choice and the cancel request gets it shifted by one, so
        // the first listed reason is sent as 1.
        cancelOrder(reason + 1);
      }
    });
    dialog.show(getFragmentManager(), "");
  }

  /**
   * 跳转到酒店详情页面
   */

  @OnClick(R.id.hotel_layout) public void toDetailPage() {
    // Passes the hotel id, name and address from the loaded order under the "id", "name" and
    // "address" keys.
    Intent hotelDetailIntent = new Intent(this, HotelDetailActivity.class);
    hotelDetailIntent.putExtra("id", orderModel.hotelId);
    hotelDetailIntent.putExtra("name", orderModel.hotelName);
    hotelDetailIntent.putExtra("address", orderModel.hotelAddress);
    startActivity(hotelDetailIntent);
  }

  /**
   * 支付
   */
  @OnClick(R.id.pay_btn) public void payHotel(View v) {
    // The order comes from the button's tag, which loadOrderDetail sets to the same object it
    // stores in orderModel.
    HotelOrderModel orderModel = (HotelOrderModel) v.getTag();
    showPayDialog(orderModel);
  }

  /**
   * call hotel phone
   */
  @OnClick(R.id.hotel_phone_layout) public void callHotelPhone() {
    DialogHelper.createConfirmDialog(this, getString(R.string.hotel_phone_hint),
        new DialogHelper.DialogConfirmListener() {
          @Override public void confirm(MaterialDialog dialog) {

            // Uses the number as shown on screen, which bindOrderDetail copies from hotelTel;
            // ACTION_DIAL only opens the dialer with the number filled in and places no call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + mPhoneNumberText.getText()
                .toString()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }
        }).show();
  }

  @OnClick(R.id.approval_layout) public void intentApprovalOrder() {
    openApprovalDetail();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only this request and result code pair is handled: the pay button is hidden, result 100 is
    // passed on and the screen closes; any other pair is ignored here.
    if (requestCode == 2 && resultCode == 100) {
      mVPayBtn.setVisibility(View.GONE);
      mVPayBtn.setVisibility(View.GONE);
      setResult(100);
      finish();
    }
  }

  private void showPayDialog(final HotelOrderModel orderModel) {

    // The loading dialog stays open until the pay types arrive, and is dismissed only when the
    // response carries the expected success text.
    final ProgressDialogFragment progressDialog =
        DialogHelper.showLoadingFragment(this, "获取支付方式");
    final PaymentHelper paymentHelper = new PaymentHelper(this);
    // Registered before any payment starts so that every path below reports back here; a success
    // hides both buttons, refreshes the hint and closes the screen through finishWithResult, while
    // a failure only shows the message.
    paymentHelper.setResultCallback(new PaymentHelper.PayResultCallback() {
      @Override public void onPayResult(Boolean result, String message) {
        if (result) {
          mVCancelBtn.setVisibility(View.GONE);
          mVPayBtn.setVisibility(View.GONE);
          updateHotelHint();
          finishWithResult();
        } else {
          DialogHelper.createAlertDialog(HotelOrderDetailActivity.this, message).show();
        }
      }
    });

    // Passes whether feeType equals 1 together with a fixed 2; the callback receives the allowed
    // methods and a status message.
    paymentHelper.fetchPayTypes(orderModel.feeType == 1, 2,
        new PaymentHelper.PayTypeCallback() {
          @Override public void onPayTypes(final PaymentMethodResponse response, String message) {
            // Success is detected by comparing the message with a fixed text; any other message is
            // shown as an error in the still-open loading dialog.
            if (message.equals("操作成功")) {
              progressDialog.dismissAllowingStateLoss();
              // With none of third-party, pre-deposit or credit payment allowed, an alert is shown
              // instead of the choice list.
              if (!response.isSupportThirdParty
                  && !response.isSupportPreDeposit
                  && !response.isSupportCreditConsume) {
                DialogHelper.createAlertDialog(HotelOrderDetailActivity.this,"您暂无任何支付权限，如有问题请联系管理员").show();
              } else {
                DialogHelper.showPayTypeDialog(getFragmentManager(), response,
                    new DialogHelper.ListItemSelectListener() {
                      @Override public void onItemSelected(int index, String choice) {
                        // Choice index 0 pays from the company pre-deposit account and 1 from the
                        // credit account, each with the SMS and password verification flags for
                        // that account; both read the order id from the field.
                        if (index == 0) {
                          paymentHelper.checkCorpPay("公司预存款账户支付",
                              response.preDepositSmsVerification,
                              response.preDepositPasswordVerification,
                              HotelOrderDetailActivity.this.orderModel.orderID, "PreDeposit", 1);
                        }
                        if (index == 1) {
                          paymentHelper.checkCorpPay("公司授信账户支付",
                              response.creditConsumeSmsVerification,
                              response.creditConsumePasswordVerification,
                              HotelOrderDetailActivity.this.orderModel.orderID, "CreditConsume", 1);
                        }
                        if (index == 2) {
                          // Index 2 pays through Alipay using the order passed in, which is the
                          // pay button's tag and therefore the same object as the field.
                          paymentHelper.payOrder(orderModel.orderID, 1, "Alipay");
                        }
                      }
                    });
              }
            } else {
              progressDialog.showError(message);
            }
          }
        });
  }

  @SuppressWarnings("ConstantConditions") @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hotel_order_detail_layout);
    ButterKnife.bind(this);
    initToolbar();
    // The loading overlay covers the screen until bindOrderDetail removes it or the load error is
    // shown in it.
    addLoadingFragment(R.id.loading_container, FRAGMENT_TAG,
        ContextCompat.getColor(this, R.color.hotel_normal_color));

    // Both flags come from intent extras and default to false; isTravelList changes the result
    // codes set on back press and in finishWithResult.
    isApproval = getIntent().getBooleanExtra("isApproval", false);
    isTravelList = getIntent().getBooleanExtra("travelList", false);
    if (isApproval) {
      mVCancelBtn.setVisibility(View.GONE);
      mVPayBtn.setVisibility(View.GONE);
    }
    // The load starts before searchRepository is created, but only cancelOrder uses the
    // repository, and it can run only after a load has bound the cancel button.
    loadOrderDetail();
    searchRepository = new HotelSearchRepository();
    getSupportActionBar().setTitle("");
    getSupportActionBar().setBackgroundDrawable(
        new ColorDrawable(getResources().getColor(R.color.transparent)));
    View viewHolder = findViewById(R.id.place_holder_view);
    // From API 21 the status bar turns transparent and content draws behind it; the placeholder is
    // then kept INVISIBLE so it still takes up space, while on older versions it is GONE.
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().setStatusBarColor(Color.TRANSPARENT);
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      viewHolder.setVisibility(View.INVISIBLE);
    } else {
      viewHolder.setVisibility(View.GONE);
    }
    swipeRefreshLayout.setOnRefreshListener(this);
    // With no service number stored the phone row is hidden, since customer_service_click dials
    // exactly that stored number.
    if (PrefsStore.getTmcMobile(getApplicationContext()).equals("")) {
      phoneLayout.setVisibility(View.GONE);
    }
  }

  @Override public void onBackPressed() {
    // Opened from the travel list, the screen returns result 12 on back; otherwise the default
    // back handling applies and no result is set here.
    if (isTravelList) {
      setResult(12);
      finish();
    } else {
      super.onBackPressed();
    }

  }

  /**
   * Replaces the order read by the actions without re-binding any view.
   */
  public void setOrderModel(HotelOrderModel orderModel) {
    this.orderModel = orderModel;
  }

  /**
   * Created with no Looper argument while the activity is constructed on the main thread, so
   * bindOrderDetail always runs there, whatever thread the request callback uses; the message
   * content is ignored.
   */
  public Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      bindOrderDetail();
    }
  };

  @SuppressWarnings("ConstantConditions") private void bindOrderDetail() {

    // The typeface is loaded from the assets on each bind and applied to the order number, arrival
    // time, amounts and per-night price.
    Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
    mTvOrderNumber.setText(String.format(getString(R.string.order_number), orderModel.orderID));
    mTvOrderNumber.setTypeface(tf);
    // A pending payment shows the pay_confirm text instead of the mapped status; a status outside
    // 1 to 13 maps to an empty string.
    if (orderModel.isExistPending) {
      mTvStatus.setText(getString(R.string.pay_confirm));
    } else {
      mTvStatus.setText(String.format(getString(R.string.order_status),
          getStatusText(orderModel.status)));
    }
    if (StringUtils.isEmpty(orderModel.arrivedAt)) {
      mTvArriveTime.setText(null);
    } else {
      // When arrivedAt holds a space, the text from that space to the end, space included, is
      // shown; without a space the whole value is shown.
      int start = 0;
      if (orderModel.arrivedAt.contains(" ")) {
        start = orderModel.arrivedAt.indexOf(" ");
      }
      mTvArriveTime.setText(String.format(getString(R.string.hotel_bed_width),
          orderModel.arrivedAt.substring(start, orderModel.arrivedAt.length())));
      mTvArriveTime.setTypeface(tf);
    }
    String amountText = "";
    if (StringUtils.hasFraction(orderModel.amount)) {
      amountText = String.format(getString(R.string.price_text_string),
          StringUtils.keepTwoDecimals(orderModel.amount));
    } else {
      amountText = String.format(getString(R.string.price_text_string), (int) orderModel.amount);
    }

    // Spans start right after the full-width colon: one character gets the currency style and the
    // rest the price style; without a colon indexOf gives -1, so begin is 0, end is 1 and the
    // first character takes the currency style.
    int begin = amountText.indexOf("：") + 1;
    int end = amountText.indexOf("：") + 2;
    SpannableString amountSpan = new SpannableString(amountText);
    amountSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel),
        begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    amountSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel),
        end, amountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mTvOrderAmount.setText(amountSpan);
    mTvOrderAmount.setTypeface(tf);
    mTvHotelName.setText(orderModel.hotelName);
    mTvHotelAddress.setText(orderModel.hotelAddress);
    DateTime dtIn = new DateTime(orderModel.comeDate);
    if (PassengerValidator.isEnglish(getApplicationContext())) {
      mTvHotelTime.setText(dtIn.format("MM-DD"));
    } else {
      mTvHotelTime.setText(dtIn.format("MM月DD日"));
    }
    DateTime dtOut = new DateTime(orderModel.leaveDate);
    // Nights are the day difference from check-in to check-out and feed both the nights label and
    // the per-night price below.
    int nights = dtIn.numDaysFrom(dtOut);
    if (PassengerValidator.isEnglish(getApplicationContext())) {
      mTvCheckDate.setText(dtIn.format("D/M/YYYY") + "-" + dtOut.format("D/M/YYYY"));
    } else {
      mTvCheckDate.setText(dtIn.format("YYYY年MM月DD日") + "-" + dtOut.format("YYYY年MM月DD日"));
    }
    mTvNights.setText(nights + getString(R.string.night));
    if (orderModel.orderDate != null) {
      DateTime dtOrder = new DateTime(orderModel.orderDate);
      String orderTime = "";
      orderTime = orderModel.orderDate;
      // Keeps the order time from its first space on, then below takes six characters: the space
      // plus five more, so a "date hh:mm:ss" value shows " hh:mm" after the formatted date.
      orderTime = orderTime.substring(orderTime.indexOf(" "), orderTime.length());
      if (PassengerValidator.isEnglish(getApplicationContext())) {
        mTvOrderCreateTime.setText(dtOrder.format("MM-DD") + orderTime.substring(0, 6));
      } else {
        mTvOrderCreateTime.setText(dtOrder.format("MM月DD日") + orderTime.substring(0, 6));
      }

    }

    // Per-night, per-room price excludes the service fee; for example an amount of 1000 with a
    // service fee of 40, 2 nights and 2 rooms gives 960 / 2 / 2 = 240.0.
    Float price = (orderModel.amount - orderModel.servicePrice) / nights / orderModel.roomNumber;
    // Formats to one decimal with a US dot, so the text always parses back with Float.valueOf;
    // 240.0 becomes "240.0" and 100 / 3 becomes "33.3".
    DecimalFormat df = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
    String singlePrice = df.format(price);

    String pre = "";
    // The user_price prefix appears only for stays of more than one night, and its presence later
    // selects which spans are applied.
    if (nights > 1) {
      pre = getString(R.string.user_price);
    }
    mTvRoomName.setText(orderModel.roomTypeName);
    mTvRoomNum.setText(orderModel.roomNumber + getString(R.string.hotel_count_room));
    mTvBreakfast.setText(orderModel.breakfast.trim());

    String price1 = "";
    price1 = pre + "￥";

    // A whole value prints without decimals, so "240.0" shows as ￥240; any other value goes
    // through keepTwoDecimals.
    if (StringUtils.hasFraction(Float.valueOf(singlePrice))) {
      price1 = price1 + StringUtils.keepTwoDecimals(Float.valueOf(singlePrice));
    } else {
      price1 = price1 + (int) Float.valueOf(singlePrice).floatValue();
    }

    int start = price1.indexOf("￥");
    SpannableString noCheapPrice = new SpannableString(price1);

    // With the prefix, the prefix text gets the grey style, the ￥ sign the currency style and the
    // digits the price style; without it only the sign and digit spans apply, starting at index 0.
    if (price1.contains(getString(R.string.user_price))) {
      noCheapPrice.setSpan(
          new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel), start,
          start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      noCheapPrice.setSpan(new TextAppearanceSpan(getApplicationContext(),
              R.style.text_gary_16), 0, start,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      noCheapPrice.setSpan(
          new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel),
          start + 1, price1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      noCheapPrice.setSpan(
          new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel), start,
          start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      noCheapPrice.setSpan(
          new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel),
          start + 1, price1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    mTvsinglePriceDay.setText(noCheapPrice);
    mTvsinglePriceDay.setTypeface(tf);
    mTvContactText.setText(orderModel.contactName);
    mTvContactorMobile.setText(orderModel.contactMobile);

    String cancel = "";

    if (orderModel.lastCancelTime != null) {
      // Drops the first six and last two characters and parses the rest as yyyyMMdd; if parsing
      // fails the Calendar keeps the current time, so the deadline becomes the moment of binding.
      cancel = orderModel.lastCancelTime.substring(6, orderModel.lastCancelTime.length() - 2);
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
      Calendar calendar = Calendar.getInstance();
      try {
        calendar.setTime(format.parse(cancel));
      } catch (ParseException e) {
        e.printStackTrace();
      }
      cancelDeadlineMillis = calendar.getTimeInMillis();
    }

    // Guest rows are rebuilt from scratch on each bind.
    renderGuests(orderModel.guests);

    // Pay visibility follows the order's canPay flag and may be hidden again below by the approval
    // flag.
    if (orderModel.canPay) {
      mVPayBtn.setVisibility(View.VISIBLE);
    } else {
      mVPayBtn.setVisibility(View.GONE);
    }

    //update button status
    if (orderModel.oTAType == 20 && orderModel.status == 6) {
      // oTAType 20 with status 6 shows the cancel button and hides the hint; updateCancelButton is
      // skipped for this type.
      mVCancelBtn.setVisibility(View.VISIBLE);
      mTvHotelHint.setVisibility(View.GONE);
    } else if (orderModel.oTAType == 20 && orderModel.status != 6) {

      // For oTAType 20 in any other status the hint shows instead of the cancel button.
      mVCancelBtn.setVisibility(View.GONE);
      mTvHotelHint.setVisibility(View.VISIBLE);
    } else {
      // Every other type decides cancel visibility from canCancel, status and cancelType, using
      // the deadline parsed above.
      updateCancelButton();
    }
    // Runs after the button decisions above so that the approval view always ends with both
    // buttons hidden.
    if (isApproval) {
      mVCancelBtn.setVisibility(View.GONE);
      mVPayBtn.setVisibility(View.GONE);
    }

    // With a service fee, the fee row shows it in whole or two-decimal form and the amount block
    // is visible; with none, the block is hidden and the fee row instead shows the total label
    // with the same amount span built above.
    if (orderModel.servicePrice > 0) {
      mTvServiceFeeTitle.setText(getString(R.string.service_fee));
      if (StringUtils.hasFraction(orderModel.servicePrice)) {
        mTvServiceFee.setText("￥" + StringUtils.keepTwoDecimals(orderModel.servicePrice));
      } else {
        mTvServiceFee.setText("￥" + (int) orderModel.servicePrice.floatValue());
      }
      mTvServiceFee.setTypeface(tf);
      mLayoutAmountLayout.setVisibility(View.VISIBLE);
    } else {
      mLayoutAmountLayout.setVisibility(View.GONE);
      mTvServiceFeeTitle.setText(getString(R.string.order_total));
      mTvServiceFee.setText(amountSpan);
      mTvServiceFee.setTypeface(tf);
    }

    // A null, empty or blank reason code leaves the reason row as laid out; only a non-blank one
    // shows the row and its card.
    if (orderModel.reasonCode != null
        && !orderModel.reasonCode.trim().equals("")
        && !orderModel.reasonCode.equals("")) {
      // The card is shared with the travel remark, so either a reason code or a remark can make it
      // visible.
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

    //如果出差理由 和 出差备注都为空，就不显示这两项
    if (mLayoutReason.getVisibility() == View.GONE
        && travelRemarkLayout.getVisibility() == View.GONE) {
      // The travel-reason row does not count here, so it stays hidden inside a hidden card when it
      // is the only filled item.
      mZDReasonAndTravelRemarkLayout.setVisibility(View.GONE);
    }

    //-----------------房间需求-----------------------
    if (StringUtils.isEmpty(orderModel.specialRequies)) {
      // An empty request shows a fixed "no requirement" text and hides the second line.
      roomRequireText.setText("无要求");
      otherRoomRequireText.setVisibility(View.GONE);
    } else {
      // The text is split on the first "$*$": "A$*$B" fills the first line with "A" and the second
      // with "B", while "$*$B" hides the first line and shows only "B".
      if (orderModel.specialRequies.contains("$*$")) {
        int index = orderModel.specialRequies.indexOf("$*$");
        if (index == 0) {
          roomRequireText.setVisibility(View.GONE);
          otherRoomRequireText.setText(
              orderModel.specialRequies.substring(index + 3, orderModel.specialRequies.length()));
        } else {
          String needOne = orderModel.specialRequies.substring(0, index);
          String needTwo =
              orderModel.specialRequies.substring(index + 3, orderModel.specialRequies.length());
          roomRequireText.setText(needOne);
          otherRoomRequireText.setText(needTwo);
        }
      } else {
        roomRequireText.setText(orderModel.specialRequies);
        otherRoomRequireText.setVisibility(View.GONE);
      }
    }


    remarkOne.setText(orderModel.moreRemarkOne);
    remarkTwo.setText(orderModel.moreRemarkTwo);
    remarkThree.setText(orderModel.moreRemarkThree);
    remarkTitleOne.setText(orderModel.noteTooLTipOne);
    remarkTitleTwo.setText(orderModel.noteTooLTipTwo);
    remarkTitleThree.setText(orderModel.noteTooLTipThree);
    // Each remark pair is hidden when either its title or its text is empty, so a title never
    // shows without a body.
    if (StringUtils.isEmpty(orderModel.noteTooLTipOne)
        || StringUtils.isEmpty(orderModel.moreRemarkOne)) {
      remarkOne.setVisibility(View.GONE);
      remarkTitleOne.setVisibility(View.GONE);
    }
    if (StringUtils.isEmpty(orderModel.noteTooLTipTwo)
        || StringUtils.isEmpty(orderModel.moreRemarkTwo)) {
      remarkTwo.setVisibility(View.GONE);
      remarkTitleTwo.setVisibility(View.GONE);
    }
    if (StringUtils.isEmpty(orderModel.noteTooLTipThree)
        || StringUtils.isEmpty(orderModel.moreRemarkThree)) {
      remarkThree.setVisibility(View.GONE);
      remarkTitleThree.setVisibility(View.GONE);
    }
    // The whole remark card goes when all three titles are empty or all three texts are empty.
    if (StringUtils.isEmpty(orderModel.noteTooLTipOne)
        && StringUtils.isEmpty(orderModel.noteTooLTipTwo)
        && StringUtils.isEmpty(orderModel.noteTooLTipThree)) {
      remarkView.setVisibility(View.GONE);
    }
    if (StringUtils.isEmpty(orderModel.moreRemarkOne)
        && StringUtils.isEmpty(orderModel.moreRemarkTwo)
        && StringUtils.isEmpty(orderModel.moreRemarkThree)) {
      remarkView.setVisibility(View.GONE);
    }

    // The approval card, which opens the approval detail on tap, shows only for orders flagged as
    // approval orders.
    if (orderModel.isApproalOrder) {
      mTvApprovalPerson.setText(orderModel.approalPerson);
      mTvApprovalStatus.setText(orderModel.approvalStatusStr);
      mZDApprovalLayout.setVisibility(View.VISIBLE);
    } else {
      mZDApprovalLayout.setVisibility(View.GONE);
    }
    mPhoneNumberText.setText(orderModel.hotelTel);
    // Removing the overlay last keeps the half-filled views covered while binding runs.
    removeLoadingFragment();
  }

  @SuppressLint("InflateParams") private void renderGuests(
      ArrayList<HotelOrderGuest> guests) {
    // Clearing first keeps rows from piling up when a refresh binds again.
    mLayoutConsumerList.removeAllViews();
    int i = 0, l = guests.size();
    for (; i < l; i++) {
      HotelOrderGuest guset = guests.get(i);
      View v;
      // Inflated with no parent; addView below supplies match-parent width and wrap-content
      // height.
      v = getLayoutInflater().inflate(R.layout.hotel_consumer_orderitem, null, false);
      TextView name = (TextView) v.findViewById(R.id.name);
      TextView dept = (TextView) v.findViewById(R.id.dept);
      TextView msg = (TextView) v.findViewById(R.id.msg_info);
      View mLine = v.findViewById(R.id.line);
      name.setText(guset.userName);
      // The cost center line appears only for a non-null, non-empty value, wrapped with the
      // hotel_bed_width format string.
      if (guset.costCenter != null && !guset.costCenter.equals("")) {
        String info = "";
        info += String.format(getString(R.string.hotel_bed_width), guset.costCenter);
        dept.setText("成本中心:" + info);
      } else {
        dept.setVisibility(View.GONE);
      }

      String s = "";
      s += "";
      // Only an isSend value of "0" produces the send-SMS text, extended with the mobile number
      // when present; any other value, null included, gives the no-SMS text.
      if ("0".equals(guset.isSend)) {
        s += "发送预定短信";
        if (!StringUtils.isEmpty(guset.userMobile)) {
          s += "，手机号码：" + guset.userMobile;
        }
      } else {
        s += "不发送预定短信";
      }
      msg.setText(s);

      // The divider is hidden on the last row only, so a single guest shows none.
      if (i == (l - 1)) {
        mLine.setVisibility(View.GONE);
      }
      mLayoutConsumerList.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  private String getStatusText(int status) {
    // Maps status codes 1 to 13 to display text, mostly from string resources; any other code
    // returns an empty string.
    String text = "";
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
    }
    return text;
  }

  private void cancelOrder(int cancelReason) {
    // The progress dialog stays up until the request succeeds or fails, and on success its
    // dismissal is what closes the screen.
    final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    progressDialog.setMessage(getString(R.string.cancel_order_progress));
    progressDialog.show(getFragmentManager(), "");
    // Callbacks arrive as untyped Objects and are cast to the success response or Throwable before
    // handling.
    searchRepository.cancelOrder(orderModel.orderID, cancelReason).subscribe(new Action1() {
      @Override public void call(Object o) {
        onSuccess((CancelOrderResponse2) o);
      }

      public void onSuccess(CancelOrderResponse2 cancelOrderResponse) {
        // A response with an empty order id counts as a failed cancellation.
        if (cancelOrderResponse.orderId.isEmpty()) {
          progressDialog.showError(getString(R.string.cancel_order_failed));
        } else {
          progressDialog.showSuccess(getString(R.string.cancel_order_success));
          // Buttons are hidden and the screen finished only after the success dialog is dismissed,
          // so the user sees the confirmation first.
          progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialogInterface) {
              mVCancelBtn.setVisibility(View.GONE);
              mVPayBtn.setVisibility(View.GONE);
              finishWithResult();
              mTvStatus.setText(getString(R.string.already_cancel));
            }
          });
        }
      }
    }, new Action1() {
      @Override public void call(Object o) {
        onError((Throwable) o);
      }

      public void onError(Throwable throwable) {
        String errorMsg = "";
        // Only a RequestErrorThrowable contributes text, falling back to the failure resource when
        // its message is empty; other errors leave errorMsg empty.
        if (throwable instanceof RequestErrorThrowable) {
          RequestErrorThrowable errorThrowable = ((RequestErrorThrowable) throwable);
          errorMsg = StringUtils.isEmpty(errorThrowable.getMessage())
              ? getString(R.string.cancel_order_failed)
              : errorThrowable.getMessage();
        }
        progressDialog.showError(errorMsg);
      }
    });
  }

  private void finishWithResult() {
    // Reports 22 when opened from the travel list and 100 otherwise, then closes.
    if (isTravelList) {
      setResult(22);
    } else {
      setResult(100);
    }

    finish();
  }

  @SuppressWarnings("ConstantConditions") private void showMessageDialog(String text) {
    MessageDialogFragment messageDialog = new MessageDialogFragment();
    messageDialog.setMessage(text);
    messageDialog.show(getFragmentManager(), "");
  }

  private void loadOrderDetail() {
    // Asks for page 1 with size 20, filtered by the order id from the intent; only the first
    // returned order is used.
    GetOrdersRequest req = new GetOrdersRequest();
    req.page = 1;
    req.pageSize = 20;
    req.orderId = getIntent().getStringExtra("orderId");
    HotelRequests.fetchOrders(req).subscribe(new Action1() {
      @Override public void call(Object o) {
        onSuccess((GetOrdersResponse) o);
      }

      public void onSuccess(GetOrdersResponse response) {
        // The order is stored and set as the pay button's tag before binding, so payHotel and the
        // other actions see the same object.
        orderModel = response.orders.get(0);
        mVPayBtn.setTag(orderModel);
        Message message = new Message();
        // Binding is posted to the main-thread handler rather than run inside the request
        // callback.
        handler.sendMessage(message);
      }
    }, new Action1() {
      @Override public void call(Object o) {
        onError((Throwable) o);
      }

      public void onError(Throwable throwable) {
        // Only a RequestErrorThrowable is shown in the loading overlay, with its code and message;
        // for other errors the overlay stays as it is.
        if (throwable instanceof RequestErrorThrowable) {
          RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
          LoadingFragment loadingFragment = getLoadingFragment();
          if (loadingFragment != null) {
            loadingFragment.showError(requestErrorThrowable.getErrorCode(),
                requestErrorThrowable.getMessage(), false);
          }
        }
      }
    });
  }

  @Override public void onRefresh() {
    // The overlay replaces the pull-to-refresh spinner, which is stopped at once, and a fresh load
    // re-runs the full bind.
    addLoadingFragment(R.id.loading_container, FRAGMENT_TAG,
        ContextCompat.getColor(this, R.color.hotel_normal_color));
    swipeRefreshLayout.setRefreshing(false);
    loadOrderDetail();
  }

  public void customer_service_click(View view) {
    // Dials the stored service number, the same value onCreate checks before showing the phone
    // row.
    DialogHelper.createConfirmDialog(this, getString(R.string.customer_service),
        new DialogHelper.DialogConfirmListener() {
          @Override public void confirm(MaterialDialog dialog) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + PrefsStore.getTmcMobile(getApplicationContext())));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }
        }).show();
  }

  private void updateHotelHint() {
    // After a payment the hint shows only for oTAType 20, matching the hint rule in
    // bindOrderDetail.
    if (orderModel.oTAType == 20) {
      mTvHotelHint.setVisibility(View.VISIBLE);
    } else {
      mTvHotelHint.setVisibility(View.GONE);
    }
  }

  /**
   * Set by the approval-id request and read when its progress dialog is dismissed.
   */
  private String approvalId;

  /**
   * The approval screen opens when the progress dialog is dismissed after a success, and only
   * when approvalId parses as an int.
   */
  private void openApprovalDetail() {
    // The dialog cannot be cancelled by the user, and its dismiss listener is attached before
    // showing so it fires after either a success or an error.
    final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    progressDialog.setCancelable(false);
    progressDialog.setMessage("正在获取审批详情");
    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        Intent approvalIntent = new Intent(HotelOrderDetailActivity.this,
            HotelApprovalDetailActivity.class);
        try {
          approvalIntent.putExtra("approvalId", Integer.parseInt(approvalId));
        } catch (NumberFormatException e) {
          return;
        }
        startActivity(approvalIntent);
      }
    });
    progressDialog.show(getFragmentManager(), "");
    ApprovalIdByOrderRequest req = new ApprovalIdByOrderRequest();
    req.orderId = orderModel.orderID;
    ApiRequests.fetchApprovalIdByOrder(req).subscribe(new Action1() {
      @Override public void call(Object o) {
        onSuccess((ApprovalIdResponse) o);
      }

      public void onSuccess(ApprovalIdResponse response) {
        // The id is stored before the dialog changes state, so the dismiss listener reads this
        // response's value.
        approvalId = response.result;
        // An empty result or one containing "Error" is treated as a failure.
        if (StringUtils.isEmpty(approvalId) || approvalId.contains("Error")) {
          progressDialog.showError("获取审批订单失败");
        } else {
          progressDialog.showSuccess(getString(R.string.login_tip_success));
        }
      }
    }, new Action1() {
      @Override public void call(Object o) {
        onError((Throwable) o);
      }

      public void onError(Throwable throwable) {
        // A RequestErrorThrowable shows its own message; any other error a generic one.
        if (throwable instanceof RequestErrorThrowable) {
          progressDialog.showError(throwable.getMessage());
        } else {
          progressDialog.showError("获取审批订单失败");
        }
      }
    });
  }

  private void updateCancelButton() {
    // This path always hides the hint; only the oTAType 20 branches in bindOrderDetail and
    // updateHotelHint show it.
    mTvHotelHint.setVisibility(View.GONE);
    if (!orderModel.canCancel) {
      mVCancelBtn.setVisibility(View.GONE);
    } else {
      // With canCancel set, statuses 1, 5, 6 and 7 always allow cancelling; status 3 depends on
      // cancelType; every other status hides the button.
      if (orderModel.status == 1
          || orderModel.status == 5
          || orderModel.status == 6
          || orderModel.status == 7) {
        mVCancelBtn.setVisibility(View.VISIBLE);
      } else if (orderModel.status == 3) {
        Date now = new Date(System.currentTimeMillis());
        // The time-limited type shows the button only while now is before the parsed deadline;
        // with a deadline of 0 it stays hidden.
        if (orderModel.cancelType.equals("限时取消") && now.getTime() < cancelDeadlineMillis) {
          mVCancelBtn.setVisibility(View.VISIBLE);
        } else {
          mVCancelBtn.setVisibility(View.GONE);
        }

        // The free and non-cancellable types override the time check: free always shows the button
        // and non-cancellable always hides it.
        if (orderModel.cancelType.equals("免费取消")) {
          mVCancelBtn.setVisibility(View.VISIBLE);
        }

        if (orderModel.cancelType.equals("不可取消")) {
          mVCancelBtn.setVisibility(View.GONE);
        }
      } else {
        mVCancelBtn.setVisibility(View.GONE);
      }
    }
  }
}
