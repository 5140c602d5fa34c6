/*
 * Drives a UnionPay payment from a transaction number and reports the result. startPay shows a
 * progress dialog and posts the number through messageHandler. handleMessage closes that dialog,
 * then either shows a network-error alert for an empty value or passes the number, with
 * PayActivity and an empty mode, to com.unionpay.a_2.a. handlePayResult reads a returned Intent,
 * shows the outcome and, when OK is clicked, notifies PayResultListener.
 */
package com.syvovio.android.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syvovio.android.R;
import com.unionpay.uppay.PayActivity;

public class PayDialogHelper {

    private Activity activity;
    private ProgressDialog progressDialog = null;
    private PayResultListener resultListener;

    /**
     * Assumes progressDialog is already set. This holds because postResult is only called from
     * startPay, after the dialog is created.
     */
    private Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null or empty number is treated as a failed fetch, and only an error alert with an
            // OK button is shown.
            if (msg.obj == null || ((String) msg.obj).length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.error_text));
                builder.setMessage(activity.getString(R.string.internet_failed));
                builder.setNegativeButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                String tn = "";
                tn = (String) msg.obj;
                String mode = "";
                com.unionpay.a_2.a(activity, PayActivity.class, null, null, tn, mode);
            }

        }
    };

    public PayDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void setResultListener(PayResultListener listener) {
        resultListener = listener;
    }

    /**
     * Maps the pay_result extra case-insensitively: "success" sets success, "fail" and "cancel"
     * pick their own messages, and any other value shows an empty message with success false. A
     * null Intent does nothing.
     */
    public void handlePayResult(Intent payIntent) {
        if (payIntent != null) {
            String str;
            boolean success = false;
            Bundle bundle = payIntent.getExtras();
            String result = bundle.getString("pay_result");
            if (result.equalsIgnoreCase("success")) {
                str = activity.getString(R.string.pay_succeed);
                success = true;
            } else if (result.equalsIgnoreCase("fail")) {
                str = activity.getString(R.string.pay_failed);
            } else if (result.equalsIgnoreCase("cancel")) {
                str = activity.getString(R.string.cancel_pay);
            } else {
                str = "";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.pay_result_inform));
            builder.setMessage(str);
            builder.setInverseBackgroundForced(true);
            // Copied to a final local so the click listener can capture it; the listener, if set,
            // hears the result only when OK is clicked.
            final boolean finalSuccess = success;
            builder.setNegativeButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (resultListener != null) {
                        resultListener.onPayResult(finalSuccess);
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * A null result is dropped without sending a message, though startPay never passes null.
     */
    private void postResult(String result) {
        if (result != null) {
            Message message;
            message = messageHandler.obtainMessage();
            message.obj = result;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * The progress dialog is created first so handleMessage has one to dismiss. A null input
     * becomes "", which leads to the error alert.
     */
    public void startPay(String resultStr) {
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.get_tn), true);
        postResult(resultStr != null ? resultStr : "");
    }


    public interface PayResultListener {
        void onPayResult(boolean success);
    }
}
