/*
 * Lets a user set a new password in one of two modes, chosen by whether a "GUID" intent extra is
 * present. Without it the user must also type the old password, and the change is sent with the
 * "uId" extra as the login token. With it the old-password field is hidden, and a reset request
 * carries the GUID instead. onCreate picks the mode, and onClick runs validateInputs before
 * sending to changePasswordWithOld or resetPasswordWithGuid, each showing a processing dialog
 * while its AccountApi observable runs.
 */
package com.syvovio.android;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.syvovio.android.business.account.ChangePasswordRequest;
import com.syvovio.android.business.account.ChangePasswordResponse;
import com.syvovio.android.business.account.ResertPasswordRequest;
import com.syvovio.android.business.account.ResertPasswordResponse;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;

import rx.functions.Action1;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

  private EditText oldPasswordView;
  private EditText newPasswordView;
  private EditText newPasswordAgainView;
  private View confirmButton;
  /**
   * An empty string marks the old-password mode. onClick, onCreate and validateInputs all compare
   * against "", so this must never become null.
   */
  private String guid = "";

  @Override
  public void onClick(View v) {
    if (validateInputs()) {
      if("".equals(guid)){
        changePasswordWithOld();
      }else {
        resetPasswordWithGuid();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.change_password_layout);
    initToolbar();
    getSupportActionBar().setTitle(R.string.change_passwd_label);
    // Only a non-null extra replaces the default, which keeps guid non-null.
    if(getIntent().getStringExtra("GUID")!=null){
      guid = getIntent().getStringExtra("GUID");
    }

    oldPasswordView = (EditText) findViewById(R.id.old_password);
    newPasswordView = (EditText) findViewById(R.id.new_password);
    newPasswordAgainView = (EditText) findViewById(R.id.new_password_again);
    confirmButton = findViewById(R.id.confirm_btn);
    confirmButton.setOnClickListener(this);

    // In reset mode the old password isn't needed, so its field is hidden and validateInputs skips
    // it.
    if(!"".equals(guid)){
      oldPasswordView.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = false;
    // The toolbar's home/up arrow acts like the back button.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  /**
   * Checks the fields in order and stops at the first failure, setting an error on that field and
   * focusing it. Returns true only when every check passes. The old password is required only in
   * change mode. The new entries are compared after trimming, then the length is checked: "abc12"
   * typed twice matches but has 5 characters, so it fails with input_right_new_pay_pwd.
   */
  private boolean validateInputs() {
    boolean valid = false;

    if ("".equals(guid) && StringUtils.isBlank(oldPasswordView.getText().toString().trim())) {
      oldPasswordView.setError(getString(R.string.input_old_password));
      oldPasswordView.requestFocus();
    } else {
      String newPassword = newPasswordView.getText().toString().trim();

      if (StringUtils.isBlank(newPassword)) {
        newPasswordView.setError(getString(R.string.input_new_password0));
        newPasswordView.requestFocus();
      } else {
        String newPasswordAgain = newPasswordAgainView.getText().toString().trim();
        if (StringUtils.isBlank(newPasswordAgain)) {
          newPasswordAgainView.setError(getString(R.string.input_new_password1));
          newPasswordAgainView.requestFocus();
        } else if (!newPassword.equals(newPasswordAgain)) {
          newPasswordView.setError(getString(R.string.new_pw_error));
          newPasswordView.requestFocus();
        } else if (newPassword.length() < 6) {
          newPasswordView.setError(getString(R.string.input_right_new_pay_pwd));
          newPasswordView.requestFocus();
        }else {
          valid = true;
        }
      }
    }
    return valid;
  }

  /**
   * The dismiss listener finishes the activity, so closing the processing dialog, whether after
   * success or error, leaves this screen.
   */
  private void changePasswordWithOld() {

    final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
    dialog.setMessage(getString(R.string.change_password));
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        finish();
      }
    });
    dialog.show(getFragmentManager(), "");

    ChangePasswordRequest request = new ChangePasswordRequest();
    // The login name that LoginActivity puts under "uId" is sent as the login token.
    request.loginToken = getIntent().getStringExtra("uId");
    request.oldPassword = oldPasswordView.getText().toString();
    request.password = newPasswordView.getText().toString();

    AccountApi.changePassword(request).subscribe(new Action1<ChangePasswordResponse>() {
      @Override
      public void call(ChangePasswordResponse changePasswordResponse) {
        dialog.showSuccess(getString(R.string.change_password_success));
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable t) {
        // A server error with a non-blank message shows that message. A blank message, or any
        // other throwable, falls back to the generic failure text.
        if (t instanceof RequestErrorThrowable) {
          RequestErrorThrowable errorThrowable = (RequestErrorThrowable) t;

          String errorMsg = errorThrowable.getMessage();

          if (StringUtils.isBlank(errorMsg)) {
            errorMsg = getString(R.string.change_password_failed);
          }
          dialog.showError(errorMsg);
        } else {
          dialog.showError(getString(R.string.change_password_failed));
        }
      }
    });
  }

  /**
   * No dismiss listener is set here, so after an error the user stays on this screen and can try
   * again. Success dismisses the dialog, shows a snackbar and finishes.
   */
  private void resetPasswordWithGuid(){

    final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
    dialog.setMessage(getString(R.string.change_password));
    dialog.show(getFragmentManager(), "");

    ResertPasswordRequest request = new ResertPasswordRequest();
    // Reads the extra again; it holds the same value onCreate copied into guid.
    request.GUID = getIntent().getStringExtra("GUID");
    request.TheNewPassword = newPasswordView.getText().toString();

    AccountApi.resetPassword(request)
      .subscribe(new Action1<ResertPasswordResponse>() {
        @Override
        public void call(ResertPasswordResponse response) {
          // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws if
          // the callback arrives after the activity saved its state.
          dialog.dismissAllowingStateLoss();
          DialogHelper.showSnackbarRes(
            getWindow().getDecorView().findViewById(android.R.id.content), R.string.change_password_success);
          ChangePasswordActivity.this.finish();
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable t) {
          if (t instanceof RequestErrorThrowable) {
            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) t;

            String errorMsg = errorThrowable.getMessage();
            dialog.dismissAllowingStateLoss();
            if (StringUtils.isBlank(errorMsg)) {
              errorMsg = getString(R.string.change_password_failed);
            }
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
          } else {
            dialog.dismissAllowingStateLoss();
            DialogHelper.showSnackbarRes(
              getWindow().getDecorView().findViewById(android.R.id.content), R.string.change_password_failed);
          }
        }
      });
  }

}
