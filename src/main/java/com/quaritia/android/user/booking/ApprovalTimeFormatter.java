/*
 * Turns the server time strings of an ApprovalDTO into display text: each getter cuts the digits
 * between the first "(" and the first ")", parses them as epoch milliseconds and formats them
 * through DateUtils.
 */
package com.quaritia.android.user.booking;

import android.content.Context;

import com.quaritia.android.business.account.ApprovalCustomer;
import com.quaritia.android.business.account.ApprovalDTO;
import com.quaritia.android.util.DateUtils;

public class ApprovalTimeFormatter {
    ApprovalDTO approval;
    ApprovalDTO approvalBackup;
    Context context;

    public ApprovalTimeFormatter(ApprovalDTO a, Context ctx) {
        approval = a;
        context = ctx;
    }

    public String getEffectiveTime() {
        // A string that lacks either bracket, or has non-digits between them, makes substring or
        // parseLong throw.
        long timeStamp = Long.parseLong(approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1, approval.effectiveTimeSpan.indexOf(")")));
        String time = DateUtils.formatDateTime(timeStamp, context);
        return time;
    }

    public String getRemainingTime() {
        long timeStamp = Long.parseLong(approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1, approval.effectiveTimeSpan.indexOf(")")));
        // Subtracting the current time leaves the milliseconds still to go; for example, a stamp
        // 90000 ms ahead passes 90000 to formatCountdown, while zero or less yields finish.
        timeStamp -= System.currentTimeMillis();
        String time = null;
        if (timeStamp > 0) {
            time = DateUtils.formatCountdown(timeStamp);
        } else {
            time = "finish";
        }
        return time;
    }

    public String getApprovalDate() {
        long anotherTimeStamp = Long.parseLong(approval.approvalDate.substring(approval.approvalDate.indexOf("(") + 1, approval.approvalDate.indexOf(")")));
        // Only the first 17 characters of the formatted text are kept, so shorter output makes
        // substring throw.
        String anotherTime = DateUtils.formatDateTime(anotherTimeStamp, context).substring(0, 17);
        return anotherTime;
    }

    public String formatCostCenter(ApprovalCustomer ac) {
        String costCenter = "成本中心：";
        costCenter = costCenter + ac.costCenter;
        return costCenter;
    }

}
