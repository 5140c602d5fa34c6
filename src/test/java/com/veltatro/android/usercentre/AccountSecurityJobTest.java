/*
 * Drives the account-security screens under Robolectric against a local BackendServer that is
 * started, with zhangsan logged in, before each test and stopped after it. Each test reaches a
 * screen from the Me page, types into its fields, clicks, then waits for the latest MaterialDialog
 * or for the activity to finish. Outcomes are checked on the server as well as on screen: canLogIn
 * calls UserApi.login, checkPayPassword calls ApiRequests.fetchCheckPayPwd, and a fresh login
 * reads back the mobile. SMS codes are read from BackendServer.lastSmsCode for the user's number
 * 13800000001.
 */
package com.veltatro.android.usercentre;

import static com.veltatro.android.usercentre.UserCentreSupport.text;
import static com.veltatro.android.usercentre.UserCentreSupport.type;
import static com.veltatro.android.usercentre.UserCentreSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.business.account.CheckPayPwdRequest2;
import com.veltatro.android.business.account.CheckPayPwdResponse2;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.UserChangeTelNumberActivity;
import com.veltatro.android.user.activity.UserModifyPassWordActivity;
import com.veltatro.android.user.service.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.functions.Action1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.BackendServer;

/**
 * "Me" → password: the login password (the stand-in checks the old one) and the company-pay
 * password (with the SMS code sent to the user's phone). "Me" → phone: a code to the old
 * number, then the new number.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityJobTest {

    @Before
    public void user() {
        AppRunner.startBackend();
        UserCentreSupport.login("zhangsan", "abc123");
    }

    @After
    public void server() {
        BackendServer.stop();
    }

    /**
     * The rejected attempt runs first and leaves both new-password fields filled, so the second
     * attempt only retypes old_password before clicking again.
     */
    @Test
    public void changeLoginPassword() {
        final UserModifyPassWordActivity screen = openPasswords();
        View root = screen.getWindow().getDecorView();
        // the old password is checked by the server
        type(root, R.id.old_password, "wrong123");
        type(root, R.id.new_password, "abc456");
        type(root, R.id.new_password_again, "abc456");
        AppRunner.click(screen.findViewById(R.id.modify_login_pwd_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("原密码错误", String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()));
        ShadowDialog.getLatestDialog().dismiss();
        // canLogIn asks the server, so this proves the refused change left the stored password as
        // it was, not just that a dialog appeared.
        assertEquals("abc123 still logs in", true, canLogIn("abc123"));

        type(root, R.id.old_password, "abc123");
        AppRunner.click(screen.findViewById(R.id.modify_login_pwd_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && screen.getString(R.string.change_password_success).equals(
                String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText())));
        // Both checks are needed: the new password must work and the old one must now be refused.
        assertTrue(canLogIn("abc456"));
        assertFalse(canLogIn("abc123"));
    }

    /**
     * The IO scheduler hook holds back the request, so the answer can be delivered only after the
     * first activity instance has been destroyed by recreate().
     */
    @Test
    public void turningThePhoneWhileThePasswordChangesKeepsTheAppRunning() {
        UserModifyPassWordActivity screen = openPasswords();
        View root = screen.getWindow().getDecorView();
        type(root, R.id.old_password, "abc123");
        type(root, R.id.new_password, "abc456");
        type(root, R.id.new_password_again, "abc456");
        // the change goes out only once the user has turned the phone and the page is built anew
        TestScheduler network = new TestScheduler();
        // Every Schedulers.io() lookup now returns the TestScheduler, so queued work runs only
        // when triggerActions() is called.
        RxJavaHooks.setOnIOScheduler(io -> network);
        // A one-element array lets the lambda record the throwable, since lambdas can only capture
        // effectively final locals.
        final Throwable[] crash = new Throwable[1];
        final Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // An exception escaping on the test thread is stored here instead of propagating, and is
        // rethrown after cleanup at the end of the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            AppRunner.click(screen.findViewById(R.id.modify_login_pwd_btn));
            // Order matters: click first so the request is queued against the old instance, then
            // recreate, idle, and only then release the network work.
            screen.recreate();
            AppRunner.idle();
            network.triggerActions();
            AppRunner.idle();
        } finally {
            // Runs even if a step throws, so later tests get the real IO scheduler and the
            // original exception handler back.
            RxJavaHooks.reset();
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // the answer must not reach the page that is gone and bring the app down
        if (crash[0] != null) {
            throw new AssertionError("the app crashed", crash[0]);
        }
    }

    @Test
    public void changeCompanyPayPassword() {
        final UserModifyPassWordActivity screen = openPasswords();
        View root = screen.getWindow().getDecorView();
        // the user has a phone, so the code goes to it and the phone field stays hidden
        assertEquals(View.GONE, screen.findViewById(R.id.phone_text).getVisibility());
        AppRunner.click(screen.findViewById(R.id.btn_get_pay_code));
        // waitUntil polls until the server has recorded a code for the number, showing the code
        // went to the user's existing phone.
        waitUntil(() -> BackendServer.lastSmsCode("13800000001") != null);
        type(root, R.id.new_pay_pwd, "135790");
        type(root, R.id.confirm_new_pay_pwd, "135790");
        type(root, R.id.validity_pay_code, BackendServer.lastSmsCode("13800000001"));
        AppRunner.click(screen.findViewById(R.id.modify_crop_pay_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.modify_pay_pwd_success),
                String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()));
        // The server-side check of the new pay password answers with isSuccess, and "T" is the
        // value expected when the password matches.
        assertEquals("T", checkPayPassword("135790"));
        // OK on the success dialog closes the screen
        AppRunner.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPayCodeLetsTheUserAskForANewOne() {
        final UserModifyPassWordActivity screen = openPasswords();
        View root = screen.getWindow().getDecorView();
        AppRunner.click(screen.findViewById(R.id.btn_get_pay_code));
        waitUntil(() -> BackendServer.lastSmsCode("13800000001") != null);
        type(root, R.id.new_pay_pwd, "135790");
        type(root, R.id.confirm_new_pay_pwd, "135790");
        // Picks a code that cannot match the one sent: "000000" unless the sent code is itself
        // "000000", in which case "111111".
        type(root, R.id.validity_pay_code, "000000".equals(BackendServer.lastSmsCode("13800000001")) ? "111111" : "000000");
        AppRunner.click(screen.findViewById(R.id.modify_crop_pay_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && "验证码错误".equals(String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText())));
        ShadowDialog.getLatestDialog().dismiss();
        // After the rejection the get-code button must be enabled again, so the user can ask for
        // another code.
        assertTrue(screen.findViewById(R.id.btn_get_pay_code).isEnabled());
    }

    @Test
    public void changePhoneNumber() {
        IndexActivity index = UserCentreSupport.openMe();
        AppRunner.click(index.getFragmentManager().findFragmentByTag("UserInfoFragment").getView().findViewById(R.id.modify_phone_mun));
        // The Me page only starts an intent; that intent is taken here and launched by hand so the
        // result can be handed back later.
        Intent started = shadowOf(index).getNextStartedActivity();
        final UserChangeTelNumberActivity screen = AppRunner.launch(UserChangeTelNumberActivity.class, started);
        View root = screen.getWindow().getDecorView();
        // the code goes to the number the user has now
        AppRunner.click(screen.findViewById(R.id.btn_get_code));
        waitUntil(() -> BackendServer.lastSmsCode("13800000001") != null);
        type(root, R.id.tel_num_text, "13912345678");
        // The confirmation differs in its last digit, so clicking ok must set an error on the
        // confirm field and leave the screen open.
        type(root, R.id.confirm_tel_num, "13912345679");
        type(root, R.id.validity_code, BackendServer.lastSmsCode("13800000001"));
        AppRunner.click(screen.findViewById(R.id.ok));
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.confirm_tel_num_input_layout)).getError());
        type(root, R.id.confirm_tel_num, "13912345678");
        AppRunner.click(screen.findViewById(R.id.ok));
        waitUntil(screen::isFinishing);
        // The screen finishes with result code 10, which returnResult then passes back to the Me
        // page.
        assertEquals(10, shadowOf(screen).getResultCode());
        UserCentreSupport.returnResult(index, started, screen);
        // the new number is the user's: it logs in
        assertTrue(UserCentreSupport.login("13912345678", "abc123") != null);
        // Logging in by the old username returns the changed mobile, so the number was stored for
        // the same account.
        assertEquals("13912345678", UserCentreSupport.login("zhangsan", "abc123").mobile);
    }

    private static UserModifyPassWordActivity openPasswords() {
        IndexActivity index = UserCentreSupport.openMe();
        // The screen's tabs depend on pay types and corporate-pay info fetched after it opens, so
        // the buttons may not exist at first.
        final UserModifyPassWordActivity screen = UserCentreSupport.openFromMe(index, R.id.modify_password);
        // the pay types and corporate-pay info decide the tabs; both pages come up
        waitUntil(() -> screen.findViewById(R.id.modify_login_pwd_btn) != null
                && screen.findViewById(R.id.modify_crop_pay_btn) != null);
        return screen;
    }

    private static boolean canLogIn(String password) {
        // Outcome codes: 0 pending, 1 logged in, 2 refused by the server (RequestErrorThrowable),
        // 3 any other error.
        final int[] result = new int[1];
        UserApi.login("zhangsan", password).subscribe(new Action1<String>() {
            @Override
            public void call(String token) {
                result[0] = 1;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                result[0] = e instanceof RequestErrorThrowable ? 2 : 3;
            }
        });
        waitUntil(() -> result[0] != 0);
        // Makes a network or parsing failure fail the test instead of being read as a wrong
        // password.
        assertTrue(result[0] != 3);
        return result[0] == 1;
    }

    private static String checkPayPassword(String password) {
        final String[] result = new String[1];
        CheckPayPwdRequest2 request = new CheckPayPwdRequest2();
        request.password = password;
        // Copies the request's authTkn field into token before the request is sent.
        request.token = request.authTkn;
        ApiRequests.fetchCheckPayPwd(request).subscribe(new Action1<CheckPayPwdResponse2>() {
            @Override
            public void call(CheckPayPwdResponse2 response) {
                result[0] = response.isSuccess;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Errors become an "error: ..." string, so the caller's comparison with "T" fails
                // and shows the message.
                result[0] = "error: " + e.getMessage();
            }
        });
        // Blocks by polling until either callback has filled result, because the subscription may
        // deliver asynchronously.
        waitUntil(() -> result[0] != null);
        return result[0];
    }
}
