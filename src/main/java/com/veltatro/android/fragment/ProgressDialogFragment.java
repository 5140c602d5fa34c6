package com.veltatro.android.fragment;

import android.content.DialogInterface;

import com.syvovio.android.fragment.ProcessingDialogFragment;

/**
 * The processing dialog under the name most screens and DialogHelper.showLoadingFragment use: a
 * message with a loading wheel while a request runs, then the outcome. Starts uncancelable.
 */
public class ProgressDialogFragment extends ProcessingDialogFragment {

    /**
     * The listener runs only when showSuccess closes the dialog; neither the user closing it after
     * an error nor closing it from code (dismiss) runs it.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        setDismissListener(dismissListener);
    }

    public void showMessage(String message) {
        showSuccess(message);
    }

    public void dismissWithMessage(String message) {
        showSuccess(message);
    }
}
