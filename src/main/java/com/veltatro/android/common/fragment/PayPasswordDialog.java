/*
 * Collects a payment password and/or an SMS code, checks them with the server, and on success
 * passes the order to `PaymentHelper` to submit the payment. `configure`, `setPhoneNumber` and
 * `setCallback` must be called before the dialog is shown: `onCreateDialog` reads the flags and
 * title, and the payment steps use the order data, phone number and callback. The pay button
 * validates the input, closes the dialog, shows a processing dialog, checks the password, then
 * calls `submitPayOrder`. The SMS button requests a code and starts a one-minute countdown, which
 * every dismiss, confirm, cancel and destroy path cancels.
 */
package com.veltatro.android.common.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.account.CheckPayPwdRequest2;
import com.veltatro.android.business.account.CheckPayPwdResponse2;
import com.veltatro.android.business.account.GetSmsCode;
import com.veltatro.android.business.account.OperationResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.common.api.ApiRequests;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.pay.PaymentHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;

import rx.functions.Action1;

/**
 * Dialog for collecting payment password + optional sms code
 */

public class PayPasswordDialog extends DialogFragment {

    public interface ConfirmListener {
        void onConfirm();
    }

    TextView labelView;
    TextView detailView;
    TextView summaryView;
    PaperButton confirmButton;

    View dialogView;

    String message;
    /**
     * Decides whether the password field is shown and whether `validateInput` requires it.
     */
    boolean hasPassword;
    /**
     * Decides whether the SMS row is shown, whether it is validated, and whether the code is sent
     * with the check.
     */
    boolean needsSmsCode;

    private AppCompatEditText passwordEdit;
    private AppCompatEditText smsCodeEdit;
    private PaperButton getCodeButton;
    private String orderNo;
    private String sessionKey;
    private int payType;
    boolean canSubmit = true;

    PersonModel payerModel = new PersonModel();
    private static final String FILLER_DIGITS = "12345678901234567890123456789012";
    private String phoneNumber;
    private TextView hintText;
    private PaymentHelper.PayResultCallback callback;
    private PaymentHelper paymentProcessor;
    UserInfoResponse userInfo;
    /**
     * Created only after a successful SMS request, so it is null until then; every use checks for
     * null.
     */
    CountDownTimer countDownTimer;

