/*
 * Shows a fixed instruction dialog with a title, a message from string resources and a single OK
 * button, built with MaterialDialog's builder. It holds no state and reports no button choice to
 * its caller.
 */
package com.veltatro.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;

public class NameInputDialogFragment extends DialogFragment {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        builder.title(R.string.name_input_instruction_title);
        // A negative button colour is set, but no negative text is given, so only the OK button is
        // shown.
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.positiveText(R.string.ok);
        builder.content(R.string.name_input_flight_instruction);
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the superclass teardown, the destroyed fragment is handed to the application's
        // RefWatcher, which watches whether it stays reachable.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }


}
