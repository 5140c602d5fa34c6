package com.veltatro.android.fragment;

import android.content.DialogInterface;

import com.syvovio.android.fragment.ProcessingDialogFragment;

/**
 * The processing dialog under the name most screens and DialogHelper.showLoadingFragment use: a
 * message with a loading wheel while a request runs, then the outcome. Starts uncancelable.
 */
public class ProgressDialogFragment extends ProcessingDialogFragment {

    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * The listener runs when the dialog goes away after its outcome: when showSuccess closes it,
     * or when the user closes it after an error. Closing it from code (dismiss) does not run it.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.onDismissListener = dismissListener;
        setDismissListener(dismissListener);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public void showMessage(String message) {
        showSuccess(message);
    }

    public void dismissWithMessage(String message) {
        showSuccess(message);
    }
}
