/*
 * Builds a confirm dialog holding a spinner of cancel reasons read from a string-array resource.
 * When the user confirms, it closes the dialog and passes the selected entry's text to the
 * listener set through the setter.
 */
package com.syvovio.android.user.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.R;
import com.syvovio.android.helper.DialogHelper;

public class CancelReasonDialogFragment2 extends DialogFragment {
    /**
     * Optional callback stored by the setter; if it is still null when the user confirms, the
     * dialog just closes and the choice is dropped.
     */
    OnReasonSelectedListener listener;

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the layout becomes the body of the dialog built below,
        // which is why the lint check is suppressed.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.hotel_cancel_order_reason, null,false);
        final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);

        final ArrayAdapter adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(), R.array.cancel_train_order_reasons, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);

        return DialogHelper.createCustomDialog(getActivity(), R.string.cancel_reason_title, view, new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                // The dialog is dismissed first, so the listener runs after it has closed; the
                // reported text is the adapter entry at the spinner's current position.
                dialog.dismiss();
                if (listener != null) {
                    listener.onReasonSelected(adapter.getItem(spinner.getSelectedItemPosition()).toString());
                }
            }
        });
    }

    public void setOnReasonSelectedListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnReasonSelectedListener {
        void onReasonSelected(String reason);
    }
}
