/*
 * Shows a two-button confirmation dialog with a message set by the caller. The button labelled to
 * modify the check-in date notifies an optional ModifyListener, and the cancel-labelled button
 * only closes the dialog. Set the message and the listener before the dialog is built.
 */
package com.syvovio.android.hotel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;

public class ConfirmDialogFragment extends DialogFragment {

  private String message;

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The message is read only when the dialog is built, so setMessage must run before the
    // fragment is shown.
    Dialog d = new AlertDialog.Builder(getActivity())
        .setMessage(message)
        .setNegativeButton(R.string.modify_check_in_date,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The listener is optional; when none is set, tapping this button just closes the
                // dialog like any AlertDialog button.
                if (modifyListener != null) {
                  modifyListener.onModify();
                }
              }
            })
        .setPositiveButton(R.string.cancel, null)
        .create();

    return d;
  }

  public void setModifyListener(ModifyListener modifyListener) {
    this.modifyListener = modifyListener;
  }

  private ModifyListener modifyListener;

  public interface ModifyListener {
    public void onModify();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    MiutripApplication.getBus(getActivity()).a(this);
  }
}
