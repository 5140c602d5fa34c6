/*
 * Runs the user settings screen: language choice, the app download code, update checks, logout and
 * the current version label. onCreate binds the views, fills the language and version labels,
 * starts a version query whose result goes into versionInfo, and registers a receiver for finished
 * downloads. The update flow goes from checkUpdate or the version callbacks to showUpdateDialog,
 * then to updateListener, optionally through confirmUpdate, and ends in downloadApk. downloadApk
 * hands the download id to the receiver registered in onCreate. Changing the language or logging
 * out leaves this screen and opens IndexActivity or LoginActivity.
 */
package com.veltatro.android.user.activity;

import android.app.DownloadManager;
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
import com.veltatro.android.BaseActivity;
import com.veltatro.android.DownLoadCompleteReceiver;
import com.veltatro.android.LoginActivity;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.Logout;
import com.veltatro.android.business.account.NoDataResponse;
import com.veltatro.android.business.comm.AppVersionResponse;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.PassengerMessageDialog;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.fragment.UpdateDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.NetworkUtils;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.change.CommonConfigRepository;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import rx.functions.Action1;

public class UserSettingsActivity extends BaseActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy; downloadApk gives it the id of the
     * latest queued download.
     */
    DownLoadCompleteReceiver downloadReceiver;
    /**
     * Stays null until a version query succeeds, and hasNewVersion dereferences it, so every
     * caller must check it first or run after a successful load.
     */
    AppVersionResponse versionInfo;
    /**
     * Created in onCreate and reused by checkUpdate for its second query.
     */
    CommonConfigRepository versionChecker;
    String currentLanguage;

    /**
     * Set by checkUpdate; only when it is true does a successful query callback open the update
     * dialog itself instead of only updating the label.
     */
    boolean updateChecked = false;

    @Bind(R.id.current_language) TextView mTvCurrentLanguage;
    @Bind(R.id.update_version) TextView mTvUpdateVersion;
    @Bind(R.id.version_text) TextView mTvVersionText;
    @Bind(R.id.download_pic) TextView downloadBtn;

    @OnClick(R.id.back_setting)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.download_pic)
    public void onDownLoadPic() {
        showDownloadDialog();
    }

    @OnClick(R.id.update)
    public void checkUpdate() {
        // Before the first query succeeds the click does nothing, because versionInfo is still
        // null.
        if (versionInfo != null) {
            // A currentVersionCode of 0 triggers a second query with updateChecked set, so its
            // success callback may open the update dialog.
            if (versionInfo.currentVersionCode == 0) {
                updateChecked = true;
                versionChecker.queryAppVersion().subscribe(new Action1<AppVersionResponse>() {
                    @Override
                    public void call(AppVersionResponse versionResponse) {
                        onVersionLoaded(versionResponse);
                    }

                    public void onVersionLoaded(AppVersionResponse res) {
                        versionInfo = res;

                        // Example: newVersionCode 12 against an installed versionCode 11 shows
                        // "has new version"; with 11 or less the label says there is no update.
                        if (!hasNewVersion()) {
                            mTvUpdateVersion.setText(getString(R.string.no_update));
                        } else {
                            mTvUpdateVersion.setText(getString(R.string.has_new_version));

                            if (updateChecked) {
                                showUpdateDialog(versionInfo.newVersion, versionInfo.newVersionExplain, versionInfo.newVersionUrl);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onVersionError(throwable);
                    }

                    public void onVersionError(Throwable e) {
                        // Only RequestErrorThrowable failures show a snackbar; any other error
                        // leaves the screen unchanged.
                        if (e instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) e;
                            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), error.getMessage());
                        }
                    }
                });
            }

            // This branch reads versionInfo as it stands once subscribe returns, not necessarily
            // the response of the query above.
            if (hasNewVersion()) {
                showUpdateDialog(versionInfo.newVersion, versionInfo.newVersionExplain, versionInfo.newVersionUrl);
            } else {
                MessageDialogFragment messageDialog = new MessageDialogFragment();
                messageDialog.setMessage(getString(R.string.user_not_update));
                messageDialog.show(getFragmentManager(), "");
            }
        }
    }

    @OnClick(R.id.logout)
    public void exit() {
        confirmLogout();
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

        // On Lollipop and later the content is laid out under a transparent status bar. The
        // placeholder stays INVISIBLE so it still takes up space; on older versions it is GONE and
        // takes none.
        View holder = findViewById(R.id.setting_place_holder_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            holder.setVisibility(View.INVISIBLE);
        } else {
            holder.setVisibility(View.GONE);
        }


        // getSavedLanguage returns "" when nothing is stored, so a never-set preference, "" or
        // "default" all show the system-language label.
        if ("zh".equals(getSavedLanguage())) {
            currentLanguage = getString(R.string.cn);
        } else if (getSavedLanguage().equals("en")) {
            currentLanguage = getString(R.string.en);
        } else {
            currentLanguage = getString(R.string.system_language);
        }

        mTvCurrentLanguage.setText(currentLanguage);

        // The download-code button appears only when a code image URL is stored, which is the same
        // URL showDownloadDialog loads.
        if (StringUtils.isEmpty(PrefsStore.getAppCodeUrl(getApplicationContext()))) {
            downloadBtn.setVisibility(View.GONE);
        } else {
            downloadBtn.setVisibility(View.VISIBLE);
        }

        loadVersionName();

        // 更新信息
        versionChecker = new CommonConfigRepository();
        // updateChecked is still false on the first load unless the user has already tapped
        // update, so normally only the label changes here.
        versionChecker.queryAppVersion().subscribe(new Action1<AppVersionResponse>() {
                                                 @Override
                                                 public void call(AppVersionResponse versionResponse) {
                                                     onVersionLoaded(versionResponse);
                                                 }

                                                 public void onVersionLoaded(AppVersionResponse res) {
                                                     versionInfo = res;
                                                     if (!hasNewVersion()) {
                                                         mTvUpdateVersion.setText(getString(R.string.no_update));
                                                     } else {
                                                         mTvUpdateVersion.setText(getString(R.string.has_new_version));
                                                         if (updateChecked) {
                                                             // Unlike the callback in checkUpdate, this one
                                                             // builds the dialog from versionName, updateNotes
                                                             // and apkUrl.
                                                             showUpdateDialog(versionInfo.versionName, versionInfo.updateNotes, versionInfo.apkUrl);
                                                         }
                                                     }
                                                 }
                                             }, new Action1<Throwable>() {
                                                 @Override
                                                 public void call(Throwable throwable) {
                                                     onVersionError(throwable);
                                                 }

                                                 public void onVersionError(Throwable e) {
                                                     if (e instanceof RequestErrorThrowable) {
                                                         RequestErrorThrowable error = (RequestErrorThrowable) e;
                                                         DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), error.getMessage());
                                                     }
                                                 }
                                             }

        );

        downloadReceiver = new DownLoadCompleteReceiver();
        // The receiver must exist before downloadApk runs, since downloadApk calls setDownloadId
        // on it without a null check.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // An update dialog brought back by the fragment manager is found under the same tag
        // showUpdateDialog uses. Its listener is rebuilt from the version and URL the dialog kept,
        // so its update button drives this activity instance.
        UpdateDialogFragment shown = (UpdateDialogFragment) getFragmentManager().findFragmentByTag("UpdateDialogFragment");
        if (shown != null) {
            shown.setListener(updateListener(shown.getVersion(), shown.getDownloadUrl()));
        }
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; the catch keeps that from
        // stopping super.onDestroy.
        try {
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, IndexActivity is started with CLEAR_TOP, so activities
        // above an existing IndexActivity are removed, and this one finishes.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(UserSettingsActivity.this, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void confirmLogout() {
        PassengerMessageDialog dialog = new PassengerMessageDialog();
        dialog.setMessage(getString(R.string.log_out_confirm));
        dialog.setListener(new PassengerMessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                logout();
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    private void logout() {
        // The progress dialog is captured by both callbacks: success turns it into a success
        // message and error turns it into an error message.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.log_out_ing));
        progressDialog.show(getFragmentManager(), "");

        UserApi.logout(new Logout()).subscribe(new Action1<NoDataResponse>() {
                                                     @Override
                                                     public void call(NoDataResponse res) {
                                                         onLogoutSuccess(res);
                                                     }

                                                     public void onLogoutSuccess(NoDataResponse response) {
                                                         progressDialog.showSuccess(getString(R.string.login_tip_success));
                                                         // Cleanup and navigation wait until the success
                                                         // dialog is dismissed. In order, they log out the
                                                         // application, remove the cached user info, clear
                                                         // the memory cache, post the bus event, sign off the
                                                         // analytics profile and open LoginActivity.
                                                         progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                             @Override
                                                             public void onDismiss(DialogInterface dialogInterface) {
                                                                 ((MiutripApplication) getApplication()).logout();
                                                                 ResponseCache.getInstance().removeUserInfo(UserSettingsActivity.this);
                                                                 ResponseCache.getInstance().clearMemory();

                                                                 Bus.getDefault().post("languageChanged");

                                                                 MobclickAgent.onProfileSignOff();

                                                                 Intent i = new Intent(UserSettingsActivity.this, LoginActivity.class);
                                                                 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                 startActivity(i);
                                                                 finish();
                                                             }
                                                         });
                                                     }
                                                 }, new Action1<Throwable>() {
                                                     @Override
                                                     public void call(Throwable throwable) {
                                                         onLogoutError(throwable);
                                                     }

                                                     public void onLogoutError(Throwable e) {
                                                         // Only a RequestErrorThrowable gets a message and a
                                                         // snackbar. An empty server message falls back to
                                                         // the log_out_failed text. Any other throwable
                                                         // reaches showError with an empty string.
                                                         String errmsg = "";
                                                         if (e instanceof RequestErrorThrowable) {
                                                             errmsg = ((RequestErrorThrowable) e).getMessage();

                                                             if (StringUtils.isEmpty(errmsg)) {
                                                                 errmsg = getString(R.string.log_out_failed);
                                                             }

                                                             DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), errmsg);
                                                         }

                                                         progressDialog.showError(errmsg);
                                                     }
                                                 }

        );
    }

    /**
     * On any failure the version label keeps whatever the layout set.
     */
    private void loadVersionName(){
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pi.versionName;
            mTvVersionText.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasNewVersion(){
        // If getVersionCode fails it returns 0, so any positive newVersionCode counts as a new
        // version.
        return versionInfo.newVersionCode > getVersionCode();
    }

    /**
     * Returns the installed versionCode, or 0 when the package lookup throws
     * NameNotFoundException.
     */
    private int getVersionCode() {
        int version = 0;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private void showUpdateDialog(final String version, String message, final String downloadUrl) {
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        dialog.setMessage(message);
        dialog.setDownloadUrl(downloadUrl);
        dialog.setVersion(version);
        dialog.setListener(updateListener(version, downloadUrl));
        // The tag must match the lookup in onCreate that re-attaches the listener after
        // recreation.
        dialog.show(getFragmentManager(), "UpdateDialogFragment");
    }

    private UpdateDialogFragment.UpdateListener updateListener(final String version, final String downloadUrl) {
        return new UpdateDialogFragment.UpdateListener() {
            @Override
            public void onUpdate() {
                // Connected and metered asks for confirmation first. Connected and unmetered, or
                // not connected at all, goes straight to downloadApk, where the request is handed
                // to DownloadManager.
                if (NetworkUtils.isConnected(getApplicationContext()) && NetworkUtils.isMetered(getApplicationContext())) {
                    confirmUpdate(downloadUrl, version);
                } else {
                    downloadApk(downloadUrl, version);
                }
            }
        };
    }

    private void confirmUpdate(final String downloadUrl, final String version) {
        PassengerMessageDialog dialog = new PassengerMessageDialog();
        dialog.setMessage(getString(R.string.update_confirm_text));
        dialog.setListener(new PassengerMessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                downloadApk(downloadUrl, version);
            }
        });
        // On confirm the same URL and version are passed on to downloadApk; cancelling does
        // nothing.
        dialog.show(getFragmentManager(), null);
    }

    private void downloadApk(String downloadUrl, String version) {
        // An empty or null URL does nothing, so no request is queued and the receiver's id is left
        // as it was.
        if (!StringUtils.isEmpty(downloadUrl)) {
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);

            // Both mobile and Wi-Fi are allowed, so the metered-network warning in updateListener
            // is the only check on mobile data.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE|DownloadManager.Request.NETWORK_WIFI);
            //不显示下载界面
            request.setVisibleInDownloadsUi(false);
            // The title is the download text followed directly by the version string, for example
            // the text plus "2.3.0".
            request.setTitle(getString(R.string.user_download) + version);
            request.setDescription(getString(R.string.user_update));
            long id = manager.enqueue(request);

            // The receiver keeps only the latest id, so a second download replaces the id of the
            // first.
            downloadReceiver.setDownloadId(id);
        }
    }

    private void showLanguageDialog() {
        // The index order of this array defines the mapping in onItemSelected: 0 is the system
        // language, 1 is Chinese and 2 is English.
        String[] choices = new String[] {getString(R.string.system_language), getString(R.string.cn), getString(R.string.en)};
        DialogHelper.createListDialog(this, R.string.select_language, choices, new DialogHelper.ListItemSelectListener() {
            @Override
            public void onItemSelected(int choice, String name) {
                if (choice == 0) {
                    // "default" is stored as it stands; onCreate maps it, like any value other
                    // than "zh" and "en", to the system-language label.
                    applyLanguage("default");
                    currentLanguage = getString(R.string.system_language);
                }

                if (choice == 1) {
                    applyLanguage("zh");
                    currentLanguage = getString(R.string.cn);
                }

                if (choice == 2) {
                    applyLanguage("en");
                    currentLanguage = getString(R.string.en);
                }

                // This still runs after applyLanguage may have finished the activity, so it only
                // updates the label of the closing screen.
                mTvCurrentLanguage.setText(currentLanguage);
            }
        }).show();
    }

    private void showDownloadDialog() {

        // The dialog uses a custom view with the QR image and a hide button instead of the
        // builder's own content.
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(UserSettingsActivity.this);

        View dialogView = getLayoutInflater().inflate(R.layout.user_dowload_layout, null);
        final TextView hide = (TextView) dialogView.findViewById(R.id.hide_btn);
        final ImageView codeImageView = (ImageView) dialogView.findViewById(R.id.download_code_imageview);

        String iamgeUrl = PrefsStore.getAppCodeUrl(getApplicationContext());
        // Without a stored URL the image view keeps its layout content. While loading, and if
        // loading fails, Picasso shows the placeholder drawable.
        if (!StringUtils.isEmpty(iamgeUrl)) {
            Picasso.with(getApplicationContext())
                    .load(iamgeUrl)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .into(codeImageView);
        }

        builder.customView(dialogView, false);
        final MaterialDialog dialog = builder.build();

        dialog.show();

        // The click listener is attached after show() and captures the built dialog so the hide
        // button can dismiss it.
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void applyLanguage(String lang) {
        // Choosing the language already saved does nothing. Example: with nothing saved (""),
        // choosing the system language stores "default", so this path runs once.
        if (!lang.equals(getSavedLanguage())) {

            // The bus event is posted before the new value is saved; apply() writes the preference
            // asynchronously.
            Bus.getDefault().post("languageChanged");

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("language", lang);
            editor.apply();

            // The base context's resource configuration is changed in place, so resources loaded
            // later use the new locale until it is changed again.
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = new Locale(lang);
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            // This screen is left for IndexActivity with CLEAR_TOP, the same way onBackPressed
            // leaves it.
            Intent i = new Intent();
            i.setClass(UserSettingsActivity.this, IndexActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();


            if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {

            }
        }
    }

    /**
     * Returns "" when no language has been saved yet; otherwise the value is "default", "zh" or
     * "en" as written by applyLanguage.
     */
    private String getSavedLanguage() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("language", "");
    }
}
