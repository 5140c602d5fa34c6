/*
 * Drives payment for an order from an Activity, which must be a BaseActivity. It loads payment
 * methods from the business API, routes corporate payment through a corp-pay info check to a setup
 * or payment dialog, and submits direct payments. For Alipay, the returned URL is paid on a worker
 * thread; the result is posted back to payHandler, which reports through resultCallback and saves
 * the order numbers as PayRecords. setResultCallback should run before paying, since payHandler
 * and checkCorpPayAccount read that field. The object must be built on a thread with a Looper,
 * because payHandler binds to it.
 */
package com.syvovio.android.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.alipay.AlipayResult;
import com.syvovio.android.business.account.GetCorpPayInfoRequest;
import com.syvovio.android.business.account.GetPaymentMethodRequest;
import com.syvovio.android.business.account.GetPaymentMethodResponse;
import com.syvovio.android.business.account.MobileDirectPayRequest;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.common.model.PayRecord;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;

/**
 * 处理支付
 */
public class PayManager {

    /**
     * Order kinds tested by checkCorpPayAvailable; getOrderType uses its own 1 to 4 scale instead.
     */
    public static final int TYPE_FLIGHT = 0;
    public static final int TYPE_HOTEL = 1;
    public static final int TYPE_TRAIN = 2;
    /**
     * Message code that payWithAlipay posts and payHandler handles.
     */
    private static final int MSG_PAY_RESULT = 10;
    private BaseActivity activity;
    /**
     * Read by payHandler for Alipay outcomes and passed on by checkCorpPayAccount; set through
     * setResultCallback.
     */
    PayResultCallback resultCallback;
    public String orderNo;
    /**
     * Only ever set to true, by checkCorpPayAvailable, so once true it stays true for this
     * instance.
     */
    public boolean corpPayAvailable = false;
    public boolean corpPayEnabled;
    /**
     * Last response from loadPaymentMethods or fetchPaymentMethods, stored whether or not it
     * reports success.
     */
    private GetPaymentMethodResponse paymentMethods;
    public String payMode;
    private CountDownTimer countDownTimer;
    private PaperButton submitButton;
    private TextView hintText;
    private AppCompatEditText passwordInput;
    private AppCompatEditText passwordConfirmInput;

    /**
     * The cast throws ClassCastException unless activity is a BaseActivity.
     */
    public PayManager(Activity activity) {
        this.activity = (BaseActivity) activity;
    }

    /**
     * Splits comma-separated order numbers into one record each: "A1,B2" saves A1 and B2 with the
     * same tradeSource. String.split drops trailing empty parts, so "A1," saves only A1.
     */
    public void saveOrderRecords(String orderNo, int tradeSource) {
        CityHistoryStore store = new CityHistoryStore(activity);
        if (orderNo.contains(",")) {
            String[] orderNos = orderNo.split(",");
            for (int i = 0; i < orderNos.length; i++) {
                PayRecord record = new PayRecord();
                record.setOrderNo(orderNos[i]);
                record.setTradeSource(tradeSource);
                store.saveOrder(record);
            }
        } else {
            PayRecord record = new PayRecord();
            record.setOrderNo(orderNo);
            record.setTradeSource(tradeSource);
            store.saveOrder(record);
        }
    }

    /**
     * Shows a loading fragment while fetching and always sends the type number as tradeSource. A
     * failed response still reaches the callback, with errorMsg or a default text when errorMsg is
     * blank.
     */
    public void loadPaymentMethods(boolean isPublic, int type, PaymentMethodCallback callback) {
        ProcessingDialogFragment dialog = DialogHelper.showLoadingFragment(activity, "获取支付方式");
        GetPaymentMethodRequest request = new GetPaymentMethodRequest();
        if (isPublic) {
            request.expensesType = "PUB";
        } else {
            request.expensesType = "OWN";
        }
        request.tradeSource = type + "";
        request.token = request.authTkn;
        BusinessApi.getPaymentMethod(request).subscribe(
                response -> {
                    dialog.dismissAllowingStateLoss();
                    if (!response.isSuccess.equals("T")) {
                        paymentMethods = response;
                        String msg = response.errorMsg;
                        if (StringUtils.isBlank(msg)) {
                            msg = activity.getString(R.string.get_pay_type_failed);
                        }
                        if (callback != null) {
                            callback.onResult(response, msg);
                        }
                    } else {
                        paymentMethods = response;
                        if (callback != null) {
                            callback.onResult(response, response.errorMsg);
                        }
                    }
                },
                error -> {
                    // The callback is not called on this path; after the loader is dismissed, the
                    // message goes to DialogHelper.createMessageDialog instead.
                    String msg = ((RequestErrorThrowable) error).getMessage();
                    if (StringUtils.isBlank(msg)) {
                        msg = "获取数据失败";
                    }
                    dialog.dismissAllowingStateLoss();
                    DialogHelper.createMessageDialog(activity, msg);
                });
    }

