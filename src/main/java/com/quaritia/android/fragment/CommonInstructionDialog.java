/*
 * Builds the instruction dialog shown for space-separated names: a MaterialDialog builder is given
 * the shared instruction title, the ok label, the blue color twice and the common instruction
 * text, and whatever h() returns becomes the dialog.
 */
package com.quaritia.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;

public class CommonInstructionDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(R.string.name_input_instruction_title);
        builder.v(R.string.ok);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.j(R.string.name_input_common_instruction);
        return builder.h();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy() and hands the finished fragment to the ref watcher obtained
        // from the application through the hosting activity.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);

    }
}
