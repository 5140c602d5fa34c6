/*
 * Shows a dialog in which the user picks a cancellation reason from a spinner filled from a
 * string-array resource. Confirming dismisses the dialog and passes the chosen position to the
 * listener registered through setOnReasonSelectedListener, or only dismisses it if no listener is
 * set.
 */
package com.syvovio.android.user.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.R;
import com.syvovio.android.helper.DialogHelper;

public class CancelReasonDialogFragment extends DialogFragment {
    /**
     * Receives the chosen reason; while it is null, confirming only closes the dialog.
     */
    OnReasonSelectedListener listener;

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the dialog supplies the container; the SuppressLint
        // annotation covers this.
        View v = inflater.inflate(R.layout.hotel_cancel_order_reason, null, false);
        final Spinner cancelReasonSpinner = (Spinner) v.findViewById(R.id.spinner);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(),
                R.array.cancel_hotel_order_reasons, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        cancelReasonSpinner.setAdapter(adapter);

        return DialogHelper.createCustomDialog(getActivity(), R.string.cancel_reason_title, v, new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                dialog.dismiss();
                if (listener != null) {
                    // Reports the zero-based index into cancel_hotel_order_reasons, not the text,
                    // so the third entry gives 2; the receiver must map it back through the same
                    // array.
                    listener.onReasonSelected(cancelReasonSpinner.getSelectedItemPosition());
                }
            }
        });
    }

    public void setOnReasonSelectedListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnReasonSelectedListener {
        void onReasonSelected(int which);
    }
}
