/*
 * Turns fields of one ApprovalDTO into display text. The date fields are strings that hold a
 * millisecond timestamp between the first "(" and the first ")". Each time getter cuts that part
 * out, parses it as a long and formats it with DateUtils. If a parenthesis is missing or the
 * content is not numeric, the getter throws instead of returning text.
 */
package com.veltatro.android.user.change;

import android.content.Context;

import com.veltatro.android.business.account.ApprovalCustomer;
import com.veltatro.android.business.account.ApprovalDTO;
import com.veltatro.android.util.DateUtils;

public class ApprovalFormatter {
    private Context context;
    private ApprovalDTO approval;

    public ApprovalFormatter(Context context, ApprovalDTO approval) {
        this.approval = approval;
        this.context = context;
    }

    /**
     * Takes the text between the parentheses. For "(1234)", start is 0 and end is 5, so
     * substring(1, 5) gives "1234".
     */
    public String getApprovalDateText() {
        int start = approval.approvalDate.indexOf("(");
        int end = approval.approvalDate.indexOf(")");
        String millis = approval.approvalDate.substring(start + 1, end);
        return DateUtils.formatDateTime(Long.parseLong(millis), context);
    }

    public String getEffectiveTimeText() {
        int start = approval.effectiveTimeSpan.indexOf("(");
        int end = approval.effectiveTimeSpan.indexOf(")");
        String millis = approval.effectiveTimeSpan.substring(start + 1, end);
        return DateUtils.formatDateTime(Long.parseLong(millis), context);
    }

    /**
     * Subtracts the current time from the effective timestamp. For example, a timestamp 90,000 ms
     * in the future is passed to formatDuration(90000), while any timestamp already past returns
     * "finish".
     */
    public String getRemainingTimeText() {
        int start = approval.effectiveTimeSpan.indexOf("(");
        int end = approval.effectiveTimeSpan.indexOf(")");
        String millis = approval.effectiveTimeSpan.substring(start + 1, end);

        long time = Long.parseLong(millis)
                - System.currentTimeMillis();

        if (time < 0) {
            return "finish";
        }

        return DateUtils.formatDuration(time);
    }

    public String getCostCenterText(ApprovalCustomer customerInfo) {
        // Concatenating with "" turns costCenter into its string form, whatever its type.
        String info = customerInfo.costCenter + "";
        return info;
    }

    public String getStatusText(int status) {
        String text = "";
        switch (status) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
        }
        return text;
    }
}
