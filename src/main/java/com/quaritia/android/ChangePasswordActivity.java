/*
 * Lets the user set a new password, either by entering the old one or, when the screen is opened
 * with a "GUID" intent extra, without it. onCreate stores that extra in guid and hides the
 * old-password field when it is set. The confirm button runs validateInput, then picks one of two
 * AccountApi requests by whether guid is empty. Both paths show a ProgressDialogFragment while the
 * request runs, then report the result in that dialog or in a snackbar. guid is the only state the
 * methods share, and it decides both which fields are checked and which request is sent.
 */
package com.quaritia.android;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.quaritia.android.business.account.BlankResponse2;
import com.quaritia.android.business.account.ChangePasswordRequest2;
import com.quaritia.android.business.account.NoDataResponse;
import com.quaritia.android.business.account.ResetPasswordRequest;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;

import rx.functions.Action1;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPassword;
    private EditText newPassword;
    private EditText newPasswordAgain;
    private View confirmButton;
    /**
     * An empty string means no GUID was supplied; every branch tests guid with "".equals, so it
     * must never be null.
     */
    private String guid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
        initToolbar();
        getSupportActionBar().setTitle(R.string.change_passwd_label);

        // The extra is copied only when present, so guid keeps its non-null empty default
        // otherwise.
        if (getIntent().getStringExtra("GUID") != null) {
            guid = getIntent().getStringExtra("GUID");
        }

        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        newPasswordAgain = (EditText) findViewById(R.id.new_password_again);
        confirmButton = findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);


        // The GUID flow does not need the old password, and validateInput skips that field
        // whenever guid is set.
        if (!"".equals(guid)) {
            oldPassword.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's home (up) arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onClick(View v) {
        // Nothing is sent unless every check passes.
        if (validateInput()) {
            if ("".equals(guid)) {
                resetPassword();
            } else {
                changePassword();
            }
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, setting an error on the
     * failing field and focusing it. All values are trimmed first. Example: "abc12" in both new
     * fields passes the match check, then fails the length check (5 < 6), so the error shows on
     * the first new-password field.
     */
    private boolean validateInput() {
        boolean val = false;
        if ("".equals(guid) && StringHelper.isEmpty(oldPassword.getText().toString().trim())) {
            oldPassword.setError(getString(R.string.input_old_password));
            oldPassword.requestFocus();
            return val;
        }

        String newPwd = newPassword.getText().toString().trim();
        if (StringHelper.isEmpty(newPwd)) {
            newPassword.setError(getString(R.string.input_new_password0));
            newPassword.requestFocus();
            return val;
        }

        String repeatPwd = newPasswordAgain.getText().toString().trim();
        if (StringHelper.isEmpty(repeatPwd)) {
            newPasswordAgain.setError(getString(R.string.input_new_password1));
            newPasswordAgain.requestFocus();
            return val;
        }

        // The match check runs before the length check, so a mismatch is reported even when both
        // entries are too short.
        if (!newPwd.equals(repeatPwd)) {
            newPassword.setError(getString(R.string.new_pw_error));
            newPassword.requestFocus();
            return val;
        }

        // The minimum is six characters after trimming.
        if (newPwd.length() < 6) {
            newPassword.setError(getString(R.string.input_right_new_pay_pwd));
            newPassword.requestFocus();
            return val;
        }
        return true;
    }


    /**
     * 通过原密码，新密码来修改密码
     */
    private void resetPassword() {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.change_password));
        // Dismissing the dialog always closes the screen, whether it was showing success or an
        // error, so the user cannot retry from here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show(getFragmentManager(), "");


        //修改密码
        ChangePasswordRequest2 request = new ChangePasswordRequest2();
        request.oldPassword = getIntent().getStringExtra("uId");
        request.newPassword = oldPassword.getText().toString();
        request.confirmPassword = newPassword.getText().toString();
        // The success callback swaps the progress view for a success message. On failure the
        // server's message is used when it is not empty, and otherwise the generic failure text is
        // shown.
        AccountApi.requestChangePassword(request).subscribe(new Action1<BlankResponse2>() {
            @Override
            public void call(BlankResponse2 v) {
                dialog.showSuccess(getString(R.string.change_password_success));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable v) {
                if (v instanceof RequestErrorThrowable) {
                    String errorInfo = ((RequestErrorThrowable) v).getMessage();
                    if (StringHelper.isEmpty(errorInfo)) {
                        errorInfo = getString(R.string.change_password_failed);
                    }
                    dialog.showError(errorInfo);
                } else {
                    dialog.showError(getString(R.string.change_password_failed));
                }
            }
        });
    }

    /**
     * 通过GUID  新密码修改密码
     */
    private void changePassword() {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.change_password));
        dialog.show(getFragmentManager(), "");
        ResetPasswordRequest resetRequest = new ResetPasswordRequest();
        // Reads the extra again rather than using guid; onCreate stores the same value there, so
        // both agree.
        resetRequest.guid = getIntent().getStringExtra("GUID");
        resetRequest.newPassword = newPassword.getText().toString();
        // This path closes the dialog and reports through a snackbar on the content view instead.
        // Only success finishes the activity, so after a failure the user can correct the input
        // and retry.
        AccountApi.requestResetPassword(resetRequest).subscribe(new Action1<NoDataResponse>() {
            @Override
            public void call(NoDataResponse v) {
                // dismissAllowingStateLoss lets the dismissal go through even if the response
                // arrives after the activity's state has been saved.
                dialog.dismissAllowingStateLoss();
                DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content),R.string.change_password_success);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable v) {
                if (v instanceof RequestErrorThrowable) {
                    String errorInfo = ((RequestErrorThrowable) v).getMessage();
                    dialog.dismissAllowingStateLoss();
                    if (StringHelper.isEmpty(errorInfo)) {
                        errorInfo = getString(R.string.change_password_failed);
                    }
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),errorInfo);
                } else {
                    dialog.dismissAllowingStateLoss();
                    DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content),R.string.change_password_failed);
                }
            }
        });
    }


}
