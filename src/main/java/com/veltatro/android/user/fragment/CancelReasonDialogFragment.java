/*
 * Shows a dialog whose content is an inflated layout holding a spinner filled from a string-array
 * resource of cancellation reasons, and reports the chosen reason on confirm. The listener must be
 * set through setReasonListener before the user confirms; while it is null, confirming only
 * dismisses the dialog.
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

public class CancelReasonDialogFragment extends DialogFragment {
  /**
   * Receives the zero-based position of the selected spinner entry, not its text.
   */
  public interface CancelReasonListener {
    public void onReasonSelected(int reason);
  }

  CancelReasonListener reasonListener;

  @SuppressLint("InflateParams")
  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Inflated without a parent because the view is passed to DialogHelper as the dialog's content
    // rather than attached here.
    View contentView = getActivity().getLayoutInflater().inflate(R.layout.hotel_cancel_order_reason,
        null, false);
    final Spinner spinner = (Spinner) contentView.findViewById(R.id.spinner);

    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(),
        R.array.cancel_hotel_order_reasons, R.layout.spinner_item);
    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    spinner.setAdapter(adapter);


    MaterialDialog dialog = DialogHelper.createDialogWithView(getActivity(), R.string.cancel_reason_title, contentView,
        new DialogHelper.DialogConfirmListener() {

          @Override
          public void confirm(MaterialDialog dlg) {
            dlg.dismiss();
            if (reasonListener != null) {
              // The position is read at confirm time; with a non-empty adapter the spinner starts
              // on position 0, so an untouched spinner reports the first reason.
              reasonListener.onReasonSelected(spinner.getSelectedItemPosition());
            }
          }
        });
    return dialog;
  }

  public void setReasonListener(CancelReasonListener listener) {
    reasonListener = listener;
  }
}
