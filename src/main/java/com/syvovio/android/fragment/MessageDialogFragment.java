/*
 * Shows a plain alert with a message built by DialogHelper. Unlike the other dialogs here, it
 * saves the message in its instance state so a recreated fragment shows the same text.
 */
package com.syvovio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.helper.DialogHelper;

public class MessageDialogFragment extends DialogFragment {

    private static final String KEY_MESSAGE = "message";

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A message from setMessage takes precedence; the saved one is used only when the field is
        // null after recreation.
        if (message == null && savedInstanceState != null) {
            message = savedInstanceState.getString(KEY_MESSAGE);
        }
        return DialogHelper.createAlertDialog(getActivity(), message);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null, in which case nothing is restored.
        outState.putString(KEY_MESSAGE, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
