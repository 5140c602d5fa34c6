/*
 * Holds a title and message and builds a dialog from them with an OK button and blue colours when
 * the framework asks this fragment for its dialog. setContent must be called before the dialog is
 * created, because onCreateDialog reads both fields as they stand. On destroy, the fragment passes
 * itself to the application's bus object.
 */
package com.syvovio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;

/**
 * Shows a title and a message with a single OK button.
 */
public class ConfirmDialogFragment2 extends DialogFragment {
    String title;
    String message;

    /**
     * The values are kept only in fields, not in arguments or saved state, so a fragment that the
     * system re-creates comes back with both fields null.
     */
    public void setContent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a((CharSequence) title);
        builder.v(R.string.ok);
        builder.b(message);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        return builder.h();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
    }
}
