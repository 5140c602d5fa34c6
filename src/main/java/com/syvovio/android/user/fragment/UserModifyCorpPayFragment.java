/*
 * Lets the user set a new payment password, confirmed by an SMS code and optionally a phone
 * number. configure must run before onCreateView for phoneHidden to hide the phone field; the same
 * flag decides whether validateForm checks the phone and whether the requests carry it. The code
 * button sends an SMS request and starts a 60-second countdown, gated by codeSendEnabled; the
 * submit button runs validateForm and then submitChange. The countdown's finish, both submit
 * callbacks and onDestroy share countDownTimer, codeSendEnabled and the code button's state. One
 * TextWatcher serves all four inputs and clears the error of whichever one has focus.
 */
package com.syvovio.android.user.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.ChangePaymentPwdRequest;
import com.syvovio.android.business.account.ChangePaymentPwdResponse;
import com.syvovio.android.business.account.GetSmsCodeRequest;
import com.syvovio.android.business.account.GetSmsCodeResponse;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.activity.UserModifyPassWordActivity;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;

public class UserModifyCorpPayFragment extends Fragment implements TextWatcher, View.OnClickListener {

    /**
     * Cleared when a code request starts; set again by the countdown's onFinish, by a
     * RequestErrorThrowable on the code request, or by either submit outcome.
     */
    public boolean codeSendEnabled = true;

    @Bind(R.id.validity_pay_code)
    AppCompatEditText validityPayCode;

    @Bind(R.id.new_pay_pwd)
    AppCompatEditText newPayPwd;

    @Bind(R.id.confirm_new_pay_pwd)
    AppCompatEditText confirmNewPayPwd;

    @Bind(R.id.phone_edittext)
    AppCompatEditText phoneEditText;

    @Bind(R.id.validity_pay_code_input_layout)
    TextInputLayout mValidityPayCodeInputLayout;

    @Bind(R.id.new_pay_pwd_input_layout)
    TextInputLayout mNewPayPwdInputLayout;

    @Bind(R.id.confirm_new_pay_pwd_input_layout)
    TextInputLayout mConfirmNewPayPwdInputLayout;

    @Bind(R.id.phone_text)
    TextInputLayout phoneText;

    /**
     * Null until the first code request; each startCountDown replaces it, so later cancel calls
     * reach only the newest timer.
     */
    public CountDownTimer countDownTimer;

    @Bind(R.id.btn_get_pay_code)
    PaperButton getPayCodeBtn;

    @Bind(R.id.modify_crop_pay_btn)
    PaperButton modifyCropBtn;

    /**
     * Set only through configure; when true the phone field is hidden, skipped by validateForm and
     * left off both requests, and submitChange sends operationType 1 instead of 2.
     */
    private boolean phoneHidden = false ;

    String extraText ;

    @Override
    public void onClick(View view) {
        // Both buttons share this listener and are told apart by view id; a tap on the code button
        // while codeSendEnabled is false does nothing.
        switch (view.getId()) {
            case R.id.btn_get_pay_code:
                if (codeSendEnabled) {
                    requestSmsCode();
                }
                break;
            case R.id.modify_crop_pay_btn:
                if (validateForm())
                    submitChange();
                break;
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_modify_corp_pay_layout, container, false);
        // Binding has to come first, because every listener call below uses a bound field.
        ButterKnife.bind(this, view);

        getPayCodeBtn.setOnClickListener(this);
        modifyCropBtn.setOnClickListener(this);
        // All four inputs report to this fragment, so typing into any of them can clear its own
        // error.
        validityPayCode.addTextChangedListener(this);
        newPayPwd.addTextChangedListener(this);
        confirmNewPayPwd.addTextChangedListener(this);
        phoneEditText.addTextChangedListener(this);

        // phoneHidden is read only once here, so a configure call made after the view exists no
        // longer changes the field's visibility.
        if (phoneHidden) {
            phoneText.setVisibility(View.GONE);
        }
        return view;
    }


