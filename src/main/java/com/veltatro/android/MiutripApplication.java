/*
 * Application subclass that sets up process-wide services at start-up and holds login state that
 * other screens read. onCreate enables Umeng crash capture and encryption, starts YunBa push,
 * loads the saved token and login flag from PrefsStore into static fields, initializes
 * ResponseCache and LeakCanary, then builds the Dagger component. setToken, login and logout
 * change both the static copy and PrefsStore, keeping the two in step.
 */
package com.veltatro.android;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.di.AppComponent;
import com.veltatro.android.di.ApplicationModule;
import com.veltatro.android.di.DaggerAppComponent;
import com.veltatro.android.util.LogUtils;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

import io.yunba.android.manager.YunBaManager;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class MiutripApplication extends Application {
    /**
     * VALUE_ONE and VALUE_ZERO are the login status numbers that login and logout store in
     * PrefsStore.
     */
    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TEN = 10;
    public static final int VALUE_ELEVEN = 11;
    public static final int VALUE_TWELVE = 12;
    public static final int VALUE_THIRTEEN = 13;
    public static final int VALUE_FOURTEEN = 14;

    public static final String EMPTY_I = "";
    public static final String EMPTY_J = "";
    public static final String EMPTY_L = "";

    public static final String DEFAULT_CHANNEL = "default";
    public static final String APP_PREFIX = "acme";
    public static final String DEFAULT_KEY = "acme" + "2016";

    private static final String PATCH_FILE_PATH = "/acmego.apatch";

    private static MiutripApplication instance;

    private static String token;
    private static boolean loggedIn = false;

    private AppComponent appComponent;

    /**
     * Public and mutable: UrlSettingActivity overwrites it when a preset API address is picked.
     */
    public static String channelCode = "1213";

    private RefWatcher refWatcher;

    private void placeholder() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by everything
        // onCreate touches.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);
        // 加密模式
        MobclickAgent.enableEncrypt(true);

        YunBaManager.start(getApplicationContext());

        // Subscribes with an empty topic array; the callbacks only log the outcome.
        YunBaManager.subscribe(getApplicationContext(), new String[] {}, new IMqttActionListener() {

            @Override
            public void onSuccess(IMqttToken token) {
                LogUtils.info(EMPTY_J, "Subscribe topic succeed");
            }

            @Override
            public void onFailure(IMqttToken token, Throwable exception) {
                LogUtils.error(EMPTY_J, "Subscribe topic failed");
            }

        });
        // The static getters return these copies rather than fresh PrefsStore reads.
        token = PrefsStore.getAuthToken(this);
        loggedIn = PrefsStore.isLoggedIn(this);

        ResponseCache.getInstance().init(this);

        refWatcher = LeakCanary.install(this);

        // instance must be set before initComponent, which passes it to ApplicationModule;
        // swapping the two would hand the module null on first launch.
        instance = this;
        initComponent();

    }

    private void initComponent() {
        appComponent = DaggerAppComponent.builder().setAppModule(new ApplicationModule(instance)).build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * The context's application context must be this class, or the cast throws ClassCastException.
     */
    public static RefWatcher getRefWatcher(Context context) {
        MiutripApplication application = (MiutripApplication) context.getApplicationContext();
        return application.refWatcher;

    }

    public static String getToken() {
        return token;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public void setToken(String token) {
        this.token = token;
        PrefsStore.setAuthToken(this, token);
    }

    /**
     * userId is saved together with login status VALUE_ONE, the counterpart of the VALUE_ZERO
     * written by logout.
     */
    public void login(String userId) {
        this.loggedIn = true;
        PrefsStore.saveLoginInfo(this, userId, VALUE_ONE);

    }

    public void logout() {
        loggedIn = false;
        PrefsStore.setLoginStatus(this, VALUE_ZERO);
    }

    public boolean hasCachedUser() {
        return ResponseCache.getInstance().getUserInfo(this) != null;
    }
}
