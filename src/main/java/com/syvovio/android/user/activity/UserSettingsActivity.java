/*
 * Runs the user settings screen: onCreate binds the views, shows the installed version name and
 * the saved language, hides the download button when no app code URL is stored, requests the
 * latest app version and registers a download-complete receiver. Click handlers branch into four
 * flows: update check, logout, language switch and a download dialog. The update flow compares the
 * server's version code with the installed one and, once the user confirms, enqueues the file with
 * the system DownloadManager and passes its id to that receiver. Logout and the language switch
 * both end by finishing this activity and starting another one with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.syvovio.android.user.activity;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.BaseActivity;
import com.syvovio.android.DownLoadCompleteReceiver;
import com.syvovio.android.LoginActivity;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.LogoutRequest;
import com.syvovio.android.business.account.LogoutResponse;
import com.syvovio.android.business.comm.GetAppVersionResponse;
import com.syvovio.android.fragment.ConfirmDialogFragment;
import com.syvovio.android.fragment.AppUpdateDialogFragment;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.NetworkUtils;
import com.syvovio.android.home.activity.IndexActivity;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.user.change.AppVersionService;
import com.syvovio.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import rx.b.c;

/**
 * Fields annotated with Bind are null until ButterKnife.bind runs in onCreate, so every method
 * that touches them relies on onCreate having run.
 */
public class UserSettingsActivity extends BaseActivity {

    @Bind(R.id.version_text)
    TextView mTvVersionText;

    @Bind(R.id.current_language)
    TextView mTvCurrentLanguage;

    @Bind(R.id.update_version)
    TextView mTvUpdateVersion;

    @Bind(R.id.download_pic)
    TextView downloadBtn;

    /**
     * Label shown in mTvCurrentLanguage; set from the saved language in onCreate and again after
     * each choice in the language dialog.
     */
    String currentLanguageName;


    /**
     * Registered in onCreate and unregistered in onDestroy; downloadUpdate hands it the id of each
     * enqueued download.
     */
    DownLoadCompleteReceiver downloadCompleteReceiver;
    AppVersionService versionService;
    /**
     * Set to true only in checkUpdate and never reset; the version handlers open the update dialog
     * only while it is true, so the response requested in onCreate never opens a dialog on its
     * own.
     */
    boolean checkingUpdate = false;
    /**
     * Null until the first version response arrives; checkUpdate does nothing while it is null,
     * and hasNewVersion must not be called before it is set.
     */
    GetAppVersionResponse latestVersion;

    @OnClick(R.id.back_setting)
    public void onBack(){
        onBackPressed();
    }


    @OnClick(R.id.download_pic)
    public void onDownLoadPic(){
        showDownloadDialog();
    }

    /**
     * Runs only once a version response is stored. If that response's
     * mTMC_AndroidCurrentVersionCode is 0, a new request is made with checkingUpdate set, so its
     * handler opens the update dialog when a newer code comes back.
     */
    @OnClick(R.id.update)
    public void checkUpdate(){
        if(latestVersion!=null){
            if(latestVersion.mTMC_AndroidCurrentVersionCode == 0){
                checkingUpdate = true;
                //检查版本信息
                versionService.getAppVersion().b(new c<GetAppVersionResponse>() {
                    @Override
                    public void call(GetAppVersionResponse getAppVersionResponse) {
                        handleVersion(getAppVersionResponse);
                    }

                    public void handleVersion(GetAppVersionResponse response) {
                        // The fresh response replaces the stored one before hasNewVersion reads
                        // it.
                        latestVersion = response;
                        if (!hasNewVersion()) {
                            mTvUpdateVersion.setText(getString(R.string.no_update));
                        } else {
                            mTvUpdateVersion.setText(getString(R.string.has_new_version));
                            if (checkingUpdate) {
                                showUpdateDialog(latestVersion.mTMC_AndroidNewVersion, latestVersion.mTMC_AndroidNewVersionExplain, latestVersion.mTMC_AndroidNewVersionUrl);
                            }
                        }
                    }


                }, new c<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable e) {
                        // Errors that are not RequestErrorThrowable end here without any message.
                        if (e instanceof RequestErrorThrowable) {
                            RequestErrorThrowable throwable = (RequestErrorThrowable) e;
                            DialogHelper.showSnackbar(getWindow().getDecorView()
                                    .findViewById(android.R.id.content), throwable.getMessage());
                        }
                    }


                });
            }

