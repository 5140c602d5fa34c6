/*
 * Shows a message dialog whose text and button label come from setContent. onCreateDialog passes
 * both fields, the ok string and the blue color resource to a MaterialDialog.Builder and returns
 * builder.h(). onDestroy passes the fragment to the object from getRefWatcher.
 */
package com.quaritia.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;

public class MessageDialogFragment3 extends DialogFragment {

    String message;

    String buttonText;

    /**
     * Must be called before the dialog is created; the values are plain fields rather than
     * arguments, so a fragment the system recreates starts with both null.
     */
    public void setContent(String message, String buttonText) {
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(message);
        builder.v(R.string.ok);
        builder.b(buttonText);
        builder.B(R.color.blue);
        builder.x(R.color.blue);

        return builder.h();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }
}
