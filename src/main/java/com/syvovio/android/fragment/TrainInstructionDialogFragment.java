/*
 * Builds the instruction dialog that AddPassengerFragment opens from its instruction image for
 * TYPE_TRAIN passengers, using the shared instruction title, blue colour resources, an ok label
 * and the train name-input instruction text.
 */
package com.syvovio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;

public class TrainInstructionDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .a(R.string.name_input_instruction_title) //标题
                .B(R.color.blue)
                .x(R.color.blue)
                .v(R.string.ok) //确定
                .j(R.string.name_input_train_instruction);

        // Returns the dialog built from the chained builder settings above.
        return builder.h();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).register(this);
    }
}
