/*
 * Runs a password change form: three fields are checked locally, then the old and new passwords go
 * to AccountApi together with the token given through setLoginToken. A processing dialog covers
 * the request. Success shows a dialog whose button finishes the host activity; failures show a
 * message dialog. The fragment is both the click listener of the button and the text watcher of
 * all three fields, and it clears a field's error as the user types. The request's subscription is
 * kept so that onDestroy can end it.
 */
package com.syvovio.android.user.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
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
import com.syvovio.android.business.account.ChangePasswordRequest;
import com.syvovio.android.business.account.ChangePasswordResponse;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;

import rx.Subscription;
import rx.functions.Action1;

public class UserModifyLoginFragment extends Fragment implements TextWatcher, View.OnClickListener {

    /**
     * Set through setLoginToken before the button is tapped; it is sent unchanged as the request's
     * token.
     */
    String loginToken;
    /**
     * The pending change request, if any; onDestroy unsubscribes it so its callbacks stop reaching
     * this fragment once it is destroyed.
     */
    Subscription changePasswordSubscription;
    @Bind(R.id.old_password)
    AppCompatEditText oldPassword;
    @Bind(R.id.new_password)
    AppCompatEditText newPassword;
    @Bind(R.id.new_password_again)
    AppCompatEditText newPassword2;
    @Bind(R.id.old_password_input_layout)
    TextInputLayout mOldPasswordInputLayout;
    @Bind(R.id.new_password_input_layout)
    TextInputLayout mNewPasswordInputLayout;
    @Bind(R.id.new_password_again_input_layout)
    TextInputLayout newPasswordAgainInputLayout;
    @Bind(R.id.modify_login_pwd_btn)
    PaperButton modifyBtn;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_login_pwd_btn:
                // The request goes out only after every local check passes.
                if (checkInputs()) {
                    changePassword(loginToken);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_modify_login_layout, container, false);
        // Binding must come first, because the listener calls below use the bound fields.
        ButterKnife.bind(this, view);
        modifyBtn.setOnClickListener(this);
        oldPassword.addTextChangedListener(this);
        newPassword.addTextChangedListener(this);
        newPassword2.addTextChangedListener(this);
        return view;
    }

    /**
     * Trimmed values are checked in a fixed order, and only the first failure is reported, with
     * focus moved to the field to fix. For example, old abc123 with new abc12 typed twice passes
     * the blank and match checks but fails the length check, since 5 is below 6. A new password
     * equal to the old one is the last case rejected.
     */
    private boolean checkInputs() {
        String oldpwd = oldPassword.getText().toString()
                .trim();
        String newpwd1 = newPassword.getText().toString()
                .trim();
        String newpwd2 = newPassword2.getText().toString()
                .trim();
        if (StringUtils.isBlank(oldpwd)) {
            mOldPasswordInputLayout.setError(getString(R.string.input_old_password));
            oldPassword.requestFocus();
        } else if (StringUtils.isBlank(newpwd1)) {
            mNewPasswordInputLayout.setError(getString(R.string.input_new_password0));
            newPassword.requestFocus();
        } else if (StringUtils.isBlank(newpwd2)) {
            newPasswordAgainInputLayout.setError(getString(R.string.input_new_password1));
            newPassword2.requestFocus();
        } else if (!newpwd1.equals(newpwd2)) {
            // A mismatch is marked on the first new-password field, not on the confirmation field.
            mNewPasswordInputLayout.setError(getString(R.string.new_pw_error));
            newPassword.requestFocus();
        } else if (newpwd1.length() < 6) {//密码过短
            mNewPasswordInputLayout.setError(getString(R.string.input_right_new_pay_pwd));
            newPassword.requestFocus();
        } else if (newpwd1.equals(oldpwd)) {
            mNewPasswordInputLayout.setError(getString(R.string.old_password));
            newPassword.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private void changePassword(String token) {
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.change_password));
        // The progress dialog stays visible until the success path or the error path dismisses
        // it.
        dialog.show(getFragmentManager(), "");
        final ChangePasswordRequest request = new ChangePasswordRequest();
        request.loginToken = token;
        // The request carries the raw field text, not the trimmed values that checkInputs
        // validated.
        request.oldPassword = oldPassword.getText().toString();
        request.password = newPassword.getText().toString();
        changePasswordSubscription = AccountApi.changePassword(request).subscribe(
                new Action1() {
                    @Override
                    public void call(Object object) {
                        handleResponse((ChangePasswordResponse) object);
                    }

                    public void handleResponse(ChangePasswordResponse response) {
                        // The processing dialog closes first, then the success dialog is built on
                        // the current activity.
                        dialog.dismissAllowingStateLoss();
                        buildSuccessDialog(getActivity(), getString(R.string.change_password_success)).show();

                    }
                },
                new Action1() {
                    @Override
                    public void call(Object object) {
                        handleError((Throwable) object);
                    }

                    public void handleError(Throwable throwable) {
                        // A RequestErrorThrowable shows the server's message. Any other error
                        // shows the generic failure text.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                            dialog.dismissAllowingStateLoss();
                            String message = e.getMessage();
                            if (StringUtils.isBlank(message)) {
                                message = getString(R.string.change_password_failed);
                            }
                            // A blank message falls back to the change_password_failed text. A
                            // message equal to the user_password_error string is replaced by the
                            // change_password_fail text.
                            if (message.equals(getString(R.string.user_password_error))) {
                                message = getString(R.string.change_password_fail);
                            }

                            DialogHelper.createMessageDialog(getActivity(), message)
                                    .show();
                        } else {
                            dialog.dismissAllowingStateLoss();
                            DialogHelper.createMessageDialog(getActivity(), getString(R.string.change_password_failed))
                                    .show();
                        }
                    }
                }
        );
    }

    /**
     * The button callback dismisses the dialog and then finishes the host activity, which closes
     * the form after a successful change.
     */
    public MaterialDialog buildSuccessDialog(Context context, String msg) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.D(R.string.ok);
        builder.b(msg);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
                getActivity().finish();
            }
        });

        return builder.h();
    }

    public void setLoginToken(String token) {
        this.loginToken = token;
    }

    /**
     * Unsubscribing first stops a late response from dismissing dialogs or calling getActivity on
     * a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (changePasswordSubscription != null) {
            changePasswordSubscription.unsubscribe();
        }
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Once a field holds any text, the error of whichever field has focus is cleared, checking the
     * fields in form order. Deleting all the text leaves the error as it was.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            if (oldPassword.hasFocus()) {
                mOldPasswordInputLayout.setError(null);
            } else if (newPassword.hasFocus()) {
                mNewPasswordInputLayout.setError(null);
            } else if (newPassword2.hasFocus()) {
                newPasswordAgainInputLayout.setError(null);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
