/*
 * Shows a form for changing the login password: the three password fields are checked on the
 * button tap, and only a valid form sends UserApi.changePassword behind a progress dialog. Success
 * shows a dialog whose OK button finishes the activity; failures show an alert with the server's
 * message or a generic one. While the user types, the error on the focused field's layout is
 * cleared. setAccount should run before the tap, since its value is sent with the request, and the
 * pending request is unsubscribed in onDestroy.
 */
package com.veltatro.android.user.fragment;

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
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.account.ChangePasswordEmptyModel;
import com.veltatro.android.business.account.ChangePasswordRequest2;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Serves as its own click listener for the button and as the TextWatcher for all three fields.
 */
public class UserModifyLoginFragment extends Fragment implements View.OnClickListener, TextWatcher {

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

    /**
     * Set through setAccount and passed to requestChangePassword; stays null if setAccount is
     * never called.
     */
    String account;

    /**
     * Kept so onDestroy can unsubscribe and stop the callbacks from running on a destroyed
     * fragment.
     */
    Subscription changePasswordSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_modify_login_layout, container, false);
        // Fills the @Bind fields through the generated view binder, so it must run before the
        // listeners below are added.
        ButterKnife.bind(this, view);
        modifyBtn.setOnClickListener(this);
        // One watcher serves all three fields; onTextChanged tells them apart by which one has
        // focus.
        oldPassword.addTextChangedListener(this);
        newPassword.addTextChangedListener(this);
        newPassword2.addTextChangedListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_login_pwd_btn:
                if (checkInput()) {
                    requestChangePassword(account);
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which sets an error on one layout,
     * focuses its field and returns false; text is trimmed first. For old abc and new 12345
     * entered twice, the empty and match checks pass and the length check fails, so the error goes
     * to the new-password layout. A mismatch is also reported there, not on the repeat field.
     */
    private boolean checkInput() {
        boolean success = false;
        String oldPwdStr = oldPassword.getText().toString().trim();
        if (StringUtils.isEmpty(oldPwdStr)) {
            mOldPasswordInputLayout.setError(getString(R.string.input_old_password));
            oldPassword.requestFocus();
        } else {
            String newPwdStr = newPassword.getText().toString().trim();
            if (StringUtils.isEmpty(newPwdStr)) {
                mNewPasswordInputLayout.setError(getString(R.string.input_new_password0));
                newPassword.requestFocus();
            } else {
                String newPwd2Str = newPassword2.getText().toString().trim();
                if (StringUtils.isEmpty(newPwd2Str)) {
                    newPasswordAgainInputLayout.setError(getString(R.string.input_new_password1));
                    newPassword2.requestFocus();
                } else if (!newPwdStr.equals(newPwd2Str)) {
                    mNewPasswordInputLayout.setError(getString(R.string.new_pw_error));
                    newPassword.requestFocus();
                } else if (newPwdStr.length() < 6) {
                    mNewPasswordInputLayout.setError(getString(R.string.input_right_new_pay_pwd));
                    newPassword.requestFocus();
                } else if (newPwdStr.equals(oldPwdStr)) {
                    mNewPasswordInputLayout.setError(getString(R.string.old_password));
                    newPassword.requestFocus();
                } else {
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * 更新登录密码
     */
    private void requestChangePassword(final String account) {
        // The progress dialog is shown before the request is sent. It is dismissed in the success
        // callback and in the error callback.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(this.getString(R.string.change_password));
        progressDialog.show(getFragmentManager(), "");

        ChangePasswordRequest2 request = new ChangePasswordRequest2();
        request.oldPassword = account;
        request.newPassword = oldPassword.getText().toString();
        request.confirmPassword = newPassword.getText().toString();
        // The subscription is stored so it can be cancelled in onDestroy.
        changePasswordSubscription = UserApi.changePassword(request).subscribe(new Action1<ChangePasswordEmptyModel>() {
            @Override
            public void call(ChangePasswordEmptyModel obj) {
                progressDialog.dismissAllowingStateLoss();
                MaterialDialog dialog = createResultDialog(getActivity(), getString(R.string.change_password_success));
                dialog.show();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // A RequestErrorThrowable shows the server's message. Any other Throwable shows the
                // generic failure text.
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) e;
                    progressDialog.dismissAllowingStateLoss();

                    String message = errorThrowable.getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = getString(R.string.change_password_failed);
                    }
                    // A server message equal to the user_password_error text is replaced by the
                    // change_password_fail text before it is shown.
                    if (message.equals(getString(R.string.user_password_error))) {
                        message = getString(R.string.change_password_fail);
                    }
                    DialogHelper.createAlertDialog(getActivity(), message).show();
                } else {
                    progressDialog.dismissAllowingStateLoss();
                    DialogHelper.createAlertDialog(getActivity(), getString(R.string.change_password_failed)).show();
                }
            }
        });
    }

    /**
     * Only the negative button is labelled, with OK; tapping it dismisses the dialog and finishes
     * the host activity, so the user leaves this screen after a successful change.
     */
    public MaterialDialog createResultDialog(Context context, String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.negativeText(R.string.ok);
        builder.content(message);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
                getActivity().finish();
            }
        });
        return builder.build();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing first keeps the callbacks from showing dialogs for a destroyed fragment;
        // after super.onDestroy the fragment is handed to the application's RefWatcher.
        if (changePasswordSubscription != null) {
            changePasswordSubscription.unsubscribe();
        }
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Required by TextWatcher; nothing is needed before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An error clears only when the edited field has text and focus; deleting all the text
        // leaves the error in place.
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

    /**
     * Required by TextWatcher; errors are already handled in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
