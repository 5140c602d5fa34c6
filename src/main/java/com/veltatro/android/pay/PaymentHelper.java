/*
 * Drives payment steps for an activity: fetching the available payment methods, checking
 * corporate-pay setup and opening the matching password dialog, submitting an order for direct
 * payment, and running Alipay payments. For Alipay, submitPayOrder obtains a pay string and
 * runAlipay calls the SDK on a new thread. The result is posted as a Message to alipayHandler,
 * which parses the status, notifies resultCallback and stores the paid order IDs. resultCallback
 * must be set through setResultCallback before a corporate-pay check or an Alipay payment, since
 * both read it. payTypeResponse keeps the latest payment-method response.
 */
package com.veltatro.android.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.alipay.AlipayResult;
import com.veltatro.android.business.account.CorpPayInfoRequest;
import com.veltatro.android.business.account.CorpPayInfoResponse;
import com.veltatro.android.business.account.MobileAliPayResponse;
import com.veltatro.android.business.account.MobileDirectPay;
import com.veltatro.android.business.account.PaymentMethodRequest;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.common.model.PayTypeModel;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;

import rx.functions.Action1;

public class PaymentHelper {

    /**
     * Category codes that canUseCorpPay maps to the per-category flags of the cached user info.
     * They differ from the 1–4 codes that resolvePayType produces.
     */
    public static final int TYPE_FLIGHT = 0;
    public static final int TYPE_HOTEL = 1;
    public static final int TYPE_TRAIN = 2;

    private AppCompatEditText orderEdit;
    private AppCompatEditText passwordEdit;
    private TextView amountText;
    private BaseActivity activity;
    /**
     * Most recent response from either fetch method, kept whether or not the server reported
     * success.
     */
    private PaymentMethodResponse payTypeResponse;
    private PaperButton submitButton;
    public boolean corpPayFlag;
    /**
     * Set to true by canUseCorpPay; nothing in this class sets it back to false.
     */
    public boolean corpPayAvailable = false;
    public String payMethod;
    private CountDownTimer timer;
    public String orderInfo;

    /**
     * Receives Alipay outcomes from alipayHandler and is forwarded to the password dialogs by
     * requestCorpPayCheck. While it is null, the handler reports nothing and the dialogs receive
     * null.
     */
    PayResultCallback resultCallback;

