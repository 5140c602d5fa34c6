/*
 * Shows a dialog that sets a payment password after SMS verification, and binds a phone number
 * when the account has none. The caller passes the account info and corp id with setUserInfo, and
 * a completion listener with setListener, before showing it. The get-code button checks any typed
 * number and calls requestSmsCode, which starts a 60-second resend countdown. The confirm button
 * runs validateAndSubmit, which hands valid input to submitPassword. Whether receiveMobile is
 * non-empty (a bound number) decides the hint text, whether the phone field is checked, the SMS
 * code type, the operation type and the success text, and the shared phone field holds the number
 * last sent or submitted.
 */
package com.quaritia.android.common.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ChangePaymentPwdRequest2;
import com.quaritia.android.business.account.CommonResult;
import com.quaritia.android.business.account.CorpPayInfoResponse;
import com.quaritia.android.business.account.PaymentResultResponse;
import com.quaritia.android.business.account.SetCorpPayInfoRequest2;
import com.quaritia.android.business.account.SmsCodeRequest;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;

import rx.functions.Action1;

public class SetPayPasswordFragment extends DialogFragment {
    /**
     * Called once the progress dialog from submitPassword is dismissed, after the set-password
     * dialog itself has been closed.
     */
    public interface SetPasswordListener {
        void onPasswordSet();
    }

