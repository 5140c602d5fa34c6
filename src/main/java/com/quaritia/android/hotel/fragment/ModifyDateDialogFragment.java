/*
 * Shows a two-button dialog with a caller-supplied message. One button asks the listener to change
 * the check-in date, and the other only closes the dialog. The message and listener must be set
 * before the dialog is created.
 */
package com.quaritia.android.hotel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;

public class ModifyDateDialogFragment extends DialogFragment {
    private String message;
    private ModifyDateListener modifyDateListener;

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The negative slot holds the modify action and the positive slot holds cancel. Cancel has
        // a null click listener, so it only dismisses the dialog; with a null modifyDateListener,
        // modify also only dismisses it.
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setNegativeButton(R.string.modify_check_in_date, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != modifyDateListener) {
                            modifyDateListener.onModifyDate();
                        }
                    }
                })
                .setPositiveButton(R.string.cancel, null)
                .create();
    }


    public void setModifyDateListener(ModifyDateListener modifyDateListener) {
        this.modifyDateListener = modifyDateListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public interface ModifyDateListener {
        void onModifyDate();
    }
}
