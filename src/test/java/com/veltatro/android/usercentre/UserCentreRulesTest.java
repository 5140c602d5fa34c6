/*
 * Drives the card and password screens of the user centre and checks the error text each form
 * shows, against a test backend that is started and logged into before every test and stopped
 * after it. Each check clears the error on one input layout, clicks the screen's button and reads
 * back what the screen set there. A null result therefore means the screen set no error on that
 * layout. The last login of the password test shows that the refused forms sent nothing.
 */
package com.veltatro.android.usercentre;

import static com.veltatro.android.usercentre.UserCentreSupport.type;
import static com.veltatro.android.usercentre.UserCentreSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Spinner;

import com.syvovio.android.business.account.IDCardModel;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.user.activity.UserAddCardActivity;
import com.veltatro.android.user.activity.UserModifyPassWordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.BackendServer;

/**
 * The rules the user-centre jobs rest on: the ID card check of the card screen, and the login and
 * company-pay password rules of the password screen (checked before anything is sent).
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreRulesTest {

    /**
     * Runs before each test: the backend must be up before the login, which the screens below
     * need.
     */
    @Before
    public void user() {
        AppRunner.startBackend();
        UserCentreSupport.login("zhangsan", "abc123");
    }

    @After
    public void server() {
        // Stops the backend after each test so that the next test's start begins with no running
        // server.
        BackendServer.stop();
    }

    @Test
    public void idCardNumbersAreChecked() {
        // The person already holds a passport (card type 1), so the list is handed to the screen
        // as its "cardListNew" extra together with flag 2.
        ArrayList<IDCardModel> cards = new ArrayList<IDCardModel>();
        IDCardModel passport = new IDCardModel();
        passport.cardType = 1;
        passport.cardNumber = "E12345678";
        passport.isDefault = "T";
        cards.add(passport);
        UserAddCardActivity screen = AppRunner.launch(UserAddCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserAddCardActivity.class)
                        .putExtra("cardListNew", cards).putExtra("flag", 2));
        Spinner cardType = (Spinner) screen.findViewById(R.id.user_card_type);
        // Selection 0 is the type whose numbers go through the full ID card check, one failing
        // rule per line below.
        cardType.setSelection(0);
        // 14 digits: neither 15 nor 18 long.
        assertEquals("身份证号码应为15位或18位", cardError(screen, "11010119900307"));
        // The letter in place 14 breaks the rule that the first 17 characters are digits.
        assertEquals("身份证号码前17位应为数字", cardError(screen, "1101011990030A1233"));
        // Region code 99 is refused, while 110101 passes in the lines around it.
        assertEquals("身份证号码地区编码错误", cardError(screen, "990101199003071233"));
        // The birth date holds month 13.
        assertEquals("身份证号码出生日期无效", cardError(screen, "110101199013071236"));
        // Only the last character differs from a number the other rules pass, so the check
        // character decides.
        assertEquals("身份证号码校验位错误", cardError(screen, "110101199003071234"));
        // other card types need at least six characters
        cardType.setSelection(3);
        // "A1234" has five characters, one fewer than the six the other types need.
        assertEquals(screen.getString(R.string.input_cardNumber_error1), cardError(screen, "A1234"));
        // a second card of a type the person has is refused before its number is looked at
        cardType.setSelection(1);
        // Type 1 is the passport's type, so the number layout stays free of errors and the screen
        // does not finish.
        assertNull(cardError(screen, "G87654321"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void passwordRules() {
        final UserModifyPassWordActivity screen = AppRunner.launch(UserModifyPassWordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserModifyPassWordActivity.class)
                        .putExtra("canUserCorpPay", 1).putExtra("uid", "U1001"));
        // The two buttons are looked up only once they can be found, since clicking a missing view
        // would fail.
        waitUntil(() -> screen.findViewById(R.id.modify_login_pwd_btn) != null
                && screen.findViewById(R.id.modify_crop_pay_btn) != null);
        View root = screen.getWindow().getDecorView();
        // login password: the new one twice alike, at least six characters, not the old one
        type(root, R.id.old_password, "abc123");
        type(root, R.id.new_password, "abc456");
        type(root, R.id.new_password_again, "abc457");
        // "abc456" and "abc457" differ, so the mismatch error is shown.
        assertEquals(screen.getString(R.string.new_pw_error), loginError(screen));
        type(root, R.id.new_password, "ab45");
        type(root, R.id.new_password_again, "ab45");
        // "ab45" matches itself but is four characters long, two short of six.
        assertEquals(screen.getString(R.string.input_right_new_pay_pwd), loginError(screen));
        type(root, R.id.new_password, "abc123");
        type(root, R.id.new_password_again, "abc123");
        // The new password equals "abc123", the one the user logged in with, so it is refused as
        // the old one.
        assertEquals(screen.getString(R.string.old_password), loginError(screen));

        // company-pay password: six digits, confirmed, and an SMS code of at least four
        type(root, R.id.new_pay_pwd, "13579");
        // Five digits, one short of six.
        assertEquals("请输入6位密码", payError(screen, R.id.new_pay_pwd_input_layout));
        type(root, R.id.new_pay_pwd, "135790");
        type(root, R.id.confirm_new_pay_pwd, "135791");
        // "135790" and "135791" differ, so the error goes on the confirm field's layout, not the
        // first one.
        assertEquals(screen.getString(R.string.pay_pwd_differ), payError(screen, R.id.confirm_new_pay_pwd_input_layout));
        type(root, R.id.confirm_new_pay_pwd, "135790");
        type(root, R.id.validity_pay_code, "12");
        // A two-digit SMS code is under the minimum of four.
        assertEquals(screen.getString(R.string.validity_code_error_tip), payError(screen, R.id.validity_pay_code_input_layout));
        // nothing was sent: the old password still logs in
        assertEquals("13800000001", UserCentreSupport.login("zhangsan", "abc123").mobile);
    }

    /** Saves the number as the card screen's OK does; the error shown, null when none is set. */
    private static String cardError(UserAddCardActivity screen, String number) {
        // Clears the error before each try, so a message left by the previous number is not read
        // as this number's result.
        TextInputLayout layout = (TextInputLayout) screen.findViewById(R.id.user_card_number_input_layout);
        layout.setError(null);
        type(screen.getWindow().getDecorView(), R.id.user_card_number, number);
        AppRunner.click(screen.findViewById(R.id.ok));
        return layout.getError() == null ? null : layout.getError().toString();
    }

    /**
     * Reads only the new password's layout, where the login checks above put their errors.
     */
    private static String loginError(UserModifyPassWordActivity screen) {
        TextInputLayout layout = (TextInputLayout) screen.findViewById(R.id.new_password_input_layout);
        layout.setError(null);
        AppRunner.click(screen.findViewById(R.id.modify_login_pwd_btn));
        return layout.getError() == null ? null : layout.getError().toString();
    }

    /**
     * The pay checks put their errors on different fields, so the caller names the layout to read.
     */
    private static String payError(UserModifyPassWordActivity screen, int layoutId) {
        TextInputLayout layout = (TextInputLayout) screen.findViewById(layoutId);
        layout.setError(null);
        AppRunner.click(screen.findViewById(R.id.modify_crop_pay_btn));
        return layout.getError() == null ? null : layout.getError().toString();
    }
}
