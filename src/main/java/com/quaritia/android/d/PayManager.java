/*
 * Runs payment for an order from an activity: it looks up the supported pay methods, checks the
 * user's corporate-pay setup, submits a direct payment and, for Alipay, runs the SDK pay call and
 * records the paid orders. Outcomes reach callers through PayResultListener, which is set with
 * setPayListener and shared by payHandler, payWithDialog and the corporate-pay dialogs. On the
 * Alipay path, submitCorpPay gets a pay string from the server and startAlipay runs PayTask.pay on
 * a new thread. payHandler then receives the outcome on the thread that built this object, reports
 * it and saves the order numbers. The constructor's activity must be a BaseActivity, because it is
 * cast.
 */
package com.quaritia.android.d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.alipay.PayResult;
import com.quaritia.android.business.account.AliPayResponse;
import com.quaritia.android.business.account.CorpPayInfoRequest;
import com.quaritia.android.business.account.CorpPayInfoResponse;
import com.quaritia.android.business.account.DirectPayRequest;
import com.quaritia.android.business.account.PaymentMethodRequest;
import com.quaritia.android.business.account.PaymentSupportResult;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common.model.OrderPayRecord;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;

import rx.functions.Action1;

public class PayManager {
    /**
     * Public product codes 0 to 2; these are not the same as the 1 to 4 codes that getOrderType
     * stores with paid orders.
     */
    public static final int TYPE_FLIGHT = 0;
    public static final int TYPE_HOTEL = 1;
    public static final int TYPE_TRAIN = 2;
    /**
     * The what code of the Alipay result message that startAlipay posts to payHandler.
     */
    private static final int MSG_PAY_RESULT = 10;

    /**
     * Receives payment outcomes. payHandler and payWithDialog read it when they run, and
     * doCheckCorpPay hands it to the corporate-pay dialogs, so set it with setPayListener before
     * starting any of these.
     */
    PayResultListener listener;

    public boolean isCorpPay;
    public String payMode;
    public String orderInfo;

    /**
     * The last response from fetchPayTypes or queryPayTypes, stored whether or not it succeeded.
     */
    private PaymentSupportResult payTypeResponse;
    private CountDownTimer countDownTimer;
    private PaperButton codeButton;
    private TextView tipText;
    private AppCompatEditText codeText;
    private AppCompatEditText imgCodeText;
    private BaseActivity activity;

    /**
     * 是否可以使用公司支付
     */
    public boolean corpPayAvailable = false;

