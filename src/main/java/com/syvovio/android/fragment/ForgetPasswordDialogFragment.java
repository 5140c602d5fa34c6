/*
 * Dialog for the forgotten-password flow: the user enters a phone number, requests a verification
 * code, then submits phone and code with the reset button. The code button validates the number
 * and calls UserApi.getVerificationCode behind a ProcessingDialogFragment. On success that
 * progress dialog later calls the dismiss listener set here, which disables the button and starts
 * a 60-second countdown; canRequestCode blocks new requests until the countdown ends or the
 * request fails. The reset button validates both fields and passes only valid values to
 * ResultListener, while destroyed keeps timer callbacks from touching views after the view is
 * gone.
 */
package com.syvovio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.syvovio.android.R;
import com.veltatro.android.business.account.GetVerificationCode;
import com.veltatro.android.business.account.EmptyResponse;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;

import rx.functions.Action1;

/**
 * 忘记密码
 */
public class ForgetPasswordDialogFragment extends DialogFragment implements View.OnClickListener {

    EditText phoneEdit;

    EditText codeEdit;

    PaperButton codeButton;

    /**
     * Prefill value from setPhone; must be set before onCreateDialog to appear in the field.
     */
    String phone;

    private Handler handler = new Handler();

    /**
     * Created in startCountDown; counts 60 s in 1 s ticks.
     */
    public CountDownTimer countDownTimer;

    String pendingPhone;

    /**
     * False from when the progress dialog is dismissed after a successful request until the
     * countdown finishes; a failed request sets it back to true.
     */
    public boolean canRequestCode = true;

    ResultListener resultListener;

    /**
     * Set in onDestroyView so pending timer ticks stop updating the button.
     */
    public boolean destroyed = false;


    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        // Ignores taps during the countdown, even though the button is also disabled.
        if (!canRequestCode) {
            return;
        }
        // Checks empty first, then mobile format; only a number passing both is sent.
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            phoneEdit.setError(getString(R.string.tip_input_phone));
        } else if (!StringUtils.isMobilePhone(phone)) {
            phoneEdit.setError(getString(R.string.input_phone_error));
        } else {
            requestVerificationCode(phone);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.forget_password_layout, null, false);

        phoneEdit = (EditText) view.findViewById(R.id.edit);
        codeEdit = (EditText) view.findViewById(R.id.validity_code);
        TextView tipView = (TextView) view.findViewById(R.id.tip);
        codeButton = (PaperButton) view.findViewById(R.id.btn_get_code);
        // Cursor is moved to the end only for a non-empty number, since phone may be null.
        phoneEdit.setText(phone);
        if (!StringUtils.isEmpty(phone)) {
            phoneEdit.setSelection(phone.length());
        }
        tipView.setText(getActivity().getString(R.string.get_validity_code_tip1));
        codeButton.setTag(phoneEdit.getText().toString().trim());
        codeButton.setOnClickListener(this);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.forget_password);
        builder.positiveText(R.string.reset);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.customView(view, false);
        // With auto-dismiss off, a validation error keeps the dialog open; the negative button
        // therefore dismisses explicitly.
        builder.autoDismiss(false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                hideKeyboard(phoneEdit);
                String phone = phoneEdit.getText().toString().trim();

                // The code is not trimmed, unlike the phone number.
                String code = codeEdit.getText().toString();

                if (StringUtils.isEmpty(phone)) {
                    phoneEdit.setError(getString(R.string.tip_input_phone));
                } else if (!StringUtils.isMobilePhone(phone)) {
                    phoneEdit.setError(getString(R.string.input_phone_error));
                } else if (StringUtils.isEmpty(code)) {
                    codeEdit.setError(getString(R.string.no_validity_code_tip));
                } else if (code.length() < 4) {
                    codeEdit.setError(getString(R.string.validity_code_error_tip));
                } else {
                    // The dialog does not dismiss itself here.
                    if (resultListener != null) {
                        resultListener.onCodeConfirmed(phone, code);
                    }
                }

            }
        });
        MaterialDialog materialDialog = builder.build();

        return materialDialog;
    }

    private void requestVerificationCode(String phone) {
        final ProcessingDialogFragment progressDialog = new ProcessingDialogFragment();
        progressDialog.setMessage(getString(R.string.get_proving_code));
        progressDialog.setCancelable(false);

        // ProcessingDialogFragment calls this listener from showSuccess after its 2000 ms delay,
        // so the countdown starts only after a successful send; showError does not call it.
        progressDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                codeButton.setEnabled(false);
                codeButton.setColor(getActivity().getResources().getColor(R.color.normal_day));
                canRequestCode = false;
                startCountDown();
            }
        });
        progressDialog.show(getFragmentManager(), "");

        GetVerificationCode request = new GetVerificationCode();
        // The phone number is sent as the request's loginToken.
        request.loginToken = phone;
        UserApi.getVerificationCode(request).subscribe(new Action1<EmptyResponse>() {
            @Override
            public void call(EmptyResponse response) {
                progressDialog.showSuccess(getString(R.string.validity_code_send_tip));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Re-allows requests on failure; for errors other than RequestErrorThrowable the
                // shown message stays empty.
                canRequestCode = true;
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    message = ((RequestErrorThrowable) throwable).getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = getString(R.string.validity_code_send_failed);
                    }
                }
                progressDialog.showError(message);
            }
        });
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public interface ResultListener {
        void onCodeConfirmed(String phone, String verificCode);
    }

    public void startCountDown() {

        codeButton.setEnabled(false);
        // 60000 ms total with 1000 ms ticks; the label shows whole seconds, for example 59500 ms
        // left gives "59" plus the try-again text.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!destroyed) {
                    codeButton.setText(millisUntilFinished / 1000 + getActivity().getString(R.string.try_again_later));
                }
            }

            @Override
            public void onFinish() {
                // Restores the button's label, color and enabled state only while the view still
                // exists.
                if (!destroyed) {
                    canRequestCode = true;
                    codeButton.setText(getString(R.string.get_validity_code));
                    codeButton.setColor(getActivity().getResources().getColor(R.color.blue));
                    codeButton.setEnabled(true);
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        // Set before super so any tick that follows sees the view as gone.
        destroyed = true;
        super.onDestroyView();

    }
}
