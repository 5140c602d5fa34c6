/*
 * Confirm-button listener that sets forceSubmit on the fragment held by the given
 * ApprovalDialogCallback, then resubmits that fragment's pendingItem through submitFlightApproval.
 */
package com.veltatro.android.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.helper.DialogHelper;

class ForceSubmitCallback implements DialogHelper.DialogConfirmListener {
    final ApprovalDialogCallback callback;

    ForceSubmitCallback(ApprovalDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void confirm(MaterialDialog materialDialog) {
        // The flag is set before the call so that the request built during submitFlightApproval
        // already sees it.
        callback.fragment.forceSubmit = true;
        callback.fragment.submitFlightApproval(callback.fragment.pendingItem);
    }
}
