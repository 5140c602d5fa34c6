/*
 * Launch screen shown full screen for about one second, after which it opens the home screen when
 * the cached login flag is set or the login screen otherwise. Routing goes through SplashHandler
 * messages: what 1 means authenticated, 0 means not, and routeAfterSplash starts the chosen screen
 * and finishes the splash. checkAuthentication uses the same messages for a server-side check: an
 * empty saved token goes to login after three seconds, otherwise the token check result decides.
 */
package com.veltatro.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.account.CheckTokenRequest2;
import com.veltatro.android.business.account.CheckTokenResponse2;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SplashActivity extends BaseActivity {
    /**
     * One handler per activity; its delayed messages drive all navigation out of this screen.
     */
    private final SplashHandler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        View decorView = getWindow().getDecorView();
        // Also hides the navigation bar, which the window flag above does not cover.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        if (!MiutripApplication.isLoggedIn() ) {
            handler.sendEmptyMessageDelayed(0,1000);
        } else {
            handler.sendEmptyMessageDelayed(1,1000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Static with a weak reference, so a pending delayed message does not keep a finished activity
     * alive; if the activity was collected, the message is dropped.
     */
    private static class SplashHandler extends Handler {
        private final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                // Only what == 1 counts as authenticated; any other value goes to login.
                activity.routeAfterSplash(msg.what == 1);
            }
        }
    }

    private void routeAfterSplash(boolean isAuthed) {
        if (isAuthed) {
            goToIndex();
        } else {
            goToLogin();
        }
    }

    private void checkAuthentication() {
        if (StringUtils.isEmpty(PrefsStore.getAuthToken(getApplicationContext()))){
            handler.sendEmptyMessageDelayed(0, 3000);
        } else {
            CheckTokenRequest2 request = new CheckTokenRequest2();

            // Success routes to index after 1000 ms without inspecting the response.
            UserApi.checkToken(request).subscribe(
                    new Action1() {
                        @Override
                        public void call(Object response) {
                            onResponse((CheckTokenResponse2) response);
                        }

                        public void onResponse(CheckTokenResponse2 response) {
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object response) {
                            onError((Throwable) response);
                        }

                        public void onError(Throwable t) {

                            // Error code 999 sends the user to login; any other
                            // RequestErrorThrowable still goes to index after 3000 ms. Other
                            // throwable types send no message, so the screen stays.
                            if (t instanceof RequestErrorThrowable) {
                                int errorCode = ((RequestErrorThrowable) t).getErrorCode();
                                if (errorCode == 999) {
                                    handler.sendEmptyMessageDelayed(0, 3000);
                                } else {
                                    handler.sendEmptyMessageDelayed(1, 3000);
                                }
                            }
                        }
                    }
            );
        }
    }

    private void goToIndex() {
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);

        // Finishing here keeps Back on the next screen from returning to the splash.
        finish();

    }

    private void goToLogin() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);

        finish();
    }
}
