/*
 * Shows a dialog with a spinner of cancellation reasons read from a string-array resource and
 * passes the chosen text to a listener. The confirm callback dismisses the dialog, then reads the
 * spinner's current position. The listener must be set through setListener before the user
 * confirms, or the choice is dropped.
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

public class CancelReasonDialogFragment extends DialogFragment {
    OnReasonSelectedListener listener;
    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with no parent because the dialog supplies its container, which
        // is why the InflateParams lint warning is suppressed.
        View root = getActivity().getLayoutInflater().inflate(R.layout.hotel_cancel_order_reason, null, false);
        final Spinner spinner = (Spinner) root.findViewById(R.id.spinner);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(),
                R.array.cancel_train_order_reasons, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return DialogHelper.showCustomViewDialog(getActivity(), R.string.cancel_reason_title, root, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog d) {
                d.dismiss();
                if (listener != null) {
                    // The spinner and adapter share positions, so the selected position indexes
                    // the same string the spinner displays.
                    listener.onReasonSelected(adapter.getItem(spinner.getSelectedItemPosition()).toString());
                }
            }
        });
    }

    public void setListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that receives the selected reason's text after the dialog is dismissed.
     */
    public interface OnReasonSelectedListener {
        void onReasonSelected(String reason);
    }
}
