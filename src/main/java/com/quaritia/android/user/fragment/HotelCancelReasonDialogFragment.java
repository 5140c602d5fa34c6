/*
 * Builds a dialog holding a spinner of hotel order cancellation reasons. On confirm, it dismisses
 * the dialog and passes the selected position to the listener, if one is set.
 */
package com.quaritia.android.user.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.helper.DialogHelper;

public class HotelCancelReasonDialogFragment extends DialogFragment {
	OnCancelReasonSelectedListener listener;

	@SuppressLint("InflateParams")
	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.hotel_cancel_order_reason, null, false);
		final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
		// Reasons come from the cancel_hotel_order_reasons string array, so the reported index is
		// a position in that array, starting at 0.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(), R.array.cancel_hotel_order_reasons, R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinner.setAdapter(adapter);

		return DialogHelper.showCustomViewDialog(getActivity(),R.string.cancel_reason_title,view,new DialogHelper.DialogCallback(){
			@Override
			public void onConfirm(MaterialDialog dialog){
				dialog.dismiss();
				// Without a listener, confirming only closes the dialog.
				if(listener !=null){
					listener.onReasonSelected(spinner.getSelectedItemPosition());
				}
			}
		});
	}

	/**
	 * Kept in a plain field, so it must be set again if the fragment is recreated.
	 */
	public void setListener(OnCancelReasonSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnCancelReasonSelectedListener {
		void onReasonSelected(int index);
	}
}