    /**
     * Works like loadPaymentMethods but without a loading fragment. Type 0 sends no tradeSource,
     * and the callback gets any response with an empty message. A request error yields a null
     * response with the error text.
     */
    public void fetchPaymentMethods(boolean isPublic, int type, PaymentMethodCallback callback) {
        GetPaymentMethodRequest request = new GetPaymentMethodRequest();
        if (isPublic) {
            request.expensesType = "PUB";
        } else {
            request.expensesType = "OWN";
        }
        if (type == 0) {
            request.tradeSource = null;
        } else {
            request.tradeSource = type + "";
        }
        request.token = request.authTkn;
        BusinessApi.getPaymentMethod(request).subscribe(
                response -> {
                    paymentMethods = response;
                    if (callback != null) {
                        callback.onResult(response, "");
                    }
                },
                error -> {
                    String msg = ((RequestErrorThrowable) error).getMessage();
                    if (StringUtils.isBlank(msg)) {
                        msg = "获取数据失败";
                    }
                    if (callback != null) {
                        callback.onResult(null, msg);
                    }
                });
    }

    /**
     * True only when the cached user allows corp pay overall, allows it for the given type, and
     * isPublic is set. For example, canUserCorpPay 1 with TYPE_HOTEL, hCanUseCorpPay 1 and
     * isPublic true gives true; the same with isPublic false gives false. A type outside the three
     * constants leaves the flag unchanged.
     */
    private boolean checkCorpPayAvailable(int type, boolean isPublic) {
        boolean available = true;
        UserInfoResponse user = ResponseCache.getInstance().loadUserInfo(activity.getApplicationContext());
        if (user.canUserCorpPay > 0) {
            switch (type) {
                case TYPE_FLIGHT:
                    if (user.fCanUseCorpPay > 0) {
                        corpPayAvailable = true;
                    }
                    break;
                case TYPE_HOTEL:
                    if (user.hCanUseCorpPay > 0) {
                        corpPayAvailable = true;
                    }
                    break;
                case TYPE_TRAIN:
                    if (user.tCanUseCorpPay > 0) {
                        corpPayAvailable = true;
                    }
                    break;
            }
        }
        if (!corpPayAvailable || !isPublic) {
            available = false;
        }

        return available;
    }

    /**
     * Entry point for corporate payment; all arguments pass through to the dialog chosen by
     * checkCorpPayAccount.
     */
    public void payByCorp(String password, boolean isPublic, boolean ignoreCode, String orders,
                          String mobile, int type) {
        checkCorpPayAccount(password, isPublic, ignoreCode, orders, mobile, type);
    }

    private void checkCorpPayAccount(String password, boolean isPublic, boolean ignoreCode, String orders,
                                     String mobile, int type) {
        ProcessingDialogFragment dialog = DialogHelper.showLoadingFragment(activity,
                activity.getString(R.string.check_corp_pay_title));
        AccountApi.getCorpPayInfo(new GetCorpPayInfoRequest()).subscribe(
                response ->{
                    dialog.dismissAllowingStateLoss();
                    // Missing either a bound mobile or a payment password opens the setup dialog;
                    // with both present, the payment dialog opens with the bound number.
                    if (!(response.hasMobile && response.hasPayPwd)) {
                        DialogHelper.showPayInfoDialog(response, activity.getFragmentManager(), password,
                                ignoreCode, isPublic, orders, mobile, type, resultCallback);
                    } else {
                        DialogHelper.showPaymentDialog(response.receiveMobile, activity.getFragmentManager(),
                                password, ignoreCode, isPublic, orders,
                                mobile, type, resultCallback);
                    }
                },
                error ->{
                    // Only a RequestErrorThrowable dismisses the loader and produces a message.
                    if (error instanceof RequestErrorThrowable) {
                        String msg = ((RequestErrorThrowable)error).getMessage();
                        dialog.dismissAllowingStateLoss();
                        if (StringUtils.isBlank(msg)) {
                            msg = activity.getString(R.string.check_corp_pay_failed);
                        }
                        DialogHelper.createMessageDialog(activity, msg);
                    }
                });
    }

