/*
 * Shows a dialog with a rule tip and a spinner of reason codes, and only confirms once a reason is
 * chosen. The chosen code is kept in conditionModel.startTime. onCreate and onCreateDialog clear
 * that field, and onItemSelected fills it. On OK, validateReason checks the field. If it passes,
 * the dialog closes and either notifies ConfirmListener (when ticketType is "T") or shows a
 * cannot-book message. setConditionModel must be called before the fragment is created, because
 * onCreate already uses the model.
 */
package com.veltatro.android.train.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.adapter.TipSpinnerAdapter;
import com.syvovio.android.business.account.ReasonModel;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.train.model.TrainConditionModel;
import com.veltatro.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;

public class TrainPolicyRuleDialogFragment extends DialogFragment
        implements AdapterView.OnItemSelectedListener {

    /**
     * Shared with the caller: the dialog reads reasons, endTime and ticketType from it and writes
     * the chosen reason code into startTime.
     */
    TrainConditionModel conditionModel;

    ConfirmListener confirmListener;

    public void setConditionModel(TrainConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position != 0) {
            // Position 0 is the hint entry given to the adapter's constructor, so the reasons are
            // shifted by one. Example: position 2 maps to reasons.get(1). Picking the hint again
            // leaves the earlier code in place.
            ReasonModel reasonModel = conditionModel.reasons.get(position-1);
            conditionModel.startTime = reasonModel.reasonCode;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any reason left over from an earlier showing, so a stale code cannot pass
        // validateReason.
        conditionModel.startTime = null;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        conditionModel.startTime = "";

        /**
         * inflate custom view
         */
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.train_policy_rule_layout, null, false);

        /**
         * rule tip text
         */
        String notifyTip = getString(R.string.train_rule_tip) + ":";
        TextView notifyText = (TextView)rootView.findViewById(R.id.rule_text);
        // The tip resource is used as a format string with endTime as its argument; the colon is
        // appended before formatting.
        notifyText.setText(String.format(notifyTip, conditionModel.endTime));

        /**
         * spinner set
         */
        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner_reason);
        TipSpinnerAdapter adapter = new TipSpinnerAdapter(getActivity(), getString(R.string.select_reason));
        // Codes are added after the hint in the same order as the reasons list, which the position
        // - 1 mapping in onItemSelected depends on.
        for (ReasonModel model : conditionModel.reasons) {
            adapter.add(model.reasonCode);
        }
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_left);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.select_reason1);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(rootView, true);
        // Because auto-dismiss is off, each button dismisses the dialog itself. This lets OK keep
        // the dialog open when no reason has been picked.
        builder.autoDismiss(false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

                if(validateReason()) {
                    dialog.dismiss();

                    String type = conditionModel.ticketType;

                    // Only ticketType "T" reaches the listener; any other value, including null,
                    // shows the cannot-book message after the dialog has closed.
                    if (!"T".equals(type)) {
                        // cannot submit
                        showMessage(getString(R.string.can_not_booking));
                    } else {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    }
                }
            }
        });

        MaterialDialog dialog = builder.build();

        return dialog;
    }

    private boolean validateReason() {
        if (StringUtils.isEmpty(conditionModel.startTime)) {
            showMessage(getString(R.string.select_reason));
            return false;
        }
        return true;
    }

    private void showMessage(String message) {
        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setMessage(message);
        // Each message opens a new MessageDialogFragment on this fragment's manager, using an
        // empty tag.
        dialogFragment.show(getFragmentManager(), "");
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);

        Bus.getDefault().unregister(this);
    }

    public interface ConfirmListener {
        public void onConfirm();
    }
}
