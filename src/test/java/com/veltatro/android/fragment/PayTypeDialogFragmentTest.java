/*
 * Drives the pay-type dialog under Robolectric and checks the pay-type code it reports. choose()
 * builds a PaymentMethodResponse from three support flags and shows the dialog on a fresh
 * activity. It then taps one list row and returns whatever the listener stored in the shared
 * chosen field. The tests check that a row maps to a fixed code whichever methods are missing, and
 * that recreating the activity leaves no fragment behind.
 */
package com.veltatro.android.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.fragment.PayTypeDialogFragment;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.veltatro.android.helper.DialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The payment screens read the chosen pay type as a code: 0 company pre-deposit, 1 company
 * credit, 2 Alipay, whatever rows the account's methods leave in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTypeDialogFragmentTest {

    /**
     * Holds -1 until the listener first fires; choose() does not reset it, so later calls in one
     * test overwrite the previous code.
     */
    private int chosen = -1;

    private int choose(boolean thirdParty, boolean preDeposit, boolean credit, int row) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setTheme(com.veltatro.android.R.style.AppTheme);
        PaymentMethodResponse methods = new PaymentMethodResponse();
        methods.isSupportThirdParty = thirdParty;
        methods.isSupportPreDeposit = preDeposit;
        methods.isSupportCreditConsume = credit;
        PayTypeDialogFragment dialog = new PayTypeDialogFragment();
        dialog.setPaymentMethods(methods);
        dialog.setListener(new PayTypeDialogFragment.PayTypeListener() {
            @Override
            public void onPayTypeSelected(int payType) {
                chosen = payType;
            }
        });
        dialog.show(activity.getFragmentManager(), "");
        // Runs the show transaction now so that getDialog() returns the built MaterialDialog
        // rather than null.
        activity.getFragmentManager().executePendingTransactions();
        MaterialDialog shown = (MaterialDialog) dialog.getDialog();
        // Simulates a tap on list position row, passing row as the id too; no row view is needed.
        shown.onItemClick(shown.getListView(), null, row, row);
        return chosen;
    }

    @Test
    public void allMethodsKeepTheirCodes() {
        assertEquals(0, choose(true, true, true, 0));
        assertEquals(1, choose(true, true, true, 1));
        assertEquals(2, choose(true, true, true, 2));
    }

    @Test
    public void missingMethodsShiftTheRowsNotTheCodes() {
        // Without credit the rows are pre-deposit then the third-party method, so row 1 reports
        // code 2, not 1.
        assertEquals(2, choose(true, true, false, 1));
        assertEquals(2, choose(true, false, true, 1));
        // Without the third-party method the rows are pre-deposit and credit, so row 1 still
        // reports 1.
        assertEquals(1, choose(false, true, true, 1));
        // With only the third-party method it sits at row 0 yet reports 2.
        assertEquals(2, choose(true, false, false, 0));
        assertEquals(1, choose(false, false, true, 0));
    }

    /** The screen turned while the dialog is open: it is closed, not rebuilt without its methods. */
    @Test
    public void recreatedActivityDropsTheDialog() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.get().setTheme(com.veltatro.android.R.style.AppTheme);
        // Shows the dialog through the helper with empty methods and no listener, as the app would
        // before the screen is recreated.
        DialogHelper.showPayTypeDialog(screen.get().getFragmentManager(), new PaymentMethodResponse(), null);
        screen.get().getFragmentManager().executePendingTransactions();
        screen.recreate();
        screen.get().getFragmentManager().executePendingTransactions();
        // No fragment of any kind may survive the recreate.
        assertEquals(0, screen.get().getFragmentManager().getFragments().size());
    }
}
