/*
 * Collects a phone number, SMS code and new payment password, then sends them to change the
 * corporate payment password. setPayInfo must run before the dialog is shown. onCreateDialog uses
 * payInfo.receiveMobile to decide whether the phone field is shown, and the code-button handler,
 * submit, requestSmsCode and changePayPassword all read it without a null check. The code button
 * leads to requestSmsCode, which starts a 60-second lockout on success. The dialog's confirm
 * action leads to submit, which validates the fields and hands off to changePayPassword, whose
 * progress fragment closes the dialog and fires PayCallback.
 */
package com.syvovio.android.common.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.ChangePaymentPwdRequest;
import com.syvovio.android.business.account.GetCorpPayInfoResponse;
import com.syvovio.android.business.account.GetSmsCodeRequest;
import com.syvovio.android.business.account.SetCorpPayInfoRequest;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;

/**
 * 设置支付密码弹框
 */
public class PayPasswordDialog extends DialogFragment {

    private static final String defaultKey = "12345678901234567890123456789012";
    /**
     * Phone input, hidden when payInfo carries a receive mobile; in that case submit and
     * requestSmsCode take the number from payInfo instead.
     */
    TextView mobileText;
    TextView passwordText;
    TextView passwordAgainText;
    private TextView hintText;
    private PaperButton getCodeButton;
    private EditText smsCodeInput;
    private CountDownTimer countDownTimer;
    /**
     * Number the SMS code is sent to and the password change is submitted with. When payInfo has a
     * receive mobile, the value set in onCreateDialog is what submit passes on.
     */
    private String phone;
    private GetCorpPayInfoResponse payInfo;
    private PayCallback callback;
    private String orderId;

    /**
     * Builds the view, fills the hint from payInfo and wires the code button; the returned
     * dialog's confirm action runs submit.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.set_pay_password_layout, null);
        mobileText = (TextView) dialogView.findViewById(R.id.mobile_text);
        passwordText = (TextView) dialogView.findViewById(R.id.password);
        passwordAgainText = (TextView) dialogView.findViewById(R.id.password_again);
        getCodeButton = (PaperButton) dialogView.findViewById(R.id.get_code_button);
        smsCodeInput = (EditText) dialogView.findViewById(R.id.sms_code);
        hintText = (TextView) dialogView.findViewById(R.id.hint_text);
        hintText.setVisibility(View.VISIBLE);
        // With no payInfo the hint keeps its layout text and the phone field stays visible.
        if (payInfo != null) {
            if (!StringUtils.isBlank(payInfo.receiveMobile)) {
                mobileText.setVisibility(View.GONE);
                phone = payInfo.receiveMobile;
                // Masks the middle of the number: for 13812345678 it keeps 138 and 5678, giving
                // 138****5678. The number needs at least seven characters, or substring throws.
                hintText.setText("短信验证码将发送到号码为"+phone.substring(0,3)+"****"+phone.substring(7,phone.length())+"的手机上");
            } else {
                hintText.setText("设置密码后手机号将与账户进行绑定");
            }
        }
        // Only an unbound account has its typed number checked before a code is requested; a bound
        // account uses payInfo.receiveMobile.
        getCodeButton.setOnClickListener(view -> {
            if (StringUtils.isBlank(payInfo.receiveMobile)) {
                String mobile = mobileText.getText().toString();
                if (StringUtils.isBlank(mobile)) {
                    mobileText.setError(getString(R.string.tip_input_phone));
                    mobileText.requestFocus();
                    return;
                }
                if (!StringUtils.isPhoneNumber(mobile)) {
                    mobileText.setError("手机号码格式不正确");
                    mobileText.requestFocus();
                    return;
                }
            }
            requestSmsCode();
        });

        return DialogHelper.createCustomDialog(getActivity(), R.string.set_corp_pay_title, dialogView,
                dialog -> submit(dialog));
    }

    /**
     * Validates in a fixed order and stops at the first failure, putting the error and focus on
     * that field. The order is phone (only when unbound), SMS code (non-blank, exactly 6
     * characters), password (non-blank, at least 6), then confirmation (non-blank, at least 6,
     * equal to password). For example, a 5-character password is rejected before the confirmation
     * is looked at.
     */
    private void submit(MaterialDialog dialog) {
        if (StringUtils.isBlank(payInfo.receiveMobile)) {
            phone = mobileText.getText().toString();
            if (StringUtils.isBlank(phone)) {
                mobileText.setError(getString(R.string.tip_input_phone));
                mobileText.requestFocus();
                return;
            }
            if (!StringUtils.isPhoneNumber(phone)) {
                mobileText.setError(getString(R.string.input_phone_error));
                mobileText.requestFocus();
                return;
            }
        }
        String code = smsCodeInput.getText().toString();
        if (StringUtils.isBlank(code)) {
            smsCodeInput.setError("请输入短信验证码");
            smsCodeInput.requestFocus();
            return;
        } else if(code.length() != 6) {
            smsCodeInput.setError("请输入正确的短信验证码");
            smsCodeInput.requestFocus();
            return;
        }
        String password = passwordText.getText().toString();
        if (StringUtils.isBlank(password)) {
            passwordText.setError(getString(R.string.no_pay_password_tip));
            passwordText.requestFocus();
            return;
        }
        if (password.length() < 6) {
            passwordText.setError(getString(R.string.pay_password_length_tip));
            passwordText.requestFocus();
            return;
        }

        String passwordAgain = passwordAgainText.getText().toString();
        if (StringUtils.isBlank(passwordAgain)) {
            passwordAgainText.setError(getString(R.string.no_pay_password_again_tip));
            passwordAgainText.requestFocus();
            return;
        }
        if (passwordAgain.length() < 6) {
            passwordAgainText.setError(getString(R.string.pay_password_length_tip));
            passwordAgainText.requestFocus();
            return;
        }
        if (!password.equals(passwordAgain)) {
            passwordAgainText.setError(getString(R.string.new_pw_error));
            passwordAgainText.requestFocus();
            return;
        }

        // phone is either the typed number or, for a bound account, the value stored by
        // onCreateDialog.
        changePayPassword(phone, password, dialog);
    }

