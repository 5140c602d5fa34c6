/*
 * Shows an alert with a message supplied by the caller and two buttons. The negative button is
 * labelled from modify_check_in_date and notifies an optional listener. The positive button is
 * labelled cancel, has no handler, and only closes the dialog. setMessage and setNegativeListener
 * store plain fields that are read when onCreateDialog runs, so both must be called before the
 * dialog is shown.
 */
package com.veltatro.android.hotel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;

public class HotelMessageDialogFragment extends DialogFragment {
    private OnNegativeClickListener negativeListener;
    private String message;

    public void setMessage(String msg) {
        this.message = msg;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return new AlertDialog.Builder(getActivity())
		.setMessage(message)
		.setNegativeButton(R.string.modify_check_in_date, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// With no listener set, tapping this button only dismisses the dialog.
				if (negativeListener != null) {
					negativeListener.onNegativeClick();
				}
			}
		})
		.setPositiveButton(R.string.cancel, null)
		.create();
	}

	public interface OnNegativeClickListener {
		void onNegativeClick();
	}

	public void setNegativeListener(OnNegativeClickListener listener) {
		this.negativeListener = listener;
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
