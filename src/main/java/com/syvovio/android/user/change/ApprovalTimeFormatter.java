/*
 * Turns an approval's bracketed timestamp strings into display text. Each method reads the digits
 * between the first "(" and the first ")" as epoch milliseconds, so "x(123)y" gives 123, and
 * formats them with DateUtils. A missing ")" or non-numeric digits make it throw.
 */
package com.syvovio.android.user.change;

import android.content.Context;

import com.syvovio.android.business.account.ApprovalCustomer;
import com.syvovio.android.business.account.ApprovalDTO;
import com.syvovio.android.util.DateUtils;

public class ApprovalTimeFormatter {

    ApprovalDTO approvalDto;
    ApprovalDTO approval;
    Context context;

    public ApprovalTimeFormatter(ApprovalDTO approval, Context context) {
        this.approval = approval;
        this.context = context;
    }

    public String getEffectiveTimeText() {

        int start = approval.effectiveTimeSpan.indexOf("(");
        int end = approval.effectiveTimeSpan.indexOf(")");
        long timeStamp = Long.parseLong(approval.effectiveTimeSpan.substring(start + 1, end));
        return DateUtils.formatDateTime(timeStamp, context);
    }

    /**
     * Measured against System.currentTimeMillis: this returns the literal "finish" once the
     * effective time is reached, otherwise a DateUtils span of the remaining milliseconds.
     */
    public String getRemainingTime() {
        int start = approval.effectiveTimeSpan.indexOf("(");
        int end = approval.effectiveTimeSpan.indexOf(")");
        long timeStamp = Long.parseLong(approval.effectiveTimeSpan.substring(start + 1, end));
        long timespan = timeStamp - System.currentTimeMillis();
        if (timespan <= 0) {
            return "finish";
        } else {
            return DateUtils.formatTimeSpan(timespan);
        }
    }

    /**
     * Keeps only the first 17 characters of the formatted text, so shorter text throws
     * StringIndexOutOfBoundsException.
     */
    public String getApprovalDateText() {
        int start = approval.approvalDate.indexOf("(");
        int end = approval.approvalDate.indexOf(")");
        long timeStamp = Long.parseLong(approval.approvalDate.substring(start + 1, end));
        return DateUtils.formatDateTime(timeStamp, context).substring(0, 17);
    }

    public String getCostCenterText(ApprovalCustomer customer) {
        return "成本中心：" + customer.costCenter;
    }
}
