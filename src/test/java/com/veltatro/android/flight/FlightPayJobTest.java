/*
 * Each test books a new flight for the logged-in user, waits until the order result page offers
 * its payment choices, and then follows one payment path to its end. The outcome is checked on
 * screen and through the order list request. The backend and city data are set up once for the
 * class, and login runs again before each test, so every test works on its own order. The pay
 * dialogs appear only after network answers and delayed posts have run on the main looper, so
 * dialog polls the activity's fragments until the wanted one is showing.
 */
package com.veltatro.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.common.OrderResultActivity;
import com.veltatro.android.common.fragment.PayPasswordDialog;
import com.veltatro.android.common.fragment.SetPayPasswordDialog;
import com.veltatro.android.user.activity.UserRecentOrderActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

/**
 * paying a booked flight from the order result page. With the company's prepaid account the
 * user first sets a pay password (with the SMS code the stand-in sent), then enters it, and the
 * stand-in marks the order paid; paying personally through the Alipay SDK stand-in comes back
 * unpaid and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightPayJobTest {

    /**
     * Runs once for the class. The backend must be up before any login, and the old city database
     * must be gone before any screen reads city data.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.startBackend();
        FlightTestSupport.freshCityData();
    }

    /**
     * Logs in before each test, so that the booking and the payment run as the same user.
     */
    @Before
    public void login() {
        FlightTestSupport.login("lisi", "abc123");
    }

    /**
     * Books through the booking test's steps. It returns the page only once the payment section is
     * visible, which shows that the order exists and can be paid.
     */
    private static OrderResultActivity bookedOrder() {
        final OrderResultActivity page = FlightBookingJobTest.bookForMyself();
        FlightTestSupport.waitUntil(() -> page.findViewById(R.id.pay_way_layout).getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * Polls until a fragment of the given type is attached and its dialog is showing, then returns
     * that fragment. The one-element array carries the match out of the lambda, which can only
     * capture effectively final locals. A dialog that is attached but not yet created, or already
     * dismissed, does not count; if no dialog qualifies, waitUntil fails the test after ten
     * seconds.
     */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(final Activity activity, final Class<T> type) {
        final Object[] found = new Object[1];
        FlightTestSupport.waitUntil(() -> {
            for (Fragment f : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return (T) found[0];
    }

    /**
     * Sets the text straight on a field inside the dialog's window; the cast fails if the id is
     * not a TextView.
     */
    private static void type(DialogFragment dialog, int id, String text) {
        ((TextView) dialog.getDialog().findViewById(id)).setText(text);
    }

    @Test
    public void payWithTheCompanyAccount() {
        final OrderResultActivity page = bookedOrder();
        String orderId = page.getIntent().getStringExtra("orderId");

        // Tapping the prepaid company account starts the pay flow; because the user has no pay
        // password yet, the set-password dialog comes first.
        AppRunner.click(page.findViewById(R.id.corp_pay_advance_view));
        // no pay password yet: set one, with the code the stand-in sent to the user's phone
        SetPayPasswordDialog set = dialog(page, SetPayPasswordDialog.class);
        // Asks for an SMS code, then waits until the backend has recorded one for the user's phone
        // number before that code is typed in.
        AppRunner.click(set.getDialog().findViewById(R.id.get_code_button));
        FlightTestSupport.waitUntil(() -> BackendServer.lastSmsCode("13800000002") != null);
        type(set, R.id.sms_code, BackendServer.lastSmsCode("13800000002"));
        // Both password fields get the same value, and the same value is entered as the pay
        // password below.
        type(set, R.id.password, "246810");
        type(set, R.id.password_again, "246810");
        AppRunner.click(((MaterialDialog) set.getDialog()).getActionButton(DialogAction.POSITIVE));

        // then the pay password itself
        PayPasswordDialog pay = dialog(page, PayPasswordDialog.class);
        type(pay, R.id.password_edit, "246810");
        // Confirming with the password just set pays the order. Success shows as the page starting
        // the recent-orders screen.
        AppRunner.click(((MaterialDialog) pay.getDialog()).getActionButton(DialogAction.POSITIVE));

        // peek leaves the started intent queued, so the assertion below can still take it with
        // getNextStartedActivity.
        FlightTestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(UserRecentOrderActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // paid: the stand-in issues the ticket
        assertEquals(3, FlightTestSupport.orderStatus(orderId));
    }

    @Test
    public void personalPayThroughAlipayStaysUnpaid() {
        OrderResultActivity page = bookedOrder();
        String orderId = page.getIntent().getStringExtra("orderId");

        // Tapping Alipay starts the personal payment. The wait below matches the latest dialog by
        // its exact message text, so it keeps waiting while any other dialog is the latest.
        AppRunner.click(page.findViewById(R.id.alipay_view));
        // the cashier answers that the user cancelled; the page says so
        FlightTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && "用户中途取消".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        assertNotNull(orderId);
        // The order keeps status 1 and no activity is started, so the page did not move on to the
        // recent orders.
        assertEquals(1, FlightTestSupport.orderStatus(orderId));
        assertTrue(shadowOf(page).peekNextStartedActivity() == null);
    }
}
