/*
 * On confirm, only sets forceReject on the fragment reached through owner.this$0, so its next
 * submitFlightApproval sends ignore "-1"; nothing is submitted here.
 */
package com.quaritia.android.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.helper.DialogHelper;

class JClosure3x2 implements DialogHelper.DialogCallback
{
    final ScheduleFragment$3 owner;

    JClosure3x2(ScheduleFragment$3 owner)
    {
        this.owner = owner;
    }

    @Override
    public void onConfirm(MaterialDialog dialog)
    {
        owner.this$0.forceReject = true;
    }
}
