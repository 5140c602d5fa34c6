/*
 * Login screen. It checks that the user name and password are not empty, requests a token, stores
 * it on the application, then loads and caches user info. Dismissing the login progress dialog
 * opens the index page. The error-code-7 path swaps in an empty listener so it can open password
 * change instead. Forgot-password submits a name and ID number and passes the returned GUID to
 * ChangePasswordActivity. A second back press within 2000 ms exits the app.
 */
package com.quaritia.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritia.android.business.account.FindPasswordRequest;
import com.quaritia.android.business.account.GetUserLoginInfoRequest;
import com.quaritia.android.business.account.GuidResponse;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.AccountInputDialogFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;

import rx.functions.Action1;

public class LoginActivity extends BaseActivity implements TextWatcher{

    @Bind(R.id.edit_user_name)
    AppCompatEditText mEditUser;

    @Bind(R.id.edit_passwd)
    AppCompatEditText mEditPassword;

    @Bind(R.id.name_input_layout)
    TextInputLayout mNameInputLayout;

    @Bind(R.id.password_input_layout)
    TextInputLayout mPasswordInputLayout;

    @Bind(R.id.application)
    TextView application;

    @Bind(R.id.contain_layout)
    View containLayout;


    private long loadStartTime = 0;
    private long loadEndTime = 0;
    private int retryCount = 0;

