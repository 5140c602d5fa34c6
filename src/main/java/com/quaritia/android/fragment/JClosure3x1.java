/*
 * On confirm, sets forceApprove on the fragment reached through owner.this$0 and resubmits its
 * currentItem, so submitFlightApproval sends ignore "-1" whatever the number of orders in the
 * approval.
 */
package com.quaritia.android.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.helper.DialogHelper;

class JClosure3x1 implements DialogHelper.DialogCallback
{
    final ScheduleFragment$3 owner;

    JClosure3x1(ScheduleFragment$3 owner)
    {
        this.owner = owner;
    }

    // Forces the approval and submits the current item again
    @Override
    public void onConfirm(MaterialDialog dialog)
    {
        owner.this$0.forceApprove = true;
        owner.this$0.submitFlightApproval(owner.this$0.currentItem);
    }
}
