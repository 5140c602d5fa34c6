/*
 * Shows a dialog with a spinner of cancellation reasons loaded from a string-array resource, and
 * on confirm passes the chosen text to a listener registered with setListener.
 */
package com.veltatro.android.user.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.R;
import com.veltatro.android.helper.DialogHelper;

public class CancelReasonDialogFragment2 extends DialogFragment {
	/**
	 * Stays null until setListener is called; confirming without a listener just closes the
	 * dialog.
	 */
	OnReasonSelectedListener listener;

	@SuppressLint("InflateParams")
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.hotel_cancel_order_reason, null, false);
		final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
		// Built from the application context rather than the activity, with separate layouts for
		// the closed spinner and its drop-down rows.
		final ArrayAdapter adapter = ArrayAdapter.createFromResource(
				getActivity().getApplicationContext(),
				R.array.cancel_train_order_reasons, R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinner.setAdapter(adapter);

		return DialogHelper.createDialogWithView(getActivity(),
				R.string.cancel_reason_title, view,
				new DialogHelper.DialogConfirmListener() {
					@Override
					public void confirm(MaterialDialog dialogHolder) {
						// Dismissal comes first; the reason is then read as the adapter item at
						// the spinner's current position, in its string form.
						dialogHolder.dismiss();
						if (listener != null)
							listener.onReasonSelected(adapter
									.getItem(spinner.getSelectedItemPosition())
									.toString());
					}
				});
	}

	public void setListener(OnReasonSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnReasonSelectedListener {
		public void onReasonSelected(String reason);
	}
}
