/*
 * Shows a ProgressDialogFragment in a themed Activity, with a dismiss listener that counts its
 * calls. Then it drives three endings: success, a dismiss from code, and a user cancel after a
 * failure. Only success may run the listener, and exactly once.
 */
package com.veltatro.android.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The screens move on from the progress dialog's dismiss listener: login opens the index only
 * after the user info came back, so closing the dialog from code (forced password change) or
 * closing a failed login's error must not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogFragmentTest {

    private Activity activity;
    private ProgressDialogFragment dialog;
    private int dismissCalls;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // The dialog is built under the app theme, so the theme is set before show.
        activity.setTheme(com.veltatro.android.R.style.AppTheme);
        dialog = new ProgressDialogFragment();
        dialog.setMessage("login");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dismissCalls++;
            }
        });
        // Tagged with an empty string; the success test looks the fragment up by this tag to check
        // it is gone.
        dialog.show(activity.getFragmentManager(), "");
        activity.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void successClosesTheDialogAndRunsTheListenerOnce() {
        dialog.showSuccess("ok");
        // Success closes the dialog on a delay, so two seconds of looper time let that close run.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(1, dismissCalls);
        assertEquals(null, activity.getFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void dismissFromCodeDoesNotRunTheListener() {
        dialog.dismissAllowingStateLoss();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(0, dismissCalls);
    }

    @Test
    public void userClosingTheErrorDoesNotRunTheListener() {
        dialog.showFailure("wrong password");
        // Lets the failure state settle for 1200 ms before the user closes it.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        // Cancelling the dialog is what a user's back press or outside tap does.
        dialog.getDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(0, dismissCalls);
    }
}