    private long requestTime;
    /**
     * Starts at 0, so the first back press always shows the quit tip.
     */
    long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Example: presses at 10000 and 11500 ms differ by 1500, which is not above 2000, so the
        // app exits. Presses at 10000 and 12500 differ by 2500, so the tip shows again and the
        // timer restarts.
        if (now - lastBackPressTime > 2000) {
            DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id
                    .content), R.string.quit_tip);
            lastBackPressTime = now;
        } else {
            exitApp();
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.login_layout);
        // Must run before the view fields below are used, because binding assigns them.
        ButterKnife.bind(this);
        //透明状态栏，布局延伸到状态栏下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Limited to API 21 and up, where setStatusBarColor exists. The layout flags let
            // content draw under the status bar.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // One watcher serves both fields. onTextChanged uses focus to tell which field changed.
        mEditUser.addTextChangedListener(this);
        mEditPassword.addTextChangedListener(this);

        // Pre-fills the last saved user name, which is stored on successful login.
        mEditUser.setText(AppPreferences.getLoginUserName(getApplicationContext()));

    }

    @OnClick(R.id.service_phone)
    public void callService(){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4001234567"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.btn_login)
    public void doLogin() {

        // Empty name sets the name error and clears the password error. Empty password sets only
        // its own error. Only the length is checked, so whitespace passes.
        if (mEditUser.getText().length() == 0) {
            mNameInputLayout.setError(getString(R.string.name));
            mPasswordInputLayout.setError(null);
            return;
        }

        if (mEditPassword.getText().length() == 0) {
            mPasswordInputLayout.setError(getString(R.string.password));
            return;
        }

        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        // Not cancelable, because any dismissal runs the listener below and opens the index page.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.login_tip));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                openIndexPage();
            }
        });
        dialog.show(getFragmentManager(), "");

        // Captured before the request. The success path re-reads the field when it saves the login
        // name.
        final String userName = mEditUser.getText().toString();
        AccountApi.requestVerifyCode(userName, mEditPassword.getText().toString()).subscribe(new Action1<String>() {
            @Override
            public void call(String token) {
                // A null token leaves the dialog open with no further step.
                if (token != null) {
                    AppPreferences.setLoginUserName(getApplicationContext(), mEditUser.getText().toString());
                    MiutripApplication application = (MiutripApplication)getApplication();
                    application.setUserToken(token);
                    application.login(userName);
                    // The cached user info is cleared before loadUserInfo fetches and saves the
                    // new user's data.
                    ResponseCache.getInstance().clearUserInfo(getApplicationContext());
                    loadUserInfo(dialog);
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    int error_code = ((RequestErrorThrowable) throwable).getErrorCode();
                    // Code 7 replaces the dismiss listener with an empty one first. Dismissing the
                    // dialog then skips the index page, and the user name goes to
                    // ChangePasswordActivity as "uId".
                    if(error_code == 7){
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface d) {
                            }
                        });
                        dialog.dismissAllowingStateLoss();
                        // 跳转到修改密码的界面
                        startChangePasswordActivity(userName);
                    }else{
                        String errorInfo =  ((RequestErrorThrowable) throwable).getMessage();
                        // Other codes show their message in the dialog. Errors that are not
                        // RequestErrorThrowable are ignored and leave the dialog showing.
                        dialog.showError(errorInfo);
                    }
                }
            }
        });
    }

    private void startChangePasswordActivity(String userName) {
        Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
        intent.putExtra("uId",userName);
        startActivity(intent);
    }

    @OnClick(R.id.forget_passwd)
    public void showDialog(){
        // The user name is only carried into the dialog when StringHelper accepts it as a phone
        // number. Otherwise the dialog starts empty.
        String userName = mEditUser.getText().toString().trim();
        if(!StringHelper.isPhoneNumber(userName)){
            userName = "";
        }
        final AccountInputDialogFragment dialog = new AccountInputDialogFragment();
        dialog.setUserName(userName);
        dialog.setOnAccountSubmitListener(new AccountInputDialogFragment.OnAccountSubmitListener() {
            @Override
            public void onSubmit(String userName, String idNumber) {
                verifyAccount(userName,idNumber,dialog);
            }
        });
        dialog.show(getFragmentManager(),"");
    }

    @OnClick(R.id.application)
    public void toApplication(){
        Intent intent = new Intent(this,BusinessApplicationActivity.class);
        startActivity(intent);
    }

    /**
     * 根据用户名和身份证查询GUID
     */
    private void verifyAccount(String userName,String idNumber,final AccountInputDialogFragment inputDialog) {
        // This progress dialog has no dismiss listener, so closing it does not navigate.
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.send_submit));
        dialog.show(getFragmentManager(), "");
        FindPasswordRequest request = new FindPasswordRequest();
        request.userName = userName;
        request.idNumber = idNumber;
        AccountApi.requestFindPassword(request).subscribe(new Action1<GuidResponse>() {
            @Override
            public void call(GuidResponse v) {
                dialog.dismiss();
                inputDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                // Both dialogs are closed first. ChangePasswordActivity receives "GUID" here,
                // unlike the "uId" extra used on the code-7 path.
                intent.putExtra("GUID", v.guid);
                startActivity(intent);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable v) {
                if (v instanceof RequestErrorThrowable) {
                    String errorInfo = ((RequestErrorThrowable) v).getMessage();
                    dialog.dismiss();
                    // An empty server message is replaced with a fixed retry message before the
                    // snackbar shows.
                    if (StringHelper.isEmpty(errorInfo)) {
                        errorInfo = "请求失败,请重试";
                    }
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),errorInfo);
                }
            }
        });

    }

    private void loadUserInfo(final ProgressDialogFragment dialog){
        GetUserLoginInfoRequest request = new GetUserLoginInfoRequest();
        AccountApi.requestUserInfo(request).subscribe(new Action1<UserInfoResponse>() {
            @Override
            public void call(UserInfoResponse userInfoResponse ) {
                // Saves the info before showSuccess. The index page opens only when the dialog is
                // later dismissed.
                ResponseCache.getInstance().saveUserInfo(getApplicationContext(), userInfoResponse);
                dialog.showSuccess(getString(R.string.login_tip_success));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(throwable instanceof RequestErrorThrowable){
                    dialog.showError(getString(R.string.get_user_info_failed));
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Errors clear only for non-empty text. The focused user field clears the name error, and
        // otherwise the password error is cleared.
        if(s.length() > 0){
            if(mEditUser.hasFocus()){
                mNameInputLayout.setError(null);
            }else{
                mPasswordInputLayout.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private  void openIndexPage(){
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        // finish removes login from the back stack, so back from the index page does not return
        // here.
        finish();
    }
}