    /**
     * Reads the input directly, so it returns whatever text the field holds, even when the field
     * is hidden for a bound account.
     */
    public String getMobile() {
        return mobileText.getText().toString();
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * Must be called before the dialog is shown; orderId is forwarded with SMS code requests.
     */
    public void setPayInfo(GetCorpPayInfoResponse payInfo, String orderId) {
        this.payInfo = payInfo;
        this.orderId = orderId;
    }

    /**
     * Picks the target number and codeType: 3 with payInfo's receive mobile, or 4 with the typed
     * number. It then requests the code for orderId.
     */
    private void requestSmsCode() {
        int type;
        if (!StringUtils.isBlank(payInfo.receiveMobile)) {
            phone = payInfo.receiveMobile;
            type = 3;
        } else {
            phone = mobileText.getText().toString();
            type = 4;
        }
        GetSmsCodeRequest request = new GetSmsCodeRequest();
        request.token = request.authTkn;
        request.phone = phone;
        request.orderId = orderId;
        request.codeType = type;
        BusinessApi.getSmsCode(request).subscribe(
                response -> {
                    if (response.isSuccess.equals("T")) {
                        // On success the button is disabled and recolored for 60 seconds, with a
                        // tick once per second.
                        getCodeButton.setEnabled(false);
                        getCodeButton.setColor(getActivity().getResources().getColor(R.color.normal_day));
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long l) {
                                // Shows whole seconds left: with 42500 ms remaining, 42500/1000
                                // gives 42 before the suffix string.
                                getCodeButton.setText(l/1000 + getActivity().getString(R.string.try_again_later));
                            }

                            @Override
                            public void onFinish() {
                                // Restores the label, color and clickability so a new code can be
                                // requested.
                                getCodeButton.setText("获取短信验证码");
                                getCodeButton.setColor(getActivity().getResources().getColor(R.color.blue));
                                getCodeButton.setEnabled(true);
                            }
                        };
                        countDownTimer.start();
                    } else {
                        DialogHelper.createMessageDialog(getActivity(), response.errorMsg).show();
                    }
                },
                error -> {
                    // Only a RequestErrorThrowable is reported to the user; other errors leave the
                    // dialog unchanged.
                    if (error instanceof RequestErrorThrowable) {
                        RequestErrorThrowable throwable = (RequestErrorThrowable)error;
                        DialogHelper.createMessageDialog(getActivity(), throwable.getMessage()).show();
                    }
                });
    }

    /**
     * Shows a non-cancelable progress fragment, then sends the typed SMS code and new password.
     * operationType is 2 for an unbound account or 0 for a bound one.
     */
    private void changePayPassword(String mobile, String pw, MaterialDialog dialog) {
        ProcessingDialogFragment progress = new ProcessingDialogFragment();
        progress.setMessage(getString(R.string.set_corp_pay_info_tip));
        progress.setCancelable(false);
        // Runs on any dismissal of the progress fragment and does not look at the request outcome.
        // It closes the password dialog and calls onSuccess if a callback was set.
        progress.setOnDismissListener(dialog1 -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onSuccess();
            }
        });
        progress.show(getFragmentManager(), "");
        ChangePaymentPwdRequest request = new ChangePaymentPwdRequest();
        request.token = request.authTkn;
        request.phone = mobile;
        request.SmsCode = smsCodeInput.getText().toString();
        request.newPassword = pw;
        if (StringUtils.isBlank(payInfo.receiveMobile)) {
            request.operationType = 2;
        } else {
            request.operationType = 0;
        }

        BusinessApi.changePaymentPassword(request).subscribe(
                response -> {
                    // The success text depends on the case: unbound accounts get a phone-binding
                    // message, bound ones the password-set message.
                    if (response.isSuccess.equals("T")) {
                        if (StringUtils.isBlank(payInfo.receiveMobile)) {
                            progress.showSuccess("绑定手机号码成功！");
                        } else {
                            progress.showSuccess(getResources().getString(R.string.set_pay_password_success));
                        }
                    } else {
                        progress.showError(response.errorMsg);
                    }
                },
                error ->{
                    RequestErrorThrowable throwable = (RequestErrorThrowable) error;
                    progress.showError(throwable.getMessage());
                });
    }

    private void setCorpPayInfo(String mobile, String pw, MaterialDialog dialog) {
        SetCorpPayInfoRequest request = new SetCorpPayInfoRequest();
        request.mobile = mobile;
        request.psssword = pw;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here so that onTick and onFinish do not touch the button or getActivity after
        // the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        MiutripApplication.getBus(getActivity()).unregister(this);
    }

    /**
     * Notified when the progress fragment from changePayPassword is dismissed.
     */
    public interface PayCallback {
        void onSuccess();
    }
}
