/*
 * Non-cancelable progress dialog with a spinner and message that callers later switch to a success
 * or error state. showSuccess sets the LoadingView to state 1, swaps the text after 1200 ms, then
 * at 2000 ms dismisses itself and calls the listener from setDismissListener. showError and
 * showErrorWithButtons set state 2 and after 1200 ms show the text and make the dialog cancelable,
 * without calling that listener. These methods use the views built in onCreateDialog, so they must
 * be called after the dialog has been created.
 */
package com.syvovio.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veltatro.android.MiutripApplication;
import com.syvovio.android.R;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.widget.LoadingView;

public class ProcessingDialogFragment extends DialogFragment {

    private LoadingView loadingView;

    private TextView messageView;

    private String message;

    private RippleView contactButton;

    private RippleView okButton;

    private LinearLayout buttonLayout;

    /**
     * Called only from showSuccess's delayed dismissal, not when the dialog closes by other means.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public ProcessingDialogFragment() {
        // Starts non-cancelable so back presses and outside taps cannot close it while work is
        // running; the error methods lift this.
        setCancelable(false);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.progress_dialog_fragment, null, false);

        messageView = (TextView) view.findViewById(R.id.progress_text);
        // The message must be set before the dialog is created to appear here.
        messageView.setText(message);
        loadingView = (LoadingView) view.findViewById(R.id.progress_wheel);

        contactButton = (RippleView) view.findViewById(R.id.contact_service);
        contactButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // ACTION_DIAL opens the dialer with the number from PrefsStore.getTmcMobile filled
                // in, without placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsStore.getTmcMobile(getActivity())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        okButton = (RippleView) view.findViewById(R.id.ok);
        okButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Routes through this fragment's onDismiss, so dismissListener is not called on
                // this path.
                onDismiss(getDialog());
            }
        });

        buttonLayout = (LinearLayout) view.findViewById(R.id.btn_layout);

        return DialogHelper.createDialogWithView(getActivity(), -1, view, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so delayed runnables, which check messageView for null, skip updates after the
        // view is gone.
        loadingView = null;
        messageView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Timing: spinner switches at once, text changes at 1200 ms, dialog closes and listener fires
     * at 2000 ms.
     */
    public void showSuccess(final String message) {
        loadingView.setViewState(1);
        messageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageView != null) messageView.setText(message);
            }
        }, 1200);
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The state-loss variant lets the dismissal run even if it fires after the
                // activity saved its state.
                dismissAllowingStateLoss();
                if (dismissListener != null) {
                    dismissListener.onDismiss(getDialog());
                }
            }
        }, 2000);
    }

    public void showError(final String value) {
        messageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageView != null) messageView.setText(value);
                // Cancelable only from here on, so the user can close the error once it is
                // readable.
                setCancelable(true);
            }
        }, 1200);
        loadingView.setViewState(2);
    }

    public void showErrorWithButtons(final String value) {
        // Contact and OK buttons appear at once, before the delayed error text.
        buttonLayout.setVisibility(View.VISIBLE);
        messageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageView != null) messageView.setText(value);
                setCancelable(true);
            }
        }, 1200);
        loadingView.setViewState(2);

    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    // The screens that use this dialog call the methods above under these names too.

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        setDismissListener(dismissListener);
    }

    /**
     * Despite its name this runs the full success sequence, including the timed dismissal.
     */
    public void setSuccessMessage(String message) {
        showSuccess(message);
    }

    public void setErrorMessage(String value) {
        showError(value);
    }

    /**
     * Same behavior as showError; no buttons are shown.
     */
    public void showFailure(String value) {
        showError(value);
    }
}
