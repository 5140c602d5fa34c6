/*
 * Hosts the app's main screen. It checks the cached login, applies the stored language, and
 * switches three tab fragments from a bottom navigation bar. At startup it fires network loads; a
 * successful user-info response starts a second chain that saves policy data, registers push, and
 * loads company configuration, source mode and the hotel prepay flag. The version check either
 * offers a cached APK for install, asks before downloading on mobile data, or enqueues a
 * DownloadManager download whose id goes to a registered completion receiver. Back presses close
 * whichever overlay flag is set, and otherwise exit only on a second press within two seconds.
 */
package com.veltatro.android.home.activity;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.DownLoadCompleteReceiver;
import com.veltatro.android.LoginActivity;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.api.BaseResponse;
import com.veltatro.android.business.account.CorpCostRequest;
import com.veltatro.android.business.account.CorpCostResponse;
import com.veltatro.android.business.account.CorpInfoRequest;
import com.veltatro.android.business.account.CorpInfoResponse;
import com.veltatro.android.business.account.CorpNoteToolTipRequest;
import com.veltatro.android.business.account.CorpNoteToolTipResponse;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.veltatro.android.business.account.GetSourceMode;
import com.veltatro.android.business.account.GetSourceModeResponse2;
import com.veltatro.android.business.account.GetUserLoginInfo;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.AppVersionResponse;
import com.veltatro.android.business.comm.EmptyResponse;
import com.veltatro.android.business.comm.PushRegisterRequest;
import com.veltatro.android.business.flight.FlightOrderModel;
import com.veltatro.android.business.flight.OrderFlightModel;
import com.veltatro.android.business.taxi.GetCityCarRequest2;
import com.veltatro.android.business.taxi.TaxiCityModel;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.fragment.ScheduleFragment;
import com.veltatro.android.fragment.TravelFragment;
import com.veltatro.android.fragment.UpdateDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.helper.NetworkUtils;
import com.veltatro.android.home.trip.TripFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.taxi.api.TaxiApi;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;
import com.veltatro.android.user.fragment.UserInfoFragment;
import com.veltatro.android.user.model.ScheduleItemViewModel;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.LogUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.MyViewPager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

