/*
 * Shows a modal dialog with a rule text built from the model's seatType and a spinner of reasons,
 * and booking goes on only once a reason is picked. The caller must hand over a
 * TrainConditionModel through setConditionModel before the fragment is created, because onCreate
 * and onCreateDialog both write its trainType field. Picking a spinner entry stores that reason's
 * code into trainType. The b button callback checks it with validateReason and then, depending on
 * transferCity, either notifies the OnReasonConfirmedListener or shows a can-not-book message.
 */
package com.quaritia.android.train.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.adapter.TipSpinnerAdapter;
import com.quaritia.android.business.account.ReasonModel;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.train.model.TrainConditionModel;
import com.quaritia.android.util.StringHelper;
import com.mcxiaoke.bus.Bus;

public class ReasonDialogFragment extends DialogFragment
        implements AdapterView.OnItemSelectedListener {
    OnReasonConfirmedListener listener;
    TrainConditionModel conditionModel;

    public void setConditionModel(TrainConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is treated as the prompt entry given to the adapter, and the reasons follow
        // it in list order, so position n maps to reasons.get(n - 1). For example, position 2
        // picks reasons.get(1). Selecting the prompt again leaves trainType unchanged.
        if (position != 0) {
            ReasonModel reason = conditionModel.reasons.get(position - 1);
            conditionModel.trainType = reason.reasonCode;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: setConditionModel must already have been called, or this dereference
        // fails.
        conditionModel.trainType = null;
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cleared each time the dialog is built so that a reason picked in an earlier showing does
        // not count as a choice here.
        conditionModel.trainType = "";
        View view = getActivity().getLayoutInflater().inflate(R.layout.train_policy_rule_layout, null, false);
        TextView ruleText = (TextView) view.findViewById(R.id.rule_text);
        // The rule tip string gets a colon appended and is then used as a format pattern with
        // seatType as its single argument.
        ruleText.setText(String.format(getString(R.string.train_rule_tip) + ":", conditionModel.seatType));
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_reason);
        TipSpinnerAdapter adapter = new TipSpinnerAdapter(getActivity(), getString(R.string.select_reason));
        // Entries are added in the same order as conditionModel.reasons, which is what lets
        // onItemSelected index back into that list by position.
        for (ReasonModel item : conditionModel.reasons) {
            adapter.add(item.reasonCode);
        }
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_left);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(R.string.select_reason1);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(view, true);
        builder.d(false);
        // Of the two overrides, c only dismisses, while b keeps the dialog open when validation
        // fails, because dismiss is reached only after validateReason returns true.
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                if (validateReason()) {
                    dialog.dismiss();
                    // Only a transferCity of exactly "T" reaches the listener; any other value,
                    // including null, shows the can_not_booking message instead. With no listener
                    // set, the "T" case ends silently after the dismiss.
                    if ("T".equals(conditionModel.transferCity)) {
                        if (listener != null) {
                            listener.onReasonConfirmed();
                        }
                    } else {
                        showMessage(getString(R.string.can_not_booking));
                    }

                }
            }
        });
        return builder.h();
    }

    private boolean validateReason() {
        boolean ok = true;
        // Shows the select_reason message as a side effect when no code is stored, so callers need
        // not report the failure themselves.
        if (StringHelper.isEmpty(conditionModel.trainType)) {
            ok = false;
            showMessage(getString(R.string.select_reason));

        }
        return ok;
    }

    private void showMessage(String msg) {
        MessageDialogFragment2 fragment = new MessageDialogFragment2();
        fragment.setMessage(msg);
        // Shown as a separate dialog fragment through this fragment's manager, independent of the
        // reason dialog.
        fragment.show(getFragmentManager(), "");

    }

    public void setListener(OnReasonConfirmedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
        Bus.a().b(this);
    }

    /**
     * Registered through setListener and called only after a reason passes validation and
     * transferCity is "T".
     */
    public interface OnReasonConfirmedListener {
        void onReasonConfirmed();
    }

}
