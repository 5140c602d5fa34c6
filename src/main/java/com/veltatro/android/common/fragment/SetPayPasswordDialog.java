/*
 * Collects an SMS code and a new payment password (entered twice), plus a phone number when the
 * account has no receiving mobile, and sends them in a change-payment-password request. setAccount
 * must run before the dialog is created, because onCreateDialog and every later step branch on
 * whether account carries a receiveMobile. With one, the number is fixed and the SMS uses code
 * type 3 and the request uses operation type 0. Without one, or with no account, the typed number
 * is validated and used with types 4 and 2. The shared phone field is overwritten by
 * requestSmsCode or submitPassword before setPayPassword sends it, and dismissing the submission's
 * progress fragment closes this dialog and notifies the listener.
 */
package com.veltatro.android.common.fragment;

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
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.account.ChangePaymentPwdRequest2;
import com.veltatro.android.business.account.ChangePaymentPwdResponse2;
import com.veltatro.android.business.account.CorpPayInfoResponse;
import com.veltatro.android.business.account.GetSmsCode;
import com.veltatro.android.business.account.OperationResponse;
import com.veltatro.android.business.account.SetCorpPayInfo;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;

import rx.functions.Action1;

public class SetPayPasswordDialog extends DialogFragment {

    private static final String digitKey = "12345678901234567890123456789012";