    public PaymentHelper(Activity activity) {
        // The cast throws ClassCastException unless the activity is a BaseActivity.
        this.activity = (BaseActivity) activity;
    }

    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALIPAY_RESULT: {
                    // The message object is the SDK result string with ";orderId={...}" appended
                    // by runAlipay; parseResult must run before the getters are used.
                    AlipayResult alipayResult = new AlipayResult((String) msg.obj);

                    alipayResult.parseResult();

                    String resultStatus = alipayResult.getResultStatus();
                    String orderId = alipayResult.getOrderId();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        if (resultCallback != null)
                            resultCallback.onPayResult(true, "");

                        // arg1 carries the code from resolvePayType, so each saved record is
                        // tagged 1 to 4 according to the order description.
                        savePaidOrderIds(orderId, msg.arg1);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // The pending case only shows a snackbar; resultCallback is not
                            // called, so the caller hears nothing more from this handler for that
                            // payment.
                            DialogHelper.showSnackbar(activity.getWindow().getDecorView().findViewById(android.R.id.content), "支付结果确认中");
                        } else {

                            if (resultCallback != null)
                                resultCallback.onPayResult(false, alipayResult.getResultInfo());
                        }
                    }
                }
            }

        }

        ;
    };


    public interface PayTypeCallback {
        void onPayTypes(PaymentMethodResponse payTypeResponse, String tipText);
    }

    public interface CorpPayCheckCallback {
        void onCorpPayChecked(boolean available, boolean showTip, String tip);
    }

    public interface PayResultStringCallback {
        void onResult(String orderNo);
    }

    public interface PayResultCallback {
        /**
         * @param result true：支付成功
         *               false: 支付失败
         */
        void onPayResult(Boolean result, String reason);
    }

    /**
     * Stores one PayTypeModel per order ID in typeStr, all tagged with the same type. Example:
     * "A1,B2" with type 2 saves A1 and B2, each with type 2, while "A1" saves one record.
     * String.split drops trailing empty pieces, so "A1," saves only A1. typeStr must not be null.
     */
    public void savePaidOrderIds(String typeStr, int type) {
        CityHistoryStore cityHistoryStore = new CityHistoryStore(activity);
        if (typeStr.contains(",")) {
            String[] typeArr = typeStr.split(",");
            for (int i = 0; i < typeArr.length; i++) {
                PayTypeModel typeModel = new PayTypeModel();
                typeModel.setName(typeArr[i]);
                typeModel.setType(type);
                cityHistoryStore.savePaidOrderRecord(typeModel);
            }
        } else {
            PayTypeModel typeModel = new PayTypeModel();
            typeModel.setName(typeStr);
            typeModel.setType(type);
            cityHistoryStore.savePaidOrderRecord(typeModel);
        }
    }

    /**
     * Shows a loading fragment, then asks the server for payment methods, with isPublic choosing
     * PUB or OWN. Both success and failure responses reach the callback. On failure the tip falls
     * back to get_pay_type_failed when errorMsg is empty; on success the tip is the server's
     * errorMsg, which may be empty. Transport errors never call the callback.
     */
    public void fetchPayTypes(boolean isPublic, int tradeSource, final PayTypeCallback callback) {
        final ProgressDialogFragment progress = DialogHelper.showLoadingFragment(activity, "获取支付方式");

        PaymentMethodRequest request = new PaymentMethodRequest();

        if (isPublic)
            request.expensesType = "PUB";
        else request.expensesType = "OWN";

        // Zero becomes "0" here, whereas fetchPayTypesSilently sends null for zero.
        request.tradeSource = "" + tradeSource;
        request.token = request.authTkn;
        ApiRequests.fetchPaymentMethod(request).subscribe(new Action1<PaymentMethodResponse>() {
            @Override
            public void call(PaymentMethodResponse payTypeResponse) {
                handleResponse(payTypeResponse);
            }

            public void handleResponse(PaymentMethodResponse paymentMethodResponse) {
                // dismissAllowingStateLoss avoids an exception if the activity's state has already
                // been saved when the response arrives.
                progress.dismissAllowingStateLoss();

                if (!paymentMethodResponse.isSuccess.equals("T")) {
                    payTypeResponse = paymentMethodResponse;
                    String tip = paymentMethodResponse.errorMsg;
                    if (StringUtils.isEmpty(tip))
                        tip = activity.getString(R.string.get_pay_type_failed);

                    if (callback != null)
                        callback.onPayTypes(paymentMethodResponse, tip);
                } else {
                    payTypeResponse = paymentMethodResponse;
                    if (callback != null)
                        callback.onPayTypes(paymentMethodResponse, paymentMethodResponse.errorMsg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                final RequestErrorThrowable error = (RequestErrorThrowable) e;
                String tip = error.getMessage();

                // Falls back to a generic message when the error carries no text.
                if (StringUtils.isEmpty(tip))
                    tip = "获取数据失败";

                progress.dismissAllowingStateLoss();
                DialogHelper.createAlertDialog(activity, tip);
            }
        });
    }

    /**
     * Same request with no loading UI. Any server response goes to the callback with an empty tip.
     * A transport error calls the callback with a null response and a tip, so callbacks must
     * accept null.
     */
    public void fetchPayTypesSilently(boolean isPublic, int tradeSource, final PayTypeCallback callback) {

        PaymentMethodRequest request = new PaymentMethodRequest();

        if (isPublic)
            request.expensesType = "PUB";
        else request.expensesType = "OWN";

        // A trade source of 0 is sent as null rather than "0".
        if (tradeSource == 0)
            request.tradeSource = null;
        else
            request.tradeSource = "" + tradeSource;

        request.token = request.authTkn;
        ApiRequests.fetchPaymentMethod(request).subscribe(new Action1<PaymentMethodResponse>() {

            @Override
            public void call(PaymentMethodResponse payTypeResponse) {
                handleResponse(payTypeResponse);
            }

            public void handleResponse(PaymentMethodResponse paymentMethodResponse) {

                payTypeResponse = paymentMethodResponse;
                if (callback != null)
                    callback.onPayTypes(paymentMethodResponse, "");
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                final RequestErrorThrowable error = (RequestErrorThrowable) e;
                String tip = error.getMessage();

                if (StringUtils.isEmpty(tip))
                    tip = "获取数据失败";

                if (callback != null)
                    callback.onPayTypes(null, tip);
            }
        });
    }

    /**
     * Requires both the global canUserCorpPay flag and the flag for the category to be positive
     * before setting corpPayAvailable. Example: TYPE_HOTEL with canUserCorpPay 1 and
     * hCanUseCorpPay 0 leaves the flag as it was. Unknown types also leave it unchanged. The
     * result is true only when the flag is true and corpPay is true. getUserInfo must not return
     * null here.
     */
    private boolean canUseCorpPay(int type, boolean corpPay) {

        UserInfoResponse userInfoResponse = ResponseCache.getInstance().getUserInfo(activity.getApplicationContext());

        if (userInfoResponse.canUserCorpPay > 0) {
            switch (type) {
                case TYPE_FLIGHT:
                    if (userInfoResponse.fCanUseCorpPay > 0)
                        corpPayAvailable = true;
                    break;
                case TYPE_HOTEL:
                    if (userInfoResponse.hCanUseCorpPay > 0)
                        corpPayAvailable = true;
                    break;
                case TYPE_TRAIN:
                    if (userInfoResponse.tCanUseCorpPay > 0)
                        corpPayAvailable = true;
                    break;
            }
        }

        if (!corpPayAvailable)
            return false;

        if (!corpPay)
            return false;

        return true;
    }

    public void checkCorpPay(final String token, final boolean isPublic, final boolean corpPay, final String orderType, final String tip, final int tradeSource) {
        requestCorpPayCheck(token, isPublic, corpPay, orderType, tip, tradeSource);
    }

    /**
     * The request is sent with no fields set, and the dialog choice depends only on the response.
     * The token, flags, orderType, tip and tradeSource pass through untouched to the dialog that
     * opens.
     */
    private void requestCorpPayCheck(final String token, final boolean isPublic, final boolean corpPay, final String orderType, final String tip, final int tradeSource) {
        final ProgressDialogFragment progress = DialogHelper.showLoadingFragment(activity, activity.getString(R.string.check_corp_pay_title));
        CorpPayInfoRequest request = new CorpPayInfoRequest();

        UserApi.getCorpPayInfo(request).subscribe(new Action1<CorpPayInfoResponse>() {

            @Override
            public void call(CorpPayInfoResponse response) {
                handleCorpPayInfo(response);
            }

            public void handleCorpPayInfo(CorpPayInfoResponse response) {

                progress.dismissAllowingStateLoss();

                // With both a mobile and a payment password on file, the user enters the existing
                // password. Otherwise the set-password dialog opens and receives the whole
                // response as its account.
                if (response.hasMobile && response.hasPayPwd) {
                    DialogHelper.showPayPasswordDialog(response.receiveMobile, activity.getFragmentManager(), token, corpPay, isPublic, orderType, tip, tradeSource, resultCallback);
                } else
                    DialogHelper.showSetPayPasswordDialog(response, activity.getFragmentManager(), token, corpPay, isPublic, orderType, tip, tradeSource, resultCallback);
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                // Errors other than RequestErrorThrowable, or ones without text, fall back to
                // check_corp_pay_failed.
                String tip = null;
                if (e instanceof RequestErrorThrowable) {
                    final RequestErrorThrowable error = (RequestErrorThrowable) e;
                    tip = error.getMessage();
                }

                progress.dismissAllowingStateLoss();

                if (StringUtils.isEmpty(tip))
                    tip = activity.getString(R.string.check_corp_pay_failed);

                DialogHelper.createAlertDialog(activity, tip).show();
            }
        });
    }

    /**
     * Sends the order for direct payment, with outcomes depending on payMode. Alipay success is
     * judged only by a non-null mobileAliPayUrl, and the callback is not called on that path: the
     * outcome arrives later through alipayHandler and the resultCallback field. Other modes use
     * isSuccess "T" and call the callback with the outcome. payMode must not be null.
     */
    public void submitPayOrder(final String orderNo, final int orderType, final String payMode, final ProcessingDialogFragment progress, final PayResultCallback callback) {
        MobileDirectPay request = new MobileDirectPay();
        request.token = request.authTkn;
        request.orderNo = orderNo;
        request.orderType = orderType;
        request.payMode = payMode;

        ApiRequests.fetchMobileDirectPay(request).subscribe(new Action1<MobileAliPayResponse>() {

            @Override
            public void call(MobileAliPayResponse response) {
                handleSubmitResult(response);
            }

            public void handleSubmitResult(MobileAliPayResponse response) {

                if (payMode.equals("Alipay")) {
                    if (response.mobileAliPayUrl != null) {
                        // The progress fragment is dismissed before the SDK takes over the screen.
                        progress.dismissAllowingStateLoss();
                        payAlipayOrder(response.mobileAliPayUrl);
                    } else
                        progress.showError(response.errorMsg);

                } else {

                    if (response.isSuccess.equals("T")) {
                        progress.dismissAllowingStateLoss();

                        if (callback != null)
                            callback.onPayResult(true, "");
                    } else {
                        // The error stays visible in the progress fragment while the callback also
                        // receives it.
                        progress.showError(response.errorMsg);

                        if (callback != null)
                            callback.onPayResult(false, response.errorMsg);
                    }
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                final RequestErrorThrowable error = (RequestErrorThrowable) e;
                String message = error.getMessage();

                // On a transport error, Alipay keeps the progress fragment open showing the
                // message, while other modes close it. Both then report failure to the callback.
                if (payMode.equals("Alipay"))
                    progress.showError(message);
                else
                    progress.dismissAllowingStateLoss();

                if (callback != null)
                    callback.onPayResult(false, message);
            }
        });
    }

    /**
     * Shows a non-cancelable progress fragment and passes a null callback, so a direct-pay outcome
     * is visible only in that fragment. Alipay results still reach resultCallback.
     */
    public void payOrder(final String orderNo, final int orderType, final String payMode) {

        final ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setMessage("获取支付信息");
        progress.setCancelable(false);
        progress.show(activity.getFragmentManager(), "");

        submitPayOrder(orderNo, orderType, payMode, progress, null);
    }

    private static final int MSG_ALIPAY_RESULT = 10;

    /**
     * Runs the payment against the helper's own activity.
     */
    private void payAlipayOrder(String orderInfo) {
        runAlipay(activity, orderInfo);
    }

    /**
     * Starts a new, unretained thread for the SDK call, so the payment cannot be cancelled from
     * here. The result goes back through alipayHandler rather than being returned.
     */
    public void runAlipay(final Activity activity, final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);

                // The marker is four characters long, hence start + 4. Example:
                // "...订单号：A1,B2\"&notify_url=..." yields "A1,B2". If either marker is missing,
                // indexOf returns -1 and substring throws.
                int start = payInfo.indexOf("订单号：");
                int stop = payInfo.indexOf("\"&notify_url");
                String orderId = payInfo.substring(start + 4, stop);

                Message msg = new Message();
                msg.what = MSG_ALIPAY_RESULT;
                // Appends the extracted IDs in the ";orderId={...}" form that AlipayResult is
                // given to parse.
                msg.obj = result + ";orderId={" + orderId + "}";
                msg.arg1 = resolvePayType(payInfo);
                alipayHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Checks the keywords in order, and the first one found wins: 机票 gives 1, 酒店 gives 2 and 火车票
     * gives 3, while anything else gives 4. A description containing both 机票 and 酒店 therefore
     * yields 1.
     */
    private int resolvePayType(String info) {
        if (info.contains("机票"))
            return 1;
        else if (info.contains("酒店"))
            return 2;
        else if (info.contains("火车票"))
            return 3;
        else
            return 4;
    }

    /**
     * Call before checkCorpPay or any Alipay payment, since both read this field.
     */
    public void setResultCallback(PayResultCallback callback) {
        this.resultCallback = callback;
    }
}
