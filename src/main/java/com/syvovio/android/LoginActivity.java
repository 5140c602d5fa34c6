/*
 * Login screen. doLogin checks that both fields are non-empty and shows an uncancelable processing
 * dialog. It then calls AccountApi.login, and on a token saves the user name and stores the token
 * and login on the application object. Next it clears cached user info and calls fetchUserInfo.
 * The dialog's dismiss listener opens IndexActivity and finishes this activity. Error code 7 opens
 * ChangePasswordActivity with the login name, and the forgot-password dialog leads through
 * verifyFindPasswordCode to ChangePasswordActivity with a GUID.
 */
package com.syvovio.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.android.business.account.ToFindPasswordRequest;
import com.syvovio.android.business.account.ToFindPasswordResponse;
import com.syvovio.android.business.account.UserInfoRequest;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.FindPasswordDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.home.activity.IndexActivity;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;

import rx.functions.Action1;

public class LoginActivity extends BaseActivity implements TextWatcher {

  private long unusedLongB = 0;
  private long unusedLongC = 0;
  private int unusedInt = 0;
  /**
   * Time of the last back press that showed the quit hint. Starting at 0 makes the first press
   * always show the hint.
   */
  long lastBackPressTime = 0;
  private long unusedLongE;


  @Bind(R.id.edit_user_name)
  AppCompatEditText mEditUser;
  @Bind(R.id.edit_passwd)
  AppCompatEditText mEditPassword;
  @Bind(R.id.application)
  TextView application;
  @Bind(R.id.contain_layout)
  View containLayout;

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  /**
   * Both edit fields share this watcher, so typing into either one clears the error on the
   * user-name field once it holds text.
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s.length() > 0) {
      if (mEditUser.hasFocus()) {
        mEditUser.setError(null);
      } else {
        mEditUser.setError(null);
      }
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login_layout);
    ButterKnife.bind(this);

    // On API 21 and later, the status bar is made transparent and the layout is drawn behind it.
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().setStatusBarColor(Color.TRANSPARENT);
      getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    mEditUser.addTextChangedListener(this);
    mEditPassword.addTextChangedListener(this);

    // Pre-fills the login name that was saved after a successful login.
    mEditUser.setText(SharedPrefs.getLoginUserName(getApplicationContext()));
  }

  /**
   * 拨打客服电话
   */
  @OnClick(R.id.service_phone)
  public void callService() {
    // ACTION_DIAL only opens the dialer with the number filled in; no call is placed without the
    // user.
    Intent callDial  = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
    callDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(callDial);
  }

