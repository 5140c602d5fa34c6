/*
 * Lets the user change their mobile number. A code is requested with the get-code button, which
 * then locks itself for a 60-second countdown. The user types the new number twice plus the code,
 * and submit validates the three fields before sending an UpdateMobileRequest. The canRequestCode
 * flag is shared by getCode, the code-request callbacks and the countdown, and it decides whether
 * a tap on the get-code button does anything. One TextWatcher registered on all three fields
 * clears the error of whichever field has focus.
 */
package com.quaritia.android.user.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.LoginMobileCodeRequest;
import com.quaritia.android.business.account.BizSummaryResponse;
import com.quaritia.android.business.account.UpdateMobileRequest;
import com.quaritia.android.business.account.SuccessResponse;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.fragment.ProcessingDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.widget.PaperButton;

import rx.functions.Action1;

public class UserChangeTelNumberActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.validity_code)
    TextView mTvValidityCode;
    @Bind(R.id.tel_num_text)
    TextView mTvTelNum;
    @Bind(R.id.confirm_tel_num)
    TextView mTvConfirmTelNum;
    @Bind(R.id.btn_get_code)
    PaperButton mPagerBtnGetCode;
    @Bind(R.id.ok)
    PaperButton mPagerBtnOk;
    @Bind(R.id.validity_input_layout)
    TextInputLayout mValidityInputLayout;
    @Bind(R.id.tel_num_input_layout)
    TextInputLayout mTelNumInputLayout;
    @Bind(R.id.confirm_tel_num_input_layout)
    TextInputLayout mConfirmTelNumInputLayout;

    /**
     * Held so the running countdown stays reachable from the activity; it is reassigned each time
     * startCountDown runs.
     */
    CountDownTimer countDownTimer;
    /**
     * Starts true; set false once a code is sent, and back to true when the countdown finishes or
     * the request fails with a RequestErrorThrowable.
     */
    boolean canRequestCode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_num_activity);
        // Must run before the listener registrations below, since the bound TextView fields are
        // null until ButterKnife fills them.
        ButterKnife.bind(this);
        initViews();
        // The activity itself is the watcher for all three fields, which is why onTextChanged has
        // to work out from focus which field changed.
        mTvValidityCode.addTextChangedListener(this);
        mTvTelNum.addTextChangedListener(this);
        mTvConfirmTelNum.addTextChangedListener(this);
        getSupportActionBar().setTitle(R.string.modify_tel_num_title);
    }

    @OnClick(R.id.btn_get_code)
    public void getCode() {
        // While a code has been sent and the countdown is running, taps are ignored silently.
        if (canRequestCode) {
            requestValidityCode();
        }
    }

    @OnClick(R.id.ok)
    public void submit() {
        if (validateInput()) {
            // String.valueOf turns the CharSequence from getText into a String before it is passed
            // on.
            changeTelNum(String.valueOf(mTvValidityCode.getText()), String.valueOf(mTvTelNum.getText()));
        }
    }

    /**
     * Checks the new number, then the confirmation, then the code, and stops at the first failure,
     * so each call sets at most one error. For example, a 7-character number sets
     * input_right_phone_num on the number layout and never looks at the confirmation or the code.
     * Errors set here are not cleared by this method; onTextChanged clears them when the user
     * types.
     */
    private boolean validateInput() {
        boolean isValid = false;
        String phoneNum = mTvTelNum.getText().toString();
        if (StringHelper.isEmpty(phoneNum)) {
            mTelNumInputLayout.setError(getString(R.string.input_phone_num));
        } else if (phoneNum.length() < 11) {
            mTelNumInputLayout.setError(getString(R.string.input_right_phone_num));
        } else if (!StringHelper.isPhoneNumber(phoneNum)) {
            mTelNumInputLayout.setError(getString(R.string.input_right_phone_num));
        } else {
            String confirmPhoneNum = mTvConfirmTelNum.getText().toString();
            if (StringHelper.isEmpty(confirmPhoneNum)) {
                mConfirmTelNumInputLayout.setError(getString(R.string.input_phone_num));
            } else if (confirmPhoneNum.length() < 11 || !confirmPhoneNum.equals(phoneNum)) {
                mConfirmTelNumInputLayout.setError(getString(R.string.phone_num_differ));
            } else {
                String validityCode = mTvValidityCode.getText().toString();
                if (StringHelper.isEmpty(validityCode)) {
                    mValidityInputLayout.setError(getString(R.string.no_validity_code_tip));
                } else if (validityCode.length() < 4) {
                    mValidityInputLayout.setError(getString(R.string.validity_code_error_tip));
                } else {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * Shows a processing dialog for the request. The first callback casts its argument to
     * SuccessResponse, and the second casts its argument to Throwable.
     */
    private void changeTelNum(String code, String phoneNum) {
        UpdateMobileRequest request = new UpdateMobileRequest();
        request.verificationCode = code;
        request.newMobilePhone = phoneNum;
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.modify_tel_num_tip));
        // Non-cancelable, so the user cannot dismiss the dialog while the request is pending;
        // success or error then updates the same dialog.
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");
        AccountApi.updateMobile(request).b(
                new Action1() {
                    @Override
                    public void call(Object response) {
                        onChangeSuccess((SuccessResponse) response);
                    }

                    void onChangeSuccess(SuccessResponse response) {
                        dialog.showSuccess(getString(R.string.modify_tel_num_success));
                        // The activity sets its result and finishes only after the user dismisses
                        // the success dialog, not at the moment the response arrives.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                setResult(10);    //返回是否修改成功
                                finish();
                            }
                        });
                    }
                },
                new Action1() {
                    @Override
                    public void call(Object error) {
                        onChangeError((Throwable) error);
                    }

                    void onChangeError(Throwable err) {
                        // Starts empty, so an error that is not a RequestErrorThrowable reaches
                        // showError with an empty message.
                        String message = "";
                        if (err instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) err;
                            message = errorThrowable.getMessage();
                            if (StringHelper.isEmpty(message)) {
                                message = getString(R.string.modify_tel_num_failed);
                            }
                        }
                        dialog.showError(message);
                    }
                });
    }


    /**
     * The first callback casts its argument to BizSummaryResponse, and the second casts its
     * argument to Throwable.
     */
    private void requestValidityCode() {
        LoginMobileCodeRequest request = new LoginMobileCodeRequest();
        AccountApi.getLoginMobileCode(request).b(
                new Action1() {
                    @Override
                    public void call(Object response) {
                        onCodeSent((BizSummaryResponse) response);
                    }

                    void onCodeSent(BizSummaryResponse response) {
                        // The snackbar is anchored on the window's android.R.id.content view.
                        DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.validity_code_send_tip);
                        mPagerBtnGetCode.setEnabled(false);
                        mPagerBtnGetCode.setColor(getResources().getColor(R.color.normal_day));
                        // Set before the countdown starts, so getCode ignores taps until onFinish
                        // sets the flag true again.
                        canRequestCode = false;
                        startCountDown();
                    }
                },
                new Action1() {
                    @Override
                    public void call(Object error) {
                        onCodeError((Throwable) error);
                    }

                    void onCodeError(Throwable err) {
                        // Errors that are not a RequestErrorThrowable show a generic failure
                        // message and leave canRequestCode as it was.
                        if (err instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) err;
                            String message = errorThrowable.getMessage();
                            if (StringHelper.isEmpty(message)) {
                                message = getString(R.string.validity_code_send_failed);
                            }
                            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), message);
                            // Allows the user to retry right away, since no countdown was started.
                            canRequestCode = true;
                        } else {
                            DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.validity_code_send_failed);
                        }
                    }
                }
        );
    }

    /**
     * 验证码点击 倒计时
     */
    public void startCountDown() {
        // Disabled again even though onCodeSent already did so, which keeps the button off for the
        // whole countdown whichever caller starts it.
        mPagerBtnGetCode.setEnabled(false);
        long millisInFuture = 60000;
        long countDownInterval = 1000;
        // Runs 60000 ms in 1000 ms steps, so the label counts down roughly once per second.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the seconds; for example 59400 ms left shows 59 followed
                // by the try_again_later text.
                mPagerBtnGetCode.setText(String.valueOf(millisUntilFinished / 1000) + getString(R.string.try_again_later));
            }

            @Override
            public void onFinish() {
                // Ends the lock: getCode works again and the button gets back its enabled state,
                // blue color and original label.
                canRequestCode = true;
                mPagerBtnGetCode.setText(getString(R.string.user_verification_code));
                mPagerBtnGetCode.setColor(getResources().getColor(R.color.blue));
                mPagerBtnGetCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }


    /**
     * Required by TextWatcher; nothing happens before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s does not tell which field changed, so the field that has focus decides which layout's
        // error is cleared; if none of the three has focus, nothing is cleared.
        if (s.length() > 0) { //当输入框有内容时清空错误提示
            if (mTvValidityCode.hasFocus()) {
                mValidityInputLayout.setError(null);
            } else if (mTvTelNum.hasFocus()) {
                mTelNumInputLayout.setError(null);
            } else if (mTvConfirmTelNum.hasFocus()) {
                mConfirmTelNumInputLayout.setError(null);
            }
        }
    }

    /**
     * Required by TextWatcher; nothing happens after a change.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