    public interface PayResultListener {
        void onPayResult(Boolean success, String result);
    }


    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    // msg.obj is the SDK result with ";orderId={...}" appended by startAlipay, and
                    // msg.arg1 is the order type from getOrderType.
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String orderId = payResult.getOrderId();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The listener learns of success before the order numbers are saved.
                        if (listener != null) {
                            listener.onPayResult(true, "");
                        }
                        // Saved with the type code carried in msg.arg1.
                        saveOrderRecords(orderId, msg.arg1);

                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // While the result is still pending, only a snackbar is shown and the
                            // listener is not called.
                            DialogHelper.showSnackbar(
                                    activity.getWindow()
                                            .getDecorView()
                                            .findViewById(android.R.id.content),
                                    "支付结果确认中");
                        }
                        else {
                            // Any other status reports failure with the result's memo.
                            if (listener != null) {
                                listener.onPayResult(false, payResult.getMemo());
                            }
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * The cast needs a BaseActivity. This must run on a thread with a Looper, because payHandler
     * is created as part of this object.
     */
    public PayManager(Activity activity) {
        this.activity = (BaseActivity) activity;
    }

    /**
     * Stores one OrderPayRecord per order number, all with the same payType. A comma-separated
     * value such as "A1,B2" becomes two records, A1 and B2. String.split drops trailing empty
     * pieces, so "A1," gives one record.
     */
    public void saveOrderRecords(String orderNo, int payType) {
        CityHistoryStore store = new CityHistoryStore(activity);
        if (orderNo.contains(",")) {
            String[] orderNos = orderNo.split(",");
            for (int i = 0; i < orderNos.length; ++i) {
                OrderPayRecord record = new OrderPayRecord();
                record.setOrderNo(orderNos[i]);
                record.setPayType(payType);
                store.saveOrderRecord(record);
            }
        } else {
            OrderPayRecord record = new OrderPayRecord();
            record.setOrderNo(orderNo);
            record.setPayType(payType);
            store.saveOrderRecord(record);
        }
    }

    public interface PayTypeCallback {
        /**
         * res is null when the request itself failed; errorMsg is the text to show.
         */
        void onPayTypes(PaymentSupportResult res, String errorMsg);
    }

    /**
     * @param isPub       true 公务报销;false 个人支付
     */
    public void fetchPayTypes(boolean isPub, int tradeSource, final PayTypeCallback callback) {
        final ProgressDialogFragment fragment = DialogHelper.showInfoFragment(activity, "获取支付方式");
        PaymentMethodRequest request = new PaymentMethodRequest();
        if (isPub) {
            request.expensesType = "PUB";
        } else {
            request.expensesType = "OWN";
        }
        // tradeSource is always sent as a string here, including "0", while queryPayTypes sends
        // null for 0.
        request.tradeSource = "" + tradeSource;
        request.token = request.authTkn;
        ServiceApi.requestPaymentMethods(request)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResult((PaymentSupportResult) o);
                    }

                    public void handleResult(PaymentSupportResult res) {
                        // The progress dialog is dismissed before either branch calls back.
                        fragment.dismissAllowingStateLoss();
                        if (!res.success.equals("T")) {
                            payTypeResponse = res;
                            String message = res.errorMsg;
                            if (StringHelper.isEmpty(message)) {
                                message = activity.getString(R.string.get_pay_type_failed);
                            }
                            if (callback != null) {
                                callback.onPayTypes(res, message);
                            }
                        } else {
                            payTypeResponse = res;
                            if (callback != null) {
                                callback.onPayTypes(res, res.errorMsg);
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable t) {
                        RequestErrorThrowable error = (RequestErrorThrowable) t;
                        String text = error.getMessage();
                        if (StringHelper.isEmpty(text)) {
                            text = "获取数据失败";
                        }
                        fragment.dismissAllowingStateLoss();
                        DialogHelper.showMessageDialog(activity, text);
                    }
                });
    }

    /**
     * @param isPub       true 公务报销;false 个人支付
     */
    public void queryPayTypes(boolean isPub, int tradeSource, final PayTypeCallback callback) {
        PaymentMethodRequest request = new PaymentMethodRequest();
        if (isPub) {
            request.expensesType = "PUB";
        } else {
            request.expensesType = "OWN";
        }
        // A trade source of 0 is left out of the request by sending null.
        if (tradeSource == 0) {
            request.tradeSource = null;
        } else {
            request.tradeSource = "" + tradeSource;
        }
        request.token = request.authTkn;
        ServiceApi.requestPaymentMethods(request)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResult((PaymentSupportResult) o);
                    }

                    public void handleResult(PaymentSupportResult res) {
                        payTypeResponse = res;
                        if (callback != null) {
                            callback.onPayTypes(res, "");
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable t) {
                        RequestErrorThrowable error = (RequestErrorThrowable) t;
                        String text = error.getMessage();
                        if (StringHelper.isEmpty(text)) {
                            text = "获取数据失败";
                        }
                        if (callback != null) {
                            callback.onPayTypes(null, text);
                        }
                    }
                });
    }

    private boolean checkCorpPayAvailable(int type, boolean needCheck) {
        UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(activity.getApplicationContext());
        if (userInfo.canUserCorpPay > 0) {
            switch (type) {
                case TYPE_FLIGHT:
                    if (userInfo.fCanUseCorpPay > 0) {
                        corpPayAvailable = true;
                    }
                    break;
                case TYPE_HOTEL:
                    if (userInfo.hCanUseCorpPay > 0) {
                        corpPayAvailable = true;
                    }
                    break;
                case TYPE_TRAIN:
                    if (userInfo.tCanUseCorpPay > 0) {
                        corpPayAvailable = true;
                    }
                    break;
                default:
                    break;
            }
        }
        if (corpPayAvailable && needCheck) {
            return true;
        } else {
            return false;
        }
    }

    public interface CorpPayCheckCallback {
        void onCorpPayCheck(boolean draw, boolean pay, String account);
    }

    public interface OrderInfoCallback {
        void onOrderInfo(String orderInfo);
    }

    /**
     * A public entry that passes its arguments unchanged to doCheckCorpPay.
     */
    public void checkCorpPay(String token, boolean expensesType, boolean payAmtGe2Px,
                             String title, String message, int tradeSource) {
        doCheckCorpPay(token, expensesType, payAmtGe2Px, title, message, tradeSource);
    }

    /**
     * Loads the user's corporate-pay info under a progress dialog. When the account has both a
     * mobile and a payment password, the select dialog gets receiveMobile; otherwise the common
     * dialog gets the whole info object. Both dialogs get the caller's payment parameters and the
     * current listener. A request error shows its message, or the check-failed string when that is
     * empty or the error is not a RequestErrorThrowable.
     */
    private void doCheckCorpPay(String token, boolean expensesType, boolean payAmtGe2Px, String title,
                                String message, int tradeSource) {
        final ProgressDialogFragment fragment = DialogHelper.showInfoFragment(activity,
                activity.getString(R.string.check_corp_pay_title));
        AccountApi.requestCorpPayInfo(new CorpPayInfoRequest())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResult((CorpPayInfoResponse) o);
                    }

                    public void handleResult(CorpPayInfoResponse userInfo) {
                        fragment.dismissAllowingStateLoss();
                        if (userInfo.hasMobile && userInfo.hasPayPwd) {
                            DialogHelper.showSelectDialogFragment(userInfo.receiveMobile,
                                    activity.getFragmentManager(), token, payAmtGe2Px, expensesType,
                                    title, message, tradeSource, listener);
                        } else {
                            DialogHelper.showCommonFragment(userInfo,
                                    activity.getFragmentManager(), token, payAmtGe2Px, expensesType, title, message, tradeSource, listener);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable t) {
                        fragment.dismissAllowingStateLoss();
                        String text = null;
                        if (t instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) t;
                            text = error.getMessage();
                        }
                        if (StringHelper.isEmpty(text)) {
                            text = activity.getString(R.string.check_corp_pay_failed);
                        }
                        DialogHelper.showMessageDialog(activity, text);
                    }
                });
    }

    /**
     * Shows a non-cancelable progress dialog and submits the payment with the current listener;
     * submitCorpPay later either dismisses that dialog or shows an error in it.
     */
    public void payWithDialog(String orderNo, int orderType, String payMode) {
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setMessage("获取支付信息");
        fragment.setCancelable(false);
        fragment.show(activity.getFragmentManager(), "");
        submitCorpPay(orderNo, orderType, payMode, fragment, listener);
    }

    /**
     * For payMode "Alipay", success means the response carries mobileAliPayUrl: the dialog is
     * dismissed and that string goes to the Alipay SDK, whose outcome arrives later through
     * payHandler. Without it, the error is shown and the listener is not called. For other modes,
     * success is "T" and the listener is called directly. On a request error, Alipay keeps the
     * dialog open with the message while other modes dismiss it, and in both cases the listener
     * gets a failure.
     */
    public void submitCorpPay(String orderNo, int orderType, final String payMode,
                              final ProgressDialogFragment fragment,
                              final PayResultListener listener) {
        DirectPayRequest request = new DirectPayRequest();
        request.token = request.authTkn;
        request.orderNo = orderNo;
        request.orderType = orderType;
        request.payMode = payMode;
        ServiceApi.requestDirectPay(request)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResponse((AliPayResponse) o);
                    }

                    public void handleResponse(AliPayResponse res) {
                        if (payMode.equals("Alipay")) {
                            if (res.mobileAliPayUrl != null) {
                                fragment.dismissAllowingStateLoss();
                                payAlipay(res.mobileAliPayUrl);
                            } else {
                                fragment.showError(res.errorMsg);
                            }
                        } else {
                            if (res.success.equals("T")) {
                                fragment.dismissAllowingStateLoss();
                                if (listener != null) {
                                    listener.onPayResult(true, "");
                                }
                            } else {
                                fragment.showError(res.errorMsg);
                                if (listener != null) {
                                    listener.onPayResult(false, res.errorMsg);
                                }
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable t) {
                        RequestErrorThrowable error = (RequestErrorThrowable) t;
                        String message = error.getMessage();
                        if (payMode.equals("Alipay")) {
                            fragment.showError(message);
                        } else {
                            fragment.dismissAllowingStateLoss();
                        }
                        if (listener != null) {
                            listener.onPayResult(false, message);
                        }
                    }
                });
    }

    private void payAlipay(String payInfo) {
        startAlipay(activity, payInfo);
    }

    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on a new thread and its result is
     * posted to payHandler instead of being handled here.
     */
    public void startAlipay(final Activity activity, final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                // 查找"订单号："在orderInfo中的位置,+4跳过“订单号：”这四个字符
                int startIndex = orderInfo.indexOf("订单号：");
                // 查找"&notify_url"在orderInfo中的位置
                int endIndex = orderInfo.indexOf("\"&notify_url");
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                // The order number is the text between the 订单号： marker and the quote before
                // &notify_url, so ...订单号：F123"&notify_url... gives F123 and an obj ending in
                // ;orderId={F123}.
                msg.obj = result + ";orderId={" + orderInfo.substring(startIndex + 4, endIndex) + "}";
                // The order type, taken from the same string, travels in arg1 and is later saved
                // with the order records.
                msg.arg1 = getOrderType(orderInfo);
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Picks a code by the first word found in the order text: 1 for 机票 (air ticket), 2 for 酒店
     * (hotel), 3 for 火车票 (train ticket), and 4 otherwise; for example, text that contains only 酒店
     * gives 2.
     */
    private int getOrderType(String orderInfo) {

        if (orderInfo.contains("机票")) {
            return 1;

        } else if (orderInfo.contains("酒店")) {
            return 2;

        } else if (orderInfo.contains("火车票")) {
            return 3;

        } else {
            return 4;
        }
    }

    /**
     * payHandler reads this field when a result arrives, so the latest listener gets Alipay
     * outcomes, while a submitCorpPay call already made keeps the listener it was passed.
     */
    public void setPayListener(PayResultListener payListener) {
        this.listener = payListener;
    }

}
