/*
 * Runs a UnionPay payment for one Activity and reports its outcome. startPay shows a progress
 * dialog and posts the transaction number through the handler. On the handler's thread the dialog
 * is closed, and then either a network error alert appears for an empty number or the UnionPay
 * payment screen is launched. handleResult reads the Intent coming back from that screen, shows
 * the outcome, and calls the PayResultListener when OK is tapped.
 */
package com.veltatro.android.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veltatro.android.R;
import com.unionpay.uppay.PayActivity;

public class UnionPayHelper {
    /**
     * Set only by startPay, which runs before the handler gets any message, since
     * sendResultMessage is the only sender and startPay its only caller.
     */
    private ProgressDialog progressDialog = null;
    private Activity activity;
    private PayResultListener resultListener;

    public UnionPayHelper(Activity a) {
        activity = a;
    }

    public void setResultListener(PayResultListener listener) {
        resultListener = listener;
    }

    /**
     * receive the payment result from UnionPay
     *
     * @param data An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    public void handleResult(Intent data) {
        if (data == null) {
            return;
        }

        // getExtras must not be null and the extra must be present, or a NullPointerException
        // follows. Only "success", in any letter case, sets success; an unrecognised value leaves
        // an empty message and false.
        boolean success = false;
        String str = ""; // result

        // the pay result will be returned through the extra data 'pay_result' attached to data, Intent
        String rse = data.getExtras().getString("pay_result");

        if (rse.equalsIgnoreCase("success")) {
            str = activity.getString(R.string.pay_succeed);
            success = true;

        } else if (rse.equalsIgnoreCase("fail")) {
            str = activity.getString(R.string.pay_failed);

        } else if (rse.equalsIgnoreCase("cancel")) {
            str = activity.getString(R.string.cancel_pay);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.pay_result_inform));
        builder.setMessage(str);
        builder.setInverseBackgroundForced(true);
        // Copied into a final local so the anonymous click listener can read it. The listener runs
        // only when OK is pressed, not when the dialog is closed another way.
        final boolean finalSuccess = success;
        builder.setNegativeButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (resultListener != null) {
                    resultListener.onResult(finalSuccess);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Built during construction with the no-argument Handler, so it binds to the Looper of the
     * thread creating this helper; that thread must have a Looper, normally the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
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

                // Hands the transaction number to the UnionPay SDK together with an empty mode
                // string.
                com.unionpay.UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
            }
        }
    };

    public interface PayResultListener {
        void onResult(boolean success);
    }

    private void sendResultMessage(String msg) {
        if (msg != null) {
            Message message = handler.obtainMessage();
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    public void startPay(String tn) {
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.get_tn), true);
        // A null tn becomes empty, so the handler shows the network error dialog instead of the
        // message being dropped.
        sendResultMessage(tn != null ? tn : "");
    }
}
