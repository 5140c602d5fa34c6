/*
 * Shows a one-button MaterialDialog whose title and body come from setTexts. onCreateDialog reads
 * those two fields, so setTexts must be called before the dialog is created. On destroy, the
 * fragment is handed to the application's ref watcher.
 */
package com.veltatro.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;

public class MessageDialogFragment2 extends DialogFragment {
    String title;
    String content;

    /**
     * The texts are kept only in plain fields, not in the arguments bundle, so they are lost if
     * the system recreates the fragment.
     */
    public void setTexts(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title((CharSequence) title);
        builder.positiveText(R.string.ok);
        builder.content(content);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