  /**
   * 登陆
   */
  @OnClick(R.id.btn_login)
  public void doLogin() {

    if (mEditUser.getText().length() == 0) {
      mEditUser.setError(getString(R.string.name));
      mEditUser.setError(null);

    } else if (mEditPassword.getText().length() == 0) {
      mEditPassword.setError(getString(R.string.password));

    } else {
      final ProcessingDialogFragment processing = new ProcessingDialogFragment();
      // Made uncancelable so the user can't close it during the request, which would fire the
      // dismiss listener and open the home screen.
      processing.setCancelable(false);
      processing.setMessage(getString(R.string.login_tip));
      processing.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          openHome();
        }
      });
      processing.show(getFragmentManager(), "");
      // Captured before the async call; the callbacks use it for app.login and openChangePassword.
      final String userName = mEditUser.getText().toString();
      AccountApi.login(userName, mEditPassword.getText().toString()).subscribe(
        new Action1<String>() {
          @Override
          public void call(String token) {
            // A null token is ignored.
            if (token != null) {

              // 保存登录账号
              SharedPrefs.setLoginUserName(getApplicationContext(),
                mEditUser.getText().toString());

              MiutripApplication app = ((MiutripApplication) getApplication());
              app.setToken(token);

              app.login(userName);

              // Cached user info is cleared first, so data from a previous account isn't kept if
              // the fetch below fails.
              ResponseCache.getInstance().clearUserInfo(getApplicationContext());

              fetchUserInfo(processing);
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable t) {
          if (t instanceof RequestErrorThrowable) {
            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) t;

            if(errorThrowable.getErrorCode() == 7){ // 修改密码
              // The processing dialog is dismissed before ChangePasswordActivity opens with the
              // login name, which that activity sends as its login token.
              processing.dismissAllowingStateLoss();
              openChangePassword(userName);
            }else {
              processing.showError(errorThrowable.getMessage());
            }
          }
          }
        }
      );
    }
  }

  /**
   * 找回密码
   */
  @OnClick(R.id.forget_passwd)
  public void showDialog() {
    String phone = mEditUser.getText().toString().trim();
    // Only a valid phone number is pre-filled; anything else starts the dialog empty.
    phone = StringUtils.isPhoneNumber(phone) ? phone : "";
    final FindPasswordDialogFragment dialog = new FindPasswordDialogFragment();
    dialog.setInitialPhone(phone);

    dialog.setOnSubmitListener(new FindPasswordDialogFragment.OnSubmitListener() {
      @Override
      public void onSubmit(String phoneNumber, String verifyCode) {
        verifyFindPasswordCode(phoneNumber, verifyCode, dialog);
      }
    });
    dialog.show(getFragmentManager(), "");
  }


  @OnClick(R.id.application)
  public void toApplication() {
    startActivity(new Intent(this, BusinessApplicationActivity.class));
  }

  /**
   * 修改密码
   *
   * @param loginName 登录名
   */
  private void openChangePassword(String loginName) {
    Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
    intent.putExtra("uId", loginName);
    startActivity(intent);
  }

  /**
   * 验证手机验证码
   *
   * @param loginToken 登录名
   * @param getCode    短信验证码
   * @param codeDialog 输入短信验证码所在的Dialog
   */
  private void verifyFindPasswordCode(String loginToken, String getCode, final FindPasswordDialogFragment codeDialog) {

    final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
    dialog.setMessage(getString(R.string.send_submit));
    dialog.show(getFragmentManager(), "");

    ToFindPasswordRequest request = new ToFindPasswordRequest();
    request.loginToken = loginToken;
    request.getCode = getCode;

    AccountApi.toFindPassword(request).subscribe(new Action1<ToFindPasswordResponse>() {
      @Override
      public void call(ToFindPasswordResponse response) {
        dialog.dismiss();
        codeDialog.dismiss();    //关闭验证码输入界面

        Intent intent = new Intent(getApplicationContext(),
          ChangePasswordActivity.class);
        intent.putExtra("GUID", response.GUID);
        startActivity(intent);
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable t) {
        if (t instanceof RequestErrorThrowable) {
          RequestErrorThrowable errorThrowable = (RequestErrorThrowable) t;

          String errorMsg = errorThrowable.getMessage();
          dialog.dismiss();
          if (StringUtils.isBlank(errorMsg)) {
            errorMsg = "请求失败,请重试";
          }
          DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
        }
      }
    });
  }

  /**
   * 获取用户信息
   */
  private void fetchUserInfo(final ProcessingDialogFragment processing) {
    // Sends an empty UserInfoRequest. On success it caches the response and shows success on the
    // login dialog; a request error shows the user-info failure text in the same dialog.
    AccountApi.getUserInfo(new UserInfoRequest()).subscribe(
      new Action1<UserInfoResponse>() {
        @Override
        public void call(UserInfoResponse userInfo) {
          ResponseCache.getInstance().saveUserInfo(getApplicationContext(), userInfo);
          processing.showSuccess(getString(R.string.login_tip_success));
        }
      },
      new Action1<Throwable>() {
        @Override
        public void call(Throwable t) {
          if (t instanceof RequestErrorThrowable)
            processing.showError(getString(R.string.get_user_info_failed));
        }
      });
  }

  private void openHome() {
    Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
    startActivity(intent);
    finish();
  }

  @Override
  public void onBackPressed() {

    // For example, a first press at time t shows quit_tip and records t. A second press at t+1500
    // ms exits through exitApp and finish. A press at t+2500 ms instead shows the hint again and
    // restarts the window.
    if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
      DialogHelper.showSnackbarRes(
        getWindow().getDecorView().findViewById(android.R.id.content), R.string.quit_tip);
      lastBackPressTime = System.currentTimeMillis();
    } else {
      exitApp();
      finish();
    }
  }




}
