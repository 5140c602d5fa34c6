/*
 * Lets a member change the login password. Three password fields are checked in a fixed order, and
 * a valid form is sent with the stored user name to AccountApi.changePassword while a processing
 * dialog is shown. When the success dialog's callback runs, it finishes the hosting activity; a
 * failure shows a message dialog instead. Typing into a focused field clears that field's error,
 * and a pending request subscription is released in onDestroy. setUserName must be called before
 * the button is pressed, or the request carries a null user name.
 */
package com.quaritia.android.user.fragment;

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
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.BlankResponse2;
import com.quaritia.android.business.account.ChangePasswordRequest2;
import com.quaritia.android.fragment.ProcessingDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 会员中心,修改登录密码
 */
public class UserModifyLoginFragment extends Fragment implements TextWatcher,View.OnClickListener {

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
     * Set only through setUserName and sent unchanged as the request's userName.
     */
    String userName;

    /**
     * Kept so that onDestroy can unsubscribe a request still in flight, so its callbacks do not
     * reach a destroyed fragment.
     */
    Subscription changePasswordSubscription;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.modify_login_pwd_btn:
                // Only a fully valid form is submitted; otherwise the error set by validateInput
                // stays on screen.
                if (validateInput()){
                    submitModify(userName);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View root =  inflater.inflate(R.layout.user_modify_login_layout,container,false);
        // The fields are bound before the listeners are attached, because they are null until
        // then.
        ButterKnife.bind(this, root);
        modifyBtn.setOnClickListener(this);
        oldPassword.addTextChangedListener(this);
        newPassword.addTextChangedListener(this);
        newPassword2.addTextChangedListener(this);
        return root;
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        // Checks stop at the first failure, which sets one error and focuses one field, in this
        // order: old empty, new empty, confirmation empty, mismatch, shorter than six, same as
        // old. Values are trimmed first, so input of only spaces counts as empty. Example: old
        // abc123 with new and confirmation abc12 passes the first four checks and fails on length,
        // since 5 < 6.
        boolean valid = true;
        String oldPwd = oldPassword.getText().toString().trim();
        if (StringHelper.isEmpty(oldPwd)) {
            mOldPasswordInputLayout.setError(getString(R.string.input_old_password));
            oldPassword.requestFocus();
            valid = false;
        } else {
            String pwd = newPassword.getText().toString().trim();
            if (StringHelper.isEmpty(pwd)) {
                mNewPasswordInputLayout.setError(getString(R.string.input_new_password0));
                newPassword.requestFocus();
                valid = false;
            } else {
                String pwd2 = newPassword2.getText().toString().trim();
                if (StringHelper.isEmpty(pwd2)) {
                    newPasswordAgainInputLayout.setError(getString(R.string.input_new_password1));
                    newPassword2.requestFocus();
                    valid = false;
                } else if (!pwd.equals(pwd2)) {
                    mNewPasswordInputLayout.setError(getString(R.string.new_pw_error));
                    newPassword.requestFocus();
                    valid = false;
                } else if (pwd.length() < 6) {
                    mNewPasswordInputLayout.setError(getString(R.string.input_right_new_pay_pwd));
                    newPassword.requestFocus();
                    valid = false;
                } else if (pwd.equals(oldPwd)) {
                    mNewPasswordInputLayout.setError(getString(R.string.old_password));
                    newPassword.requestFocus();
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     *  提交登录密码修改
     */
    private void submitModify(String userName){
        // The processing dialog is shown first, and each callback dismisses it.
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.change_password));
        dialog.show(getFragmentManager(),"");

        ChangePasswordRequest2 changePasswordRequest = new ChangePasswordRequest2();
        changePasswordRequest.userName = userName;
        // Sends the fields' raw text, without the trimming used in validateInput.
        changePasswordRequest.oldPassword = oldPassword.getText().toString();
        changePasswordRequest.newPassword = newPassword.getText().toString();
        changePasswordSubscription = AccountApi.changePassword(changePasswordRequest)
                .b(new Action1<BlankResponse2>() {
                    @Override
                    public void call(BlankResponse2 blankResponse2) {
                        dialog.dismissAllowingStateLoss();
                        MaterialDialog materialDialog = buildSuccessDialog(getActivity(), getString(R.string.change_password_success));
                        materialDialog.show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A RequestErrorThrowable shows the server's message; any other
                        // throwable shows the generic failure text.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            dialog.dismissAllowingStateLoss();
                            String msg = error.getMessage();
                            if (StringHelper.isEmpty(msg)) {
                                msg = getString(R.string.change_password_failed);
                            }
                            // A server message equal to the user_password_error string is replaced
                            // with the change_password_fail text, while an empty one becomes
                            // change_password_failed.
                            if (msg.equals(getString(R.string.user_password_error))) {
                                msg = getString(R.string.change_password_fail);
                            }
                            DialogHelper.showMessageDialog(getActivity(), msg).show();
                        } else {
                            dialog.dismissAllowingStateLoss();
                            DialogHelper.showMessageDialog(getActivity(), getString(R.string.change_password_failed)).show();
                        }
                    }
                });
    }

    /**
     *  密码修改成功提示,确认后关闭页面
     */
    public MaterialDialog buildSuccessDialog(final Context context,String message){
        // The dialog is built here but not shown; the caller shows it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.D(R.string.ok);
        builder.b(message);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.a(new MaterialDialog.ButtonCallback(){
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
                getActivity().finish();
            }
        });
        return builder.h();
    }

    public void setUserName(String id) {
        this.userName = id;
    }

    @Override
    public void onDestroy() {
        // Null when no submission has been made.
        if (changePasswordSubscription != null) {
            changePasswordSubscription.unsubscribe();
        }
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears the error of whichever field has focus once it holds text. Emptying a field
        // leaves its error, and the field is picked by focus, not by which one sent the change.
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
