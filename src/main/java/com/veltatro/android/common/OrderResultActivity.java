/*
 * Shows the screen that follows placing a flight, hotel or train order, and lets the user pay,
 * open the order or approval list, or go home. onCreate reads the order kind and flags from the
 * launching intent and decides which panels are visible and whether to fetch the allowed payment
 * methods. It then fills the reminder and amount texts. loadPayTypes creates the PaymentHelper and
 * registers its result callback, so the three pay handlers depend on it having run and on
 * accountInfo being filled by a successful fetch. Each navigation away starts a new screen and
 * finishes this one, and the back key goes home as well.
 */
package com.veltatro.android.common;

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

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.pay.PaymentHelper;
import com.veltatro.android.user.activity.ApprovalOrderListActivity;
import com.veltatro.android.user.activity.UserRecentOrderActivity;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.LoadingView;
import com.veltatro.android.widget.PaperButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderResultActivity extends BaseActivity {
    /**
     * Order kind values read from the "type" extra; the same value is passed as the "index" extra
     * to the order lists and, plus one, to the pay-type fetch.
     */
    public static final int ORDER_TYPE_FLIGHT = 0;
    public static final int ORDER_TYPE_HOTEL = 1;
    public static final int ORDER_TYPE_TRAIN = 2;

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
     * Set once in onCreate; a missing "type" extra counts as a flight.
     */
    private int orderType;
    private boolean isExpenses;
    /**
     * Filled only when fetchPayTypesSilently returns a non-null response; the corporate pay
     * handlers read its verification flags.
     */
    private PaymentMethodResponse accountInfo;
    /**
     * Created anew on each loadPayTypes call, including reloads, so the latest helper is the one
     * whose result callback is live.
     */
    private PaymentHelper paymentManager;

    private boolean flagReserved = false;
    private boolean payRequested = false;
    private boolean isSingleTrip = true; //机票是否单程
    private String remindTime; //提醒时长，如"30分钟"
    private String departDate; //出发时间,"yyyy-MM-dd HH:mm"
    private String orderId; //订单id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_result_fragment);
        ButterKnife.bind(this);

        orderType = getIntent().getIntExtra("type", ORDER_TYPE_FLIGHT);

        if (orderType == ORDER_TYPE_FLIGHT) {
            isSingleTrip = getIntent().getBooleanExtra("isSingleTrip", false);
        }

        orderId = getIntent().getStringExtra("orderId");
        isExpenses = getIntent().getBooleanExtra("ExpensesType", false);

        // Flight outside approval keeps the pay options hidden behind the loading panel until pay
        // types arrive; under approval the detail button is relabelled for the approval request
        // and the whole pay card is hidden.
        if (orderType == ORDER_TYPE_FLIGHT) {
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

        // Hotel: approval hides the pay card, and so does a booking that is not prepaid. Pay types
        // are fetched only for a prepaid booking outside approval, e.g. isPrePay=true with
        // isApproval=false loads them, while isPrePay=true with isApproval=true does not.
        if (orderType == ORDER_TYPE_HOTEL) {
            boolean isPrePay = getIntent().getBooleanExtra("isPrePay", false);
            boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
            if (isApproval) {
                orderDetailBtn.setText("查看审批申请");
                payLayout.setVisibility(View.GONE);
            }

            if (!isPrePay) {
                payLayout.setVisibility(View.GONE);
            } else if (!isApproval) {
                loadPayTypes();
            }
        }

        // Train orders always fetch pay types, and the hint shows only if isNightTime holds when
        // the screen opens; other kinds always hide it.
        if (orderType == ORDER_TYPE_TRAIN) {
            departDate = getIntent().getStringExtra("depDate");
            if (isNightTime()) {
                mTvTrainHint.setVisibility(View.VISIBLE);
            } else {
                mTvTrainHint.setVisibility(View.GONE);
            }

            loadPayTypes();
        } else {
            mTvTrainHint.setVisibility(View.GONE);
        }

        // computeRemindTime must run before setTimeRemindText, because the train branch formats
        // remindTime into its text.
        computeRemindTime();
        setTimeRemindText();
        setAmountText();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回主页
     */
    @Override
    public void onBackPressed() {
        // Back does not return to the booking screens: it clears the shared passengers and
        // restarts the home screen.
        goHome();
    }

    @OnClick(R.id.order_detail)
    void toOrderDetail() {
        // Flight and hotel orders under approval open the approval list, and everything else,
        // including every train order, opens the recent orders list. Both pass orderType as the
        // index, e.g. a hotel under approval opens the approval list at index 1.
        if (orderType == ORDER_TYPE_FLIGHT || orderType == ORDER_TYPE_HOTEL) {
            boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
            if (isApproval) {
                openApprovalList(orderType);
            } else {
                openRecentOrders(orderType);
            }
        } else {
            openRecentOrders(orderType);
        }

    }

    /**
     * 返回主页
     */
    @OnClick(R.id.home_btn)
    void toHomePage() {
        goHome();
    }

    @OnClick(R.id.alipay_view)
    void doALiPay() {
        // paymentManager is assigned only in loadPayTypes, so this handler relies on a prior
        // fetch; the outcome comes back through the callback registered there.
        paymentManager.payOrder(
                orderId, 1, "Alipay");
    }

    @OnClick(R.id.corp_pay_credit_view)
    void doCorpCreditPay() {
        // Passes the credit account's SMS and password verification flags from accountInfo, which
        // is set only after a successful pay-type fetch.
        paymentManager.checkCorpPay(
                "公司授信账户支付",
                accountInfo.creditConsumeSmsVerification,
                accountInfo.creditConsumePasswordVerification,
                orderId,
                "CreditConsume",
                1);
    }

    @OnClick(R.id.corp_pay_advance_view)
    void doCorpAdvancePay() {
        // Same flow as credit pay, with the pre-deposit flags and method name instead.
        paymentManager.checkCorpPay(
                "公司预存款账户支付",
                accountInfo.preDepositSmsVerification,
                accountInfo.preDepositPasswordVerification,
                orderId,
                "PreDeposit",
                1);
    }

    @OnClick(R.id.reload_button)
    void reloadPayType() {
        // Retries the whole fetch, which recreates the helper and resets the loading and error
        // panels.
        loadPayTypes();
    }

    /**
     * 打开审批申请list
     *
     * @param index 0.机票 1.酒店  2.火车
     */
    private void openApprovalList(int index) {
        Intent intent = new Intent(getApplicationContext(), ApprovalOrderListActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
        // finish removes this screen, so pressing back in the list does not return here.
        finish();
    }

    /**
     * 打开查看订单
     */
    private void openRecentOrders(int index) {
        Intent intent = new Intent(getApplicationContext(), UserRecentOrderActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
        finish();
    }

    /**
     * 返回主页
     */
    private void goHome() {
        // Empties the passenger list held by the shared PassengerState instance, so the next
        // booking starts with no passengers.
        PassengerState.getInstance().passengers.clear();
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }

    private void loadPayTypes() {
        // Resets to the loading state first, so a reload after an error hides the previous error.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setViewState(0);
        errorLayout.setVisibility(View.GONE);

        paymentManager = new PaymentHelper(this);
        // A successful payment opens the recent orders list, which also finishes this screen; a
        // failed payment shows the error text in an alert and leaves the user here to choose
        // again.
        paymentManager.setResultCallback(new PaymentHelper.PayResultCallback() {

            @Override
            public void onPayResult(Boolean result, String error) {
                if (result) {
                    String successText = getResources().getString(R.string.pay_succeed);
                    openRecentOrders(orderType);
                } else {
                    DialogHelper.createAlertDialog(
                            OrderResultActivity.this, error).show();
                }
            }
        });
        // orderType + 1 is sent as the order kind, so flight 0 becomes 1, hotel 2 and train 3.
        paymentManager.fetchPayTypesSilently(
                isExpenses, orderType + 1, new PaymentHelper.PayTypeCallback() {
                    @Override
                    public void onPayTypes(PaymentMethodResponse response, String error) {
                        if (response != null) {
                            accountInfo = response;
                            // When no method is allowed at all, an error message replaces the
                            // options and the reload button is hidden, so no retry is offered; the
                            // early return skips showing the pay options.
                            if (!response.isSupportPreDeposit
                                    && !response.isSupportCreditConsume
                                    && !response.isSupportThirdParty) {
                                loadingView.setViewState(2);
                                loadingView.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                errorTextView.setText(
                                        "您暂无任何支付权限，如有疑问请联系管理员");
                                reloadButton.setVisibility(View.GONE);
                                return;
                            }
                            loadingView.setViewState(1);
                            loadingLayout.setVisibility(View.GONE);
                            payWayLayout.setVisibility(View.VISIBLE);
                            // Otherwise each unsupported method's row is hidden on its own;
                            // nothing here makes a row visible, so their starting visibility comes
                            // from the layout.
                            if (!response.isSupportPreDeposit) {
                                corpPayAdvanceView.setVisibility(View.GONE);
                            }
                            if (!response.isSupportCreditConsume) {
                                corpPayCreditView.setVisibility(View.GONE);
                            }
                            if (!response.isSupportThirdParty) {
                                alipayView.setVisibility(View.GONE);
                            }
                        } else {
                            // A null response counts as a failed fetch: the helper's error text is
                            // shown, and the reload button keeps whatever visibility it had.
                            loadingView.setViewState(2);
                            loadingView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            errorTextView.setText(error);
                        }
                    }
                });
    }

    /**
     * 处理过后的RemainTime
     */
    private String formatRemainingTime() {
        // Returns null when the "ADTK" extra is empty or the deadline has already passed.
        // Otherwise the digits between the first "(" and the first ")" are read as an
        // epoch-millisecond deadline, and the gap to now is rounded down to whole minutes.
        String remainingText = null;
        String now = getIntent().getStringExtra("ADTK");
        if (TextUtils.isEmpty(now)) {
            return remainingText;
        }
        String period = now.substring(now.indexOf("(") + 1, now.indexOf(")"));
        long time = Long.parseLong(period);
        long sub = (time - new Date().getTime()) / (1000 * 60);
        if (sub > 0) {
            StringBuilder builder = new StringBuilder();
            // The day range never shows minutes and drops a zero hour, while the hour range drops
            // zero minutes. For example, 1500 minutes gives "1天1小时", 1441 gives "1天", 90 gives
            // "1小时30分钟", 60 gives "1小时" and 45 gives "45分钟".
            if (sub >= 24 * 60) {
                long day = sub / (24 * 60);
                long hour = (sub % (24 * 60)) / 60;
                builder.append(day).append("天");
                if (hour != 0) {
                    builder.append(hour).append("小时");
                }
                remainingText = builder.toString();
            } else if (sub >= 60) {
                long hour = sub / 60;
                long minute = sub % 60;
                builder.append(hour).append("小时");
                if (minute != 0) {
                    builder.append(minute).append("分钟");
                }
                remainingText = builder.toString();
            } else {
                builder.append(sub).append("分钟");
                remainingText = builder.toString();
            }
        }
        return remainingText;
    }

    private void setTimeRemindText() {
        switch (orderType) {
            case ORDER_TYPE_FLIGHT:
                String text = formatRemainingTime();
                boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
                // A flight under approval picks its message from canUseCorpPay alone. Otherwise
                // the formatted deadline is used, with a fixed message as fallback when
                // formatRemainingTime returns null.
                if (isApproval) {
                    if (getIntent().getBooleanExtra("canUseCorpPay", false)) {
                        timeView.setText(
                                getString(R.string.submit_order_success_four));
                    } else {
                        timeView.setText(
                                getString(R.string.submit_order_success_three));
                    }
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        timeView.setText(
                                String.format(
                                        getString(R.string.flight_order_time_remind),
                                        text));
                    } else {
                        timeView.setText(
                                getString(R.string.flight_order_time_remind_VIBE));
                    }


                }

                break;
            case ORDER_TYPE_HOTEL:
                boolean isPrePay = getIntent().getBooleanExtra("isPrePay", false);
                boolean isNeedGuarantee = getIntent().getBooleanExtra("isNeedGuarantee", false);
                boolean isApproval2 = getIntent().getBooleanExtra("isApproval", false);
                // canUseCorpPay is read only under approval, so it stays false for bookings that
                // are not under approval.
                boolean canUseCorpPay2 = false;
                if (isApproval2) {
                    canUseCorpPay2 = getIntent().getBooleanExtra("canUseCorpPay", false);
                }

                // The first six branches cover specific flag mixes, and anything else falls to the
                // final else. For example, not prepaid, no guarantee and no approval gets the same
                // message as the guarantee-only case.
                if (!isPrePay && isNeedGuarantee && !isApproval2) {
                    timeView.setText(
                            getResources().getString(R.string.submit_hotel_order_success_one));
                } else if (!isPrePay && isApproval2 && !isNeedGuarantee) {
                    timeView.setText(
                            getResources().getString(R.string.submit_hotel_order_success_two));
                } else if (!isPrePay && isApproval2 && isNeedGuarantee) {
                    timeView.setText(
                            getResources().getString(R.string.submit_hotel_order_success_three));
                } else if (isPrePay && !isApproval2) {
                    timeView.setText(
                            getResources().getString(R.string.submit_hotel_order_success_four));
                } else if (isPrePay && isApproval2 && canUseCorpPay2) {
                    timeView.setText(
                            getResources().getString(R.string.submit_hotel_order_success_five));
                } else if (isPrePay && isApproval2 && !canUseCorpPay2) {
                    timeView.setText(
                            getResources().getString(R.string.submit_hotel_order_success_six));
                } else {
                    timeView.setText(
                            getResources().getString(R.string.submit_hotel_order_success_one));
                }

                break;
            case ORDER_TYPE_TRAIN:
                // Train orders reuse the flight reminder format with remindTime, so the text shows
                // 30 or 10 minutes depending on how far away departure is.
                timeView.setText(String.format(
                        getString(R.string.flight_order_time_remind),
                        remindTime));
                break;
            default:
                break;
        }
    }

    private void setAmountText() {
        // The amount extra is parsed as a float. A value with a fraction goes through
        // keepTwoDecimals, and a whole value is cast to int, so "128.0" shows as 128.
        String amount = getIntent().getStringExtra("amount");
        float value = Float.valueOf(amount);
        if (StringUtils.hasFraction(value)) {
            amount = String.format(
                    getString(R.string.order_amount_string),
                    "" + StringUtils.keepTwoDecimals(value));
        } else {
            amount = String.format(
                    getString(R.string.order_amount_string), "" + (int) value);
        }
        // Everything from the first ￥ to the end is coloured red, so order_amount_string must
        // contain that sign. The second span sizes only the character at index 5 to 12dp, which
        // relies on the formatted string's fixed layout.
        int start = amount.indexOf("￥");
        SpannableStringBuilder amountBulder = new SpannableStringBuilder(amount);
        amountBulder.setSpan(new ForegroundColorSpan(Color.RED), start, amountBulder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountBulder.setSpan(new AbsoluteSizeSpan(12, true), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setText(amountBulder);
    }

    private void computeRemindTime() {
        Date departDate1 = null;
        // Appends ":00" to the "yyyy-MM-dd HH:mm" departure string to match this pattern.
        // departDate is read only for train orders, so for flights and hotels the text "null:00"
        // fails to parse and the default applies.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date(System.currentTimeMillis());
        try {
            departDate1 = simpleDateFormat.parse(departDate + ":00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (departDate1 != null) {
            // More than 120 minutes before departure gives "30分钟", while anything else gives
            // "10分钟", including a past departure or a parse failure. For example, a departure 3
            // hours away gives "30分钟" and one 90 minutes away gives "10分钟".
            if (departDate1.getTime() - now.getTime() > 120 * 60 * 1000) {
                remindTime = "30分钟";
            } else {
                remindTime = "10分钟";
            }
        } else {
            remindTime = "10分钟";
        }
    }

    private boolean isNightTime() {
        // The current time of day goes through the same parseTimeOfDay helper as both bounds. The
        // night window spans midnight, so it is tested with OR, and both ends are inclusive: a
        // value at or after 22:00, or at or before 7:00, counts as night.
        String currentTime = DateUtils.formatTimeOfDay(System.currentTimeMillis());
        int current = DateUtils.parseTimeOfDay(currentTime);
        int nightStartTime = DateUtils.parseTimeOfDay("22:00");
        int nightEndTime = DateUtils.parseTimeOfDay("7:00");

        return current >= nightStartTime || current <= nightEndTime;
    }

}
