/*
 * Confirm-button listener that only sets skipConfirm on the fragment held by the given
 * ApprovalDialogCallback. It submits nothing; the flag affects that fragment's later flight
 * submissions.
 */
package com.veltatro.android.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.helper.DialogHelper;

class SkipConfirmCallback implements DialogHelper.DialogConfirmListener {
    final ApprovalDialogCallback callback;

    SkipConfirmCallback(ApprovalDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void confirm(MaterialDialog materialDialog) {
        callback.fragment.skipConfirm = true;
    }
}
