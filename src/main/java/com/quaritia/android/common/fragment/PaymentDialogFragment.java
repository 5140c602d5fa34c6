/*
 * Collects a payment password, an SMS code, or both, checks them with the service, and then hands
 * the order to PayManager to pay. Callers must call setPaymentInfo before the dialog is created,
 * because onCreateDialog reads the title and the two need flags. They must also call setPhone
 * before a code is requested, and setResultCallback before payment. Confirming cancels any
 * countdown, validates the fields, dismisses the dialog and shows a non-cancelable processing
 * dialog while the check request runs. On success, startPayment passes that same processing dialog
 * and the callback to PayManager.pay.
 */
package com.quaritia.android.common.fragment;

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
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CheckPayPwdRequest2;
import com.quaritia.android.business.account.CommonResult;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.ResultCodeResponse;
import com.quaritia.android.business.account.SmsCodeRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.fragment.ProcessingDialogFragment;
import com.quaritia.android.d.PayManager;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;

import rx.b.c;

public class PaymentDialogFragment extends DialogFragment {
    private static final String cipherKey = "12345678901234567890123456789012";
    TextView titleText;
    TextView subtitleText;
    TextView messageText;
    PaperButton submitButton;
    /**
     * Created anew for each successful SMS request. It is cancelled on confirm, on cancel, on
     * dismiss and in onDestroy.
     */
    CountDownTimer countDownTimer;
    View contentView;
    UserInfoResponse userInfo;
    String dialogTitle;
    boolean needPassword;
    boolean needSmsCode;
    boolean cancelable = true;
    PersonModel person = new PersonModel();
    boolean timerCancelled = true;
    private TextView hintText;
    private AppCompatEditText passwordEdit;
    private AppCompatEditText smsCodeEdit;
    private PaperButton getCodeButton;
    private String mobile;
    private PayManager paymentProcessor;
    private String orderNo;
    private String merchantId;
    private int payType;
    private PayManager.PayResultListener resultCallback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = getActivity().getLayoutInflater()
                .inflate(R.layout.pay_manager_layout, null, false);
        hintText = (TextView) dialogView.findViewById(R.id.hint_text);
        hintText.setVisibility(View.GONE);
        LinearLayout codeLayout = (LinearLayout) dialogView.findViewById(R.id.code_layout);
        passwordEdit = (AppCompatEditText) dialogView.findViewById(R.id.password_edit);
        smsCodeEdit = (AppCompatEditText) dialogView.findViewById(R.id.SMS_code_edit);
        // Each input is hidden when its need flag is false. validateInput then skips that input.
        if (!needPassword) {
            passwordEdit.setVisibility(View.GONE);
        }
        if (!needSmsCode) {
            codeLayout.setVisibility(View.GONE);
        }
        getCodeButton = (PaperButton) dialogView.findViewById(R.id.get_code_button);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSmsCode();
            }
        });
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a((CharSequence) dialogTitle);
        builder.d(false);
        builder.b(false);
        builder.a(dialogView, false);
        builder.c("立即支付");
        builder.D(R.string.cancel);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.a(new MaterialDialog.ButtonCallback() {
            /**
             * 底部取消按钮
             */
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
                // The countdown is stopped so it does not keep updating the button after the
                // dialog closes.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }

            /**
             * 底部确定按钮
             */
            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // When validation fails, the dialog stays open and shows the field errors that
                // validateInput set.
                if (validateInput()) {
                    dialog.dismiss();
                    submitPayment();
                }
            }
        });
        return builder.h();
    }

    private void submitPayment() {
        // The processing dialog is not cancelable and is passed on through startPayment, so it
        // stays up from the password check through payment.
        final ProcessingDialogFragment progressFragment = new ProcessingDialogFragment();
        progressFragment.setMessage(getActivity().getString(R.string.pay_order_tip));
        progressFragment.setCancelable(false);
        progressFragment.show(getActivity().getFragmentManager(), "");
        CheckPayPwdRequest2 request = new CheckPayPwdRequest2();
        request.token = request.authTkn;
        request.password = passwordEdit.getText().toString();
        // The SMS code is sent only when the dialog asked for one.
        if (needSmsCode) {
            request.smsCode = smsCodeEdit.getText().toString();
        }
        if (needPassword) {
            request.password = passwordEdit.getText().toString();
        }
        ServiceApi.checkPayPassword(request)
                .b(new c<ResultCodeResponse>() {
                    @Override
                    public void call(ResultCodeResponse response) {
                        // The literal "T" marks success. Any other value shows the server's
                        // errorMsg in the processing dialog, and payment does not start.
                        if (response.success.equals("T")) {
                            startPayment(progressFragment, resultCallback);
                        } else {
                            progressFragment.showError(response.errorMsg);
                        }
                    }
                }, new c<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // RequestErrorThrowable shows its own message; other errors show a
                        // generic message.
                        if (e instanceof RequestErrorThrowable) {
                            RequestErrorThrowable re = (RequestErrorThrowable) e;
                            String msg = re.getMessage();
                            // An empty error message falls back to the fixed failure text that is
                            // also used for other error types.
                            if (StringHelper.isEmpty(msg)) {
                                msg = "支付密码验证失败";
                            }
                            progressFragment.showError(msg);
                        } else {
                            progressFragment.showError("支付密码验证失败");
                        }
                    }
                });
    }

    private void startPayment(ProcessingDialogFragment progressFragment,
                              PayManager.PayResultListener listener) {
        // A new PayManager is created for each payment attempt. It uses the order number, pay type
        // and merchant id stored by setPaymentInfo.
        paymentProcessor = new PayManager(getActivity());
        paymentProcessor.pay(orderNo, payType, merchantId, progressFragment, listener);
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        // The previous hint or error is hidden before each new request.
        hintText.setVisibility(View.GONE);
        final SmsCodeRequest req = new SmsCodeRequest();
        req.token = req.authTkn;
        req.codeType = 2;
        ServiceApi.sendSmsCode(req)
                .b(new c<CommonResult>() {
                    @Override
                    public void call(CommonResult result) {
                        if (result.success.equals("T")) {
                            hintText.setVisibility(View.VISIBLE);
                            hintText.setTextColor(getResources().getColor(R.color.gray_3));
                            // The hint masks the number: it keeps the first two characters, adds
                            // four asterisks, then keeps everything from index 7. Example:
                            // "13912345678" becomes "13****5678". mobile must be at least 7
                            // characters long or substring throws.
                            hintText.setText("短信验证码将发送到号码为" + mobile.substring(0, 2) + "****" + mobile
                                    .substring(7, mobile
                                    .length()) + "的手机上");
                            // The button stays disabled until onFinish, which stops repeated
                            // requests during the countdown.
                            getCodeButton.setEnabled(false);
                            getCodeButton.setColor(getActivity().getResources().getColor(R.color
                                    .normal_day));
                            // The countdown runs 60 seconds with one tick per second. onTick shows
                            // the whole seconds left, for example 59000 ms shows as 59 followed by
                            // the try-again text.
                            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long l) {
                                    getCodeButton.setText(l / 1000 + getActivity()
                                            .getString(R.string
                                            .try_again_later));
                                }

                                @Override
                                public void onFinish() {
                                    getCodeButton.setText("获取短信验证码");
                                    getCodeButton.setColor(getActivity().getResources().getColor(R
                                            .color.blue));
                                    getCodeButton.setEnabled(true);
                                }
                            };
                            countDownTimer.start();
                        }
                    }
                }, new c<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Shows the message of any error type.
                        hintText.setText(e.getMessage());
                        hintText.setVisibility(View.VISIBLE);
                        // Errors reuse the same hint view, shown in red instead of gray.
                        hintText.setTextColor(getResources().getColor(R.color.red));
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing in any way stops the countdown so its callbacks do not touch the dialog's
        // views afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timerCancelled = true;
        }
    }

    /**
     * Passes only when the password, if needed, is filled in and, if an SMS code is needed, that
     * code is exactly 6 characters. The password is required only when needPassword is true.
     */
    private boolean validateInput() {
        boolean flag = false;
        String password = passwordEdit.getText().toString();
        if (needPassword && StringHelper.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.no_pay_password_tip));
            passwordEdit.requestFocus();
        } else {
            if (needSmsCode) {
                String code = smsCodeEdit.getText().toString();
                if (StringHelper.isEmpty(code)) {
                    smsCodeEdit.setError(getString(R.string.no_validity_code_tip));
                    smsCodeEdit.requestFocus();
                    return flag;
                }
                // The code must be exactly six characters. Example: "12345" fails with the error
                // tip, and the dialog stays open.
                if (code.length() != 6) {
                    smsCodeEdit.setError(getString(R.string.validity_code_error_tip));
                    smsCodeEdit.requestFocus();
                    return flag;
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * The number is used only in the masked hint shown after an SMS code is sent.
     */
    public void setPhone(String phone) {
        this.mobile = phone;
    }

    /**
     * Must be called before the dialog is shown, because onCreateDialog reads the title and the
     * need flags, and submitPayment and startPayment read the rest.
     */
    public void setPaymentInfo(String dialogTitle, boolean needPassword, boolean needSmsCode,
                               String orderNo, String merchantId, int payType) {
        this.dialogTitle = dialogTitle;
        this.needPassword = needPassword;
        this.needSmsCode = needSmsCode;
        this.orderNo = orderNo;
        this.merchantId = merchantId;
        this.payType = payType;
    }

    public void setResultCallback(PayManager.PayResultListener listener) {
        this.resultCallback = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling again here covers the case where the fragment is destroyed while a countdown
        // is still running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    public interface PaymentDoneListener {
        void onPaymentDone();
    }
}
