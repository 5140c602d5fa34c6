/*
 * Turns an approval record's date fields into display text for the given context. Each date is
 * stored as text with a millisecond count between '(' and ')'. The methods cut out that number, so
 * "(5000)" yields 5000, and pass it to DateUtils. A text with no ')' or with non-digits in that
 * span makes the call throw.
 */
package com.veltatro.android.user.change;

import android.content.Context;

import com.veltatro.android.business.account.ApprovalCustomer;
import com.veltatro.android.business.account.ApprovalDTO;
import com.veltatro.android.util.DateUtils;

public class ApprovalDisplay {
    ApprovalDTO approval;
    Context context;
    ApprovalDTO cachedApproval;

    public ApprovalDisplay(ApprovalDTO approval, Context context) {
        this.approval = approval;
        this.context = context;
    }

    public String getEffectiveTime() {
        long effectTime = Long.parseLong(approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1,
                approval.effectiveTimeSpan.indexOf(")")));
        return DateUtils.formatDateTime(effectTime, context);
    }

    /**
     * Subtracts the current time from the effective time; a result of zero or less returns the
     * literal "finish" instead of a duration.
     */
    public String getRemainingTime() {
        long effectTime = Long.parseLong(approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1,
                approval.effectiveTimeSpan.indexOf(")")));
        effectTime = effectTime - System.currentTimeMillis();
        if (effectTime > 0) {
            return DateUtils.formatDuration(effectTime);
        } else {
            return "finish";
        }
    }

    public String getApprovalDate() {
        long approvalDate = Long.parseLong(approval.approvalDate.substring(approval.approvalDate.indexOf("(") + 1,
                approval.approvalDate.indexOf(")")));
        // Keeps the first 17 characters of the formatted date and time; a shorter result throws.
        return DateUtils.formatDateTime(approvalDate, context).substring(0, 17);

    }

    public String getCostCenterText(ApprovalCustomer approvalCustomer) {
        return "成本中心：" + approvalCustomer.costCenter;
    }

}
