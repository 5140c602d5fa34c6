/*
 * Settings screen that shows the installed version name, the chosen language and whether a newer
 * build exists, and lets the user check for updates, download the APK, view a download-code image,
 * switch language and log out. onCreate binds the views, fills the labels, starts a version query
 * whose result is kept in versionInfo, and registers a receiver for finished downloads.
 * downloadApk later hands that receiver its download id, and onDestroy unregisters it. The
 * language choice is kept in the default SharedPreferences under "language" and read back by
 * getSavedLanguage, while leaving the screen and changing language both restart IndexActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finish this activity.
 */
package com.quaritia.android.user.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.DownLoadCompleteReceiver;
import com.quaritia.android.LoginActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.LogoutRequest2;
import com.quaritia.android.business.account.ClearDataResponse;
import com.quaritia.android.business.comm.AppVersionResponse;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.fragment.UpdateNoticeDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.NetworkUtils;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.user.booking.CommonDataLoader;
import com.quaritia.android.util.StringHelper;
import com.mcxiaoke.bus.Bus;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import rx.functions.Action1;

public class UserSettingsActivity extends BaseActivity {

    /**
     * Null until the version query delivers a response; checkUpdate does nothing while it is null,
     * and hasNewVersion must only run after it is set.
     */
    AppVersionResponse versionInfo;
    /**
     * Stays false for the query started in onCreate, so that result only updates the label;
     * checkUpdate sets it before its own query so that a newer version also opens the update
     * dialog.
     */
    boolean updateChecked = false;
    @Bind(R.id.version_text)
    TextView mTvVersionText;
    @Bind(R.id.current_language)
    TextView mTvCurrentLanguage;
    @Bind(R.id.update_version)
    TextView mTvUpdateVersion;

    @Bind(R.id.download_pic)
    TextView downloadBtn;

    String currentLanguage;
    /**
     * Created in onCreate; checkUpdate reuses it for its second query.
     */
    CommonDataLoader versionRepository;
    DownLoadCompleteReceiver downloadCompleteReceiver ;

    @OnClick(R.id.back_setting)
    public void onBack() {
        onBackPressed();
    }


    @OnClick(R.id.download_pic)
    public void onDownLoadPic() {
        showDownloadCodeDialog();
    }

    @OnClick(R.id.update)
    public void checkUpdate() {
        // Before the first response arrives, or after that query failed, a tap on update has no
        // effect.
        if (versionInfo != null) {
            // A currentVersionCode of 0 starts a fresh query; the check below still runs straight
            // away on the versionInfo already held, and the fresh result goes to the callback
            // passed here.
            if (versionInfo.currentVersionCode == 0)
            {
                updateChecked = true;
                versionRepository.queryCommonData().b(new Action1<AppVersionResponse>() {
                    @Override
                    public void call(AppVersionResponse response) {
                        handleVersion(response);
                    }

                    // Stores the response first because hasNewVersion reads versionInfo; with
                    // updateChecked set above, a newer version also opens the update dialog.
                    public void handleVersion(AppVersionResponse response) {
                        versionInfo = response;
                        if (!hasNewVersion()) {
                            mTvUpdateVersion.setText(getString(R.string.no_update));
                        } else {
                            mTvUpdateVersion.setText(getString(R.string.has_new_version));

                            if (updateChecked == true) {
                                showUpdateDialog(versionInfo.newVersion, versionInfo.newVersionExplain, versionInfo.newVersionUrl);
                            }
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Only a RequestErrorThrowable produces a snackbar with its message; any
                        // other failure leaves the label as it was.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable rt = (RequestErrorThrowable)throwable;
                            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), rt.getMessage());
                        }
                    }

                });
            }


