/*
 * Collects a payment password, an SMS code or both in a dialog, then pays an order. configure must
 * run before the dialog is created, because onCreateDialog reads title, showPassword and
 * showSmsCode. setPhoneNumber supplies the number masked in the SMS hint, and setPayCallback
 * supplies the callback handed to PayManager. Requesting a code calls BusinessApi.getSmsCode and
 * starts a 60-second CountDownTimer that locks the code button. In ButtonCallback b, validateInput
 * gates verifyPayPassword, which shows a ProcessingDialogFragment, checks the input with
 * BusinessApi.checkPayPassword and, on success, starts PayManager.mobileDirectPay.
 */
package com.syvovio.android.common.fragment;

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
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.CheckPayPwdRequest;
import com.syvovio.android.business.account.CheckPayPwdResponse;
import com.syvovio.android.business.account.GetSmsCodeRequest;
import com.syvovio.android.business.account.GetSmsCodeResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.payment.PayManager;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;

import rx.functions.Action1;

public class PayDialogFragment extends DialogFragment
{
    TextView titleText;
    TextView messageText;
    TextView infoText;
    private AppCompatEditText passwordEdit;
    private AppCompatEditText smsCodeEdit;
    PaperButton submitButton;

    /**
     * Null until a code request succeeds; it is cancelled on dismiss, on destroy and in both
     * button callbacks so ticks do not touch a closed dialog.
     */
    CountDownTimer countDownTimer;

    View contentView;

    UserInfoResponse userInfo;

    private PayManager payProcessor;


    String title;
    private String orderNo;
    private String merchantId;
    /**
     * Set by configure; they decide which inputs are shown, validated and sent.
     */
    boolean showPassword;
    boolean showSmsCode;

    boolean dismissable = true;

    PersonModel payer = new PersonModel();
    private TextView hintText;

    boolean timerReset = true;

    /**
     * Passed unchanged to PayManager.mobileDirectPay once the password check succeeds.
     */
    private PayManager.PayResultCallback payCallback;

    public interface PayConfirmListener
    {
        void onConfirm();
    }

    private static final String SAMPLE_DIGITS = "12345678901234567890123456789012";


    private int payType;

