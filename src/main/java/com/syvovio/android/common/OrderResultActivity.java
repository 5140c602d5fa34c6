/*
 * Shows the outcome of a just-submitted flight, hotel or train order, with the intent extras
 * picking which notice, amount and payment options appear. onCreate reads the order type, id and
 * flags, decides per type whether to fetch payment methods, then fills the time notice and the red
 * amount text. loadPaymentMethods creates a PayManager, asks it for the allowed methods, and
 * toggles the loading, error and payment-option views on the reply; the tap handlers then pay
 * through that same PayManager. Every exit path (back, home, order list, successful payment)
 * starts another activity and finishes this one.
 */
package com.syvovio.android.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.account.GetPaymentMethodResponse;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.home.activity.IndexActivity;
import com.syvovio.android.payment.PayManager;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.user.activity.ApprovalOrderListActivity;
import com.syvovio.android.user.activity.UserRecentOrderActivity;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.LoadingView;
import com.syvovio.android.widget.PaperButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderResultActivity extends BaseActivity {
    /**
     * Order type codes read from the "type" extra; they are also sent as "index" to the order list
     * screens and shifted up by one for the payment-method query.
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

    private String orderId;
    private int orderType;
    /**
     * Read from the "ExpensesType" extra and passed unchanged to fetchPaymentMethods.
     */
    private boolean expensesType;
    private boolean paymentChecked = false;
    private boolean retryPending = false;
    /**
     * Set by computeTimeRemind to either the 30-minute or the 10-minute text; only the train
     * branch of updateTimeView shows it.
     */
    private String timeRemind;// 提示请在10分钟内完成支付或者30分钟内完成支付

    /**
     * Starts true and is overwritten from the extra only for flights, where a missing extra gives
     * false.
     */
    private boolean isSingleTrip = true;
    /**
     * Train departure text from "depDate"; computeTimeRemind appends ":00" to it, so it is
     * expected in yyyy-MM-dd HH:mm form.
     */
    private String departureDate;

    /**
     * Replaced by a new instance on every loadPaymentMethods call; the pay handlers use whichever
     * is current, so they rely on a load having run.
     */
    private PayManager paymentService;

    /**
     * Last non-null payment-method reply; the corporate pay handlers read its SMS and password
     * flags from it.
     */
    private GetPaymentMethodResponse paymentMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_result_fragment);
        ButterKnife.bind(this);

        // A missing "type" extra is treated as a flight order.
        orderType = getIntent().getIntExtra("type", TYPE_FLIGHT);

        if (orderType == TYPE_FLIGHT) {
            isSingleTrip = getIntent().getBooleanExtra("isSingleTrip", false);
        }

        orderId = getIntent().getStringExtra("orderId");
        expensesType = getIntent().getBooleanExtra("ExpensesType", false);

        // 一般支付方式加载
        if (orderType == TYPE_FLIGHT) {
            // Flight orders under approval skip payment: the button is relabelled for the approval
            // list and the pay panel is hidden. Otherwise the options panel stays hidden and the
            // loading panel shows until loadPaymentMethods reports back.
            boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
            if (isApproval == false) {
                payWayLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadPaymentMethods();
            }
            else {
                orderDetailBtn.setText("查看审批申请");
                payLayout.setVisibility(View.GONE);
            }
        }
        if (orderType == TYPE_HOTEL) {
            // Hotel rules: approval hides the pay panel, a non-prepaid booking hides it too, and
            // methods are fetched only for a prepaid booking without approval. Example: isPrePay
            // true with isApproval true hides the panel and loads nothing.
            boolean bPrePay = getIntent().getBooleanExtra("isPrePay",false);
            boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
            if (isApproval) {
                orderDetailBtn.setText("查看审批申请");
                payLayout.setVisibility(View.GONE);
            }
            if(!bPrePay){
                payLayout.setVisibility(View.GONE);
            }
            else {
                if (isApproval == false) {
                    loadPaymentMethods();
                }
            }
        }
        // Train orders always fetch payment methods, and show the hint only inside the window
        // tested by isNightTime.
        if (orderType == TYPE_TRAIN) {
            departureDate = getIntent().getStringExtra("depDate");
            if (isNightTime()) {
                mTvTrainHint.setVisibility(View.VISIBLE);
            } else {
                mTvTrainHint.setVisibility(View.GONE);
            }
            loadPaymentMethods();
        } else {
            mTvTrainHint.setVisibility(View.GONE);
        }
        // computeTimeRemind has to run before updateTimeView, which reads timeRemind for train
        // orders.
        computeTimeRemind();
        updateTimeView();
        updateAmountText();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back leaves through goHome instead of returning to the previous screen, so the shared
        // passenger list is also cleared.
        goHome();
    }

    @OnClick(R.id.order_detail)
    void toOrderDetail() {
        // Only flight and hotel orders can open the approval list; train orders always go to
        // recent orders even if "isApproval" is set.
        if ((orderType == TYPE_FLIGHT || orderType == TYPE_HOTEL)&& getIntent().getBooleanExtra("isApproval", false) == true) {
            openApprovalList(orderType);
        }else {
            openRecentOrders(orderType);
        }
    }

    @OnClick(R.id.home_btn)
    void toHomePage() {
        goHome();
    }

    @OnClick(R.id.alipay_view)
    void doALiPay() {
        // Pays this order through the "Alipay" channel using the PayManager from the latest
        // loadPaymentMethods call.
        paymentService.payWithLoading(orderId,1, "Alipay");
    }

    @OnClick(R.id.corp_pay_credit_view)
    void doCorpCreditPay() {
        // Passes the credit account's SMS and password flags from the last fetched reply with
        // "CreditConsume" as the method code; the advance handler below does the same with the
        // pre-deposit flags and "PreDeposit".
        paymentService.payByCorp("公司授信账户支付", paymentMethod.creditConsumeSMS, paymentMethod.creditConsumePassword, orderId, "CreditConsume",1);
    }

    @OnClick(R.id.corp_pay_advance_view)
    void doCorpAdvancePay() {
        paymentService.payByCorp("公司预存款账户支付", paymentMethod.preDepositSMS, paymentMethod.preDepositPassword, orderId, "PreDeposit",1);
    }

    @OnClick(R.id.reload_button)
    void reloadPayType() {
        // Retries the fetch from the error panel, which also rebuilds the PayManager and its
        // result callback.
        loadPaymentMethods();
    }

    private void openApprovalList(int type){
        // Both navigation helpers pass the order type as "index" and finish this screen, so it is
        // removed from the back stack.
        Intent intent = new Intent(getApplicationContext(), ApprovalOrderListActivity.class);
        intent.putExtra("index", type);
        startActivity(intent);
        finish();
    }

    private void openRecentOrders(int type) {
        Intent intent = new Intent(getApplicationContext(), UserRecentOrderActivity.class);
        intent.putExtra("index", type);
        startActivity(intent);
        finish();
    }

    private void goHome() {
        // Clears the passenger selection held in the shared PassengerState singleton before
        // leaving, so a new booking starts with none.
        PassengerState.getInstance().passengers.clear();
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }

    // 加载支付方式
    private void  loadPaymentMethods(){
        // Resets to the loading state on every call and hides any earlier error panel, so a reload
        // shows the spinner again.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setViewState(0);
        errorLayout.setVisibility(View.GONE);
        // A fresh PayManager and result callback are made per call; the previous instance is
        // dropped.
        paymentService = new PayManager(this);
        paymentService.setResultCallback(new PayManager.PayResultCallback() {
            @Override
            public void onPayResult(Boolean success, String message) {
                // Success opens the recent-orders list for this type and finishes this screen;
                // failure shows the returned message in a dialog and stays here.
                if(success){
                    String orderResult = getResources().getString(R.string.pay_succeed);
                    openRecentOrders(orderType);
                }else {
                    DialogHelper.createMessageDialog(OrderResultActivity.this, message).show();
                }
            }
        });

        // The payment query numbers types from 1: flight 0 becomes 1, hotel 1 becomes 2, train 2
        // becomes 3.
        int payOrderType = orderType+1;
        paymentService.fetchPaymentMethods(expensesType,payOrderType,new PayManager.PaymentMethodCallback() {
            @Override
            public void onPaymentMethods(GetPaymentMethodResponse pm,String result) {
                // A null reply means the fetch failed, and result then holds the text shown in the
                // error panel; the reload button keeps its current visibility on that path.
                if(pm != null){
                    paymentMethod = pm;
                    // 企业预存款、授信与支付宝均不可用时，提示无支付权限
                    if(!pm.isSupportPreDeposit && !pm.isSupportCreditConsume && !pm.isSupportThirdParty){
                        loadingView.setViewState(2);
                        loadingView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        errorTextView.setText("您暂无任何支付权限，如有疑问请联系管理员");
                        // Unlike the failure path, reload is hidden here, so this state offers no
                        // retry on screen. Loading state 0 is set before each request, 1 on
                        // success and 2 on both failure paths.
                        reloadButton.setVisibility(View.GONE);
                        return;
                    }
                    // At least one method is allowed here: the options panel is shown, then each
                    // option whose flag is off is hidden.
                    loadingView.setViewState(1);
                    loadingLayout.setVisibility(View.GONE);
                    payWayLayout.setVisibility(View.VISIBLE);
                    if (pm.isSupportPreDeposit == false) { // 不允许公司预存支付
                        corpPayAdvanceView.setVisibility(View.GONE);
                    }
                    if (pm.isSupportCreditConsume == false) { // 不允许授信支付
                        corpPayCreditView.setVisibility(View.GONE);
                    }
                    if (pm.isSupportThirdParty == false) { // 不允许支付宝支付
                        alipayView.setVisibility(View.GONE);
                    }
                }else {
                    loadingView.setViewState(2);
                    loadingView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    errorTextView.setText(result);
                }
            }
        });
    }

    private String formatRemainingTime() {

        // The "ADTK" extra must contain the deadline as digits between its first "(" and first
        // ")", read as epoch milliseconds; without both brackets the substring call throws, and a
        // missing or empty extra yields null.
        String adtkValue = getIntent().getStringExtra("ADTK");
        if (TextUtils.isEmpty(adtkValue)) {
            return null;
        }


        String fromTime = adtkValue.substring(adtkValue.indexOf("(") + 1, adtkValue.indexOf(")"));
        Date currentTime = new Date();

        long diff = Long.parseLong(fromTime) - currentTime.getTime();
        // Integer division truncates: 119999 ms left gives 1 minute, and anything under 60000 ms
        // gives 0 and therefore null.
        long duration = diff / 60000; // 转换为分钟
        if (duration > 0) {
            StringBuilder builder = new StringBuilder();
            long minutePerDay = 24 * 60;// 每天有多少分钟
            // Example: 1500 minutes gives 1天1小时 with the leftover minutes dropped, 90 gives
            // 1小时30分钟, and 45 gives 45分钟. Zero parts are omitted, so 1440 gives just 1天.
            if (duration >= minutePerDay) {
                long days = duration / minutePerDay;
                long hours = (duration % minutePerDay) / 60;
                builder.append(days).append("天");
                if (hours != 0) {
                    builder.append(hours).append("小时");
                }
            }
            else if (duration >= 60) {
                long hours = duration / 60;
                long minutes = duration % 60;
                builder.append(hours).append("小时");
                if (minutes != 0) {
                    builder.append(minutes).append("分钟");
                }
            }
            else {
                builder.append(duration).append("分钟");
            }

            return builder.toString();
        }
        return null;
    }

    private void updateTimeView() {
        switch (orderType) {
            case TYPE_FLIGHT: {
                String time = formatRemainingTime();
                // Approval orders ignore the deadline and show one of two fixed notices, chosen by
                // "canUseCorpPay".
                if(getIntent().getBooleanExtra("isApproval", false) == true){
                    if(getIntent().getBooleanExtra("canUseCorpPay" , false)){
                        timeView.setText(getString(R.string.submit_order_success_four));
                    }else {
                        timeView.setText(getString(R.string.submit_order_success_three));
                    }
                }else {
                    // When there is no deadline (missing extra, or time already past) the fixed
                    // notice without a time is shown.
                    if(time != null && !TextUtils.isEmpty(time)){
                        timeView.setText(String.format(getString(R.string.flight_order_time_remind), time));
                    }else {
                        timeView.setText(getString(R.string.flight_order_time_remind_VIBE));
                    }
                }

                break;
            }
            case TYPE_HOTEL:
                boolean isPrePayHotel = getIntent().getBooleanExtra("isPrePay",false);
                boolean isNeedGuarantee= getIntent().getBooleanExtra("isNeedGuarantee",false);
                boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
                // "canUseCorpPay" counts only for approval orders; otherwise it stays false.
                boolean isAduit = false;
                if(isApproval){
                    isAduit = getIntent().getBooleanExtra("canUseCorpPay", false);
                }

                // Six explicit combinations of prepay, guarantee and approval are matched. The
                // remaining one (not prepaid, no guarantee, no approval) falls to the else and
                // shares the first notice, and the guarantee flag is ignored for prepaid bookings.
                if(!isPrePayHotel && isNeedGuarantee&& !isApproval ){
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_one));
                }else if((!isPrePayHotel)&&isApproval&&!isNeedGuarantee){
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_two));
                }else if((!isPrePayHotel)&&isApproval&&isNeedGuarantee){
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_three));
                }else if(isPrePayHotel&&!isApproval){
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_four));
                }else if(isPrePayHotel&&isApproval&&isAduit){
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_five));
                }else if(isPrePayHotel&&isApproval&&!isAduit){
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_six));
                }else {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_one));
                }
                break;
            case TYPE_TRAIN:
                // Train orders reuse the flight deadline template, filled with timeRemind.
                timeView.setText(String.format(getString(R.string.flight_order_time_remind), timeRemind));
                break;
        }

    }

    private void updateAmountText() {
        // Requires an "amount" extra that parses as a float; a missing or malformed value throws
        // here.
        String amount = getIntent().getStringExtra("amount");
        float value = Float.valueOf(amount);
        String finalString;
        // Whole amounts print without decimals, so 120.0 shows as 120, while 120.5 goes through
        // truncateToTwoDecimals.
        if (StringUtils.hasFraction(value)) {
            finalString = String.format(getString(R.string.order_amount_string), StringUtils.truncateToTwoDecimals(value) + "");
        } else {
            finalString = String.format(getString(R.string.order_amount_string), (int) value + "");
        }
        // Everything from the first ￥ to the end is coloured red, so the formatted template must
        // contain ￥.
        int index = finalString.indexOf("￥");
        SpannableStringBuilder spanString = new SpannableStringBuilder(finalString);
        spanString.setSpan(new ForegroundColorSpan(0xffff0000), index, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A fixed span sets the single character at index 5 of the formatted text to 12 dp,
        // whatever position the ￥ has.
        spanString.setSpan(new AbsoluteSizeSpan(12, true), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setText(spanString);
    }

    /**
     * 若当前时间和对应的departureDate日期差值大于2个小时，则提示请在30分钟内完成支付，否则请在10分钟内完成支付。
     */
    private void computeTimeRemind() {
        // departureDate gets ":00" appended for seconds to fit this pattern; a parse failure is
        // printed and leaves departDate null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date currentTime = new Date(System.currentTimeMillis());
        Date departDate = null;
        try {
            departDate = sdf.parse(departureDate + ":00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (departDate != null) {
            long time = departDate.getTime() - currentTime.getTime();
            // Exactly 2 hours (7,200,000 ms) or less, including a departure already past, gives
            // the 10-minute text.
            if (time > 2 * 60 * 60 * 1000) {// 如果当前时间和对应的departureDate日期差值大于2个小时，请在30分钟内完成支付
                timeRemind = "30分钟";
            } else {
                timeRemind = "10分钟";// 否则请在10分钟内完成支付
            }

        } else {
            timeRemind = "10分钟";// 若无法解析出departureDate，那么默认请在10分钟内完成支付
        }
    }

    // 当前时间是否在夜间10点到早晨7点之间
    private boolean isNightTime() {
        // The window wraps past midnight, so it is the union of two comparisons rather than a
        // range check; both ends are inclusive, so exactly 7:00 still counts.
        int curTime = DateUtils.getMinutesOfDay(DateUtils.formatTimeOfDay(System.currentTimeMillis()));
        int startTime = DateUtils.getMinutesOfDay("22:00");
        int endTime = DateUtils.getMinutesOfDay("7:00");

        return curTime >= startTime || curTime <= endTime;

    }
}
