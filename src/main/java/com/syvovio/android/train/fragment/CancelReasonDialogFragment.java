/*
 * Shows a dialog that asks the user to pick a reason, showing a rule line built from the
 * condition's seatType above a spinner of reason codes. The shared TrainConditionModel carries all
 * state: onCreate and onCreateDialog clear trainType, onItemSelected writes the chosen reasonCode
 * into it, and the button callback b reads it back through validateReason. When callback b runs, a
 * valid reason dismisses the dialog. It then either shows a can-not-book message or calls the
 * ConfirmListener, depending on the model's sortBy. setConditionModel must be called before the
 * fragment is created, because onCreate already dereferences the model.
 */
package com.syvovio.android.train.fragment;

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
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.adapter.TipSpinnerAdapter;
import com.syvovio.android.business.account.ReasonModel;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.train.model.TrainConditionModel;
import com.syvovio.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;

public class CancelReasonDialogFragment
        extends DialogFragment
        implements AdapterView.OnItemSelectedListener {

    /**
     * Shared with the caller: the chosen reason is written into this object's trainType, not kept
     * in the fragment.
     */
    TrainConditionModel conditionModel;
    ConfirmListener listener;

    public void setConditionModel(TrainConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner lists the reasons after one leading entry, so position p maps to
        // reasons.get(p - 1). For example, position 2 picks reasons.get(1). Selecting position 0
        // leaves trainType as it was.
        if (position != 0) {
            ReasonModel reasonModel = conditionModel.reasons.get(position - 1);
            conditionModel.trainType = reasonModel.reasonCode;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any reason left over from a previous showing, so a new dialog starts with no
        // reason chosen.
        conditionModel.trainType = null;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set again here because the dialog can be rebuilt without onCreate running; the empty
        // value is what validateReason sees until a spinner item is chosen.
        conditionModel.trainType = "";
        View layout = getActivity().getLayoutInflater()
                .inflate(R.layout.train_policy_rule_layout, null, false);
        TextView ruleTextView = (TextView)layout.findViewById(R.id.rule_text);
        String t = getString(R.string.train_rule_tip);
        // The ":" is appended to the format string itself, so seatType fills the format specifiers
        // in train_rule_tip and the colon ends the line.
        String rule = String.format(t + ":", conditionModel.seatType);
        ruleTextView.setText(rule);
        Spinner spinner = (Spinner) layout.findViewById(R.id.spinner_reason);
        TipSpinnerAdapter adapter = new TipSpinnerAdapter(getActivity(),
                getString(R.string.select_reason));
        for (ReasonModel model : conditionModel.reasons) {
            adapter.add(model.reasonCode);
        }
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_left);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        MaterialDialog.Builder b = new MaterialDialog.Builder(getActivity());
        b.a(R.string.select_reason1);
        b.v(R.string.ok);
        b.D(R.string.cancel);
        b.B(R.color.blue);
        b.x(R.color.blue);
        b.a(layout, true);
        b.d(false);
        b.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                // The reason is checked first; without one the method returns and the dialog stays
                // open, so the user can pick a reason and press again.
                if (validateReason()) {
                    dialog.dismiss();
                }else{
                    return;
                }
                // Written as "T".equals(...), so a null sortBy counts as not "T". The user then
                // sees the can-not-book message and the listener is never called.
                if(!"T".equals(conditionModel.sortBy)){
                    showMessage(getString(R.string.can_not_booking));
                    return;
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        return b.h();
    }

    private boolean validateReason() {
        if (StringUtils.isBlank(conditionModel.trainType)) {
            showMessage(getString(R.string.select_reason));
            return false;
        } else {
            return true;
        }
    }

    private void showMessage(String message) {
        MessageDialogFragment frg = new MessageDialogFragment();
        frg.setMessage(message);
        frg.show(getFragmentManager(), "");
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
        Bus.a().b(this);
    }

    public interface ConfirmListener{
        void onConfirm();
    }

}
