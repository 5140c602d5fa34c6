/*
 * Shows a one-button instruction dialog built with MaterialDialog from string resources for the
 * name input title, an OK label and the flight name instruction, with the blue color resource
 * given twice. On destroy it passes itself to method a of the application bus.
 */
package com.syvovio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;

public class NameInputDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(R.string.name_input_instruction_title);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.v(R.string.ok);
        builder.j(R.string.name_input_flight_instruction);
        MaterialDialog dialog = builder.h();
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
    }
}
