/*
 * Changes a six-character payment password after an SMS code check. onCreateView binds the views
 * and registers the fragment as click listener and as text watcher of all four inputs. The code
 * button runs requestPayCode, which locks the button and starts a 60-second countdown before
 * sending; the submit button runs validateInput, then submitPayPwdChange. Both network paths share
 * payCodeEnabled, countDownTimer and the code button, and any submit outcome resets all three.
 */
package com.quaritia.android.user.fragment;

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
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ChangePaymentPwdRequest2;
import com.quaritia.android.business.account.CommonResult;
import com.quaritia.android.business.account.PaymentResultResponse;
import com.quaritia.android.business.account.SmsCodeRequest;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.activity.UserModifyPassWordActivity;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;

public class UserModifyCorpPayFragment extends Fragment implements TextWatcher, View.OnClickListener {

    @Bind(R.id.validity_pay_code)
    AppCompatEditText validityPayCode;
    @Bind(R.id.new_pay_pwd)
    AppCompatEditText newPayPwd;
    @Bind(R.id.confirm_new_pay_pwd)
    AppCompatEditText confirmNewPayPwd;
    @Bind(R.id.validity_pay_code_input_layout)
    TextInputLayout mValidityPayCodeInputLayout;
    @Bind(R.id.new_pay_pwd_input_layout)
    TextInputLayout mNewPayPwdInputLayout;
    @Bind(R.id.confirm_new_pay_pwd_input_layout)
    TextInputLayout mConfirmNewPayPwdInputLayout;

    @Bind(R.id.btn_get_pay_code)
    PaperButton getPayCodeBtn;

    @Bind(R.id.modify_crop_pay_btn)
    PaperButton modifyCropBtn;

    @Bind(R.id.phone_edittext)
    AppCompatEditText phoneEditText;

    @Bind(R.id.phone_text)
    TextInputLayout phoneText;

    /**
     * Gate for the code button: cleared when a code is requested and set again when the countdown
     * ends, when a send fails with a RequestErrorThrowable, and after any submit result; onClick
     * ignores the button while it is false.
     */
    public boolean payCodeEnabled = true;