            // Example: installed versionCode 12 and newVersionCode 13 open the update dialog; 12
            // and 12 show the no-update message instead.
            if (hasNewVersion()) {
                showUpdateDialog(versionInfo.newVersion, versionInfo.newVersionExplain, versionInfo.newVersionUrl);
            } else {

                MessageDialogFragment2 dialog = new MessageDialogFragment2();
                dialog.setMessage(getString(R.string.user_not_update));
                dialog.show(getFragmentManager(), "");

            }
        }

    }

    @OnClick(R.id.logout)
    public void exit() {
        showLogoutConfirm();
    }

    @OnClick(R.id.select_language)
    public void changeLanguage() {

        showLanguageDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_settings_layout);

        ButterKnife.bind(this);

        View statusBarView = findViewById(R.id.setting_place_holder_view);
        // From Lollipop on, the status bar is made transparent and the layout extends under it,
        // and the placeholder turns INVISIBLE so it still takes up space and keeps the content
        // below the bar. On earlier versions the placeholder is removed with GONE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            statusBarView.setVisibility(View.INVISIBLE);
        }
        else
        {
            statusBarView.setVisibility(View.GONE);
        }

        // getSavedLanguage returns "" when nothing was stored, so the equals call on it cannot hit
        // null; a stored "default" or "" both fall through to the system-language label.
        if ("zh".equals(getSavedLanguage())) {
            currentLanguage = getString(R.string.cn);
        } else if (getSavedLanguage().equals("en")) {
            currentLanguage = getString(R.string.en);
        } else {
            currentLanguage = getString(R.string.system_language);
        }

        mTvCurrentLanguage.setText(currentLanguage);

        // The download-code button is shown only when a code image URL is stored;
        // showDownloadCodeDialog loads that same URL.
        if(StringHelper.isEmpty(AppPreferences.getAppCodeUrl(getApplicationContext())))
        {
            downloadBtn.setVisibility(View.GONE);
        }
        else
        {
            downloadBtn.setVisibility(View.VISIBLE);
        }

        loadVersionName();

        // Initial query: updateChecked is still false here, so a newer version only changes the
        // label text and no dialog opens.
        versionRepository = new CommonDataLoader();
        versionRepository.queryCommonData().b(new Action1<AppVersionResponse>() {
            @Override
            public void call(AppVersionResponse response) {
                handleVersion(response);
            }

            public void handleVersion(AppVersionResponse response) {
                versionInfo = response;
                if (!hasNewVersion()) {
                    mTvUpdateVersion.setText(getString(R.string.no_update));
                } else {
                    mTvUpdateVersion.setText(getString(R.string.has_new_version));

                    if (updateChecked == true) {
                        showUpdateDialog(versionInfo.appVersion, versionInfo.updateNotes , versionInfo.apkUrl);
                    }
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable)throwable;
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), rt.getMessage());
                }
            }

        });

         // Registered for the activity's lifetime; downloadApk passes it the id of each enqueued
         // download, so an update download relies on onCreate having created it.
         downloadCompleteReceiver = new DownLoadCompleteReceiver();
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; the catch only logs this so
        // super.onDestroy still runs.
        try {
            if(downloadCompleteReceiver != null)
            {
                unregisterReceiver(downloadCompleteReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, IndexActivity is started with FLAG_ACTIVITY_CLEAR_TOP,
        // which clears the activities above an existing IndexActivity in the task, and this
        // activity finishes.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(UserSettingsActivity.this, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void showLogoutConfirm() {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(getString(R.string.log_out_confirm));
        dialog.setListener(new MessageDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                performLogout();
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * The progress dialog stays up during the logout request and also reports the outcome: success
     * shows a message and waits for the dialog to be dismissed before the local cleanup, and
     * failure shows the error in the same dialog.
     */
    private void performLogout() {

        final ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setMessage(getString(R.string.log_out_ing));
        progress.show(getFragmentManager(), "");


        AccountApi.requestAc(new LogoutRequest2()).b(new Action1<ClearDataResponse>() {
            @Override
            public void call(ClearDataResponse response) {
                handleResult(response);
            }

            public void handleResult(final ClearDataResponse response) {
                progress.showSuccess(getString(R.string.login_tip_success));
                // Session data, cached user info and memory caches are cleared only once the
                // success dialog is dismissed, then LoginActivity is started with
                // FLAG_ACTIVITY_CLEAR_TOP and this activity finishes.
                progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((com.quaritia.android.MiutripApplication)getApplication()).logout();

                        ResponseCache.getInstance().clearUserInfo(UserSettingsActivity.this);
                        ResponseCache.getInstance().clearMemory();

                        Bus.a().d("languageChanged");

                        MobclickAgent.onProfileSignOff();
                        Intent intent = new Intent(UserSettingsActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                });
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // errMsg stays empty for errors that are not RequestErrorThrowable, so only the
                // progress dialog reports them, with an empty message. A RequestErrorThrowable
                // with an empty message falls back to the log_out_failed string, shown in both the
                // snackbar and the dialog.
                String errMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    errMsg = rt.getMessage();
                    if (StringHelper.isEmpty(errMsg)) {
                        errMsg = getString(R.string.log_out_failed);
                    }
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), errMsg);
                }

                progress.showError(errMsg);

            }

        });
    }

    /**
     * Any failure while reading the package info is only logged, and the version label keeps its
     * layout text.
     */
    private void loadVersionName() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            mTvVersionText.setText(versionName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares the server's newVersionCode with the installed versionCode; for example, 13 > 12 is
     * true. If the package lookup fails, the installed code counts as 0, so any positive
     * newVersionCode reports a new version.
     */
    private boolean hasNewVersion() {
        return versionInfo.newVersionCode > this.getVersionCode();
    }

    private int getVersionCode() {
        int code = 0;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            code = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    private void showUpdateDialog(final String version, String htmlContent, final String url) {
        UpdateNoticeDialogFragment dialog = new UpdateNoticeDialogFragment();
        dialog.setHtmlContent(htmlContent);
        dialog.setTitle(url);
        dialog.setConfirmText(version);
        dialog.setConfirmListener(new UpdateNoticeDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                // When not on Wi-Fi, or when a mobile connection is reported, the user is asked
                // before downloading; otherwise the download starts at once.
                if (!NetworkUtils.isWifi(getApplicationContext()) || NetworkUtils.isMobile(getApplicationContext())) {
                    confirmAndDownload(url, version);
                } else {
                    downloadApk(url, version);
                }
            }
        });
        dialog.show(getFragmentManager(), "UpdateDialogFragment");
    }

    private void confirmAndDownload(final String url, final String version) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(getString(R.string.update_confirm_text));
        dialog.setListener(new MessageDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                downloadApk(url, version);
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    /**
     * An empty URL returns without any message. The download goes to the system DownloadManager,
     * is allowed on Wi-Fi and mobile networks, is hidden from the Downloads UI and is titled with
     * the version string appended to the user_download text.
     */
    private void downloadApk(String url, String version) {
        if (StringHelper.isEmpty(url)) {
            return;
        }
        DownloadManager down = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downLoadUrl = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downLoadUrl);
        //wifi和mobile都可以更新
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        request.setVisibleInDownloadsUi(false);
//下载显示的标题
        request.setTitle(getString(R.string.user_download) + version);
        request.setDescription(getString(R.string.user_update));
//将下载请求放入队列
        long downloadId = down.enqueue(request);

        // Uses the receiver created in onCreate and gives it the id that enqueue returned for this
        // download.
        downloadCompleteReceiver.setDownloadId(downloadId);
    }

    private void showLanguageDialog() {

        // List positions map to stored values: 0 to "default", 1 to "zh" and 2 to "en".
        DialogHelper.showListDialog(this, R.string.select_language, new String[]{
                getString(R.string.system_language),
                getString(R.string.cn),
                getString(R.string.en),
        }, new DialogHelper.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index, String data) {
                // setAppLanguage finishes this activity when the language changes; picking the
                // language already saved returns early there, so only the label below is
                // refreshed.
                if (index == 0) {
                    setAppLanguage("default");
                    currentLanguage = getString(R.string.system_language);
                }
                if (index == 1) {
                    setAppLanguage("zh");
                    currentLanguage = getString(R.string.cn);
                }
                if (index == 2) {
                    setAppLanguage("en");
                    currentLanguage = getString(R.string.en);
                }

                mTvCurrentLanguage.setText(currentLanguage);
            }
        }).show();
    }

    private void showDownloadCodeDialog()
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(UserSettingsActivity.this);
        View contentView = getLayoutInflater().inflate(R.layout.user_dowload_layout, null);

        TextView hideBtn = (TextView)contentView.findViewById(R.id.hide_btn);

        ImageView imageView = (ImageView)contentView.findViewById(R.id.download_code_imageview);

        // Picasso shows the placeholder while loading and when loading fails; with an empty URL
        // the image view is left unloaded.
        String url = AppPreferences.getAppCodeUrl(getApplicationContext());
        if(!StringHelper.isEmpty(url))
        {
            Picasso.with(getApplicationContext()).load(url).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(imageView);
        }


        builder.customView(contentView,false);

        final MaterialDialog dialog = builder.build();

        dialog.show();

        // The listener is attached after show and closes the dialog through the final reference
        // built above.
        hideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns early when lang matches the saved value, so picking the same language again neither
     * notifies nor restarts. Otherwise the value is saved before the locale changes, so
     * getSavedLanguage returns it from then on.
     */
    private void setAppLanguage(String lang)
    {
        if(lang.equals(getSavedLanguage()))
        {
            return;
        }

        Bus.a().d("languageChanged");

        SharedPreferences prefsEditor = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefsEditor.edit();
        editor.putString("language", lang);
        editor.apply();

        // The base context's configuration gets a locale built from lang and is applied with the
        // current display metrics, so strings loaded later through that context follow it; for
        // example, "en" gives an English locale.
        Configuration config = getBaseContext().getResources().getConfiguration();

        Locale locale = new Locale(lang);

        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


        // IndexActivity is started with FLAG_ACTIVITY_CLEAR_TOP and this activity finishes, so the
        // screens shown next are created after the locale change.
        Intent intent = new Intent();
        intent.setClass(UserSettingsActivity.this, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        if("".equals(lang))
        {

        }
        else if (!config.locale.getLanguage().equals(lang))
        {

        }

    }

    private String getSavedLanguage()
    {
        SharedPreferences prefsEditor = PreferenceManager.getDefaultSharedPreferences(this);
        // "" is the fallback when no language has been saved, which onCreate treats as the system
        // language.
        return prefsEditor.getString("language", "");//使用SharedPreferences取出之前保存的数据
    }


}
