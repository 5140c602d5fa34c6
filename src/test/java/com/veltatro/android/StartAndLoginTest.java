/*
 * Drives the app under Robolectric from the launcher intent. The splash screen hands over either
 * to login or to the home screen, depending on the stored login state. The tests type into forms,
 * click, and follow whichever activity was started. They cover keeping and clearing the signed-in
 * state across a simulated process restart, the form's refusals, the forced and the forgotten
 * password change, a corporate account application with image and text-message codes, and the URL
 * settings screen. Codes the user would read are taken from what BackendServer recorded, through
 * lastSmsCode, keyed by mobile number or by "img:" plus the number.
 */
package com.veltatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.home.activity.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import standin.BackendServer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The start, logging in, the forced password change and the URL settings. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() {
        // Every test sends login, code or application requests, so the backend must be running
        // before the first screen opens.
        AppRunner.startBackend();
    }

    private Activity start() {
        // The same main/launcher intent the system sends from the home screen, so the splash
        // screen takes its normal start path.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = AppRunner.launch(SplashActivity.class, launcher);
        // Advances the main looper's clock by 1100 ms so the splash screen's timed step runs;
        // returns the activity it then started, which is LoginActivity or IndexActivity.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return AppRunner.next(splash);
    }

    /**
     * Sets the text directly on the view; the id must name an EditText in the activity's current
     * layout, or the cast or the lookup fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills both fields and clicks; the answer arrives asynchronously, so it waits until some
     * activity has been started. That can be IndexActivity or, for a user who must change the
     * password, ChangePasswordActivity.
     */
    private Activity login(Activity login, String user, String password) {
        type(login, R.id.edit_user_name, user);
        type(login, R.id.edit_passwd, password);
        AppRunner.click(login.findViewById(R.id.btn_login));
        AppRunner.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return AppRunner.next(login);
    }

    /** A new process: the Application's static state is gone and onCreate reads the stored state. */
    private static void restartApplication() throws Exception {
        // The field is static, so setBoolean takes null as the target. Clearing it and calling
        // onCreate again means only what was persisted decides the next start.
        Field loggedIn = MiutripApplication.class.getDeclaredField("loggedIn");
        loggedIn.setAccessible(true);
        loggedIn.setBoolean(null, false);
        ((MiutripApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    @Test
    public void firstStartShowsLoginThenLoginKeepsTheUserSignedIn() throws Exception {
        // With nothing stored yet, the splash screen goes to login.
        Activity screen = start();
        assertTrue(screen instanceof LoginActivity);

        Activity home = login(screen, "zhangsan", "abc123");
        assertTrue(home instanceof IndexActivity);
        // After login, the cached user info holds the display name the server answered, not the
        // login name typed.
        assertEquals("张三", ResponseCache.getInstance().getUserInfo(home).userName);

        // The stored login survives the simulated restart, so start skips the login screen.
        restartApplication();
        assertTrue(start() instanceof IndexActivity);

        ((MiutripApplication) RuntimeEnvironment.getApplication()).logout();
        restartApplication();
        assertTrue(start() instanceof LoginActivity);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        Activity login = start();
        // With both fields empty, the click starts nothing.
        AppRunner.click(login.findViewById(R.id.btn_login));
        assertNull(shadowOf(login).peekNextStartedActivity());
        type(login, R.id.edit_user_name, "zhangsan");
        // With only the user name filled, the password field shows an error.
        AppRunner.click(login.findViewById(R.id.btn_login));
        assertNotNull(((EditText) login.findViewById(R.id.edit_passwd)).getError());

        type(login, R.id.edit_passwd, "wrong");
        AppRunner.click(login.findViewById(R.id.btn_login));
        // The server's refusal text appears in the dialog; afterwards no token is stored and the
        // static flag stays false.
        AppRunner.waitUntil(() -> AppRunner.shows(login, "用户名或密码错误"));
        assertTrue(PrefsStore.getAuthToken(login).isEmpty());
        assertTrue(!MiutripApplication.isLoggedIn());

        // back on the error closes it and stays on login with the typed name
        ShadowDialog.getLatestDialog().onBackPressed();
        // Lets the dialog's dismissal run before checking that nothing was started and that the
        // typed name is kept.
        AppRunner.idle();
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(!login.isFinishing());
        assertEquals("zhangsan", ((EditText) login.findViewById(R.id.edit_user_name)).getText().toString());
    }

    @Test
    public void aForcedPasswordChangeThenTheNewPasswordLogsIn() {
        Activity login = start();
        // The first login of this user goes to ChangePasswordActivity instead of home.
        Activity change = login(login, "wangwu", "init123");
        assertTrue(change instanceof ChangePasswordActivity);

        type(change, R.id.old_password, "init123");
        type(change, R.id.new_password, "new123456");
        type(change, R.id.new_password_again, "new123456");
        AppRunner.click(change.findViewById(R.id.confirm_btn));
        AppRunner.waitUntil(() -> AppRunner.shows(change, change.getString(R.string.change_password_success)));

        // A fresh start, not the change screen, is used to show that the old password is now
        // refused and the new one logs in.
        Activity again = start();
        type(again, R.id.edit_user_name, "wangwu");
        type(again, R.id.edit_passwd, "init123");
        AppRunner.click(again.findViewById(R.id.btn_login));
        AppRunner.waitUntil(() -> AppRunner.shows(again, "用户名或密码错误"));

        assertTrue(login(start(), "wangwu", "new123456") instanceof IndexActivity);
    }

    /**
     * Assumes the most recent dialog shown is a MaterialDialog; any other dialog type fails the
     * cast.
     */
    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(MaterialDialog dialog) {
        AppRunner.click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheTextedCode() {
        Activity login = start();
        // A mobile number entered as the user name; the text-message code is then looked up under
        // this same number.
        type(login, R.id.edit_user_name, "13800000001");
        AppRunner.click(login.findViewById(R.id.forget_passwd));
        MaterialDialog dialog = latestDialog();
        AppRunner.click(dialog.findViewById(R.id.btn_get_code));
        AppRunner.waitUntil(() -> BackendServer.lastSmsCode("13800000001") != null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the user reads the text message
        ((EditText) dialog.findViewById(R.id.validity_code)).setText(BackendServer.lastSmsCode("13800000001"));
        confirm(dialog);
        // Confirming a correct code starts the change screen without the old password; only the
        // new password is typed there.
        AppRunner.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity reset = AppRunner.next(login);
        assertTrue(reset instanceof ChangePasswordActivity);

        type(reset, R.id.new_password, "reset2026");
        type(reset, R.id.new_password_again, "reset2026");
        AppRunner.click(reset.findViewById(R.id.confirm_btn));
        AppRunner.waitUntil(() -> AppRunner.shows(reset, reset.getString(R.string.change_password_success)));
        assertTrue(login(start(), "zhangsan", "reset2026") instanceof IndexActivity);
    }

    @Test
    public void aCorporateAccountApplicationReachesTheServer() {
        Activity login = start();
        AppRunner.click(login.findViewById(R.id.application));
        Activity form = AppRunner.next(login);
        type(form, R.id.company_name, "星河科技");
        type(form, R.id.company_address, "北京朝阳路1号");
        type(form, R.id.company_contact, "赵六");
        type(form, R.id.company_mobile_phone, "13911112222");
        // Asking for a text-message code first opens an image-code dialog; the server records that
        // image code under the "img:" key.
        AppRunner.click(form.findViewById(R.id.btn_get_code));
        final MaterialDialog firstImage = latestDialog();
        AppRunner.waitUntil(() -> BackendServer.lastSmsCode("img:13911112222") != null);
        // a wrong image code: the server's error, then a new image to read
        ((EditText) firstImage.findViewById(R.id.edit_text)).setText(
                "0000".equals(BackendServer.lastSmsCode("img:13911112222")) ? "1111" : "0000");
        confirm(firstImage);
        // Waits for a new dialog, not the first one, whose content is the server's image-code
        // error.
        AppRunner.waitUntil(() -> latestDialog() != firstImage && latestDialog().getContentView() != null
                && "图形验证码错误！".equals(latestDialog().getContentView().getText().toString()));
        // its only button, 确定, is the negative one
        AppRunner.click(latestDialog().getActionButton(DialogAction.NEGATIVE));
        final MaterialDialog imageDialog = latestDialog();
        // Waits until the image view is clickable again, then types the latest recorded image
        // code, so the code matches the image now shown.
        AppRunner.waitUntil(() -> imageDialog.findViewById(R.id.image).isClickable());
        ((EditText) imageDialog.findViewById(R.id.edit_text)).setText(BackendServer.lastSmsCode("img:13911112222"));
        confirm(imageDialog);
        AppRunner.waitUntil(() -> BackendServer.lastSmsCode("13911112222") != null);
        // The text-message code goes into the company_identification field.
        type(form, R.id.company_identification, BackendServer.lastSmsCode("13911112222"));
        AppRunner.click(form.findViewById(R.id.submit_btn));
        // Passes only once the server's list of corporate applications contains the company name.
        AppRunner.waitUntil(() -> BackendServer.corpApplications().contains("星河科技"));
    }

    @Test
    public void anApplicationAcceptsAMobileNumberStartingWith16() {
        Activity login = start();
        AppRunner.click(login.findViewById(R.id.application));
        Activity form = AppRunner.next(login);
        type(form, R.id.company_mobile_phone, "16612345678");
        AppRunner.click(form.findViewById(R.id.btn_get_code));
        // Reaching the server's image-code step shows that the form's mobile-number check let a
        // number starting with 16 through.
        AppRunner.waitUntil(() -> BackendServer.lastSmsCode("img:16612345678") != null);
    }

    @Test
    public void urlSettingsPointTheAppAtTheChosenServer() {
        Activity settings = AppRunner.launch(UrlSettingActivity.class, new Intent());
        // Each button writes a fixed base URL into the ApiUrlConfig singleton, which every later
        // request in the process reads.
        AppRunner.click(settings.findViewById(R.id.produce_url));
        assertEquals("http://203.0.113.10/api/", ApiUrlConfig.getInstance().apiUrl);
        AppRunner.click(settings.findViewById(R.id.taxi_produce));
        assertEquals("http://partner.api.example/api-general/", ApiUrlConfig.getInstance().generalApiUrl);
    }
}