    /**
     * Holds the latest countdown so onDestroy and both submit callbacks can cancel it; each
     * requestPayCode replaces it with a new timer.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set only through setPhoneState; when true the phone row is hidden, the phone checks are
     * skipped and no phone goes on either request.
     */
    private boolean phoneHidden = false;
    String phoneNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_modify_corp_pay_layout, container, false);

        ButterKnife.bind(this, rootView);
        getPayCodeBtn.setOnClickListener(this);
        modifyCropBtn.setOnClickListener(this);
        validityPayCode.addTextChangedListener(this);
        newPayPwd.addTextChangedListener(this);
        confirmNewPayPwd.addTextChangedListener(this);
        phoneEditText.addTextChangedListener(this);
        // Visibility is decided only here, so setPhoneState must run before the view is created to
        // hide the row, though later calls still change what the requests send.
        if(phoneHidden){
            phoneText.setVisibility(View.GONE);
        }

        return rootView;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_pay_code:
                if (payCodeEnabled) {
                    requestPayCode();
                }
                break;
            case R.id.modify_crop_pay_btn:
                // Nothing is sent unless every check passes; a failed check shows its message on
                // the offending field instead.
                if (validateInput()) {
                    submitPayPwdChange();
                }
                break;
        }
    }

    private void requestPayCode() {
        // The button and flag are locked before the request goes out, so repeated taps during the
        // call cannot send a second code.
        getPayCodeBtn.setEnabled(false);
        getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.normal_day));

        payCodeEnabled = false;
        startCountDown();

        SmsCodeRequest request = new SmsCodeRequest();
        request.token = request.authTkn;
        request.type = 3;
        // The typed phone is sent as-is here, without the 11-character check that validateInput
        // applies before a submit.
        if(!phoneHidden){
            request.phone = phoneEditText.getText().toString();
        }

        ServiceApi.sendSmsCode(request)
                .subscribe(new rx.functions.Action1<CommonResult>() {
                    @Override
                    public void call(CommonResult r) {
                        showSendSuccess(r);
                    }

                    public void showSendSuccess(CommonResult r) {
                        // Only a status of exactly "T" shows the sent tip; any other status shows
                        // nothing and leaves the countdown running.
                        if (r.status.equals("T")) {
                            DialogHelper.showSnackbarRes(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.validity_code_send_tip);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        showModifyError(t);
                    }

                    public void showModifyError(Throwable t) {
                        // Only a RequestErrorThrowable reopens the flag and shows a snackbar,
                        // using the server message or the generic send-failed text when that is
                        // empty; other errors leave the flag cleared until the countdown finishes.
                        if (t instanceof RequestErrorThrowable) {
                            String tip = ((RequestErrorThrowable) t).getMessage();
                            if (StringHelper.isEmpty(tip)) {
                                tip = getString(R.string.validity_code_send_failed);
                            }
                            payCodeEnabled = true;
                            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), tip);
                        }
                    }
                });
    }

    public void startCountDown() {
        getPayCodeBtn.setEnabled(false);
        // Counts down 60 s in 1 s steps, labelling the button with the whole seconds left plus the
        // try-again text; 59400 ms left gives 59400 / 1000 = 59 by integer division. onFinish
        // restores the text, colour, enabled state and flag.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                getPayCodeBtn.setText(millisUntilFinished / 1000 + getString(R.string.try_again_later));
            }

            public void onFinish() {
                payCodeEnabled = true;
                getPayCodeBtn.setText(getString(R.string.get_validity_code));
                getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                getPayCodeBtn.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending onTick and onFinish calls from touching the button after the
        // fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    private void submitPayPwdChange() {
        // The dialog cannot be cancelled, so the user waits until one of the two callbacks
        // dismisses it.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getActivity().getString(R.string.modify_tel_num_tip));
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), "");

        ChangePaymentPwdRequest2 request = new ChangePaymentPwdRequest2();
        request.token = request.authTkn;
        request.verifyCode = validityPayCode.getText().toString();
        request.newPassword = newPayPwd.getText().toString();
        // With the phone shown, the request carries the phone and type 2; otherwise it carries no
        // phone and type 1.
        if(!phoneHidden){
            request.phone = phoneEditText.getText().toString();
            request.type = 2;
        }else{
            request.type = 1;
        }

        ServiceApi.changePaymentPwd(request)
                .subscribe(new rx.functions.Action1<PaymentResultResponse>() {
                    @Override
                    public void call(PaymentResultResponse r) {
                        showModifySuccess(r);
                    }

                    public void showModifySuccess(PaymentResultResponse r) {
                        // Callbacks can arrive after the fragment is detached, when getActivity
                        // and the views are no longer usable, so all view work is skipped then.
                        if (UserModifyCorpPayFragment.this.isAdded()) {
                            progressDialog.dismissAllowingStateLoss();

                            // The countdown is stopped and the button reset so a new code can be
                            // requested after any result.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            payCodeEnabled = true;
                            getPayCodeBtn.setEnabled(true);
                            getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                            getPayCodeBtn.setText(getString(R.string.get_validity_code));
                            // The server's errorCode goes to the dialog unchanged; only an empty
                            // string makes the dialog's callback close the screen.
                            showResultDialog(getActivity(), getActivity().getResources().getString(R.string.modify_pay_pwd_success), r.errorCode).show();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        showModifyError(t);
                    }

                    public void showModifyError(Throwable t) {
                        // Like the success path, views are only touched while the fragment is
                        // attached.
                        if (!UserModifyCorpPayFragment.this.isAdded()) {
                            return;
                        }
                        // Only a RequestErrorThrowable carries a server message and code; other
                        // errors use the generic failure text and a non-empty code.
                        String message = null;
                        String errorCode = t.getClass().getName();
                        if (t instanceof RequestErrorThrowable) {
                            RequestErrorThrowable throwable = (RequestErrorThrowable) t;
                            message = throwable.getMessage();
                            errorCode = throwable.getErrorCode()+"";
                        }
                        progressDialog.dismissAllowingStateLoss();
                        if (StringHelper.isEmpty(message)) {
                            message = getActivity().getResources().getString(R.string.modify_pay_pwd_failed);
                        }

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        payCodeEnabled = true;
                        getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                        getPayCodeBtn.setText(getString(R.string.get_validity_code));
                        getPayCodeBtn.setEnabled(true);
                        showResultDialog(getActivity(), message, errorCode).show();
                    }
                });
    }

    /**
     * Builds the dialog without showing it; callers call show. When the callback's c runs, it
     * calls the superclass's c and dismisses the dialog. If errorCode equals the empty string, it
     * then calls onBackPressed on the host, which must be a UserModifyPassWordActivity or the cast
     * fails.
     */
    public MaterialDialog showResultDialog(Context thisActivity, String message, final String errorCode) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(thisActivity);
        builder.D(R.string.ok);
        builder.b(message);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
                //密码修改成功
                if (errorCode.equals("")) {
                    ((UserModifyPassWordActivity) getActivity()).onBackPressed();
                }
            }
        });
        return builder.h();
    }


    /**
     * Checks run in a fixed order and stop at the first failure, which sets that field's layout
     * error and focuses it. Phone (only when shown): non-empty, exactly 11 characters. New
     * password: non-empty, exactly 6. Confirmation: non-empty, at least 6, equal to the new
     * password. Code: non-empty, at least 4. For example, new "123456" with confirmation "12345"
     * fails at the confirmation, and code "123" fails where "1234" passes.
     */
    private boolean validateInput() {
        if(!phoneHidden){
            // 如果手机号未输入
            if (StringHelper.isEmpty(phoneEditText.getText().toString())) {
                phoneText.setError("请输入手机号码");
                phoneEditText.requestFocus();
                return false;
            }
            // 如果手机号不正确
            if (phoneEditText.getText().toString().length() != 11) {
                phoneText.setError("请输入正确的手机号码");
                phoneEditText.requestFocus();
                return false;
            }
        }

        // 新密码不为空
        String newPayPwdText = newPayPwd.getText().toString();
        if (StringHelper.isEmpty(newPayPwdText)) {
            mNewPayPwdInputLayout.setError(getString(R.string.input_new_password0));
            newPayPwd.requestFocus();
            return false;
        }
        // 密码长度必须为6位
        if (newPayPwdText.length() != 6) {
            mNewPayPwdInputLayout.setError("请输入6位密码");
            newPayPwd.requestFocus();
            return false;
        }
        // 确认新密码不为空
        String confirmNewPayPwdText = confirmNewPayPwd.getText().toString();
        if (StringHelper.isEmpty(confirmNewPayPwdText)) {
            mConfirmNewPayPwdInputLayout.setError(getString(R.string.input_new_password0));
            confirmNewPayPwd.requestFocus();
            return false;
        }
        // 两次密码一样
        if (confirmNewPayPwdText.length() < 6 || !confirmNewPayPwdText.equals(newPayPwdText)) {
            mConfirmNewPayPwdInputLayout.setError(getString(R.string.pay_pwd_differ));
            confirmNewPayPwd.requestFocus();
            return false;
        }
        String code = validityPayCode.getText().toString();
        if (StringHelper.isEmpty(code)) {
            mValidityPayCodeInputLayout.setError(getString(R.string.no_validity_code_tip));
            validityPayCode.requestFocus();
            return false;
        }
        if (code.length() < 4) {
            mValidityPayCodeInputLayout.setError(getString(R.string.validity_code_error_tip));
            validityPayCode.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All four inputs share this watcher and s does not say which one changed, so focus picks
        // the layout to clear. Only non-empty text clears an error, so erasing a field leaves its
        // error shown.
        if (s.length() > 0) {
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
    public void afterTextChanged(Editable s) {

    }

    /**
     * Only stores the values; whatever has already been built from phoneHidden is not updated.
     */
    public void setPhoneState(boolean phoneHidden,String phoneNumber) {
        this.phoneHidden = phoneHidden;
        this.phoneNumber = phoneNumber;
    }
}
