/*
 * Confirm listener that sets the fragment's ignoreWarning flag and resubmits its currentItem, so
 * the repeated approval request goes out with ignore set to "-1".
 */
package com.syvovio.android.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.helper.DialogHelper;

class JClosure3x1 implements DialogHelper.DialogConfirmListener {
    final ScheduleFragment fragment;

    JClosure3x1(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(MaterialDialog dialog) {
        fragment.ignoreWarning = true;
        fragment.submitApproval(fragment.currentItem);
    }
}
