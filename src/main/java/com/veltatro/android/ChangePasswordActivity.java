/*
 * Lets the user set a new password in one of two modes, chosen by the GUID intent extra. Without
 * the extra, the old password is required and the change-password call is made. With it, the
 * old-password field is hidden and the reset call sends the GUID with the new password. A confirm
 * click runs validateInput first and then branches on guid, so that field must be fixed in
 * onCreate before any click. Each request shows a ProgressDialogFragment and reports the outcome
 * through it or through a message on the content view.
 */
package com.veltatro.android;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.veltatro.android.business.account.ChangePasswordEmptyModel;
import com.veltatro.android.business.account.ChangePasswordRequest2;
import com.veltatro.android.business.account.ResetPassword;
import com.veltatro.android.business.account.ResultlessResponse;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.MessageHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;

import rx.functions.Action1;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPassword;
    private EditText newPassword;
    private EditText newPasswordAgain;
    private View confirmButton;
    /**
     * The empty string means old-password mode, and every mode check compares against "" rather
     * than null; onCreate only ever assigns a non-null extra, which keeps those checks valid.
     */
    private String guid = "";

    @Override
    public void onClick(View v) {

        // Nothing is sent unless validation passes; on failure validateInput has already put an
        // error on the offending field and focused it.
        if (validateInput()) {

            if ("".equals(guid)) {
                changePasswordWithOldPassword();
            } else {
                resetPasswordByGuid();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_password_layout);

        initToolbar();
        getSupportActionBar().setTitle(R.string.change_passwd_label);

        // The extra is read once here, and resetPasswordByGuid reads it again from the same
        // intent, so both see the same value.
        if (getIntent().getStringExtra("GUID") != null) {
            guid = getIntent().getStringExtra("GUID");
        }

        this.oldPassword = (EditText) findViewById(R.id.old_password);
        this.newPassword = (EditText) findViewById(R.id.new_password);
        this.newPasswordAgain = (EditText) findViewById(R.id.new_password_again);
        this.confirmButton = findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);

        // Reset mode does not ask for the old password, matching validateInput, which skips that
        // check whenever guid is non-empty.
        if (!"".equals(guid))
            oldPassword.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        int itemId = item.getItemId();
        // The toolbar's up arrow behaves like the back button instead of navigating to a parent
        // activity.
        if (itemId == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field shows an error
     * at a time: the old password (old-password mode only), then new password present,
     * confirmation present, the two equal, and at least 6 characters. All checks use trimmed text,
     * so "  abc12  " becomes "abc12", length 5, and is rejected by the length check, while
     * "abcdef" and " abcdef" count as equal.
     */
    private boolean validateInput() {
        boolean result = false;

        // if not reset password by guid
        if ("".equals(guid)) {
            if (StringUtils.isEmpty(oldPassword.getText().toString().trim())) {
                oldPassword.setError(getString(R.string.input_old_password));
                oldPassword.requestFocus();
                return false;
            }
        }

        String newPwd = newPassword.getText().toString().trim();
        String confirmPwd = newPasswordAgain.getText().toString().trim();

        if (StringUtils.isEmpty(newPwd)) {
            newPassword.setError(getString(R.string.input_new_password0));
            newPassword.requestFocus();
        } else if (StringUtils.isEmpty(confirmPwd)) {
            newPasswordAgain.setError(getString(R.string.input_new_password1));
            newPasswordAgain.requestFocus();
        } else if (!newPwd.equals(confirmPwd)) {
            newPassword.setError(getString(R.string.new_pw_error));
            newPassword.requestFocus();
        } else if (newPwd.length() < 6) {
            newPassword.setError(getString(R.string.input_right_new_pay_pwd));
            newPassword.requestFocus();
        } else {
            result = true;
        }

        return result;
    }

    private void changePasswordWithOldPassword() {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.change_password));
        // Whenever this dialog is dismissed, the activity finishes, whatever the outcome of the
        // request.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        progressDialog.show(getFragmentManager(), "");

        ChangePasswordRequest2 request = new ChangePasswordRequest2();
        request.oldPassword = getIntent().getStringExtra("uId");
        request.newPassword = oldPassword.getText().toString();
        request.confirmPassword = newPassword.getText().toString();
        // The raw Action1 callbacks receive Object, so each one casts to the expected type and
        // forwards to a typed helper; the first handles the response and the second the error.
        UserApi.changePassword(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onSuccess((ChangePasswordEmptyModel) o);
            }

            public void onSuccess(ChangePasswordEmptyModel response) {
                progressDialog.showSuccess(getString(R.string.change_password_success));
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable error) {
                // A server error's own message is preferred; an empty message, or any other kind
                // of throwable, falls back to the generic failure string.
                if (error instanceof RequestErrorThrowable) {
                    String msg = ((RequestErrorThrowable) error).getMessage();
                    msg = StringUtils.isEmpty(msg) ? getString(R.string.change_password_failed) : msg;
                    progressDialog.showFailure(msg);
                } else {
                    progressDialog.showFailure(getString(R.string.change_password_failed));
                }
            }
        });
    }

    private void resetPasswordByGuid() {
        // Unlike the old-password path, this dialog has no dismiss listener. Each callback
        // dismisses it explicitly, and only success finishes the activity, so after a failure the
        // form stays open for another try.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.change_password));
        progressDialog.show(getFragmentManager(), "");

        ResetPassword request = new ResetPassword();
        request.guid = getIntent().getStringExtra("GUID");
        request.newPassword = newPassword.getText().toString();
        UserApi.resetPassword(request).subscribe(new Action1() { // resetPassword
            @Override
            public void call(Object o) {
                onSuccess((ResultlessResponse) o);
            }

            public void onSuccess(ResultlessResponse response) {
                // dismissAllowingStateLoss avoids a state-loss exception if the response arrives
                // after the activity has saved its state.
                progressDialog.dismissAllowingStateLoss();
                MessageHelper.show(getWindow().getDecorView().findViewById(android.R.id.content), R.string.change_password_success);
                finish();
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable error) {
                if (error instanceof RequestErrorThrowable) {
                    String msg = ((RequestErrorThrowable) error).getMessage();
                    progressDialog.dismissAllowingStateLoss();
                    msg = StringUtils.isEmpty(msg) ? getString(R.string.change_password_failed) : msg;
                    MessageHelper.show(getWindow().getDecorView().findViewById(android.R.id.content), msg);
                } else {
                    progressDialog.dismissAllowingStateLoss();
                    MessageHelper.show(getWindow().getDecorView().findViewById(android.R.id.content), R.string.change_password_failed);
                }
            }
        });
    }
}
