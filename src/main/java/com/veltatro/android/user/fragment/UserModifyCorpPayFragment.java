/*
 * Changes the payment password: the user asks for an SMS code, enters a six-character password
 * twice, enters the code, and submits the form through ApiRequests. onClick drives
 * requestValidityCode, and it calls submitModifyPayPwd only after validateForm passes. Both
 * methods send a request and handle the reply in Action1 callbacks, which touch views only while
 * the fragment is added. The countdown, both submit callbacks and onDestroy all read or reset the
 * shared canGetCode flag and countDownTimer. setPhoneState sets phoneHidden, which decides whether
 * the phone field is shown, checked and sent.
 */
package com.veltatro.android.user.fragment;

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
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.account.ChangePaymentPwdRequest2;
import com.veltatro.android.business.account.ChangePaymentPwdResponse2;
import com.veltatro.android.business.account.GetSmsCode;
import com.veltatro.android.business.account.OperationResponse;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.UserModifyPassWordActivity;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;
import com.squareup.leakcanary.RefWatcher;

import rx.functions.Action1;

/**
 * <br/>Description:重置企业支付密码
 */

public class UserModifyCorpPayFragment extends Fragment implements TextWatcher,View.OnClickListener{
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

    @Bind(R.id.btn_get_pay_code)
    PaperButton getPayCodeBtn;

    @Bind(R.id.modify_crop_pay_btn)
    PaperButton modifyCropBtn;

    /**
     * Stays null until the first code request, and each request replaces it with a new timer. It
     * is cancelled when a submit reply arrives and in onDestroy, so its onFinish does not reach
     * the button later.
     */
    public CountDownTimer countDownTimer;

    /**
     * Gates the get-code tap. It is cleared when a request starts, and set again when the
     * countdown finishes, when a send fails with a RequestErrorThrowable, or when a submit reply
     * arrives.
     */
    public boolean canGetCode = true;

//手机号码是否隐藏，
//    false 开放，
//    true 隐藏
    private boolean phoneHidden = false;