    private void requestSmsCode() {
        // The button is disabled and greyed, and the countdown started, before the request is
        // sent, so repeated taps cannot send twice even if the request is slow.
        getPayCodeBtn.setEnabled(false);
        getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.normal_day));
        codeSendEnabled = false;
        startCountDown();

        GetSmsCodeRequest request = new GetSmsCodeRequest();
        request.token = request.authTkn;
        request.codeType = 3;//修改支付密码时codeType = 3
        // With the phone hidden, no phone is put on the request.
        if (!phoneHidden) {
            request.phone = phoneEditText.getText().toString();
        }
        BusinessApi.Service
                .getSmsCode(request)
                .b(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleSendCodeSuccess((GetSmsCodeResponse) o);
                    }

                    public void handleSendCodeSuccess(GetSmsCodeResponse response) {
                        // isAdded keeps getActivity from being used after detachment; the snackbar
                        // appears only when isSuccess is exactly "T", and any other value shows
                        // nothing and leaves the countdown running.
                        if (UserModifyCorpPayFragment.this.isAdded() && response.isSuccess.equals("T")) {
                            DialogHelper.showSnackbarRes(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                                    R.string.validity_code_send_tip);
                        }
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleSendCodeError((Throwable) o);
                    }

                    public void handleSendCodeError(Throwable e) {
                        // Only a RequestErrorThrowable shows a message and sets codeSendEnabled
                        // again, using the generic failure text when its message is blank; other
                        // throwables leave sending blocked until onFinish. In both cases the
                        // button itself stays disabled until the countdown ends.
                        if (e instanceof RequestErrorThrowable) {
                            String msg = ((RequestErrorThrowable) e).getMessage();
                            if (StringUtils.isBlank(msg))
                                msg = getString(R.string.validity_code_send_failed);
                            codeSendEnabled = true;
                            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                                    msg);
                        }
                    }
                });
    }

    public void startCountDown() {
        getPayCodeBtn.setEnabled(false);
        // Sixty seconds, ticking once a second; with 42500 ms left, onTick shows 42 followed by
        // the try-again text, because integer division drops the fraction.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getPayCodeBtn.setText(millisUntilFinished / 1000 + getString(R.string.try_again_later));
            }

            @Override
            public void onFinish() {
                // The button's look and its clickability are restored together.
                codeSendEnabled = true;
                getPayCodeBtn.setText(getString(R.string.get_validity_code));
                getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                getPayCodeBtn.setEnabled(true);
            }
        };

        countDownTimer.start();
    }

    private void submitChange() {
        // The loading dialog cannot be cancelled by the user, so it stays up until one of the two
        // callbacks below dismisses it.
        final LoadingDialogFragment modifyCorpLoading = new LoadingDialogFragment();
        modifyCorpLoading.setMessage(getActivity().getString(R.string.modify_tel_num_tip));
        modifyCorpLoading.setCancelable(false);
        modifyCorpLoading.show(getActivity().getFragmentManager(), "");
        ChangePaymentPwdRequest request = new ChangePaymentPwdRequest();

        request.token = request.authTkn;
        // The code is sent as typed; validateForm has already required at least four characters.
        request.SmsCode = validityPayCode.getText().toString();
        request.newPassword = newPayPwd.getText().toString();
        // operationType is 2 when the phone number is sent and 1 when it is not.
        if (!phoneHidden) {
            request.phone = phoneEditText.getText().toString();
            request.operationType = 2;
        } else {
            request.operationType = 1;
        }
        BusinessApi.Service
                .changePaymentPassword(request)
                .b(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleChangeSuccess((ChangePaymentPwdResponse) o);
                    }

                    public void handleChangeSuccess(ChangePaymentPwdResponse response) {
                        // This guards against touching getActivity() after the fragment is
                        // detached. The error path has a similar guard.
                        if (UserModifyCorpPayFragment.this.isAdded()) {
                            // dismissAllowingStateLoss lets the dialog close even after the
                            // activity has saved its state.
                            modifyCorpLoading.dismissAllowingStateLoss();
                            // The countdown is cancelled, so onFinish never runs. The code below
                            // restores the button's colour, text and clickability instead.
                            if (countDownTimer != null)
                                countDownTimer.cancel();
                            codeSendEnabled = true;//支付密码修改成功后，验证码按钮可用
                            getPayCodeBtn.setEnabled(true);
                            getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));

                            getPayCodeBtn.setText(getString(R.string.get_validity_code));
                            // The response's errorCode is passed on; buildResultDialog closes the
                            // activity from its callback only when that code is the empty string.
                            buildResultDialog(getActivity(),
                                    getActivity().getResources().getString(R.string.modify_pay_pwd_success),
                                    response.errorCode).show();
                        }
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleChangeError((Throwable) o);
                    }

                    public void handleChangeError(final Throwable e) {
                        // Failures other than RequestErrorThrowable carry no message or code.
                        RequestErrorThrowable errEx = e instanceof RequestErrorThrowable ? (RequestErrorThrowable) e : null;
                        String message = errEx != null ? errEx.getMessage() : null;
                        // Concatenating with "" turns a null code into the text "null", so for any
                        // other kind of failure the dialog never closes the activity.
                        String errorCode = (errEx != null ? errEx.getErrorCode() : null) + "";
                        // Dismissed before the isAdded check, so the loading dialog closes even
                        // when the fragment is no longer attached.
                        modifyCorpLoading.dismissAllowingStateLoss();
                        if (!UserModifyCorpPayFragment.this.isAdded())
                            return;
                        if (StringUtils.isBlank(message))
                            message = getActivity().getResources().getString(R.string.modify_pay_pwd_failed);
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                        codeSendEnabled = true;//支付密码修改失败后，验证码按钮可用
                        getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                        getPayCodeBtn.setEnabled(true);

                        getPayCodeBtn.setText(getString(R.string.get_validity_code));

                        buildResultDialog(getActivity(), message, errorCode).show();
                    }
                });
    }

    /**
     * Builds the result dialog from the given message and from string and colour resources. The
     * callback's c override dismisses the dialog and, only when errorCode equals the empty string,
     * casts the host to UserModifyPassWordActivity and calls onBackPressed. errorCode must be
     * non-null, because equals is called on it.
     */
    public MaterialDialog buildResultDialog(Context context, final String message, final String errorCode) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        builder.D(R.string.ok)
                .b(message)
                .x(R.color.blue)
                .B(R.color.blue)
                .a(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void c(MaterialDialog dialog) {
                        super.c(dialog);
                        dialog.dismiss();
                        if (errorCode.equals("")) ((UserModifyPassWordActivity) getActivity()).onBackPressed();
                    }
                });

        return builder.h();
    }

    /**
     * Checks the fields in a fixed order: phone (when shown), new password, confirmation, then
     * code. It stops at the first failure, sets that field's error and focuses it, and returns
     * true only if every check passes. For example, a 10-digit phone fails with the wrong-number
     * error before any password is looked at.
     */
    private boolean validateForm() {
        boolean res = false;
        if (!phoneHidden) {
            if (StringUtils.isBlank(phoneEditText.getText().toString())) {
                phoneText.setError("请输入手机号码");
                phoneEditText.requestFocus();
                return res;
            }
            // The phone must be exactly 11 characters long; its characters are not checked here.
            if (phoneEditText.getText().toString().length() != 11) {
                phoneText.setError("请输入正确的手机号码");
                phoneEditText.requestFocus();
                return res;
            }
        }
        String newPassword = newPayPwd.getText().toString();
        if (StringUtils.isBlank(newPassword)) {
            mNewPayPwdInputLayout.setError(getString(R.string.input_new_password0));
            newPayPwd.requestFocus();
            return res;
        } else if (newPassword.length() != 6) {
            mNewPayPwdInputLayout.setError("请输入6位密码");
            newPayPwd.requestFocus();
            return res;
        }
        String confirmNewPassword = confirmNewPayPwd.getText().toString();
        if (StringUtils.isBlank(confirmNewPassword)) {
            mConfirmNewPayPwdInputLayout.setError(getString(R.string.input_new_password0));
            confirmNewPayPwd.requestFocus();
            return res;
        }
        String pwd = confirmNewPayPwd.getText().toString();
        // The confirmation must equal the new password; because that password is exactly 6
        // characters, a confirmation of any other length fails here too. For example, 123456
        // against 123457 gets the differ error.
        if (pwd.length() < 6 || !pwd.equals(newPassword)) {
            mConfirmNewPayPwdInputLayout.setError(getString(R.string.pay_pwd_differ));
            confirmNewPayPwd.requestFocus();
            return res;
        }
        String code = validityPayCode.getText().toString();
        if (StringUtils.isBlank(code)) {
            mValidityPayCodeInputLayout.setError(getString(R.string.no_validity_code_tip));
            validityPayCode.requestFocus();
            return res;
        } else if (code.length() < 4) {
            mValidityPayCodeInputLayout.setError(getString(R.string.validity_code_error_tip));
            validityPayCode.requestFocus();
            return res;
        }
        res = true;
        return res;
    }

    /**
     * Cancelling the countdown stops onFinish from later touching the button and getActivity after
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁计时器
        if (countDownTimer != null)
            countDownTimer.cancel();
        MiutripApplication.getBus(getActivity()).unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // An error is cleared only when the text is non-empty, and only for the input that has
        // focus; deleting everything keeps the current error. Because one watcher serves all four
        // inputs, focus is the only way it can tell which one changed.
        if (charSequence.length() > 0) {
            if (validityPayCode.hasFocus()) {
                mValidityPayCodeInputLayout.setError(null);
            } else if (newPayPwd.hasFocus()) {
                mNewPayPwdInputLayout.setError(null);
            } else if (confirmNewPayPwd.hasFocus()) {
                mConfirmNewPayPwdInputLayout.setError(null);
            } else if (phoneEditText.hasFocus()) {
                phoneText.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Must be called before onCreateView to hide the phone field; phoneHidden is also read each
     * time validateForm, requestSmsCode and submitChange run.
     */
    public void configure(boolean phoneHidden, String extraInfo){
        this.phoneHidden = phoneHidden ;
        this.extraText = extraInfo ;
    }
}
