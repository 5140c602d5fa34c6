/*
 * Robolectric tests that drive the settings screen, reached from the "Me" tab, against a backend
 * started locally before each test and stopped after it, with a user already logged in. Each test
 * opens a new settings activity through openSettings, clicks its views and uses waitUntil for
 * results that arrive asynchronously. Outcomes are read from dialogs, the intents an activity
 * records as started, shared preferences, the shadowed DownloadManager and the response cache.
 * Robolectric records started activities rather than running them, so a test that follows
 * navigation launches the recorded intent itself.
 */
package com.veltatro.android.usercentre;

import static com.veltatro.android.usercentre.UserCentreSupport.confirmDialog;
import static com.veltatro.android.usercentre.UserCentreSupport.text;
import static com.veltatro.android.usercentre.UserCentreSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.AppRunner;
import com.veltatro.android.LoginActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.GetUserLoginInfo;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.UserSettingsActivity;
import com.veltatro.android.user.service.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import rx.functions.Action1;
import standin.BackendServer;

/**
 * "Me" → settings: the language switch, the update check (nothing new; then a newer version
 * offered, downloaded through DownloadManager and handed on by DownLoadCompleteReceiver), and
 * logout back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FinishedDownloads.class)
public class SettingsJobTest {

    /**
     * The backend must be up before login, because login runs against it; every test therefore
     * starts with a live session for this user.
     */
    @Before
    public void user() {
        AppRunner.startBackend();
        UserCentreSupport.login("zhangsan", "abc123");
    }

    /**
     * Pairs with user(): each test's backend start is matched by a stop.
     */
    @After
    public void server() {
        BackendServer.stop();
    }

    @Test
    public void switchLanguage() {
        UserSettingsActivity settings = openSettings();
        // Before any choice is made, the label shows the system-language string rather than a
        // named language.
        assertEquals(settings.getString(R.string.system_language), text(settings, R.id.current_language));
        AppRunner.click(settings.findViewById(R.id.select_language));
        // Choice 1 is expected to store "zh" under the "language" preference, finish settings and
        // start the home screen.
        UserCentreSupport.chooseInDialog(1);
        assertEquals("zh", PreferenceManager.getDefaultSharedPreferences(settings).getString("language", ""));
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // the home screen comes back in the chosen language
        IndexActivity index = AppRunner.launch(IndexActivity.class, next);
        assertEquals("zh", index.getResources().getConfiguration().locale.getLanguage());
        // English, then 简体中文 again: each time the home screen that the choice opens reads in it
        assertTrue(AppRunner.texts(chooseLanguage(2)).containsAll(Arrays.asList("Flight", "Hotel", "Train", "Car", "Flight status", "Valet parking")));
        assertEquals("Log out", text(openSettings(), R.id.logout));
        assertTrue(AppRunner.texts(chooseLanguage(1)).containsAll(Arrays.asList("机票", "酒店", "火车票", "专车", "航班动态", "代客泊车")));
    }

    /** Chooses a language in settings as the user does, and opens the home screen that the choice starts. */
    private static IndexActivity chooseLanguage(int choice) {
        UserSettingsActivity settings = openSettings();
        AppRunner.click(settings.findViewById(R.id.select_language));
        UserCentreSupport.chooseInDialog(choice);
        // The intent that the choice started is launched here by hand, since Robolectric does not
        // start it.
        return AppRunner.launch(IndexActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void checkAndDownloadUpdate() {
        final UserSettingsActivity settings = openSettings();
        // The version check is asynchronous; while the server offers nothing newer the label
        // settles on no_update.
        waitUntil(() -> text(settings, R.id.update_version).equals(settings.getString(R.string.no_update)));
        AppRunner.click(settings.findViewById(R.id.update));
        // With nothing newer, the update button shows a MaterialDialog whose content is the
        // user_not_update string.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && settings.getString(R.string.user_not_update).equals(String.valueOf(
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText())));
        // Closing the dialog and the screen makes the second pass work on a new settings activity.
        ShadowDialog.getLatestDialog().dismiss();
        settings.finish();

        // the server now offers version 2
        BackendServer.setLatestVersion(2, "2.0", "<ul><li>新的审批流程</li></ul>");
        final UserSettingsActivity again = openSettings();
        waitUntil(() -> text(again, R.id.update_version).equals(again.getString(R.string.has_new_version)));
        AppRunner.click(again.findViewById(R.id.update));
        // The offer is shown by the fragment tagged UpdateDialogFragment, so the wait covers both
        // the fragment and its showing dialog.
        waitUntil(() -> again.getFragmentManager().findFragmentByTag("UpdateDialogFragment") != null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.getCustomView()).getText().toString().contains("新的审批流程"));
        confirmDialog();
        // on mobile data the app asks once more before downloading
        if (ShadowDialog.getLatestDialog() != offer) {
            confirmDialog();
        }
        DownloadManager manager = (DownloadManager) again.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = Shadow.extract(manager);
        assertEquals(1, downloads.getRequestCount());
        // The test does not receive the download id, so it probes ids from 0 upward for the queued
        // request, stopping at 100.
        long id = 0;
        while (id < 100 && downloads.getRequest(id) == null) {
            id++;
        }
        assertTrue(shadowOf(downloads.getRequest(id)).getUri().toString().endsWith("/apk/app-2.0.apk"));

        // the download finishes: the receiver hands the file to the package installer
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        again.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs pending main-looper work so the broadcast reaches its receiver.
        AppRunner.idle();
        // The install intent is read from the application's shadow, where the receiver's started
        // activity is recorded.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("app-2.0.apk"));
    }

    @Test
    public void theUpdateOfferSurvivesARotation() {
        BackendServer.setLatestVersion(2, "2.0", "<ul><li>新的审批流程</li></ul>");
        final UserSettingsActivity settings = openSettings();
        waitUntil(() -> text(settings, R.id.update_version).equals(settings.getString(R.string.has_new_version)));
        AppRunner.click(settings.findViewById(R.id.update));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();

        // the user turns the phone: the offer comes back with its text
        settings.recreate();
        AppRunner.idle();
        MaterialDialog restored = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(restored != offer && restored.isShowing());
        assertTrue(((TextView) restored.getCustomView()).getText().toString().contains("新的审批流程"));
        // and 更新 on it still starts the download
        confirmDialog();
        if (ShadowDialog.getLatestDialog() != restored) {
            confirmDialog();
        }
        // The restored dialog's owner is the recreated activity, whose DownloadManager must hold
        // the single request.
        ShadowDownloadManager downloads = Shadow.extract(restored.getOwnerActivity().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void onMobileDataTheUpdateAsksBeforeDownloading() {
        // Makes a connected mobile network the active one, the case in which the app asks before
        // downloading.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        BackendServer.setLatestVersion(2, "2.0", "<ul><li>新的审批流程</li></ul>");
        final UserSettingsActivity settings = openSettings();
        waitUntil(() -> text(settings, R.id.update_version).equals(settings.getString(R.string.has_new_version)));
        AppRunner.click(settings.findViewById(R.id.update));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();

        // After the first confirm nothing is queued yet; the update_confirm_text prompt is
        // expected on screen.
        ShadowDownloadManager downloads = Shadow.extract(settings.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(0, downloads.getRequestCount());
        assertTrue(AppRunner.shows(settings, settings.getString(R.string.update_confirm_text)));
        // Only the second confirm queues the download.
        confirmDialog();
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void logout() {
        UserSettingsActivity settings = openSettings();
        AppRunner.click(settings.findViewById(R.id.logout));
        confirmDialog();
        // Logout completes asynchronously; the screen finishes once it has.
        waitUntil(settings::isFinishing);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The cached user info must be cleared along with the session.
        assertNull(ResponseCache.getInstance().getUserInfo(settings));
        // the server has ended the session: the old token is refused
        final Throwable[] refused = new Throwable[1];
        // The success callback is empty: only the error path is recorded, and the test waits until
        // it fires.
        UserApi.getUserInfo(new GetUserLoginInfo()).subscribe(new Action1<UserInfoResponse>() {
            @Override
            public void call(UserInfoResponse response) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                refused[0] = e;
            }
        });
        waitUntil(() -> refused[0] != null);
        assertTrue(refused[0] instanceof RequestErrorThrowable);
    }

    /**
     * Every call opens the Me tab and then settings, yielding a fresh settings activity.
     */
    private static UserSettingsActivity openSettings() {
        IndexActivity index = UserCentreSupport.openMe();
        return UserCentreSupport.openFromMe(index, R.id.my_settings);
    }
}
