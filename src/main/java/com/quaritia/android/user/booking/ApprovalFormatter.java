/*
 * Turns an ApprovalDTO's raw fields into display strings using the stored Context. The date fields
 * are strings with a millisecond count between the first "(" and the first ")". Each date method
 * cuts that count out, parses it as a long and formats it with DateUtils.
 */
package com.quaritia.android.user.booking;

import android.content.Context;

import com.quaritia.android.business.account.ApprovalCustomer;
import com.quaritia.android.business.account.ApprovalDTO;
import com.quaritia.android.util.DateUtils;

/**
 * 审批信息
 */
public class ApprovalFormatter {
    private Context context;
    private ApprovalDTO approval;

    public ApprovalFormatter(Context context, ApprovalDTO approval) {
        this.approval = approval;
        this.context = context;
    }

    /**
     * 申请日期
     *
     * @return String
     */
    public String getApprovalDate() {
        // Takes the text between the first "(" and the first ")", e.g. "(1500000000000)" gives
        // 1500000000000. If either parenthesis is missing, indexOf returns -1 and substring or
        // parseLong throws.
        int startIndex = approval.approvalDate.indexOf("(");
        int endIndex = approval.approvalDate.indexOf(")");
        long startDate = Long.parseLong(approval.approvalDate.substring(startIndex + 1, endIndex));
        String approvalDate = DateUtils.formatDate(startDate, context);
        return approvalDate;
    }

    /**
     * 有效日期
     */
    public String getEffectiveDate() {
        // Parses effectiveTimeSpan the same way getApprovalDate parses approvalDate;
        // getRemainingTime repeats this parsing.
        int effectiveStartIndex = approval.effectiveTimeSpan.indexOf("(");
        int effectiveEndIndex = approval.effectiveTimeSpan.indexOf(")");
        String effectDate = approval.effectiveTimeSpan.substring(effectiveStartIndex + 1, effectiveEndIndex);
        long effectMilliSec = Long.parseLong(effectDate);
        final String date = DateUtils.formatDate(effectMilliSec, context);
        return date;
    }

    /**
     * 剩余时间
     */
    public String getRemainingTime() {
        int effectiveStartIndex = approval.effectiveTimeSpan.indexOf("(");
        int effectiveEndIndex = approval.effectiveTimeSpan.indexOf(")");
        String effectDate = approval.effectiveTimeSpan.substring(effectiveStartIndex + 1, effectiveEndIndex);
        long effectiveMilliSecond = Long.parseLong(effectDate);
        long currentMilliSecond = System.currentTimeMillis();
        // Example: effective at 10,000 ms with now at 4,000 ms leaves 6,000 ms; a time already
        // past gives a negative value.
        long remainingTime = effectiveMilliSecond - currentMilliSecond;

        // Any negative remainder returns the literal "finish" instead of formatted text; a
        // remainder of exactly zero still goes to formatRemainingTime.
        return remainingTime < 0 ? "finish" : DateUtils.formatRemainingTime(remainingTime);
    }

    /**
     * 成本中心信息
     *
     * @param customer 对象数据
     * @return String
     */
    public String getCostCenterText(ApprovalCustomer customer) {
        // Concatenating onto "" turns a null costCenter into the text "null" rather than returning
        // null.
        String center = "";
        center += customer.costCenter;
        return center;
    }

    public String getStatusText(int approvalStatus) {
        String approvalStatusText = "";
        switch (approvalStatus) {
            case 0:
                approvalStatusText = "";
                break;
            case 1:
                approvalStatusText = "";
                break;
            case 2:
                approvalStatusText = "";
                break;
            case 3:
                approvalStatusText = "";
                break;
            case 4:
                approvalStatusText = "";
                break;
            default:
                approvalStatusText = "";
                break;
        }
        return approvalStatusText;
    }
}
