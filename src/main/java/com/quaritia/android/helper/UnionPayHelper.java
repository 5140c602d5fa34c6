/*
 * Drives a UnionPay payment from one Activity. startPay shows a progress dialog and posts the
 * trade number through handler. The handler closes that dialog, then shows a network-error alert
 * when the number is empty, or otherwise passes it as tn to the UnionPay library call together
 * with PayActivity. handlePayResult reads the result the Activity receives back, shows it in an
 * alert, and reports the outcome to the listener when OK is tapped.
 */
package com.quaritia.android.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quaritia.android.R;
import com.unionpay.uppay.PayActivity;

/**
 * 银联支付助手类
 */
public class UnionPayHelper {
    /**
     * Optional; when it is null, results are only shown in the alert.
     */
    private PayResultListener resultListener;

    public interface PayResultListener {
        void onResult(boolean success);
    }

    private ProgressDialog progressDialog = null;
    private Activity activity;

    public UnionPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setResultListener(PayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The "pay_result" extra is matched case-insensitively against success, fail and cancel. Any
     * other value shows an empty message and reports false.
     */
    public void handlePayResult(Intent data) {
        if (data == null) {
            return;
        }

        String msg = "";
        // Final so the click handler below can capture it.
        final boolean isSuccess;
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            msg = activity.getString(R.string.pay_succeed);
            isSuccess = true;
        } else if (str.equalsIgnoreCase("fail")) {
            msg = activity.getString(R.string.pay_failed);
            isSuccess = false;
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = activity.getString(R.string.cancel_pay);
            isSuccess = false;
        } else {
            isSuccess = false;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.pay_result_inform));
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        // The listener is called only when OK is tapped, not when the alert appears.
        builder.setNegativeButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                if (resultListener != null) {
                    resultListener.onResult(isSuccess);
                }
            }
        });
        builder.create().show();
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs this helper. The
     * message is therefore handled later on that thread, after startPay has assigned
     * progressDialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null or empty trade number counts as a failure to get one, and the user sees the
            // internet_failed alert instead of the payment screen.
            if (msg.obj == null || ((String) msg.obj).length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.error_text));
                builder.setMessage(activity.getString(R.string.internet_failed));
                builder.setNegativeButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                String tn = "";
                if (msg.obj != null) {
                    tn = (String) msg.obj;
                }
                com.unionpay.a_2.a(activity, PayActivity.class, null, null, tn, "");
            }
        }
    };

    /**
     * Null is ignored. startPay turns null into "", so the handler still runs and shows the error
     * alert.
     */
    private void postPayResult(String transactionNumber) {
        if (transactionNumber == null) {
            return;
        }

        Message message = handler.obtainMessage();
        message.obj = transactionNumber;
        handler.sendMessage(message);
    }

    public void startPay(String tradeNo) {
        // The progress dialog is shown before the message is posted so the handler has a dialog to
        // dismiss.
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.get_tn), true);
        postPayResult(tradeNo != null ? tradeNo : "");
    }
}