    @Override
    public Dialog onCreateDialog(Bundle bundle)
    {
        View view = getActivity().getLayoutInflater().inflate(R.layout.pay_manager_layout, null, false);
        hintText = (TextView) view.findViewById(R.id.hint_text);
        hintText.setVisibility(View.GONE);
        LinearLayout codeLayout = (LinearLayout) view.findViewById(R.id.code_layout);
        passwordEdit = (AppCompatEditText) view.findViewById(R.id.password_edit);
        smsCodeEdit = (AppCompatEditText) view.findViewById(R.id.SMS_code_edit);
        // Hidden inputs are skipped by validateInput, and a hidden SMS code is not sent.
        if (!showPassword) {
            passwordEdit.setVisibility(View.GONE);
        }
        if (!showSmsCode) {
            codeLayout.setVisibility(View.GONE);
        }
        codeButton = (PaperButton) view.findViewById(R.id.get_code_button);
        codeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                sendSmsCode();
            }
        });
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a((CharSequence) title);
        builder.d(false);
        builder.b(false);
        builder.a(view, false);
        builder.c("立即支付");
        builder.D(R.string.cancel);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        // Both overrides cancel any running countdown. c always dismisses; b dismisses and
        // verifies only when validateInput passes, leaving the dialog open with field errors
        // otherwise.
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);

                dialog.dismiss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (validateInput()) {
                    dialog.dismiss();
                    verifyPayPassword();
                }

            }
        });
        return builder.h();
    }

    /**
     * The progress dialog is not cancelable and stays up through the password check and, on
     * success, the payment itself, which receives it.
     */
    private void verifyPayPassword()
    {
        final ProcessingDialogFragment progress = new ProcessingDialogFragment();
        progress.setMessage(getActivity().getString(R.string.pay_order_tip));
        progress.setCancelable(false);
        progress.show(getActivity().getFragmentManager(), "");

        CheckPayPwdRequest body = new CheckPayPwdRequest();
        body.token = body.authTkn;
        body.password = passwordEdit.getText().toString();
        // The SMS code is sent only when the code row was shown.
        if (showSmsCode) {
            body.smsCode = smsCodeEdit.getText().toString();
        }
        if (showPassword) {
            body.password = passwordEdit.getText().toString();
        }
        BusinessApi.checkPayPassword(body).subscribe(new Action1<CheckPayPwdResponse>() {
            @Override
            public void call(CheckPayPwdResponse checkPayPwdResponse) {
                // Only the exact string "T" counts as success; otherwise the server's errorMsg is
                // shown in the progress dialog.
                if (checkPayPwdResponse.isSuccess.equals("T")) {
                    startPayment(progress, payCallback);
                } else {
                    progress.showError(checkPayPwdResponse.errorMsg);
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String warnText;
                if (throwable instanceof RequestErrorThrowable) {
                    warnText = ((RequestErrorThrowable) throwable).getMessage();
                    // A blank server message is replaced by a fixed default text.
                    if (StringUtils.isBlank(warnText)) {
                        warnText = "支付密码验证失败";
                    }
                    progress.showError(warnText);
                }
            }
        });
    }

    /**
     * PayManager is built from the progress dialog's activity, because this dialog has already
     * been dismissed by then.
     */
    private void startPayment(ProcessingDialogFragment progress, PayManager.PayResultCallback callback) {
        payProcessor = new PayManager(progress.getActivity());

        payProcessor.mobileDirectPay(orderNo, payType, merchantId, progress, callback);
    }

    private PaperButton codeButton;

    private void sendSmsCode()
    {
        // Hiding the hint first clears any earlier hint or error before the new request.
        hintText.setVisibility(View.GONE);
        GetSmsCodeRequest body = new GetSmsCodeRequest();
        body.token = body.authTkn;
        body.codeType = 2;
        BusinessApi.getSmsCode(body).subscribe(new Action1<GetSmsCodeResponse>() {
            @Override
            public void call(GetSmsCodeResponse result) {
                if (result.isSuccess.equals("T")) {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setTextColor(getResources().getColor(R.color.gray_3));
                    // Masks the middle digits: "13812345678" becomes "13****5678". phoneNumber
                    // must be non-null and have at least 7 characters.
                    hintText.setText("短信验证码将发送到号码为" + phoneNumber.substring(0, 2) + "****" + phoneNumber.substring(7, phoneNumber.length()) + "的手机上");
                    codeButton.setEnabled(false);
                    codeButton.setColor(getActivity().getResources().getColor(R.color.normal_day));
                    // Counts 60 seconds in 1-second ticks; at 45000 ms left the button reads "45"
                    // followed by the try_again_later text.
                    countDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            codeButton.setText(millisUntilFinished / 1000 + getActivity().getString(R.string.try_again_later));
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends, the button's text, colour and enabled state
                            // are restored so another code can be requested.
                            codeButton.setText("获取短信验证码");
                            codeButton.setColor(getActivity().getResources().getColor(R.color.blue));
                            codeButton.setEnabled(true);
                        }
                    };
                    countDownTimer.start();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                // The request's error message is shown in red in the hint line.
                hintText.setText(error.getMessage());
                hintText.setVisibility(View.VISIBLE);
                hintText.setTextColor(getResources().getColor(R.color.red));
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timerReset = true;
        }
    }

    /**
     * The password is checked first and stops validation on failure. A shown SMS code must be
     * non-blank and exactly 6 characters: "12345" gets the length tip, "123456" passes.
     */
    private boolean validateInput()
    {
        boolean valid = false;
        // The password field is required only when it is shown, that is when showPassword is
        // true.
        if (showPassword && StringUtils.isBlank(passwordEdit.getText().toString())) {
            passwordEdit.setError(getString(R.string.no_pay_password_tip));
            passwordEdit.requestFocus();
        } else {
            if (showSmsCode) {
                String code = smsCodeEdit.getText().toString();
                if (StringUtils.isBlank(code)) {
                    smsCodeEdit.setError(getString(R.string.no_validity_code_tip));
                    smsCodeEdit.requestFocus();
                } else if (code.length() != 6) {
                    smsCodeEdit.setError(getString(R.string.validity_code_error_tip));
                    smsCodeEdit.requestFocus();
                } else {
                    valid = true;
                }
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private String phoneNumber;
    /**
     * Must be set before a code request succeeds, since the success handler builds the masked hint
     * from it.
     */
    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Stores the order and display settings; call before showing so onCreateDialog sees them.
     */
    public void configure(String title, boolean passwordEnabled, boolean smsEnabled, String orderNo, String merchantId, int paytype)
    {
        this.title = title;
        this.showPassword = passwordEnabled;
        this.showSmsCode = smsEnabled;
        this.orderNo = orderNo;
        this.merchantId = merchantId;
        this.payType = paytype;
    }

    public void setPayCallback(PayManager.PayResultCallback payCallback)
    {
        this.payCallback = payCallback;
    }

    /**
     * Stops the countdown and unregisters from the application bus.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (countDownTimer != null ) {
            countDownTimer.cancel();
        }
        MiutripApplication.getBus(getActivity()).unregister(this);
    }
}
