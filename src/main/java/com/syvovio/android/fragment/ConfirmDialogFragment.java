/*
 * Shows a confirm dialog built by DialogHelper with the stored message, and calls the stored
 * listener's onConfirm only when the user confirms and a listener is set. setMessage and
 * setListener must be called before the dialog is created, because onCreateDialog reads both
 * fields at that moment.
 */
package com.syvovio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.helper.DialogHelper;

public class ConfirmDialogFragment extends DialogFragment {
    String message;
    OnConfirmListener listener;

    public interface OnConfirmListener {
        public void onConfirm();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity is cast to Context because DialogHelper.createConfirmDialog takes a
        // Context; the fields are read here, so changes made after the dialog exists do not reach
        // it.
        Dialog dialog = DialogHelper.createConfirmDialog((Context) getActivity(), message, new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                // A missing listener is allowed; confirming then just closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy the fragment passes itself to the application bus returned for the activity.
        MiutripApplication.getBus(getActivity()).a(this);
    }
}
