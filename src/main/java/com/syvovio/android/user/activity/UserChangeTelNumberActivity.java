/*
 * Lets the user replace their phone number. The screen has three fields: the verification code,
 * the new number, and the number typed again to confirm it. The get-code button asks the server to
 * send a code, then locks itself behind a 60-second countdown. The codeRequestable flag is shared
 * by getCode, the request callbacks and the timer, and gates repeat requests. Submit checks the
 * fields locally first, then sends the code and the new number. If the update succeeds, the
 * activity sets result code 10 and finishes when the success dialog is dismissed.
 */
package com.syvovio.android.user.activity;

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

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.account.GetCodeByLoginMobileRequest;
import com.syvovio.android.business.account.GetCodeByLoginMobileResponse;
import com.syvovio.android.business.account.UpdateMobileByOldNumberRequest;
import com.syvovio.android.business.account.UpdateMobileByOldNumberResponse;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;

import rx.b.c;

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
     * This flag is lowered after a code is sent successfully. It is raised again when the
     * countdown finishes or when a RequestErrorThrowable comes back.
     */
    boolean codeRequestable = true;
    /**
     * Holds the most recently started countdown, which is created in startCountDown.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_num_activity);
        // Binding has to come after setContentView so the ids resolve, and before the text
        // listeners are added, because the fields are null until bound.
        ButterKnife.bind(this);
        initToolbar();

        // One watcher serves all three fields, so onTextChanged uses focus to tell which field was
        // edited.
        mTvValidityCode.addTextChangedListener(this);
        mTvTelNum.addTextChangedListener(this);
        mTvConfirmTelNum.addTextChangedListener(this);

        getSupportActionBar().setTitle(R.string.modify_tel_num_title);
    }

    @OnClick(R.id.btn_get_code)
    public void getCode() {
        // While the flag is false, for example during the countdown, taps do nothing.
        if (codeRequestable)
            requestValidityCode();
    }

    @OnClick(R.id.ok)
    public void submit() {
        if (validateInput())
            updateTelNum(String.valueOf(mTvValidityCode.getText()), String.valueOf(mTvTelNum.getText()));
    }

    /**
     * Runs the checks in a fixed order: new number, then confirmation, then code. It stops at the
     * first failure and sets an error on that one layout only. If the new number is blank, for
     * instance, the confirmation and code are not checked at all.
     */
    private boolean validateInput() {
        boolean isCorrect = false;

        String telNum = mTvTelNum.getText().toString();
        if (StringUtils.isBlank(telNum)) {
            mTelNumInputLayout.setError(getString(R.string.input_phone_num));
        } else if (telNum.length() < 11) {
            mTelNumInputLayout.setError(getString(R.string.input_right_phone_num));
        } else if (!StringUtils.isPhoneNumber(telNum)) {
            mTelNumInputLayout.setError(getString(R.string.input_right_phone_num));
        } else {
            String confirmNum = mTvConfirmTelNum.getText().toString();
            if (StringUtils.isBlank(confirmNum)) {
                mConfirmTelNumInputLayout.setError(getString(R.string.input_phone_num));
            } else if (confirmNum.length() < 11 || !confirmNum.equals(telNum)) {
                mConfirmTelNumInputLayout.setError(getString(R.string.phone_num_differ));
            } else {
                String validityCode = mTvValidityCode.getText().toString();
                if (StringUtils.isBlank(validityCode)) {
                    mValidityInputLayout.setError(getString(R.string.no_validity_code_tip));
                } else if (validityCode.length() < 4) {
                    mValidityInputLayout.setError(getString(R.string.validity_code_error_tip));
                } else {
                    isCorrect = true;
                }
            }
        }


        return isCorrect;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Errors are cleared only while the field holds text. Deleting every character leaves any
        // existing error in place.
        if (s.length() > 0) {
            // The focused field decides which layout gets cleared. If none of the three has focus,
            // no error is cleared.
            if (mTvValidityCode.hasFocus())
                mValidityInputLayout.setError(null);
            else if (mTvTelNum.hasFocus())
                mTelNumInputLayout.setError(null);
            else if (mTvConfirmTelNum.hasFocus())
                mConfirmTelNumInputLayout.setError(null);

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateTelNum(String code, String number) {
        UpdateMobileByOldNumberRequest request = new UpdateMobileByOldNumberRequest();
        request.getCode = code;
        request.newMobilePhone = number;

        final LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.setMessage(getString(R.string.modify_tel_num_tip));
        // Setting the dialog as not cancellable means back presses and outside taps cannot close
        // it while the update is still running.
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");

        // The first callback receives the successful response and the second receives any
        // Throwable.
        AccountApi.updateMobileByOldNumber(request).b(new c<UpdateMobileByOldNumberResponse>() {
            @Override
            public void call(UpdateMobileByOldNumberResponse updateMobileByOldNumberResponse) {
                dialog.showSuccess(getString(R.string.modify_tel_num_success));
                // The result code and finish are tied to the dialog's dismissal, so the user sees
                // the success message before the screen closes.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setResult(10);
                        finish();
                    }
                });
            }
        }, new c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // For a Throwable that is not a RequestErrorThrowable, the message stays an empty
                // string when it is passed to showFailure.
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    message = ((RequestErrorThrowable)throwable).getMessage();

                    if (StringUtils.isBlank(message)) {
                        message = getString(R.string.modify_tel_num_failed);
                    }
                }

                dialog.showFailure(message);
            }
        });
    }

    private void requestValidityCode() {
        // The request is sent without setting any of its fields.
        GetCodeByLoginMobileRequest request = new GetCodeByLoginMobileRequest();
        AccountApi.getCodeByLoginMobile(request).b(new c<GetCodeByLoginMobileResponse>() {
            @Override
            public void call(GetCodeByLoginMobileResponse getCodeByLoginMobileResponse) {
                DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.validity_code_send_tip);
                // The button is disabled and recoloured as soon as the send succeeds, and
                // startCountDown disables it again before starting the timer.
                mPagerBtnGetCode.setEnabled(false);
                mPagerBtnGetCode.setColor(getResources().getColor(R.color.normal_day));
                codeRequestable = false;
                startCountDown();
            }
        }, new c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable shows a snackbar and sets the flag back to true.
                // Any other Throwable causes nothing visible.
                if (throwable instanceof RequestErrorThrowable) {
                    String message = ((RequestErrorThrowable) throwable).getMessage();

                    if (StringUtils.isBlank(message)) {
                        message = getString(R.string.validity_code_send_failed);
                    }

                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), message);
                    codeRequestable = true;
                }
            }
        });
    }

    public void startCountDown() {
        mPagerBtnGetCode.setEnabled(false);

        // The countdown lasts 60000 ms in total and ticks about once every 1000 ms.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59500 ms remaining shows as 59 followed
                // by the try_again_later text.
                mPagerBtnGetCode.setText(millisUntilFinished / 1000 + getString(R.string.try_again_later));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, this restores the flag, the label, the colour and the
                // enabled state that were changed when the code was sent.
                codeRequestable = true;
                mPagerBtnGetCode.setText(getString(R.string.user_verification_code));
                mPagerBtnGetCode.setColor(getResources().getColor(R.color.blue));
                mPagerBtnGetCode.setEnabled(true);
            }
        };

        countDownTimer.start();
    }


}
