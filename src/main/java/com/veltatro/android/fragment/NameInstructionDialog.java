/*
 * Builds a modal dialog with a title, the common name-entry instruction text and a single OK
 * button, using the MaterialDialog builder with blue action colors, and hands the fragment to the
 * application's reference watcher once it is destroyed.
 */
package com.veltatro.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;

public class NameInstructionDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        builder.title(R.string.name_input_instruction_title);
        builder.positiveText(R.string.ok);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);

        builder.content(R.string.name_input_common_instruction);

        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

}
