/*
 * Signs the user in and routes them onward. doLogin checks both fields, shows a non-cancelable
 * progress dialog and calls the login API. A non-null token is stored in the application, the
 * cached user info is cleared, and fetchUserInfo reloads and caches it before reporting success on
 * the same dialog; dismissing that dialog opens IndexActivity and finishes this screen. Server
 * error code 7 opens ChangePasswordActivity in old-password mode, while the forgotten-password
 * dialog verifies a code and opens it in GUID reset mode. Back must be pressed twice within two
 * seconds to leave the app.
 */
package com.veltatro.android;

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

import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.GetUserLoginInfo;
import com.veltatro.android.business.account.GuidResponse;
import com.veltatro.android.business.account.ToFindPassword;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.syvovio.android.fragment.ForgetPasswordDialogFragment;
import com.veltatro.android.helper.MessageHelper;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;

import rx.functions.Action1;

public class LoginActivity extends BaseActivity implements TextWatcher {
	@Bind(R.id.edit_user_name)
	AppCompatEditText mEditUser;
	@Bind(R.id.edit_passwd)
	AppCompatEditText mEditPassword;
	@Bind(R.id.application)
	TextView application;
	@Bind(R.id.contain_layout)
	View containLayout;

	private long lastClickTime = 0;
	private long lastRequestTime = 0;
	private int retryCount = 0;
	private long lastCheckTime;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	/**
	 * Typing any non-empty text in either watched field clears the error on the user-name field.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {


		if (s.length() > 0) {
			if (mEditUser.hasFocus() == true) {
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

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}

		mEditUser.addTextChangedListener(this);
		mEditPassword.addTextChangedListener(this);

		// Pre-fills the user name saved by the last successful login.
		mEditUser.setText(PrefsStore.getLoginUserName(this.getApplicationContext()));
	}

	@OnClick(R.id.service_phone)
	public void callService() {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@OnClick(R.id.btn_login)
	public void doLogin() {

		if (mEditUser.getText().length() == 0) {
			mEditUser.setError(getString(R.string.name));
			mEditUser.setError(null);
			return;
		}

		if (mEditPassword.getText().length() == 0) {
			mEditPassword.setError(getString(R.string.password));
			return;
		}

		final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.login_tip));
		// Every dismissal of this dialog leads to openIndexActivity, so the dialog is the hand-off
		// point after login and user-info loading.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				openIndexActivity();
			}
		});
		progressDialog.show(getFragmentManager(), "");

		// Captured as final so the callbacks can pass it to application.login and
		// openChangePassword.
		final String userName = mEditUser.getText().toString();
		UserApi.login(userName, mEditPassword.getText().toString()).subscribe(new Action1() {
			@Override
			public void call(Object o) {
				onSuccess((String) o);
			}
			public void onSuccess(String token) {
				// The dialog is left open here; fetchUserInfo reports on it once the user info
				// arrives.
				if(token != null){
					PrefsStore.setLoginUserName(LoginActivity.this.getApplicationContext(), LoginActivity.this.mEditUser.getText().toString());
                    MiutripApplication application = (MiutripApplication) LoginActivity.this.getApplication();
                    application.setToken(token);
                    application.login(userName);
                    //清楚用户缓存信息
                    ResponseCache.getInstance().removeUserInfo(LoginActivity.this.getApplicationContext());

					// Reuses the same progress dialog, so the user sees one continuous wait until
					// the user info is cached.
					fetchUserInfo(progressDialog);
				}
			}
		}, new Action1() {
			@Override
			public void call(Object o) {
				onError((Throwable) o);
			}
			public void onError(Throwable error) {
				if (error instanceof RequestErrorThrowable) {
					RequestErrorThrowable e = (RequestErrorThrowable) error;
					// Error code 7 opens the change-password screen with the user name as the uId
					// extra and no GUID, so that screen asks for the old password.
					if (e.getErrorCode() == 7) {
						progressDialog.dismissAllowingStateLoss();
						openChangePassword(userName);
					} else {
						progressDialog.showFailure(e.getMessage());
					}
				}
			}
		});
	}

	@OnClick(R.id.forget_passwd)
	public void showDialog() {

		String phoneNum = mEditUser.getText().toString().trim();
		// Only a value that passes isMobilePhone is handed to the dialog; anything else becomes an
		// empty string.
		phoneNum = !StringUtils.isMobilePhone(phoneNum) ? "" : phoneNum;
		final ForgetPasswordDialogFragment dialog = new ForgetPasswordDialogFragment();
		dialog.setPhone(phoneNum);
		dialog.setResultListener(new ForgetPasswordDialogFragment.ResultListener() {

			@Override
			public void onCodeConfirmed(String phoneNumber, String verifyCode) {
				LoginActivity.this.verifyAccount(phoneNumber, verifyCode, dialog);
			}
		});
		dialog.show(getFragmentManager(), "");
	}

	@OnClick(R.id.application)
	public void toApplication(){
		Intent intent = new Intent(this, BusinessApplicationActivity.class);
		startActivity(intent);
	}

	private void openChangePassword(String uId) {
		Intent intent = new Intent(getApplicationContext(),
				ChangePasswordActivity.class);
		intent.putExtra("uId", uId);
		startActivity(intent);
	}

	/**
	 * loginToken receives the phone number confirmed in the forgotten-password dialog.
	 */
	private void verifyAccount(String loginToken , String verificationCode, final ForgetPasswordDialogFragment verifyDialog) {
		final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
		progressDialog.setMessage(getString(R.string.send_submit));
		progressDialog.show(getFragmentManager(), "");

		ToFindPassword toFindPassword = new ToFindPassword();
		toFindPassword.loginToken = loginToken;
		toFindPassword.verificationCode = verificationCode;
		UserApi.toFindPassword(toFindPassword).subscribe(new Action1() {
			@Override
			public void call(Object o) {
				onSuccess((GuidResponse) o);
			}
			// Both dialogs close before the change-password screen opens with the returned guid,
			// which puts that screen in reset mode.
			public void onSuccess(GuidResponse guidResponse) {
				progressDialog.dismiss();
				verifyDialog.dismiss();

				Intent route = new Intent(getApplicationContext(),
						ChangePasswordActivity.class);
				route.putExtra("GUID", guidResponse.guid);
				startActivity(route);
			}
		}, new Action1() {
			@Override
			public void call(Object o) {
				onError((Throwable) o);
			}
			public void onError(Throwable error) {
				if (error instanceof RequestErrorThrowable) {
					String msg = ((RequestErrorThrowable) error).getMessage();

					progressDialog.dismiss();

					// An empty server message falls back to a fixed retry prompt.
					msg = StringUtils.isEmpty(msg) ? "请求失败,请重试" : msg;
					MessageHelper.show(getWindow().getDecorView().findViewById(android.R.id.content), msg);
				}
			}
		});
	}

