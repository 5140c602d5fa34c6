// Stand-in for the Alipay SDK's PayTask. No payment happens: pay() answers unpaid - the result string
// of a payment the user cancelled (resultStatus 6001) - unless a test's own call to
// setNextPaymentPaid(true) asked for a paid answer to the next payment (resultStatus 9000, the order
// info echoed back with success="true").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String STATUS_PAID = "9000";
    public static final String STATUS_CANCELLED = "6001";

    private static boolean nextPaid;

    /** for tests: whether the next payment (one only) is answered as paid */
    public static synchronized void setNextPaymentPaid(boolean paid) {
        nextPaid = paid;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * isShowPayLoading is ignored and no loading is shown, unlike the SDK, which shows one when it
     * is true.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (orderInfo == null || orderInfo.length() == 0) {
            return "resultStatus={4000};memo={订单信息为空};result={}";
        }
        if (takePaid()) {
            return "resultStatus={" + STATUS_PAID + "};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={" + STATUS_CANCELLED + "};memo={用户中途取消};result={}";
    }
}