    /**
     * Created only after a successful SMS request and cancelled in onDestroy; a later successful
     * request, possible once the button is re-enabled, replaces it.
     */
    private CountDownTimer codeTimer;
    TextView mobileText;
    TextView passwordText;
    TextView passwordAgainText;
    private PaperButton getCodeButton;
    private EditText smsCodeEdit;
    private TextView hintText;
    private PasswordSetCallback listener;
    /**
     * A null account is treated everywhere in this class like an account without receiveMobile.
     */
    private CorpPayInfoResponse account;
    /**
     * Sent to the server as the SMS request's orderId.
     */
    private String token;
    /**
     * Number used for both the SMS and the submission: in bound mode it comes from
     * account.receiveMobile, otherwise from the typed field.
     */
    private String phone;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.set_pay_password_layout, null);
        mobileText = (TextView) contentView.findViewById(R.id.mobile_text);
        passwordText = (TextView) contentView.findViewById(R.id.password);
        passwordAgainText = (TextView) contentView.findViewById(R.id.password_again);
        getCodeButton = (PaperButton) contentView.findViewById(R.id.get_code_button);
        smsCodeEdit = (EditText) contentView.findViewById(R.id.sms_code);
        hintText = (TextView) contentView.findViewById(R.id.hint_text);
        // The hint is always shown; with a null account it keeps whatever text the layout gives
        // it.
        hintText.setVisibility(View.VISIBLE);

        if (account != null) {
            if (!StringUtils.isEmpty(account.receiveMobile)) {
                // Bound mode hides the phone input because the number comes from the account.
                mobileText.setVisibility(View.GONE);
                phone = account.receiveMobile;
                // Masks the middle of the number: for an 11-character value, characters 0–2 and
                // 7–10 stay and 3–6 become four asterisks. The value needs at least 7 characters,
                // or substring throws.
                hintText.setText("短信验证码将发送到号码为" + phone.substring(0, 3) + "****" + phone.substring(7, phone.length()) + "的手机上");
            } else
                hintText.setText("设置密码后手机号将与账户进行绑定");
        }

        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only validates the typed number in unbound mode; this local phone shadows the
                // field, which requestSmsCode sets on its own.
                if (account == null || StringUtils.isEmpty(account.receiveMobile)) {
                    String phone = mobileText.getText().toString();

                    if (StringUtils.isEmpty(phone)) {
                        mobileText.setError(getString(R.string.tip_input_phone));
                        mobileText.requestFocus();
                        return;
                    }

                    if (!StringUtils.isMobilePhone(phone)) {
                        mobileText.setError("手机号码格式不正确");
                        mobileText.requestFocus();
                        return;
                    }
                }

                // In bound mode this is reached with no checks at all.
                requestSmsCode();
            }
        });

        // The confirm action runs all validation in submitPassword, and the MaterialDialog is
        // handed on so that it can be dismissed once submission ends.
        return DialogHelper.createDialogWithView(getActivity(), R.string.set_corp_pay_title, contentView, new DialogHelper.DialogConfirmListener() {

            @Override
            public void confirm(MaterialDialog dialog) {
                submitPassword(dialog);
            }
        });
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, setting an error on that
     * field and focusing it. The order is: phone (unbound mode only), an SMS code of exactly 6
     * characters, a password of at least 6, a repeat of at least 6, then equality. Example: the
     * code "12345" fails the length check, so the password fields are never looked at.
     */
    private void submitPassword(MaterialDialog dialog) {

        // In bound mode, phone keeps the receiveMobile value assigned in onCreateDialog, because
        // that assignment runs under exactly the negation of this condition.
        if (account == null || StringUtils.isEmpty(account.receiveMobile)) {
            phone = mobileText.getText().toString();

            if (StringUtils.isEmpty(phone)) {
                mobileText.setError(getString(R.string.tip_input_phone));
                mobileText.requestFocus();
                return;
            }

            if (!StringUtils.isMobilePhone(phone)) {
                mobileText.setError(getString(R.string.input_phone_error));
                mobileText.requestFocus();
                return;

            }
        }

        String smsCode = smsCodeEdit.getText().toString();
        if (StringUtils.isEmpty(smsCode)) {
            smsCodeEdit.setError("请输入短信验证码");
            smsCodeEdit.requestFocus();
            return;
        }

        if (smsCode.length() != 6) {
            smsCodeEdit.setError("请输入正确的短信验证码");
            smsCodeEdit.requestFocus();
            return;
        }

        String password = passwordText.getText().toString();
        if (StringUtils.isEmpty(password)) {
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
        if (StringUtils.isEmpty(passwordAgain)) {
            passwordAgainText.setError(getString(R.string.no_pay_password_again_tip));
            passwordAgainText.requestFocus();
            return;
        }

        if (passwordAgain.length() < 6) {
            passwordAgainText.setError(getString(R.string.pay_password_length_tip));
            passwordAgainText.requestFocus();
            return;
        }

        // Compared only after both pass the length rule, so "abcdef" and "abcdeg" reach this check
        // and fail it.
        if (!password.equals(passwordAgain)) {
            passwordAgainText.setError(getString(R.string.new_pw_error));
            passwordAgainText.requestFocus();
            return;
        }

        setPayPassword(phone, password, dialog);

    }

    /**
     * Reads the input field directly, so in bound mode it returns the hidden field's text rather
     * than the account's number. mobileText is null before onCreateDialog has run.
     */
    public String getMobile() {
        return mobileText.getText().toString();
    }

    public void setListener(PasswordSetCallback listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog reads account.
     */
    public void setAccount(CorpPayInfoResponse account, String token) {
        this.account = account;
        this.token = token;
    }

    /**
     * Chooses code type 3 with the account's number, or 4 with the typed one, matching the
     * bound/unbound split used elsewhere. It stores the chosen number in the phone field.
     */
    private void requestSmsCode() {
        GetSmsCode request = new GetSmsCode();
        request.token = request.authTkn;

        int type;

        if (account != null && !StringUtils.isEmpty(account.receiveMobile)) {
            phone = account.receiveMobile;
            type = 3;
        } else {
            phone = mobileText.getText().toString();
            type = 4;
        }

        request.mobilePhone = phone;
        request.orderId = token;
        request.codeType = type;

        ApiRequests.fetchSmsCode(request).subscribe(new Action1<OperationResponse>() {

            @Override
            public void call(OperationResponse response) {
                onSmsCodeResult(response);
            }

            public void onSmsCodeResult(OperationResponse response) {
                // The response can arrive after the fragment has been detached; in that case
                // nothing is updated.
                if (getActivity() == null)
                    return;

                if (response.isSuccess.equals("T")) {
                    getCodeButton.setEnabled(false);
                    getCodeButton.setColor(getActivity().getResources().getColor(R.color.normal_day));
                    // Disables the button for 60 seconds and relabels it every second: with 45,000
                    // ms left, the label is 45 followed by the try_again_later text. onFinish
                    // restores the label, colour and enabled state.
                    codeTimer = new CountDownTimer(60 * 1000, 1000) {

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
                    codeTimer.start();
                } else
                    DialogHelper.createAlertDialog(getActivity(), response.errorMsg).show();
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                // Only RequestErrorThrowable failures are reported, and only while attached; any
                // other failure leaves the button enabled with no message.
                if (e instanceof RequestErrorThrowable && getActivity() != null) {
                    final RequestErrorThrowable error = (RequestErrorThrowable) e;
                    DialogHelper.createAlertDialog(getActivity(), error.getMessage()).show();
                }
            }
        });
    }

    /**
     * Shows a non-cancelable progress fragment, then sends the request. Any dismissal of that
     * fragment closes this dialog and calls the listener, whether or not the request succeeded, so
     * the listener cannot tell the outcome from this call.
     */
    private void setPayPassword(String mobile, String password, final MaterialDialog dialog) {
        final ProgressDialogFragment progressFragment = new ProgressDialogFragment();
        progressFragment.setMessage(getString(R.string.set_corp_pay_info_tip));
        progressFragment.setCancelable(false);
        progressFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
                if (listener != null)
                    listener.onPasswordSet();
            }
        });
        progressFragment.show(getFragmentManager(), "");

        ChangePaymentPwdRequest2 request = new ChangePaymentPwdRequest2();
        request.token = request.authTkn;
        request.mobilePhone = mobile;
        // The SMS code is read from the field again here rather than passed in from
        // submitPassword.
        request.smsCode = smsCodeEdit.getText().toString();
        request.newPassword = password;

        // Operation type 2 goes with a typed number (unbound mode) and 0 with the account's
        // existing number.
        if (account == null || StringUtils.isEmpty(account.receiveMobile))
            request.operationType = 2;
        else
            request.operationType = 0;

        ApiRequests.fetchChangePaymentPwd(request).subscribe(new Action1<ChangePaymentPwdResponse2>() {

            @Override
            public void call(ChangePaymentPwdResponse2 response) {
                onPasswordSetResult(response);
            }

            public void onPasswordSetResult(ChangePaymentPwdResponse2 response) {
                // The success text differs by mode: unbound mode reports a bound phone number, and
                // bound mode shows the set_pay_password_success string.
                if (response.isSuccess.equals("T")) {
                    if (account == null || StringUtils.isEmpty(account.receiveMobile))
                        progressFragment.showSuccess("绑定手机号码成功！");
                    else
                        progressFragment.showSuccess(getResources().getString(R.string.set_pay_password_success));
                } else
                    progressFragment.showError(response.errorMsg);
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                // Transport errors show the throwable's message as it is, with no fallback text.
                progressFragment.showError(e.getMessage());
            }
        });
    }

    private void bindAccount(String mobile, String password, final MaterialDialog dialog) {
        SetCorpPayInfo request = new SetCorpPayInfo();

        request.mobile = mobile;
        request.password = password;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops onTick and onFinish from touching the button after the fragment is
        // gone.
        if (codeTimer != null)
            codeTimer.cancel();

        // Hands the destroyed fragment to the application's reference watcher.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Implemented by the caller and invoked when the submission's progress fragment is dismissed.
     */
    public interface PasswordSetCallback {
        void onPasswordSet();
    }
}