            // This check reads latestVersion as it stands at this point, which is the earlier
            // response unless the request above has already answered; a newer code opens the
            // update dialog, otherwise a message dialog says no update is needed.
            if(hasNewVersion()){
                showUpdateDialog(latestVersion.mTMC_AndroidNewVersion, latestVersion.mTMC_AndroidNewVersionExplain, latestVersion.mTMC_AndroidNewVersionUrl);
            }else {
                MessageDialogFragment dialogFragment = new MessageDialogFragment();
                dialogFragment.setMessage(getString(R.string.user_not_update));
                dialogFragment.show(getFragmentManager(), "");
            }

        }


    }

    @OnClick(R.id.logout)
    public void exit(){
        showLogoutDialog();
    }

    @OnClick(R.id.select_language)
    public void changeLanguage(){
        showLanguageDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_settings_layout);
        ButterKnife.bind(this);

        // INVISIBLE keeps the placeholder's space in the layout while GONE removes it; only from
        // Lollipop on is the window laid out behind a transparent status bar, so only there is the
        // space kept.
        View realPlaceHolderView = findViewById(R.id.setting_place_holder_view);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            realPlaceHolderView.setVisibility(View.INVISIBLE);
        }else{
            realPlaceHolderView.setVisibility(View.GONE);
        }

        // getSavedLanguage returns an empty string when nothing is stored, so an unset value and a
        // stored "default" both fall through to the system-language label.
        if("zh".equals(getSavedLanguage())){
            currentLanguageName = getString(R.string.cn);
        }else if(getSavedLanguage().equals("en")){
            currentLanguageName = getString(R.string.en);
        }else{
            currentLanguageName = getString(R.string.system_language);
        }

        mTvCurrentLanguage.setText(currentLanguageName);

        // The download button appears only when a non-blank app code URL is stored, since
        // showDownloadDialog loads its image from that URL.
        if(StringUtils.isBlank(SharedPrefs.getAppCodeUrl(getApplicationContext()))){
            downloadBtn.setVisibility(View.GONE);
        }else{
            downloadBtn.setVisibility(View.VISIBLE);
        }

        showVersionName();

        versionService = new AppVersionService();
        // Fetches the latest version at start, so the update label is filled in and checkUpdate
        // has a stored response to work with.
        versionService.getAppVersion().b(new c<GetAppVersionResponse>() {
            @Override
            public void call(GetAppVersionResponse getAppVersionResponse) {
                handleVersion(getAppVersionResponse);
            }

            public void handleVersion(GetAppVersionResponse response) {

                latestVersion = response;
                if (!hasNewVersion()) {
                    mTvUpdateVersion.setText(getString(R.string.no_update));
                } else {
                    mTvUpdateVersion.setText(getString(R.string.has_new_version));
                    if (checkingUpdate) {
                        // Unlike the handler in checkUpdate, this one builds the dialog from
                        // versionName, updateNotes and apkUrl.
                        showUpdateDialog(latestVersion.versionName, latestVersion.updateNotes, latestVersion.apkUrl);
                    }
                }
            }
        }, new c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable e) {
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable throwable = (RequestErrorThrowable) e;
                    DialogHelper.showSnackbar(getWindow().getDecorView()
                            .findViewById(android.R.id.content), throwable.getMessage());
                }
            }

        });

        // The receiver must exist before any download is enqueued, because downloadUpdate calls
        // setDownloadId on it without a null check.
        downloadCompleteReceiver = new DownLoadCompleteReceiver();
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws when the receiver is not registered; the catch keeps that from
        // stopping super.onDestroy.
        try{
            if(downloadCompleteReceiver!=null){
                unregisterReceiver(downloadCompleteReceiver);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, IndexActivity is started with FLAG_ACTIVITY_CLEAR_TOP,
        // so any activities above an existing IndexActivity in the task are closed, and this one
        // is finished.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(UserSettingsActivity.this, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    private void showLogoutDialog() {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setMessage(getString(R.string.log_out_confirm));

        dialog.setListener(new ConfirmDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                logOut();
            }
        });
        dialog.show(getFragmentManager(), "");

    }

    /**
     * Shows a loading dialog, sends the logout request, and turns the dialog into a success or
     * error state depending on which callback receives the result.
     */
    private void logOut() {
        final LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.setMessage(getString(R.string.log_out_ing));
        dialog.show(getFragmentManager(), "");

        AccountApi.logout(new LogoutRequest()).b(new c<LogoutResponse>() {
            @Override
            public void call(LogoutResponse logoutResponse) {
                handleSuccess(logoutResponse);
            }

            public void handleSuccess(LogoutResponse logoutResponse) {

                dialog.showSuccess(getString(R.string.login_tip_success));
                // Local cleanup and the jump to LoginActivity wait until the success dialog is
                // dismissed, so the user sees the result first.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((MiutripApplication) getApplication()).logout();
                        ResponseCache.getInstance().clearUserInfo(UserSettingsActivity.this);
                        ResponseCache.getInstance().clearMemory();
                        Bus.a().d("languageChanged");
                        MobclickAgent.onProfileSignOff();

                        Intent intent = new Intent(UserSettingsActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        UserSettingsActivity.this.finish();

                    }
                });

            }
        }, new c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable e) {
                // Stays empty for any error that is not a RequestErrorThrowable, so showError then
                // gets an empty string and no snackbar is shown; a RequestErrorThrowable with a
                // blank message falls back to log_out_failed.
                String errorMessage = "";
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) e;

                    errorMessage = error.getMessage();
                    if (StringUtils.isBlank(errorMessage)) {
                        errorMessage = getString(R.string.log_out_failed);
                    }
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), errorMessage);
                }
                dialog.showError(errorMessage);
            }


        });
    }

    private void showVersionName(){
        // Any failure is only printed, leaving the version text as the layout sets it.
        try{
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            mTvVersionText.setText(version);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Compares the server's new-version code with the installed one: 42 against 41 gives true, and
     * 41 against 41 gives false. latestVersion must be non-null.
     */
    private boolean hasNewVersion() {
        return latestVersion.mTMC_AndroidNewVersionCode > getVersionCode();
    }

    private int getVersionCode(){
        int versionCode = 0;
        try {
            // On NameNotFoundException the code stays 0, so any positive server code then counts
            // as newer.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void showUpdateDialog(String versionName,  String html,final String updateUrl) {

        AppUpdateDialogFragment dialogFragment = new AppUpdateDialogFragment();
        dialogFragment.setHtml(html);
        dialogFragment.setUpdateUrl(updateUrl);
        dialogFragment.setVersion(versionName);
        dialogFragment.setListener(new AppUpdateDialogFragment.UpdateConfirmListener(){
            @Override
            public void onConfirm() {
                // Downloads at once when there is no network or Wi-Fi is connected; only a
                // connection without Wi-Fi, such as mobile data, first asks for confirmation
                // through confirmUpdate.
                if(!NetworkUtils.isNetworkAvailable(getApplicationContext()) || NetworkUtils.isWifiConnected(getApplicationContext())){
                    downloadUpdate(updateUrl,versionName);
                }
                else {
                    confirmUpdate(updateUrl,versionName);
                }
            }
        });
        dialogFragment.show(getFragmentManager(), "UpdateDialogFragment");
    }

    private void confirmUpdate(final String url,final String version) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setMessage(getString(R.string.update_confirm_text));
        fragment.setListener(new ConfirmDialogFragment.OnConfirmListener(){
            @Override
            public void onConfirm() {
                downloadUpdate(url, version);
            }
        });
        fragment.show(getFragmentManager(), null);
    }

    /**
     * A blank URL does nothing. Otherwise the file is enqueued with the system DownloadManager for
     * Wi-Fi or mobile networks, hidden from the Downloads UI, and titled with the user_download
     * string followed by the version.
     */
    private void downloadUpdate(String url, String version) {

        if (!StringUtils.isBlank(url)) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

            Uri uri = Uri.parse(url);

            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setVisibleInDownloadsUi(false);
            request.setTitle(getString(R.string.user_download) + version);
            request.setDescription(getString(R.string.user_update));
            long downloadId = downloadManager.enqueue(request);
            // Passes the enqueued id on to the receiver registered in onCreate for
            // ACTION_DOWNLOAD_COMPLETE.
            downloadCompleteReceiver.setDownloadId(downloadId);
        }
    }

    private void showLanguageDialog(){
        // List positions map to language codes: 0 to "default", 1 to "zh", 2 to "en".
        // switchLanguage may already have finished the activity by the time the label is updated
        // below.
        DialogHelper.createListDialog(this, R.string.select_language, new String[]{getString(R.string.system_language), getString(R.string.cn), getString(R.string.en)}, new DialogHelper.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int which, String text) {
                        if (which == 0) {
                            switchLanguage("default");
                            currentLanguageName =  getString(R.string.system_language);
                        }

                        if (which == 1) {
                            switchLanguage("zh");
                            currentLanguageName =  getString(R.string.cn);
                        }

                        if (which == 2) {
                            switchLanguage("en");
                            currentLanguageName =  getString(R.string.en);
                        }

                        mTvCurrentLanguage.setText(currentLanguageName);

                    }
                }
        ).show();
    }

    private void showDownloadDialog(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View textEntryView = inflater.inflate(R.layout.user_dowload_layout, null);
        TextView hideBtn = (TextView)textEntryView.findViewById(R.id.hide_btn);
        ImageView downloadCodeImageView = (ImageView)textEntryView.findViewById(R.id.download_code_imageview);

        String appCodeUrl = SharedPrefs.getAppCodeUrl(getApplicationContext());
        // A blank URL skips loading and leaves the image the layout provides; otherwise Picasso
        // shows place_holder while loading and on failure.
        if(!StringUtils.isBlank(appCodeUrl)){
            Picasso.with(getApplicationContext())
                    .load(appCodeUrl)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .into(downloadCodeImageView);
        }
        // set the custom dialog view
        builder.a(textEntryView, false);
        final MaterialDialog dialog = builder.h();

        dialog.show();

        // The listener is attached after the dialog is built, so it can close over the final
        // dialog reference.
        hideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when the choice equals the stored value. Picking the system language while the
     * preference is still unset does run, because "default" differs from the unset value.
     */
    private void switchLanguage(String language){
        if(!language.equals(getSavedLanguage())){
            Bus.a().d("languageChanged");
            SharedPreferences globleSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UserSettingsActivity.this);
            SharedPreferences.Editor editor = globleSharedPreferences.edit();
            editor.putString("language",language);
            // apply updates the in-memory preference at once and writes to disk in the background,
            // so getSavedLanguage sees the new value immediately.
            editor.apply();
            Resources resources = getBaseContext().getResources();
            Configuration configuration = resources.getConfiguration();
            // The locale is changed on the base context's resources: for "default" it is the
            // system's current locale, and for other codes it is a Locale built from the code.
            configuration.locale = "default".equals(language) ? Resources.getSystem().getConfiguration().locale : new Locale(language);
            resources.updateConfiguration(configuration,getBaseContext().getResources().getDisplayMetrics());


            // Then returns to IndexActivity the same way onBackPressed does, closing this screen.
            Intent intent = new Intent();
            intent.setClass(UserSettingsActivity.this, IndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            UserSettingsActivity.this.finish();


            if(!"".equals(language) && !configuration.locale.getLanguage().equals(language)){

            }
        }
    }

    /**
     * Reads the language key that switchLanguage writes, returning an empty string when none has
     * been saved.
     */
    private String getSavedLanguage(){
        SharedPreferences globleSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UserSettingsActivity.this);
        return globleSharedPreferences.getString("language", "");
    }

}
