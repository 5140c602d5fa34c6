/*
 * Shows the result screen after a flight, hotel or train order is submitted, and lets the user pay
 * for the order or leave the screen. onCreate reads the order type and flags from the launching
 * Intent and decides which parts of the layout stay visible. For some types it starts a pay-type
 * query through PayManager, and the reply sets which payment options appear. It then fills in the
 * deadline text and the amount. The click handlers pass the chosen method to PayManager, and
 * navigation handlers finish this screen after opening the approval list, recent orders or the
 * home page.
 */
package com.quaritia.android.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.PaymentSupportResult;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.d.PayManager;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.user.activity.ApprovalOrderListActivity;
import com.quaritia.android.user.activity.UserRecentOrderActivity;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.LoadingView;
import com.quaritia.android.widget.PaperButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderResultActivity extends BaseActivity {
  /**
   * These values are compared against the "type" extra. The same number is sent as the "index"
   * extra to the order list screens.
   */
  public static final int TYPE_FLIGHT = 0;
  public static final int TYPE_HOTEL = 1;
  public static final int TYPE_TRAIN = 2;

  @Bind(R.id.time_view)
  TextView timeView;
  @Bind(R.id.amount)
  TextView amountText;
  @Bind(R.id.pay_layout)
  ZDepthShadowLayout payLayout;
  @Bind(R.id.order_detail)
  PaperButton orderDetailBtn;
  @Bind(R.id.train_hint)
  TextView mTvTrainHint;
  @Bind(R.id.pay_way_layout)
  LinearLayout payWayLayout;
  @Bind(R.id.loading_view)
  LoadingView loadingView;
  @Bind(R.id.loading_layout)
  RelativeLayout loadingLayout;
  @Bind(R.id.corp_pay_advance_view)
  RelativeLayout corpPayAdvanceView;
  @Bind(R.id.corp_pay_credit_view)
  RelativeLayout corpPayCreditView;
  @Bind(R.id.alipay_view)
  RelativeLayout alipayView;
  @Bind(R.id.error_layout)
  LinearLayout errorLayout;
  @Bind(R.id.error_text)
  TextView errorTextView;
  @Bind(R.id.reload_button)
  Button reloadButton;

  /**
   * orderType holds one of the TYPE_ constants. The "type" extra is read without a range check, so
   * any other value skips every type-specific branch.
   */
  private int orderType;
  private String orderId;
  private boolean isLoaded = false;
  private boolean isCreated = false;
  private boolean isSingleTrip = true;
  private PayManager payManager;
  private boolean expensesType;
  /**
   * Set only for train orders and expected as "yyyy-MM-dd HH:mm", because computeTimeRemind
   * appends ":00" before parsing.
   */
  private String depDate;
  private String timeRemind;
  /**
   * Assigned only when the pay-type query returns a result. The corporate pay handlers read its
   * verification flags.
   */
  private PaymentSupportResult payInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.flight_result_fragment);
    // Must follow setContentView, since the binder resolves every field from the views that call
    // inflated.
    ButterKnife.bind(this);
    orderType = getIntent().getIntExtra("type", TYPE_FLIGHT);
    if (orderType == TYPE_FLIGHT) {
      isSingleTrip = getIntent().getBooleanExtra("isSingleTrip", false);
    }
    orderId = getIntent().getStringExtra("orderId");
    expensesType = getIntent().getBooleanExtra("ExpensesType", false);
    // Flight orders that are not approval requests go straight to loading pay options. Approval
    // requests instead relabel the detail button and hide the whole pay section.
    if (orderType == TYPE_FLIGHT) {
      boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
      if (!isApproval) {
        payWayLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadPayTypes();
      } else {
        orderDetailBtn.setText("查看审批申请");
        payLayout.setVisibility(View.GONE);
      }
    }
    // Hotel rules stack: approval hides the pay section, and so does pay-on-arrival. Payment types
    // are loaded only for a prepaid order that is not an approval request.
    if (orderType == TYPE_HOTEL) {
      boolean isPrePay = getIntent().getBooleanExtra("isPrePay", false);
      boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
      if (isApproval) {
        orderDetailBtn.setText("查看审批申请");
        payLayout.setVisibility(View.GONE);
      }
      if (!isPrePay) {//非预付
        payLayout.setVisibility(View.GONE);
      } else {
        if (!isApproval) {
          loadPayTypes();
        }
      }
    }
    // Train orders always load pay types. The night hint shows according to the device clock, not
    // the departure time.
    if (orderType == TYPE_TRAIN) {
      depDate = getIntent().getStringExtra("depDate");
      if (isNightTime()) {
        mTvTrainHint.setVisibility(View.VISIBLE);
      } else {
        mTvTrainHint.setVisibility(View.GONE);
      }
      loadPayTypes();
    } else {
      mTvTrainHint.setVisibility(View.GONE);
    }
    // computeTimeRemind must run before showTimeRemind, because the train text is formatted from
    // timeRemind.
    computeTimeRemind();
    showTimeRemind();
    showAmount();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Back does not return to the booking flow. It clears passengers and opens the home page, the
   * same as the home button.
   */
  @Override public void onBackPressed() {
    backToHome();
  }

  /**
   * Only flight and hotel approval requests open the approval list. Train orders and all other
   * orders open recent orders.
   */
  @OnClick(R.id.order_detail) void toOrderDetail() {
    if (orderType == TYPE_FLIGHT || orderType == TYPE_HOTEL) {
      boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
      if (isApproval) {
        openApprovalList(orderType);
        return;
      }
    }

    openRecentOrders(orderType);
  }

  @OnClick(R.id.home_btn) void toHomePage() {
    backToHome();
  }

  @OnClick(R.id.alipay_view) void doALiPay() {
    payManager.payWithDialog(orderId, 1, "Alipay");
  }

  /**
   * Passes the credit account's SMS and password verification flags from the last query result,
   * together with the "CreditConsume" method key.
   */
  @OnClick(R.id.corp_pay_credit_view) void doCorpCreditPay() {
    payManager.submitCorpPay("公司授信账户支付",
        payInfo.creditConsumeSmsVerification, payInfo.creditConsumePasswordVerification,
        orderId, "CreditConsume", 1);
  }

  @OnClick(R.id.corp_pay_advance_view) void doCorpAdvancePay() {
    payManager.submitCorpPay("公司预存款账户支付", payInfo.preDepositSmsVerification,
        payInfo.preDepositPasswordVerification, orderId, "PreDeposit",
        1);
  }

  @OnClick(R.id.reload_button) void reloadPayType() {
    loadPayTypes();
  }

  /*
   * 启动审批单列表
   */
  private void openApprovalList(int type) {
    final Intent intent = new Intent(getApplicationContext(), ApprovalOrderListActivity.class);
    intent.putExtra("index", type);
    startActivity(intent);
    finish();
  }

  /**
   * 启动最近订单
   */
  private void openRecentOrders(int type) {
    final Intent intent = new Intent(getApplicationContext(), UserRecentOrderActivity.class);
    intent.putExtra("index", type);
    startActivity(intent);
    finish();
  }

  /**
   * PassengerState is a shared singleton, so clearing its list here discards the passengers chosen
   * for this booking before a new one starts.
   */
  private void backToHome() {
    PassengerState.getInstance().passengers.clear();
    final Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Resets the view to its loading state and hides any earlier error, so the reload button can
   * call this method again.
   */
  private void loadPayTypes() {
    loadingLayout.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.VISIBLE);
    loadingView.setViewState(0);
    errorLayout.setVisibility(View.GONE);
    // Each call builds a new PayManager and listener, replacing the one from the previous call.
    payManager = new PayManager(OrderResultActivity.this);

    payManager.setPayListener(new PayManager.PayResultListener() {
      @Override public void onPayResult(Boolean isSuccess, String message) {
        if (isSuccess) {
          final String text = getResources().getString(R.string.pay_succeed);
          // A successful payment leaves this screen for recent orders. A failed one stays here and
          // shows the returned message.
          openRecentOrders(orderType);
        } else {
          DialogHelper.showMessageDialog(OrderResultActivity.this, message).show();
        }
      }
    });

    // The order type is sent shifted by one, so a flight (0) is queried as 1 and a train (2) as 3.
    payManager.queryPayTypes(expensesType, orderType + 1, new PayManager.PayTypeCallback() {
      @Override public void onPayTypes(PaymentSupportResult result, String errorMsg) {
        if (result != null) {
          payInfo = result;
          // With no payment method allowed, the error panel shows a fixed message and the reload
          // button is hidden. The query-failure branch below leaves the reload button's visibility
          // unchanged.
          if (!result.supportPreDeposit && !result.supportCreditConsume && !result.supportThirdParty) {
            loadingView.setViewState(2);
            loadingView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorTextView.setText("您暂无任何支付权限，如有疑问请联系管理员");
            reloadButton.setVisibility(View.GONE);
            return;
          }

          loadingView.setViewState(1);
          loadingLayout.setVisibility(View.GONE);
          payWayLayout.setVisibility(View.VISIBLE);

          // Each unsupported method is hidden on its own, so any mix of the three can remain.
          if (!result.supportPreDeposit) {
            corpPayAdvanceView.setVisibility(View.GONE);
          }

          if (!result.supportCreditConsume) {
            corpPayCreditView.setVisibility(View.GONE);
          }

          if (!result.supportThirdParty) {
            alipayView.setVisibility(View.GONE);
          }
        } else {
          loadingView.setViewState(2);
          loadingView.setVisibility(View.GONE);
          errorLayout.setVisibility(View.VISIBLE);
          errorTextView.setText(errorMsg);
        }
      }
    });
  }

  /**
   * Reads a millisecond timestamp from between the first "(" and the first ")" of the "ADTK" extra
   * and formats the whole minutes left until it. Returns null when the extra is empty or the time
   * has passed. Text between the brackets that is not a number throws NumberFormatException, and
   * nothing here catches it.
   */
  private String getTimeRemain() {
    String remainStr = null;
    final String createTime = getIntent().getStringExtra("ADTK");
    if (!TextUtils.isEmpty(createTime)) {
      final long start = Long.parseLong(
          createTime.substring(createTime.indexOf("(") + 1, createTime.indexOf(")")));
      final long remainMins = (start - new Date().getTime()) / (60 * 1000);
      if (remainMins > 0) {
        final StringBuilder builder = new StringBuilder();
        // Example: 1500 minutes is at least 1440, so it gives 1 day and (1500 % 1440) / 60 = 1
        // hour, and leftover minutes are dropped. 90 minutes gives 1 hour 30 minutes, and 45 gives
        // 45 minutes. Zero parts are left out.
        if (remainMins >= 24 * 60D) {
          final long dayRemain = remainMins / (24 * 60);
          final long hourRemain = remainMins % (24 * 60) / 60;
          builder.append(dayRemain).append("天");
          if (hourRemain != 0) {
            builder.append(hourRemain).append("小时");
          }
          remainStr = builder.toString();
        } else if (remainMins >= 60) {
          final long hourRemain = remainMins / 60;
          final long minuteRemain = remainMins % 60;
          builder.append(hourRemain).append("小时");
          if (minuteRemain != 0) {
            builder.append(minuteRemain).append("分钟");
          }
          remainStr = builder.toString();
        } else {
          builder.append(remainMins).append("分钟");
          remainStr = builder.toString();
        }
      }
    }

    return remainStr;
  }

  private void showTimeRemind() {
    switch (orderType) {
      case TYPE_FLIGHT://是否是审批单&&是否显示立即支付按钮
        final String remainStr = getTimeRemain();
        final boolean isAprroval = getIntent().getBooleanExtra("isApproval", false);
        if (isAprroval) {
          final boolean canUseCorpPay = getIntent().getBooleanExtra("canUseCorpPay", false);
          if (canUseCorpPay) {
            timeView.setText(getString(R.string.submit_order_success_four));
          } else {
            timeView.setText(getString(R.string.submit_order_success_three));
          }
        } else {
          // A null or empty remaining time, including one past the deadline, falls back to the
          // message that has no placeholder.
          if (!TextUtils.isEmpty(remainStr)) {
            timeView.setText(String.format(getString(R.string.flight_order_time_remind), remainStr));
          } else {
            timeView.setText(getString(R.string.flight_order_time_remind_VIBE));
          }
        }
        break;
      case TYPE_HOTEL:
        final boolean isPerpayType = getIntent().getBooleanExtra("isPrePay", false);
        final boolean isGuaranteedType = getIntent().getBooleanExtra("isNeedGuarantee", false);
        final boolean isAprrovaledType = getIntent().getBooleanExtra("isApproval", false);
        boolean isCanUse = false;
        if (isAprrovaledType) {
          isCanUse = getIntent().getBooleanExtra("canUseCorpPay", false);
        }
        // The branches are checked in order. Only pay-on-arrival with no approval and no guarantee
        // reaches the final else, which reuses the first message. canUseCorpPay matters only for
        // prepaid approval requests.
        if (!isPerpayType && isGuaranteedType && !isAprrovaledType) {
          timeView.setText(getResources().getString(R.string.submit_hotel_order_success_one));
        } else if (!isPerpayType && isAprrovaledType && !isGuaranteedType) {
          timeView.setText(getResources().getString(R.string.submit_hotel_order_success_two));
        } else if (!isPerpayType && isAprrovaledType && isGuaranteedType) {
          timeView.setText(getResources().getString(R.string.submit_hotel_order_success_three));
        } else if (isPerpayType && !isAprrovaledType) {
          timeView.setText(getResources().getString(R.string.submit_hotel_order_success_four));
        } else if (isPerpayType && isAprrovaledType && isCanUse) {
          timeView.setText(getResources().getString(R.string.submit_hotel_order_success_five));
        } else if (isPerpayType && isAprrovaledType && !isCanUse) {
          timeView.setText(getResources().getString(R.string.submit_hotel_order_success_six));
        } else {
          timeView.setText(getResources().getString(R.string.submit_hotel_order_success_one));
        }
        break;
      case TYPE_TRAIN:
        // Uses the 10- or 30-minute value from computeTimeRemind, not the "ADTK" deadline that
        // flights use.
        timeView.setText(String.format(getString(R.string.flight_order_time_remind), timeRemind));
        break;
    }
  }

  /**
   * 显示订单金额，￥及金额标红
   */
  private void showAmount() {
    // The "amount" extra must be a numeric string. Whole values are shown through an int cast, so
    // 1200.0 prints as 1200.
    float amount = Float.valueOf(getIntent().getStringExtra("amount"));
    String amountStr;
    if (StringHelper.hasFraction(amount)) {
      amountStr = String.format(getString(R.string.order_amount_string),
          "" + StringHelper.truncateToTwoDecimals(amount));
    } else {
      amountStr = String.format(getString(R.string.order_amount_string), "" + (int) amount);
    }
    // Red colouring runs from the yen sign to the end of the text, so the formatted string must
    // contain that sign.
    int unitIndex = amountStr.indexOf("￥");
    final SpannableStringBuilder stringBuilder = new SpannableStringBuilder(amountStr);
    stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), unitIndex, stringBuilder.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    //设置字体大小
    final AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
    // The 12dp size applies to exactly one character, at index 5 of the formatted text.
    stringBuilder.setSpan(sizeSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    amountText.setText(stringBuilder);
  }

  /**
   * Sets timeRemind to 30 minutes when departure is more than two hours (7,200,000 ms) away, and
   * to 10 otherwise. A departure 3 hours away gives 10,800,000 ms, so 30. For non-train orders
   * depDate is null, the parse fails and the value is 10 minutes.
   */
  private void computeTimeRemind() {
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date curDate = new Date(System.currentTimeMillis());
    Date startDate;
    try {
      startDate = simpleDateFormat.parse(depDate + ":00");
    } catch (ParseException e) {
      e.printStackTrace();
      startDate = null;
    }
    if (startDate != null) {
      long spend = startDate.getTime() - curDate.getTime();
      if (spend > (2 * 60 * 60 * 1000)) {
        timeRemind = 30 + "分钟";
      } else {
        timeRemind = 10 + "分钟";
      }
    } else {
      timeRemind = 10 + "分钟";
    }
  }

  /**
   * The window wraps midnight, so either bound is enough and both ends count as night: 23:30 and
   * 07:00 return true, while 07:01 returns false.
   */
  private boolean isNightTime() {
    int currentMins = DateUtils.toMinutes(DateUtils.formatTime(System.currentTimeMillis()));
    int startMins = DateUtils.toMinutes("22:00");
    int endMins = DateUtils.toMinutes("7:00");
    //如果当前时间在22:00~7:00
    if (currentMins >= startMins || currentMins <= endMins) {
      return true;
    } else {
      return false;
    }
  }
}