    String extraInfo;
    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, in onCreateView. A get-code tap is ignored
        // while canGetCode is false, and nothing is submitted unless validateForm returns true.
        switch (v.getId()){
            case R.id.btn_get_pay_code:
                if(canGetCode){
                    requestValidityCode();
                }
                break;
            case R.id.modify_crop_pay_btn:
                if(validateForm()){
                    submitModifyPayPwd();
                }
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.user_modify_corp_pay_layout, container, false);
        // The fields must be bound before the listener and watcher calls below dereference them.
        ButterKnife.bind(this, contentView);
        getPayCodeBtn.setOnClickListener(this);
        modifyCropBtn.setOnClickListener(this);
        // The fragment is the single text watcher for all four inputs; onTextChanged tells them
        // apart by which one has focus.
        validityPayCode.addTextChangedListener(this);
        newPayPwd.addTextChangedListener(this);
        confirmNewPayPwd.addTextChangedListener(this);
        phoneEditText.addTextChangedListener(this);
        // phoneHidden is read here only once, so setPhoneState must run before the view is created
        // for the phone input to be hidden.
        if (phoneHidden) {
            phoneText.setVisibility(View.GONE);
        }
        return contentView;
    }


    private void requestValidityCode() {
        // The button is locked, the flag cleared and the countdown started before the request goes
        // out. Repeated taps therefore send nothing until the countdown or an error unlocks them.
        getPayCodeBtn.setEnabled(false);
        getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.normal_day));
        canGetCode = false;
        startCountDown();
        GetSmsCode getSmsCode = new GetSmsCode();
        // token takes the request's own authTkn value, and codeType is fixed at 3.
        getSmsCode.token = getSmsCode.authTkn;
        getSmsCode.codeType = 3;
        // While the phone is hidden, mobilePhone is left unset.
        if(!phoneHidden)
            getSmsCode.mobilePhone = phoneEditText.getText().toString();
        ApiRequests.fetchSmsCode(getSmsCode).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onSendCodeResult((OperationResponse) o);
            }


            public void onSendCodeResult(OperationResponse response) {
                // The reply can arrive after the fragment is detached, when getActivity would
                // return null. The sent tip appears only when isSuccess is exactly T; any other
                // reply shows nothing.
                if (isAdded() && response.isSuccess.equals("T")) {
                    View content = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                    DialogHelper.showSnackbarRes(content, R.string.validity_code_send_tip);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onSendCodeError((Throwable) o);
            }


            public void onSendCodeError(Throwable throwable) {
                // Only a RequestErrorThrowable restores canGetCode and shows a message, using
                // validity_code_send_failed when its message is empty. The timer is not cancelled
                // here, so the button is re-enabled only in onFinish. Other throwables leave the
                // flag false until the countdown ends.
                if (throwable instanceof RequestErrorThrowable) {
                    String message = ((RequestErrorThrowable) throwable).getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = getString(R.string.validity_code_send_failed);
                    }
                    canGetCode = true;
                    View contentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                    DialogHelper.showSnackbar(contentView, message);
                }
            }
        });
    }

    public void startCountDown() {
        getPayCodeBtn.setEnabled(false);
        // Runs sixty seconds with one-second ticks. With 45300 ms left, integer division gives 45,
        // so the label reads 45 followed by the try_again_later text.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getPayCodeBtn.setText(millisUntilFinished / 1000 + getString(R.string.try_again_later));
            }

            @Override
            public void onFinish() {
                // Restores the flag, label, colour and enabled state that requestValidityCode
                // changed.
                canGetCode = true;
                getPayCodeBtn.setText(getString(R.string.get_validity_code));
                getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                getPayCodeBtn.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    private void submitModifyPayPwd() {
        // The dialog cannot be cancelled, so the user waits for one of the two callbacks; each of
        // them dismisses it.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getActivity().getString(R.string.modify_tel_num_tip));
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), "");

        ChangePaymentPwdRequest2 changePaymentPwdRequest2 = new ChangePaymentPwdRequest2();
        changePaymentPwdRequest2.token = changePaymentPwdRequest2.authTkn;
        changePaymentPwdRequest2.smsCode = validityPayCode.getText().toString();
        changePaymentPwdRequest2.newPassword = newPayPwd.getText().toString();
        // operationType is 2 when the phone number is sent, and 1 when the phone is hidden and the
        // number is left out.
        if (!phoneHidden) {//手机号码隐藏时不需要
            changePaymentPwdRequest2.mobilePhone = phoneEditText.getText().toString();
            changePaymentPwdRequest2.operationType = 2;
        } else {//手机号码隐藏时
            changePaymentPwdRequest2.operationType = 1;
        }
        ApiRequests.fetchChangePaymentPwd(changePaymentPwdRequest2).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onModifySuccess((ChangePaymentPwdResponse2) o);
            }


            public void onModifySuccess(ChangePaymentPwdResponse2 response) {
                // Dismissal allows state loss because the reply can come after the activity has
                // saved its state. The countdown and button are then reset the same way as in the
                // error path.
                if (isAdded()) {
                    progressDialog.dismissAllowingStateLoss();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    canGetCode = true;
                    getPayCodeBtn.setEnabled(true);
                    getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                    getPayCodeBtn.setText(getString(R.string.get_validity_code));
                    // The response's errorCode is passed to the dialog. Only an empty code makes
                    // the OK button leave the screen.
                    buildResultDialog(getActivity(), getActivity().getResources().getString(R.string.modify_pay_pwd_success), response.errorCode).show();
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onModifyError((Throwable) o);
            }


            public void onModifyError(Throwable throwable) {
                // As on success, the UI is left alone when the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                // Failures other than RequestErrorThrowable carry no message or code.
                RequestErrorThrowable requestErrorThrowable = throwable instanceof RequestErrorThrowable ? (RequestErrorThrowable) throwable : null;
                String message = requestErrorThrowable != null ? requestErrorThrowable.getMessage() : null;
                // If the failure is not a RequestErrorThrowable, or its code is null, the
                // concatenation gives the text null. That text is not empty, so closing the dialog
                // keeps the user on the form for another try.
                String errorCode = (requestErrorThrowable != null ? requestErrorThrowable.getErrorCode() : null) + "";
                progressDialog.dismissAllowingStateLoss();
                if (StringUtils.isEmpty(message)) {
                    message = getActivity().getResources().getString(R.string.modify_pay_pwd_failed);
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                canGetCode = true;
                getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                getPayCodeBtn.setText(getString(R.string.get_validity_code));
                getPayCodeBtn.setEnabled(true);
                buildResultDialog(getActivity(), message, errorCode).show();
            }
        });
    }

    /**
     * The dialog has only a negative OK button. Tapping it dismisses the dialog and, when
     * errorCode is the empty string, calls onBackPressed on the host, which must be a
     * UserModifyPassWordActivity for the cast to succeed.
     */
    public MaterialDialog buildResultDialog(Context context, String content, final String errorCode) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.negativeText(R.string.ok);
        builder.content(content);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
                if(errorCode.equals("")) {
                    ((UserModifyPassWordActivity) getActivity()).onBackPressed();
                }
            }
        });
        return builder.build();
    }

    /**
     * Checks run in this order: phone, new password, confirmation, code. The first failure puts
     * its error on that field's layout, focuses the field and returns false, so each tap adds at
     * most one new error.
     */
    private boolean validateForm() {
        boolean result = false;

        // When the phone field is shown, it must hold exactly 11 characters. Only the length is
        // checked, not whether they are digits.
        if(!phoneHidden) {
            if (StringUtils.isEmpty(phoneEditText.getText().toString())) {
                phoneText.setError("请输入手机号码");
                phoneEditText.requestFocus();
                return result;
            } else if (phoneEditText.getText().toString().length() != 11) {
                phoneText.setError("请输入正确的手机号码");
                phoneEditText.requestFocus();
                return result;
            }
        }

        String newPayPwdStr = newPayPwd.getText().toString();
        if (StringUtils.isEmpty(newPayPwdStr)) {
            mNewPayPwdInputLayout.setError(getString(R.string.input_new_password0));
            newPayPwd.requestFocus();
            return result;
        } else if(newPayPwdStr.length() != 6) {
            mNewPayPwdInputLayout.setError("请输入6位密码");
            newPayPwd.requestFocus();
            return result;
        }

        String confirmNewPayPwdStr = confirmNewPayPwd.getText().toString();
        if (StringUtils.isEmpty(confirmNewPayPwdStr)) {
            mConfirmNewPayPwdInputLayout.setError(getString(R.string.input_new_password0));
            confirmNewPayPwd.requestFocus();
            return result;
        } else if(confirmNewPayPwdStr.length() < 6 || !confirmNewPayPwdStr.equals(newPayPwdStr)) {
            mConfirmNewPayPwdInputLayout.setError(getString(R.string.pay_pwd_differ));
            confirmNewPayPwd.requestFocus();
            return result;
        }

        String validityPayCodeStr = validityPayCode.getText().toString();
        if (StringUtils.isEmpty(validityPayCodeStr)) {
            mValidityPayCodeInputLayout.setError(getString(R.string.no_validity_code_tip));
            validityPayCode.requestFocus();
            return result;
        } else if (validityPayCodeStr.length() < 4) {
            mValidityPayCodeInputLayout.setError(getString(R.string.validity_code_error_tip));
            validityPayCode.requestFocus();
            return result;
        }

        result = true;
        return result;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // LeakCanary's RefWatcher then watches the destroyed fragment, so it is reported if
        // something still references it.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An error is cleared only when the text is non-empty, and only on the focused field.
        // Because one watcher serves all four inputs, focus is how the edited field is found.
        if (s.length() > 0) {
            if (validityPayCode.hasFocus()) {
                mValidityPayCodeInputLayout.setError(null);
            } else if (newPayPwd.hasFocus()) {
                mNewPayPwdInputLayout.setError(null);
            }else if(confirmNewPayPwd.hasFocus()){
                mConfirmNewPayPwdInputLayout.setError(null);
            }else if (phoneEditText.hasFocus()) {
                phoneText.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * The values live only in fields and are not saved with instance state.
     */
    public void setPhoneState(boolean phoneHidden,String phoneNumber){
        // Changing phoneHidden after onCreateView still changes validation and both requests, but
        // not whether the phone field is visible.
        this.phoneHidden = phoneHidden;
        this.extraInfo = phoneNumber;
    }
}
