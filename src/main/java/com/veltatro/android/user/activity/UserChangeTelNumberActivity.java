/*
 * Lets the user replace their mobile number with a new one confirmed by a verification code.
 * getCode sends a code request only while codeSendable is true. A successful send disables the
 * button and starts a 60-second countdown, and the countdown's finish enables the button again.
 * submit runs validateInputs and, only if it passes, sends the code and new number through UserApi
 * under a progress dialog; dismissing that dialog after success finishes the activity. The
 * activity also watches all three text fields and clears a field's error once the user types into
 * it.
 */
package com.veltatro.android.user.activity;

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

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.account.LoginMobileCodeRequest;
import com.veltatro.android.business.account.LoginMobileCodeResponse;
import com.veltatro.android.business.account.SuccessResponse;
import com.veltatro.android.business.account.UpdateMobileByOldNumber;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;

import rx.functions.Action1;

/**
 * Change telephone number activity
 */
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
    @Bind(R.id.validity_input_layout) TextInputLayout
            mValidityInputLayout;
    @Bind(R.id.tel_num_input_layout) TextInputLayout mTelNumInputLayout;
    @Bind(R.id.confirm_tel_num_input_layout) TextInputLayout
            mConfirmTelNumInputLayout;

    /**
     * Holds the countdown created by startCodeCountdown; a new timer replaces it on each
     * successful send.
     */
    CountDownTimer codeTimer;
    /**
     * Gate for getCode: true at start, false from a successful code send until the countdown
     * finishes, and set true again when a send fails with RequestErrorThrowable.
     */
    boolean codeSendable = true;

    @OnClick(R.id.btn_get_code)
    public void getCode() {
        // Taps during a countdown do nothing here, and the button is also disabled for that time.
        if (codeSendable) {
            requestValidityCode();
        }
    }

    @OnClick(R.id.ok)
    public void submit() {
        // Nothing is sent unless every check passes; a failed check leaves its message shown on
        // the matching input layout.
        if (validateInputs()) {
            String verificationCode = String.valueOf(mTvValidityCode.getText());
            String newMobile = String.valueOf(mTvTelNum.getText());
            changeTelNumber(verificationCode, newMobile);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_num_activity);

        // The listener calls below use the fields filled by ButterKnife.bind, so binding has to
        // come after setContentView and before them.
        ButterKnife.bind(this);
        initToolbar();

        // The activity itself watches all three fields; onTextChanged tells them apart by which
        // one has focus.
        mTvValidityCode.addTextChangedListener(this);
        mTvTelNum.addTextChangedListener(this);
        mTvConfirmTelNum.addTextChangedListener(this);

        getSupportActionBar().setTitle(R.string.modify_tel_num_title);
    }

    /**
     * 确认输入内容是否合法
     */
    private boolean validateInputs() {
        // Checks run in the order new number, confirmation, code, and stop at the first field that
        // fails, so at most one error is set per call. Example: a 10-character new number sets
        // input_right_phone_num on the number layout, and neither the confirmation nor the code is
        // checked.
        boolean valid = true;
        String telNum = mTvTelNum.getText().toString();

        if (StringUtils.isEmpty(telNum)) {
            valid = false;
            mTelNumInputLayout.setError(getString(R.string.input_phone_num));
        } else if (telNum.length() < 11) {
            valid = false;
            mTelNumInputLayout.setError(getString(R.string.input_right_phone_num));
        } else if (!StringUtils.isMobilePhone(telNum)) {
            valid = false;
            mTelNumInputLayout.setError(getString(R.string.input_right_phone_num));
        } else {
            String confirmTelNum = mTvConfirmTelNum.getText().toString();
            if (StringUtils.isEmpty(confirmTelNum)) {
                valid = false;
                mConfirmTelNumInputLayout.setError(getString(R.string.input_phone_num));
            } else if (confirmTelNum.length() < 11 || !confirmTelNum.equals(telNum)) {
                valid = false;
                mConfirmTelNumInputLayout.setError(getString(R.string.phone_num_differ));
            } else {
                String validityCode = mTvValidityCode.getText().toString();
                if (StringUtils.isEmpty(validityCode)) {
                    valid = false;
                    mValidityInputLayout.setError(getString(R.string.no_validity_code_tip));
                } else if (validityCode.length() < 4) {
                    valid = false;
                    mValidityInputLayout.setError(getString(R.string.validity_code_error_tip));
                }
            }
        }

        return valid;
    }

    /**
     * Sends the code and new number to UserApi. The progress dialog cannot be cancelled, so it
     * stays up until a response arrives.
     */
    private void changeTelNumber(String verificationCode, String newMobile) {
        UpdateMobileByOldNumber request = new UpdateMobileByOldNumber();
        request.verificationCode = verificationCode;
        request.newMobile = newMobile;

        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.modify_tel_num_tip));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");

        UserApi.updateMobileByOldNumber(request).subscribe(new Action1<SuccessResponse>() {
            @Override
            public void call(SuccessResponse response) {
                // On success the dialog shows the success text. Only when that dialog is dismissed
                // does the activity set result code 10 for its caller and finish.
                progressDialog.showSuccess(getString(R.string.modify_tel_num_success));
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setResult(10);
                        finish();
                    }
                });

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // For a RequestErrorThrowable this is the server message, or modify_tel_num_failed
                // when that message is empty; for any other throwable tip stays empty.
                String tip = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    tip = error.getMessage();
                    if (StringUtils.isEmpty(tip)) {
                        tip = getString(R.string.modify_tel_num_failed);
                    }
                }
                progressDialog.showError(tip);
            }
        });
    }

    private void requestValidityCode() {
        // The request is sent with no fields set here.
        LoginMobileCodeRequest request = new LoginMobileCodeRequest();

        UserApi.getCodeByLoginMobile(request).subscribe(new Action1<LoginMobileCodeResponse>() {
            @Override
            public void call(LoginMobileCodeResponse loginMobileCodeResponse) {
                // On success a snackbar confirms the send, the button is greyed with normal_day
                // and disabled, and further sends stay blocked until the countdown ends.
                DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById
                        (android.R.id.content), R.string.validity_code_send_tip);
                mPagerBtnGetCode.setEnabled(false);
                mPagerBtnGetCode.setColor(getResources().getColor(R.color.normal_day));
                codeSendable = false;
                startCodeCountdown();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable re-enables sending here; any other error leaves
                // codeSendable unchanged and shows a generic failure message.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    String tip = error.getMessage();
                    if (StringUtils.isEmpty(tip)) {
                        tip = getString(R.string.validity_code_send_failed);
                    }
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById
                            (android.R.id.content), tip);
                    codeSendable = true;
                } else {
                    DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById
                            (android.R.id.content), R.string.validity_code_send_failed);
                }
            }
        });
    }

    public void startCodeCountdown() {
        mPagerBtnGetCode.setEnabled(false);
        // Runs 60000 ms with a tick every 1000 ms. onTick shows the whole seconds left, dropping
        // the fraction by integer division: 42300 ms remaining becomes 42 followed by the
        // try_again_later text.
        codeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mPagerBtnGetCode.setText(millisUntilFinished / 1000 + getString(R.string
                        .try_again_later));
            }

            @Override
            public void onFinish() {
                // Undoes the success branch of requestValidityCode: sending is allowed again, and
                // the button gets back its default label, blue color and enabled state.
                codeSendable = true;
                mPagerBtnGetCode.setText(getString(R.string.user_verification_code));
                mPagerBtnGetCode.setColor(getResources().getColor(R.color.blue));
                mPagerBtnGetCode.setEnabled(true);
            }
        };
        codeTimer.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //make Nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a non-empty change clears an error, and only on the field that has focus; clearing
        // a field to empty leaves its error as it is.
        if (s.length() > 0) {
            if (mTvValidityCode.hasFocus()) {
                mValidityInputLayout.setError(null);
            } else if (mTvTelNum.hasFocus()) {
                mTelNumInputLayout.setError(null);
            } else if (mTvConfirmTelNum.hasFocus()) {
                mConfirmTelNumInputLayout.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        //make Nothing
    }
}