    boolean resetOnDismiss = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.pay_manager_layout, null, false);
        hintText = (TextView) view.findViewById(R.id.hint_text);
        hintText.setVisibility(View.GONE);
        LinearLayout codeLayout = (LinearLayout) view.findViewById(R.id.code_layout);

        passwordEdit = (AppCompatEditText) view.findViewById(R.id.password_edit);
        smsCodeEdit = (AppCompatEditText) view.findViewById(R.id.SMS_code_edit);

        // Hidden fields still exist, so the submit code can read them without null checks.
        if (!hasPassword) {
            passwordEdit.setVisibility(View.GONE);
        }

        if (!needsSmsCode) {
            codeLayout.setVisibility(View.GONE);
        }

        getCodeButton = (PaperButton) view.findViewById(R.id.get_code_button);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title((CharSequence) message);
        // The buttons do not close the dialog on their own. `onPositive` can keep it open on
        // invalid input, and each callback dismisses it explicitly.
        builder.autoDismiss(false);
        builder.cancelable(false);
        builder.customView(view, false);
        builder.positiveText("立即支付");
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // The countdown is stopped and the dialog closed only after validation passes. A
                // failed check leaves the field errors visible.
                if (validateInput()) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    dialog.dismiss();
                    submitPayment();
                }
            }
        });
        return builder.build();
    }

    /**
     * The processing dialog cannot be cancelled and stays up for the whole check. It shows the
     * server's error, or is handed to `PaymentHelper` on success.
     */
    private void submitPayment() {
        final ProcessingDialogFragment processingDialog = new ProcessingDialogFragment();
        processingDialog.setMessage(getActivity().getString(R.string.pay_order_tip));
        processingDialog.setCancelable(false);
        processingDialog.show(getActivity().getFragmentManager(), "");

        CheckPayPwdRequest2 request = new CheckPayPwdRequest2();
        request.token = request.authTkn;
        request.password = passwordEdit.getText().toString();
        // The SMS code is sent only when this dialog asked for one.
        if (needsSmsCode) {
            request.smsCode = smsCodeEdit.getText().toString();
        }

        if (hasPassword) {
            request.password = passwordEdit.getText().toString();
        }

        ApiRequests.fetchCheckPayPwd(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onPayResult((CheckPayPwdResponse2) o);
            }

            public void onPayResult(CheckPayPwdResponse2 response) {
                // Only the value "T" counts as success. Any other value shows the server's
                // `errorMsg` in the processing dialog.
                if (response.isSuccess.equals("T")) {
                    startVerification(processingDialog, callback);
                } else {
                    processingDialog.showError(response.errorMsg);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onPayError((Throwable) o);
            }

            public void onPayError(Throwable error) {
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable apiErr = (RequestErrorThrowable) error;
                    String errorMsg = apiErr.getMessage();
                    // An API error with an empty message gets the same fixed text as a non-API
                    // failure, so the user always sees something.
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = "支付密码验证失败";
                    }
                    processingDialog.showError(errorMsg);
                } else {
                    processingDialog.showError("支付密码验证失败");
                }
            }
        });
    }

    /**
     * Uses the processing dialog's activity and hands over the order number, pay type and session
     * key from `configure`, plus the caller's callback.
     */
    private void startVerification(ProcessingDialogFragment processingDialog, PaymentHelper.PayResultCallback callback) {
        paymentProcessor = new PaymentHelper(processingDialog.getActivity());
        paymentProcessor.submitPayOrder(orderNo, payType, sessionKey, processingDialog, callback);
    }

    private void requestSmsCode() {
        // Clears any earlier hint or error before the new request.
        hintText.setVisibility(View.GONE);
        GetSmsCode request = new GetSmsCode();
        request.token = request.authTkn;
        request.codeType = 2;
        ApiRequests.fetchSmsCode(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onSmsSent((OperationResponse) o);
            }

            public void onSmsSent(OperationResponse response) {
                // A response other than "T" changes nothing: the button stays enabled and no hint
                // is shown.
                if (response.isSuccess.equals("T")) {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setTextColor(getResources().getColor(R.color.gray_3));
                    // Shows the first two digits, four asterisks, then everything from index 7 on.
                    // For example, an 11-digit number shows digits 0–1 and 7–10. `phoneNumber`
                    // must be set and at least 7 characters long, or `substring` throws.
                    hintText.setText("短信验证码将发送到号码为"
                            + phoneNumber.substring(0, 2) + "****" + phoneNumber.substring(7, phoneNumber.length()) + "的手机上");
                    getCodeButton.setEnabled(false);
                    getCodeButton.setColor(getActivity().getResources().getColor(R.color.normal_day));
                    // 60 seconds in one-second ticks, during which the button stays disabled so no
                    // second code can be requested.
                    countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Shows the whole seconds left, e.g. 45000 ms left shows 45 followed
                            // by the string resource.
                            getCodeButton.setText(millisUntilFinished / 1000 + getActivity().getString(R.string.try_again_later));
                        }

                        @Override
                        public void onFinish() {
                            // After the countdown, the button gets its original label and color
                            // back and is enabled again.
                            getCodeButton.setText("获取短信验证码");
                            getCodeButton.setColor(getActivity().getResources().getColor(R.color.blue));
                            getCodeButton.setEnabled(true);
                        }
                    };
                    countDownTimer.start();
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onSmsError((Throwable) o);
            }

            public void onSmsError(Throwable error) {
                // Transport or API failures show the error message in red in the hint line.
                hintText.setText(error.getMessage());
                hintText.setVisibility(View.VISIBLE);
                hintText.setTextColor(getResources().getColor(R.color.red));
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the countdown so it does not keep updating the button after the dialog is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            resetOnDismiss = true;
        }
    }

    /**
     * Checks in this order: a required password that is empty, then a required SMS code that is
     * empty, then an SMS code not exactly 6 characters long. The first failure marks its field,
     * focuses it and returns false. For example, "12345" fails the length check.
     */
    private boolean validateInput() {
        boolean result = false;
        if (hasPassword && StringUtils.isEmpty(passwordEdit.getText().toString())) {
            passwordEdit.setError(getString(R.string.no_pay_password_tip));
            passwordEdit.requestFocus();
        } else {
            if (needsSmsCode) {
                String smsCode = smsCodeEdit.getText().toString();
                if (StringUtils.isEmpty(smsCode)) {
                    smsCodeEdit.setError(getString(R.string.no_validity_code_tip));
                    smsCodeEdit.requestFocus();
                    return result;
                } else if (smsCode.length() != 6) {
                    smsCodeEdit.setError(getString(R.string.validity_code_error_tip));
                    smsCodeEdit.requestFocus();
                    return result;
                }
            }
            result = true;
        }

        return result;
    }

    public void setPhoneNumber(String phone) {
        this.phoneNumber = phone;
    }

    /**
     * Must be called before the dialog is shown. The title, the visible fields and the order data
     * sent to `PaymentHelper` all come from these values.
     */
    public void configure(String message, boolean hasPassword, boolean needsSmsCode, String orderNo,
                          String sessionKey, int payType) {
        this.message = message;
        this.hasPassword = hasPassword;
        this.needsSmsCode = needsSmsCode;
        this.orderNo = orderNo;
        this.sessionKey = sessionKey;
        this.payType = payType;
    }

    public void setCallback(PaymentHelper.PayResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tick and finish handlers call `getActivity()`, so the timer is stopped before the
        // fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
