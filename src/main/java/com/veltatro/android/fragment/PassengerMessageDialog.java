/*
 * Shows a confirm dialog built by DialogHelper with the stored message and forwards the confirm
 * action to an optional listener. Both setters must be called before the dialog is shown, because
 * onCreateDialog reads the fields only when the dialog is built.
 */
package com.veltatro.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.helper.DialogHelper;

public class PassengerMessageDialog extends DialogFragment{

    String message;

    OnConfirmListener listener;

    public interface OnConfirmListener{
        void onConfirm();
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
        return DialogHelper.createConfirmDialog(getActivity(), message, new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                // With no listener set, confirming has no further effect here.
                if(listener !=null){
                    listener.onConfirm();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction the fragment is handed to the application's ref watcher so it can be
        // tracked from then on.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