    private SetPasswordListener listener;
    /**
     * Must be set through setUserInfo before the dialog is shown, because the get-code and confirm
     * handlers read receiveMobile without a null check; only onCreateDialog skips its hint setup
     * when this is null.
     */
    private CorpPayInfoResponse userInfo;
    /**
     * Number used for the SMS and submit requests: receiveMobile when one is bound, otherwise the
     * text typed in the number field when the request is made.
     */
    private String phone;
    TextView mobileText;
    TextView password;
    TextView passwordAgain;
    private PaperButton getCodeButton;
    private EditText smsCodeEdit;
    /**
     * Sent as orderId in the SMS code request.
     */
    private String corpId;
    private static final String placeholderKey = "12345678901234567890123456789012";
    /**
     * Latest resend countdown, kept so that onDestroy can stop it; its ticks call getActivity()
     * and update the button.
     */
    private CountDownTimer countDownTimer;
    private TextView hintText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.set_pay_password_layout, null);
        mobileText = (TextView) view.findViewById(R.id.mobile_text);
        password = (TextView) view.findViewById(R.id.password);
        passwordAgain = (TextView) view.findViewById(R.id.password_again);
        getCodeButton = (PaperButton) view.findViewById(R.id.get_code_button);
        smsCodeEdit = (EditText) view.findViewById(R.id.sms_code);
        hintText = (TextView) view.findViewById(R.id.hint_text);
        hintText.setVisibility(View.VISIBLE);

        if (userInfo != null) {
            if (!StringHelper.isEmpty(userInfo.receiveMobile)) {
                // A bound number is used as it is, so the number field is hidden and never
                // validated.
                mobileText.setVisibility(View.GONE);
                phone = userInfo.receiveMobile;
                // Masks the number by keeping characters 0 to 2, adding four stars, then keeping
                // everything from index 7 on, so 13812345678 is shown as 138****5678.
                hintText.setText("短信验证码将发送到号码为" + phone.substring(0, 3) + "****" + phone.substring(7, phone.length()) + "的手机上");
            } else {
                // Without a bound number the user types one, and setting the password binds that
                // number to the account.
                hintText.setText("设置密码后手机号将与账户进行绑定");
            }
        }
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The typed number is checked only when no number is bound; a bound number goes
                // straight to requestSmsCode.
                if (StringHelper.isEmpty(SetPayPasswordFragment.this.userInfo.receiveMobile)) {
                    String phone = mobileText.getText().toString();

                    if (StringHelper.isEmpty(phone)) {
                        mobileText.setError(getString(R.string.tip_input_phone));
                        mobileText.requestFocus();
                        return;
                    } else {
                        if (!StringHelper.isPhoneNumber(phone)) {
                            mobileText.setError("手机号码格式不正确");
                            mobileText.requestFocus();
                            return;
                        }
                    }
                }

                requestSmsCode();
            }
        });
        // Confirm only runs validateAndSubmit; the dialog is closed later, by the progress
        // dialog's dismiss listener in submitPassword.
        return DialogHelper.showCustomViewDialog(getActivity(), R.string.set_corp_pay_title, view,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm(MaterialDialog dialog) {
                        validateAndSubmit(dialog);
                    }
                });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, setting an error on that
     * field and focusing it: the phone (only when unbound), an SMS code of exactly six characters,
     * a password of at least six, a confirmation that is present and at least six, and then that
     * the two passwords match. When a number is bound, phone keeps the value set in onCreateDialog
     * or requestSmsCode.
     */
    private void validateAndSubmit(MaterialDialog dialog) {

        if (StringHelper.isEmpty(userInfo.receiveMobile)) {
            // The typed number is read again here, so the submission uses the field's current
            // text.
            phone = mobileText.getText().toString();

            if (StringHelper.isEmpty(phone)) {
                mobileText.setError(getString(R.string.tip_input_phone));
                mobileText.requestFocus();
                return;
            } else {
                if (!StringHelper.isPhoneNumber(phone)) {
                    mobileText.setError(getString(R.string.input_phone_error));
                    mobileText.requestFocus();
                    return;
                }
            }
        }
        String smsCode = smsCodeEdit.getText().toString();
        if (StringHelper.isEmpty(smsCode)) {
            smsCodeEdit.setError("请输入短信验证码");
            smsCodeEdit.requestFocus();
            return;
        } else {
            // Only a length of exactly six is accepted, so for example 12345 and 1234567 are both
            // rejected.
            if (smsCode.length() != 6) {
                smsCodeEdit.setError("请输入正确的短信验证码");
                smsCodeEdit.requestFocus();
                return;
            }
        }
        String payPassword = password.getText().toString();
        if (StringHelper.isEmpty(payPassword)) {
            password.setError(getString(R.string.no_pay_password_tip));
            password.requestFocus();
            return;
        } else {
            // Only the length is checked, so any six or more characters pass.
            if (payPassword.length() < 6) {
                password.setError(getString(R.string.pay_password_length_tip));
                password.requestFocus();
                return;
            } else {
                String confirmPassword = passwordAgain.getText().toString();
                if (StringHelper.isEmpty(confirmPassword)) {
                    passwordAgain.setError(getString(R.string.no_pay_password_again_tip));
                    passwordAgain.requestFocus();
                    return;
                } else {
                    if (confirmPassword.length() < 6) {
                        passwordAgain.setError(getString(R.string.pay_password_length_tip));
                        passwordAgain.requestFocus();
                        return;
                    }
                    if (!payPassword.equals(confirmPassword)) {
                        passwordAgain.setError(getString(R.string.new_pw_error));
                        passwordAgain.requestFocus();
                        return;
                    } else {
                        submitPassword(phone, payPassword, dialog);
                    }
                }
            }
        }
    }

    /**
     * Returns the typed text, not the bound receiveMobile; the user cannot edit this field while a
     * bound number keeps it hidden.
     */
    public String getPhone() {
        return mobileText.getText().toString();
    }

    public void setListener(SetPasswordListener listener) {
        this.listener = listener;
    }

    /**
     * Call before showing the dialog; userInfo decides bound or unbound mode in every handler.
     */
    public void setUserInfo(CorpPayInfoResponse userInfo, String corpId) {
        this.userInfo = userInfo;
        this.corpId = corpId;
    }

    /**
     * Requests an SMS code for the bound number with code type 3, or for the typed number with
     * code type 4, sending corpId as the order id. A success result disables the button for a
     * 60-second countdown. A failed result shows its errorMsg. A request error is shown only when
     * it is a RequestErrorThrowable, and any other error shows nothing.
     */
    private void requestSmsCode() {
        int codeType;
        if (!StringHelper.isEmpty(userInfo.receiveMobile)) {
            phone = userInfo.receiveMobile;
            codeType = 3;
        } else {
            phone = mobileText.getText().toString();
            codeType = 4;
        }
        SmsCodeRequest request = new SmsCodeRequest();
        // The token is filled from the request's own authTkn value.
        request.token = request.authTkn;
        request.mobilePhone = phone;
        request.orderId = corpId;
        request.codeType = codeType;

        ServiceApi.requestSmsCode(request)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResult((CommonResult) o);
                    }

                    public void handleResult(CommonResult res) {
                        if (res.success.equals("T")) {
                            getCodeButton.setEnabled(false);
                            getCodeButton.setColor(getActivity().getResources().getColor(R.color.normal_day));
                            // Runs 60000 ms with a tick every 1000 ms. Each tick shows the whole
                            // seconds left, so 59000 ms left gives 59 followed by the try-again
                            // text. onFinish restores the label, the blue colour and clicking.
                            countDownTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                    getCodeButton.setText(millisUntilFinished / 1000 + getActivity().getString(R.string.try_again_later));
                                }

                                @Override
                                public void onFinish() {
                                    getCodeButton.setText("获取短信验证码");
                                    getCodeButton.setColor(getActivity().getResources().getColor(R.color.blue));

                                    getCodeButton.setEnabled(true);
                                }
                            };
                            countDownTimer.start();
                        } else {
                            DialogHelper.showMessageDialog(getActivity(), res.errorMsg)
                                    .show();
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable t) {
                        if (t instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) t;
                            DialogHelper.showMessageDialog(getActivity(), error.getMessage())
                                    .show();
                        }
                    }
                });
    }

    /**
     * Shows a non-cancelable progress dialog and sends the phone, the SMS code and the new
     * password. operationType is 2 when no number is bound and 0 when one is. The success text
     * differs the same way: a password-set message, or a phone-bound message. Failed results and
     * request errors both go to showError on the same progress dialog.
     */
    private void submitPassword(String phone, String payPassword, final MaterialDialog dialog) {
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setMessage(getString(R.string.set_corp_pay_info_tip));
        fragment.setCancelable(false);
        // Whenever the progress dialog is dismissed, the set-password dialog is closed and then
        // the listener is notified; the caller learns of completion only through this path.
        fragment.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPasswordSet();
                }
            }
        });
        fragment.show(getFragmentManager(), "");
        ChangePaymentPwdRequest2 request = new ChangePaymentPwdRequest2();
        request.token = request.authTkn;
        request.mobilePhone = phone;
        // The SMS code is read again from its field rather than passed in.
        request.smsCode = smsCodeEdit.getText().toString();
        request.newPassword = payPassword;
        if (StringHelper.isEmpty(userInfo.receiveMobile)) {
            request.operationType = 2;
        } else {
            request.operationType = 0;
        }
        ServiceApi.changePaymentPassword(request)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResult((PaymentResultResponse) o);
                    }

                    public void handleResult(PaymentResultResponse res) {
                        if (res.isSuccess.equals("T")) {
                            if (!StringHelper.isEmpty(userInfo.receiveMobile)) {
                                fragment.showSuccess(getResources().getString(R.string.set_pay_password_success));
                            } else {
                                fragment.showSuccess("绑定手机号码成功！");
                            }

                        } else {
                            fragment.showError(res.errorMsg);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable t) {
                        // Unlike requestSmsCode, this shows the message of any Throwable.
                        fragment.showError(t.getMessage());
                    }
                });
    }

    private void prepareCorpRequest(String phone, String payPassword, MaterialDialog dialog) {
        SetCorpPayInfoRequest2 request = new SetCorpPayInfoRequest2();
        request.mobile = phone;
        request.password = payPassword;
    }

    @Override
    public void onDestroy() {
        // Cancelling the countdown stops any later onTick or onFinish calls, which use
        // getActivity(), after the fragment is destroyed; this fragment is then registered with
        // the application's ref watcher.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