	private void fetchUserInfo(final ProgressDialogFragment progressDialog) {

		GetUserLoginInfo request = new GetUserLoginInfo();
		UserApi.getUserInfo(request).subscribe(new Action1() {
			@Override
			public void call(Object o) {
				onSuccess((UserInfoResponse)o);
			}
			public void onSuccess(UserInfoResponse response) {
				// The newly fetched info refills the cache entry that was cleared after the token
				// was stored.
				ResponseCache.getInstance().putUserInfo(LoginActivity.this.getApplicationContext(), response);
				progressDialog.showSuccess(getString(R.string.login_tip_success));
			}
		}, new Action1() {
			@Override
			public void call(Object o) {
				onError((Throwable) o);
			}
			public void onError(Throwable error) {
				if (error instanceof RequestErrorThrowable) {
					progressDialog.showFailure(getString(R.string.get_user_info_failed));
				}
			}
		});
	}

	private void openIndexActivity() {
		Intent intent = new Intent(getApplicationContext(),
				IndexActivity.class);
		startActivity(intent);
		finish();
	}

	long lastBackPressTime = 0;

	@Override
	public void onBackPressed() {
		// A press more than 2000 ms after the last tip only shows the quit tip and records the
		// time, while a press within 2000 ms exits. For example, after a tip at 10000 ms, a press
		// at 11500 ms (difference 1500) exits, but a press at 12500 ms (difference 2500) shows the
		// tip again. lastBackPressTime starts at 0, so the first press always shows the tip.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			MessageHelper.show(getWindow().getDecorView().findViewById(android.R.id.content), R.string.quit_tip);
			lastBackPressTime = System.currentTimeMillis();
		} else {
			exitApp();
			finish();
		}
	}
}
