/*
 * Supplies this fragment's dialog from a MaterialDialog.Builder set up only with resource ids (the
 * name_input instruction title and message, the blue color and the ok label), so it needs no
 * arguments; when destroyed, it passes itself to the object returned by
 * MiutripApplication.getRefWatcher.
 */
package com.quaritia.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;

public class NameInputInstructionDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new  MaterialDialog.Builder(getActivity());
        builder.a(R.string.name_input_instruction_title);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.v(R.string.ok);
        builder.j(R.string.name_input_flight_instruction);
        return builder.h();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }
}