public class IndexActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Bus payload checked in onLanguageChanged; when this exact string is posted, the activity
     * finishes.
     */
    public static final String LANGUAGE_CHANGED = "languageChanged";

    /**
     * Created and registered in onCreate and unregistered in onDestroy; downloadApk passes each
     * enqueued download id to it, so downloads depend on it being non-null.
     */
    private DownLoadCompleteReceiver downloadCompleteReceiver;
    /**
     * True from the end of onCreate and from onResume until onPause; checkAppUpdate ignores a
     * version response that arrives while this is false.
     */
    private boolean resumed = false;

    /**
     * Overlay flags read by onBackPressed in a fixed priority; each close method clears its own
     * flag, and showSchedule sets scheduleShown.
     */
    private boolean flightOrderDetailShown = false;
    private boolean trainOrderDetailShown = false;
    private boolean approvalDetailShown = false;
    private boolean applyChangeShown = false;
    private boolean hotelOrderDetailShown = false;
    private boolean scheduleShown = false;

    /**
     * Set from the network response in loadUserInfo or from ResponseCache in
     * loadUserInfoFromCache; onUserInfoLoaded and loginWithUid dereference it, so they must run
     * only after it is assigned.
     */
    private UserInfoResponse userInfo;

    private MyViewPager viewPager;

    /**
     * Millisecond time of the last back press that showed the quit tip; starting at 0 means the
     * first press always shows the tip rather than exiting.
     */
    private long lastBackPressTime = 0;

    /**
     * Update banner; checkAppUpdate makes it visible when a cached APK exists, and hide_view or a
     * failed signature check hides it again.
     */
    private View downloadView;

    private View hideView;

    private TextView installButton;

    /**
     * Local APK path read from PrefsStore under the new version as key; set in handleVersion and
     * consumed by installApk.
     */
    private String apkPath;

    /**
     * Any message posted here shows an alert whose confirm button opens LoginActivity;
     * loadUserInfo posts an empty Message for its login-related error codes, so the dialog is
     * built in this handler's callback.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            DialogHelper.createAlertDialogWithListener(IndexActivity.this, "", new DialogHelper.DialogConfirmListener() {
                @Override
                public void confirm(MaterialDialog dialog) {
                    Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }).show();
        }
    };

    /**
     * Without a cached user, clears the session, opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP,
     * and finishes this activity.
     */
    private void checkLogin() {
        MiutripApplication app = (MiutripApplication) getApplication();
        if (!app.hasCachedUser()) {
            app.logout();
            // 启动登录页面
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the two banner views registered in onCreate; other ids fall through
        // unchanged.
        switch (v.getId()) {
            case R.id.hide_view:
                downloadView.setVisibility(View.GONE);
                break;
            case R.id.install:
                installApk();
                break;
            default:
                break;
        }
    }

    /**
     * Hands the APK to the system installer only after the signature check; if the check fails,
     * the banner is hidden and nothing is launched.
     */
    public void installApk() {
        if (!isSignedLikeThisApp(apkPath)) {
            downloadView.setVisibility(View.GONE);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath));
        // setDataAndType replaces the data set by the constructor with a file Uri plus the APK
        // MIME type, which is how the package installer is matched.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Returns true only when the path is non-empty, the archive parses with at least one
     * signature, its package name equals this app's, and its signature array equals the installed
     * one element by element in the same order; a lookup failure also yields false.
     */
    private boolean isSignedLikeThisApp(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares lengths and then each Signature in order, so an archive with
            // extra or reordered signatures does not match.
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Language is applied before setContentView so the inflated layout picks up the chosen
        // locale, and the login check runs before any UI is built.
        super.onCreate(savedInstanceState);

        applyLanguage();

        //启动页面之前检测登录信息
        checkLogin();

        // Clears any passenger selection left over from earlier flows each time the screen is
        // created.
        PassengerState.getInstance().clearSelection();
        // An EXIT extra lets other screens close the app through this activity.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
        setContentView(R.layout.index_content_layout);
        initToolbar();
        downloadView = findViewById(R.id.download_view);
        hideView = findViewById(R.id.hide_view);
        hideView.setOnClickListener(this);
        installButton = (TextView) findViewById(R.id.install);
        installButton.setOnClickListener(this);


        // One instance of each tab is created per onCreate and captured by the selection listener;
        // only the trip tab is added now, and the other two are added on first selection.
        final TripFragment tripFragment = new TripFragment();
        final TravelFragment travelFragment = new TravelFragment();
        final UserInfoFragment userInfoFragment = new UserInfoFragment();

        // commitAllowingStateLoss lets the transaction go through even if state was already saved,
        // at the cost of not restoring it.
        this.getFragmentManager().beginTransaction().add(R.id.detail_layout, tripFragment, "TripFragment").commitAllowingStateLoss();


        BottomNavigation bottomNavigation = (BottomNavigation) findViewById(R.id.bottomNavigation);


        assert bottomNavigation != null;
        // For the selected index, the tab is added to its own container if its tag is not found,
        // otherwise shown, and the other two are hidden. Example: selecting index 1 for the first
        // time adds TravelFragment to detail_layout1, hides TripFragment, and skips
        // UserInfoFragment because its tag is not registered yet.
        bottomNavigation.setOnMenuItemClickListener(new BottomNavigation.OnMenuItemSelectionListener() {
            @Override
            public void onMenuItemSelect(@IdRes int itemId, int itemIndex, boolean fromUser) {
                switch (itemIndex) {
                    case 0://tripFragment
                        if (getFragmentManager().findFragmentByTag("TripFragment") == null) {
                            getFragmentManager().beginTransaction().add(R.id.detail_layout, tripFragment, "TripFragment").commitAllowingStateLoss();
                        } else {
                            getFragmentManager().beginTransaction().
                                    setCustomAnimations(R.animator.slide_in_top, R.animator.slide_out_bottom).show(tripFragment).commitAllowingStateLoss();
                        }
                        hideFragment("TravelFragment", travelFragment);
                        hideFragment("UserInfoFragment", userInfoFragment);
                        break;
                    case 1://travelFragment
                        if (getFragmentManager().findFragmentByTag("TravelFragment") == null) {
                            getFragmentManager().beginTransaction().add(R.id.detail_layout1, travelFragment, "TravelFragment").commitAllowingStateLoss();
                        } else {
                            getFragmentManager().beginTransaction().show(travelFragment).commitAllowingStateLoss();
                        }
                        hideFragment("TripFragment", tripFragment);
                        hideFragment("UserInfoFragment", userInfoFragment);

                        break;
                    case 2://userInfoFragment
                        if (getFragmentManager().findFragmentByTag("UserInfoFragment") == null) {
                            getFragmentManager().beginTransaction().add(R.id.detail_layout2, userInfoFragment, "UserInfoFragment")
                                    .setCustomAnimations(0, 0, 0, R.animator.slide_in_right).commitAllowingStateLoss();
                        } else {
                            getFragmentManager().beginTransaction().show(userInfoFragment).setCustomAnimations(0, 0, 0, R.animator.slide_in_right).commitAllowingStateLoss();
                        }
                        hideFragment("TripFragment", tripFragment);
                        hideFragment("TravelFragment", travelFragment);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onMenuItemReselect(@IdRes int itemId, int itemIndex, boolean fromUser) {

            }
        });


        // Both requests are asynchronous; a user-info success starts the follow-up chain in
        // onUserInfoLoaded.
        loadUserInfo();
        checkAppUpdate();

        // Listens for DownloadManager completion broadcasts; it is the object that receives the
        // ids from downloadApk.
        downloadCompleteReceiver = new
                DownLoadCompleteReceiver();
        registerReceiver(downloadCompleteReceiver, new
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Set here as well as in onResume so a version response that arrives before the first
        // onResume is still handled.
        resumed =

                true;

        loadTaxiCities();

        // If the FragmentManager already holds an update dialog under this tag, a new listener is
        // attached, rebuilt from the dialog's own version, URL and message.
        UpdateDialogFragment shown = (UpdateDialogFragment) getFragmentManager().findFragmentByTag("UpdateDialogFragment");
        if (shown != null) {
            shown.setListener(updateListener(shown.getVersion(), shown.getDownloadUrl(), shown.getMessage()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        // The toolbar home button goes through onBackPressed, so open overlays close before the
        // exit logic runs.
        if (id == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar is set up again on every resume, as well as in onCreate.
        initToolbar();
        resumed = true;
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered inside try/catch because unregisterReceiver throws when the
        // receiver is not registered; clearing the field afterwards prevents a second attempt.
        Bus.getDefault().unregister(this);
        try {
            if (downloadCompleteReceiver != null) {
                unregisterReceiver(downloadCompleteReceiver);
                downloadCompleteReceiver = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only the first set flag is handled per press, in this order: apply change, hotel, flight,
     * train, approval, schedule; only when none is set does the double-back exit logic run.
     */
    @Override
    public void onBackPressed() {
        if (applyChangeShown) {
            closeApplyChange();
        } else if (hotelOrderDetailShown) {
            closeHotelOrderDetail();
        } else if (flightOrderDetailShown) {
            closeFlightOrderDetail();
        } else if (trainOrderDetailShown) {
            closeTrainOrderDetail();
        } else if (approvalDetailShown) {
            closeApprovalDetail();
        } else if (scheduleShown) {
            closeSchedule();
        } else {
            exitOnDoubleBack();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * super is called only for a non-null bundle.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Receives every String posted on the default Bus; any value other than LANGUAGE_CHANGED is
     * ignored.
     */
    @BusReceiver
    public void onLanguageChanged(String language) {
        if (LANGUAGE_CHANGED.equals(language)) {
            finish();
        }
    }

    /**
     * Reads the "language" preference; "default" maps to the device language, and any other value
     * is used directly as a language code, e.g. "en" becomes new Locale("en"). The base context's
     * resources are updated in place.
     */
    private void applyLanguage() {

        String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("language", "");
        if ("default".equals(lang)) {
            Locale locale = Locale.getDefault();
            lang = locale.getLanguage();
        }
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = new Locale(lang);
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * Refreshes the cached taxi city list at most once per 24 hours, i.e. 86,400,000 ms after the
     * stored timestamp.
     */
    private void loadTaxiCities() {

        final LocalDataStore dataStore = new LocalDataStore(this);

        // The timestamp is written only on success, so a failed fetch is retried on the next
        // launch rather than waiting a day.
        long lastUpdateTime = PrefsStore.getTimeStamp(getApplicationContext());

        // refresh the cached taxi cities at most once a day
        if (System.currentTimeMillis() - lastUpdateTime < 24 * 60 * 60 * 1000L) {
            return;
        }

        GetCityCarRequest2 request = new GetCityCarRequest2();
        request.phone = "";
        request.rule = 201;

        // The raw Action1 callbacks receive Object and cast it to the expected list or Throwable
        // type.
        TaxiApi.getTaxiCities(request).subscribe(

                new Action1() {
                    @Override
                    public void call
                            (Object
                                     o) {
                        handleTaxiCities((ArrayList<TaxiCityModel>) o);
                    }

                    public void handleTaxiCities
                            (ArrayList<TaxiCityModel>
                                     responseData) {
                        // Timestamp is saved before the list itself; both are written only in the
                        // success path.
                        PrefsStore.setTimeStamp(getApplicationContext(), System.currentTimeMillis());
                        dataStore.saveTaxiCities(responseData);
                    }
                },
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    void handleError(Throwable
                                             error) {

                        // Only RequestErrorThrowable messages reach the user as a snackbar; other
                        // errors are silently dropped, the same pattern the other loaders use.
                        if (error instanceof RequestErrorThrowable) {
                            RequestErrorThrowable err = (RequestErrorThrowable) error;
                            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), err.getMessage());
                        }
                    }
                }
        );
    }

    /**
     * Registers this device for push, with the user's uid as both uid and alias; needs userInfo to
     * be set, and the success response is ignored.
     */
    private void loginWithUid() {
        PushRegisterRequest request = new PushRegisterRequest();
        request.uid = userInfo.uid;
        request.alias = userInfo.uid;
        request.topic = "demo2016";
        UserApi.yunBaRegisterClient(request).subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleRegisterResult((EmptyResponse) o);
                    }

                    void handleRegisterResult(EmptyResponse response) {
                    }
                },
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    void handleError(Throwable error) {

                        if (error instanceof RequestErrorThrowable) {
                            RequestErrorThrowable err = (RequestErrorThrowable) error;
                            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), err.getMessage());
                        }
                    }
                }
        );
    }

    /**
     * With a cached APK file for the new version on disk, only the install banner is shown.
     * Otherwise a higher newVersionCode triggers an update: on mobile data (connected but not
     * Wi-Fi) the user is asked first; in any other network state an alert is shown and the
     * download starts immediately. Example: installed code 40, response code 42, on mobile data,
     * gives the confirm dialog.
     */
    private void checkAppUpdate() {
        ApiRequests.fetchAppVersion("").subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleVersion((AppVersionResponse) o);
                    }

                    void handleVersion(AppVersionResponse response) {
                        if (resumed) {
                            // String concatenation turns newVersion into the preference key,
                            // whatever its type.
                            apkPath = PrefsStore.getString(IndexActivity.this, response.newVersion + "");

                            if (!StringUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
                                installButton.setText(getString(R.string.home_install_update));
                                downloadView.setVisibility(View.VISIBLE);

                            } else if (response.newVersionCode > getVersionCode()) {
                                // This test is true only for a connected non-Wi-Fi network, so
                                // being offline also takes the auto-download branch.
                                if (NetworkUtils.isNetworkConnected(getApplicationContext()) && !NetworkUtils.isWifiConnected(getApplicationContext())) {
                                    showUpdateConfirmDialog(response.newVersionUrl, response.currentVersion, response.newVersionExplain);
                                } else {
                                    DialogHelper.createAlertDialog(IndexActivity.this, "正在为您自动下载最新客户端,下载完成后请安装,当前为wifi环境,不产生流量费").show();
                                    downloadApk(response.newVersionUrl, response.newVersion);
                                }
                            }

                        }
                    }
                },
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    void handleError(Throwable error) {

                        if (error instanceof RequestErrorThrowable) {
                            RequestErrorThrowable err = (RequestErrorThrowable) error;
                            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), err.getMessage());
                        }
                    }
                }
        );
    }

    /**
     * Returns 0 when the package lookup fails, so any positive newVersionCode then counts as
     * newer.
     */
    private int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * On success the user info is stored and the follow-up chain starts. A RequestErrorThrowable
     * with code 96 or 91 posts to handler to prompt login; any other request error falls back to
     * the cached copy, and non-request errors are ignored.
     */
    private void loadUserInfo() {
        UserApi.getUserInfo(new GetUserLoginInfo()).subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleUserInfo((UserInfoResponse) o);
                    }

                    void handleUserInfo(UserInfoResponse response) {
                        userInfo = response;
                        onUserInfoLoaded();
                    }
                },
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);

                    }

                    void handleError(Throwable error) {
                        if (error instanceof RequestErrorThrowable) {
                            RequestErrorThrowable t = (RequestErrorThrowable) error;
                            if (t.getErrorCode() != 96 && t.getErrorCode() != 91) {
                                loadUserInfoFromCache();
                            } else {
                                //跳转登录页面
                                Message msg = new Message();
                                handler.sendMessage(msg);

                            }
                        }

                    }
                }
        );
    }

    /**
     * Persists policy and corp ids and replaces the cached user info (remove, then put), then
     * rebuilds the options menu before starting push registration and the three configuration
     * loads.
     */
    private void onUserInfoLoaded() {
        PrefsStore.savePolicy(getApplicationContext(), userInfo.policyID, userInfo.corpID);
        ResponseCache.getInstance().removeUserInfo(getApplicationContext());
        ResponseCache.getInstance().putUserInfo(getApplicationContext(), userInfo);
        invalidateOptionsMenu();

        loginWithUid();
        // The alias callbacks only log the outcome; a failure does not retry or affect the rest of
        // the chain.
        io.yunba.android.manager.YunBaManager.setAlias(getApplicationContext(), userInfo.uid, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                LogUtils.info("setAlias success", (String) iMqttToken.getUserContext());
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                LogUtils.error("setAlias failed", throwable.getMessage());
            }
        });


        loadCompanyConfig();
        loadSourceMode();

        loadHotelPrepayMode();
    }

    /**
     * Uses the cached copy without calling onUserInfoLoaded, so push registration and the
     * configuration loads do not run from cached data; with no cache, a failure snackbar is shown.
     */
    private void loadUserInfoFromCache() {
        UserInfoResponse response = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        if (response != null) {
            userInfo = response;
        } else {
            DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.get_user_info_failed);
        }
        invalidateOptionsMenu();

    }

    /**
     * Stores the values on the dialog itself so onCreate can rebuild the listener from them after
     * recreation; the tag is how it is found again.
     */
    private void showUpdateDialog(String url, String message, String version) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setMessage(message);
        fragment.setVersion(version);
        fragment.setDownloadUrl(url);
        fragment.setListener(updateListener(version, url, message));
        fragment.show(getFragmentManager(), "UpdateDialogFragment");
    }

    /**
     * At tap time the network is checked again: a connected non-Wi-Fi network shows the confirm
     * dialog, and otherwise the download starts at once.
     */
    private UpdateDialogFragment.UpdateListener updateListener(String version, String url, String message) {
        return new UpdateDialogFragment.UpdateListener() {
            @Override
            public void onUpdate() {
                if (NetworkUtils.isNetworkConnected(getApplicationContext()) && !NetworkUtils.isWifiConnected(getApplicationContext())) {
                    showUpdateConfirmDialog(version, url, message);
                } else {
                    downloadApk(version, url);
                }
            }
        };
    }

    /**
     * Positive starts the download; negative dismisses and opens the update dialog instead, from
     * which the user can still choose to update.
     */
    private void showUpdateConfirmDialog(final String url, final String version, final String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(getString(R.string.update_confirm_text));

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                showUpdateDialog(version, message, url);
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                downloadApk(url, version);
            }
        });
        builder.build().show();
    }

    /**
     * The first argument is parsed as the download Uri and the second becomes the title; an empty
     * first argument enqueues nothing. Mobile and Wi-Fi are both allowed, the entry is hidden from
     * the Downloads UI, and the returned id goes to the completion receiver.
     */
    private void downloadApk(String message, String url) {
        if (!StringUtils.isEmpty(message)) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

            Uri uri = Uri.parse(message);

            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(false);
            // Appending "" turns a null title into the text "null" instead of passing null.
            request.setTitle(url + "");
            request.setDescription("");
            long downloadId = downloadManager.enqueue(request);
            downloadCompleteReceiver.setDownloadId(downloadId);
        }
    }

    /**
     * Opens the flight order detail with request code 1; onActivityResult only passes results on
     * to super.
     */
    public void openFlightOrderDetail(ScheduleItemViewModel flightViewModel) {
        Intent intent = new Intent(this, FlightOrderDetailActivity.class);
        intent.putExtra("orderId", flightViewModel.flightOrderModel.id);

        startActivityForResult(intent, 1);
    }



    /**
     * Each close method removes its overlay by tag with a slide animation if present, and clears
     * its flag either way, so the next back press moves on to the next case.
     */
    private void closeFlightOrderDetail() {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightOrderDetailActivity");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations
                    (R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
        }
        flightOrderDetailShown = false;
    }

    private void closeTrainOrderDetail() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TrainOrderDetailFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations
                    (R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
        }
        trainOrderDetailShown = false;
    }

    private void closeApprovalDetail() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ApprovalDetailActivity");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations
                    (R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
        }
        approvalDetailShown = false;
    }

    /**
     * Besides removing the overlay, resets the action bar title to the order detail title.
     */
    private void closeApplyChange() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations
                    (R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        }
        applyChangeShown = false;
    }

    private void closeHotelOrderDetail() {
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelOrderDetailFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations
                    (R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
        }
        hotelOrderDetailShown = false;
    }


    /**
     * Fetches cost centers for the stored corp id and caches the response in memory under its
     * runtime class name, which buildPassengers looks up as CorpCostResponse's name, then runs
     * buildPassengers again.
     */
    private void loadCostCenters(final FlightOrderModel orderModel) {
        CorpCostRequest request = new CorpCostRequest();
        request.corpId = PrefsStore.getCropId(getApplicationContext());
        UserApi.getCorpCost(request).subscribe(
                new Action1() {
                    @Override
                    public void call
                            (Object
                                     o) {
                        handleCostCenters((CorpCostResponse) o);
                    }

                    public void handleCostCenters
                            (CorpCostResponse
                                     responseData) {
                        ResponseCache.getInstance().putToMemory(responseData.getClass().getName(), responseData);
                        buildPassengers(orderModel);
                    }
                },
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    void handleError(Throwable
                                             error) {

                        if (error instanceof RequestErrorThrowable) {
                            RequestErrorThrowable err = (RequestErrorThrowable) error;
                            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), err.getMessage());
                        }
                    }
                }
        );

    }

    /**
     * Maps each order passenger to a PersonModel with approval type and name. Without a cached
     * cost response it starts loadCostCenters and carries on with none, so persons from this call
     * have an empty cost center. Requires at least one flight and, when cached, at least one cost
     * group.
     */
    private ArrayList<PersonModel> buildPassengers(FlightOrderModel orderModel) {
        PersonModel personModel;
        ArrayList<PersonModel> passengers = new ArrayList<PersonModel>();

        BaseResponse cachedResponse = ResponseCache.getInstance().getFromMemory(CorpCostResponse.class.getName());
        CorpCostResponse response = null;
        if (cachedResponse != null) {
            response = (CorpCostResponse) cachedResponse;
        } else {
            loadCostCenters(orderModel);
        }

        OrderFlightModel lastFlight = orderModel.flights.get(0);

        for (int i = 0; i < orderModel.passengers.size(); i++) {
            personModel = new PersonModel();
            //政策类型
            personModel.approvalType = orderModel.passengers.get(i).approvalType;
            personModel.userName = orderModel.passengers.get(i).passengerName;

            personModel.costCenter = new CostCenterSelectItem();
            if (response != null) {
                for (int j = 0; j < response.costs.get(0).selecteItems.size(); j++) {
                    CostCenterSelectItem selectItem = response.costs.get(0).selecteItems.get(j);
                    // Ids are compared with ==, and only the first cost group is searched; a
                    // passenger with no matching item keeps an empty CostCenterSelectItem and the
                    // default costId.
                    if (orderModel.passengers.get(i).costCenterID == selectItem.id) {
                        personModel.costCenter.costHeads = selectItem.costHeads;
                        personModel.costId = selectItem.id;
                    }
                    PassengerState state = PassengerState.getInstance();
                    state.clearSelection();
                    // defaultFlag is true when any of the three rCof codes on the first flight is
                    // non-empty.
                    state.defaultFlag = !TextUtils.isEmpty(lastFlight.rCofDaysCode)
                            || !TextUtils.isEmpty(lastFlight.rCofPriceCode)
                            || !TextUtils.isEmpty(lastFlight.rCofRateCode);
                }
            }
            passengers.add(personModel);
        }

        return passengers;
    }

    /**
     * Closes the soft keyboard attached to the given view's window.
     */
    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Adds the schedule overlay on the back stack and sets scheduleShown; when the fragment
     * reports all items handled, the trip tab refreshes its notice.
     */
    public void showSchedule(List<ScheduleItemViewModel> items) {
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.setScheduleItems(items);
        fragment.setListener(new ScheduleFragment.OnAllHandledListener() {
            @Override
            public void onAllHandled() {
                if (getTripFragment() != null) {
                    getTripFragment().refreshNotice();
                }
            }
        });

        getFragmentManager().beginTransaction().
                setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.schedule_layout, fragment, "ScheduleFragment")
                .addToBackStack("").commitAllowingStateLoss();

        scheduleShown = true;
    }

    /**
     * Removes the overlay, pops the back stack entry added by showSchedule, and refreshes the trip
     * notice only if the fragment was found; the flag is cleared in all cases.
     */
    private void closeSchedule() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ScheduleFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations
                    (0, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            if (getTripFragment() != null) {
                getTripFragment().refreshNotice();
            }
        }
        scheduleShown = false;
    }

    /**
     * Builds a tag of the form "android:switcher:<pager id>:<index>", e.g.
     * "android:switcher:2131:1" for pager id 2131 and index 1.
     */
    private String fragmentTag(int index) {
        return "android:switcher:" + viewPager.getId() + ":" + index;
    }

    /**
     * Returns null when no fragment is registered under TripFragment.TAG, which callers check
     * before refreshing.
     */
    private TripFragment getTripFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(TripFragment.TAG);
        return fragment == null ? null : (TripFragment) fragment;
    }

    /**
     * Joins the first three tooltip entries with commas, e.g. ["a","b","c"] becomes "a,b,c", and
     * stores them as the remark order; the array must have at least three entries, and errors are
     * ignored.
     */
    private void loadCompanyConfig() {
        CorpNoteToolTipRequest request = new CorpNoteToolTipRequest();
        request.corpId = PrefsStore.getCropId(getApplicationContext());
        ApiRequests.fetchCorpNoteToolTip(request).subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleNoteToolTips((CorpNoteToolTipResponse) o);
                    }

                    void handleNoteToolTips(CorpNoteToolTipResponse responseData) {
                        if ("".equals(responseData.noteToolTips[0]))
                            responseData.noteToolTips[0] = "";
                        if ("".equals(responseData.noteToolTips[1]))
                            responseData.noteToolTips[1] = "";
                        if ("".equals(responseData.noteToolTips[2]))
                            responseData.noteToolTips[2] = "";
                        String noteToolTips = responseData.noteToolTips[0] + "," + responseData.noteToolTips[1] + "," + responseData.noteToolTips[2];
                        PrefsStore.setRemarkOrder(getApplicationContext(), noteToolTips);
                    }
                },
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    void handleError(Throwable error) {
                    }
                }
        );
    }

    /**
     * Stores the app code URL and the source phone number, storing an empty string when no phone
     * is given; errors leave the old values.
     */
    private void loadSourceMode() {
        ApiRequests.fetchSourceMode(new GetSourceMode()).subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {

                        handleSourceMode((GetSourceModeResponse2) o);
                    }

                    void handleSourceMode(GetSourceModeResponse2 response) {
                        PrefsStore.setAppCodeUrl(getApplicationContext(), response.appCodeUrl);
                        if (StringUtils.isEmpty(response.sourceDto.sourceTel)) {
                            PrefsStore.setTmcMobile(getApplicationContext(), "");
                        } else {
                            PrefsStore.setTmcMobile(getApplicationContext(), response.sourceDto.sourceTel);
                        }

                    }
                },
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    void handleError(Throwable error) {

                    }
                }
        );
    }

    /**
     * Stores 0 when htlDisplayPay is true, 1 when it is false, and -1 on any error, so readers can
     * tell a failed load from either setting.
     */
    private void loadHotelPrepayMode() {
        CorpInfoRequest request = new CorpInfoRequest();
        request.corpId = PrefsStore.getCropId(this);
        UserApi.getCorpInfo(request).subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        saveHotelPrepayFlag((CorpInfoResponse) o);
                    }

                    void saveHotelPrepayFlag(CorpInfoResponse response) {
                        PrefsStore.setHotelPrepay(getApplicationContext(), response.htlDisplayPay ? 0 : 1);
                    }
                },
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    void handleError(Throwable error) {
                        PrefsStore.setHotelPrepay(getApplicationContext(), -1);
                    }
                });
    }

    /**
     * Example: a press at 10,000 ms shows the tip and records it; a press at 11,500 ms (1,500 ≤
     * 2,000) exits; a press at 13,000 ms instead (3,000 > 2,000) shows the tip again.
     */
    private void exitOnDoubleBack() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 2000) {
            DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.quit_tip);
            lastBackPressTime = now;
        } else {
            exitApp();
        }
    }

    /**
     * Hides the fragment only if its tag is registered, so a tab that was never added is left
     * alone.
     */
    private void hideFragment(String tag, Fragment fragment) {
        if (getFragmentManager().findFragmentByTag(tag) != null) {
            getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }
}
