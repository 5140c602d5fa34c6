/*
 * Confirm listener that only sets the fragment's skipWarning flag; nothing is submitted now, but
 * every later submitApproval call sends ignore as "-1".
 */
package com.syvovio.android.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.helper.DialogHelper;

class JClosure3x2 implements DialogHelper.DialogConfirmListener {
    final ScheduleFragment fragment;

    JClosure3x2(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(MaterialDialog dialog) {
        fragment.skipWarning = true;
    }
}