    /**
     * Alipay and other modes finish differently. For Alipay, a non-null AliPayUrl closes the
     * dialog and starts payWithAlipay, and the outcome later arrives through payHandler and the
     * resultCallback field, not this parameter. Other modes succeed when isSuccess is "T" and
     * report straight to the given callback.
     */
    public void mobileDirectPay(String orderNo, int type, String payMode, ProcessingDialogFragment dialog,
                                PayResultCallback resultCallback) {
        MobileDirectPayRequest request = new MobileDirectPayRequest();
        request.token = request.authTkn;
        request.orderNo = orderNo;
        request.orderType = type;
        request.payMode = payMode;
        BusinessApi.mobileDirectPay(request).subscribe(
                response -> {
                    if (payMode.equals("Alipay")) {
                        if (response.AliPayUrl != null) {
                            dialog.dismissAllowingStateLoss();
                            startAlipay(response.AliPayUrl);
                        } else {
                            dialog.showError(response.errorMsg);
                        }
                    } else {
                        if (response.isSuccess.equals("T")) {
                            dialog.dismissAllowingStateLoss();
                            if (resultCallback != null) {
                                resultCallback.onResult(true, "");
                            }
                        } else {
                            dialog.showError(response.errorMsg);
                            if (resultCallback != null) {
                                resultCallback.onResult(false, response.errorMsg);
                            }
                        }
                    }
                },
                error -> {
                    // On error, Alipay keeps the dialog open showing the message while other modes
                    // just close it; either way a non-null callback is told of the failure.
                    String msg = ((RequestErrorThrowable) error).getMessage();
                    if (payMode.equals("Alipay")) {
                        dialog.showError(msg);
                    } else {
                        dialog.dismissAllowingStateLoss();
                    }
                    if (resultCallback != null) {
                        resultCallback.onResult(false, msg);
                    }
                });
    }

    /**
     * Passes a null callback, so a non-Alipay outcome shows only in the progress dialog, and an
     * Alipay outcome reaches only the resultCallback field.
     */
    public void payWithLoading(String orderNo, int type, String payMode) {
        ProcessingDialogFragment alert = new ProcessingDialogFragment();
        alert.setMessage("获取支付信息");
        alert.setCancelable(false);
        alert.show(activity.getFragmentManager(), "");
        mobileDirectPay(orderNo, type, payMode, alert, null);
    }

    private void startAlipay(String url) {
        payWithAlipay(activity, url);
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that created
     * this PayManager and moves the worker thread's result back there.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    // msg.obj is the raw pay result with the order number appended by
                    // payWithAlipay.
                    AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                    alipayResult.parse();
                    String resultStatus = alipayResult.getResultStatus();
                    String orderNo = alipayResult.getOrderId();
                    // Status 9000 reports success and saves the order numbers with msg.arg1 as
                    // trade source. Status 8000 only shows a snackbar and calls no callback. Any
                    // other status reports failure with the memo.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (resultCallback != null) {
                            resultCallback.onResult(true, "");
                        }
                        // orderNo may hold several comma-separated numbers; saveOrderRecords
                        // splits them.
                        saveOrderRecords(orderNo, msg.arg1);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        DialogHelper.showSnackbar(activity.
                                getWindow().getDecorView().findViewById(android.R.id.content), "支付结果确认中");
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onResult(false, alipayResult.getMemo());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on a new thread and its result is
     * posted to payHandler.
     */
    public void payWithAlipay(final Activity activity, final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);
                int index = orderInfo.indexOf("订单号：");
                int orderIndex = orderInfo.indexOf("\"&notify_url");
                // The order number is the text between the "订单号：" marker and "\"&notify_url"; if
                // either is missing, substring throws.
                String orderNo = orderInfo.substring(index + "订单号：".length(), orderIndex);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                // The order number is appended as orderId={...} before the handler hands the
                // string to AlipayResult and reads getOrderId.
                msg.obj = result + ";orderId={" + orderNo + "}";
                // arg1 carries getOrderType's 1 to 4 code, which is later stored as the records'
                // trade source.
                msg.arg1 = getOrderType(orderInfo);
                payHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Checks keywords in order and returns the first match: 机票 gives 1, 酒店 2, 火车票 3, otherwise 4.
     * Text containing both 机票 and 酒店 gives 1.
     */
    private int getOrderType(String orderInfo) {
        int type;
        if (orderInfo.contains("机票")) {
            type = 1;
        } else if (orderInfo.contains("酒店")) {
            type = 2;
        } else if (orderInfo.contains("火车票")) {
            type = 3;
        } else {
            type = 4;
        }
        return type;
    }

    /**
     * Should be set before paying so that Alipay and corporate flows have a callback to report to.
     */
    public void setResultCallback(PayResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * fetchPaymentMethods passes a null response on request errors; loadPaymentMethods does not
     * call it on errors.
     */
    public interface PaymentMethodCallback {
        void onResult(GetPaymentMethodResponse response, String errorMsg);
    }

    /**
     * Within this class, success is true only for an Alipay status of 9000 or a direct pay whose
     * isSuccess is "T".
     */
    public interface PayResultCallback {
        void onResult(Boolean success, String msg);
    }

    public interface UrlCallback {
        void onUrl(String url);
    }

    public interface CorpPayCheckCallback {
        void onCheck(boolean success, boolean exist, String msg);
    }
}
