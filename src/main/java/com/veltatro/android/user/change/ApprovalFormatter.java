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

    public String getApprovalDateText() {
        int i = approval.approvalDate.indexOf("(");
        int i2 = approval.approvalDate.indexOf(")");
        String string1 = approval.approvalDate.substring(i + 1, i2);
        return DateUtils.formatDateTime(Long.parseLong(string1), context);
    }

    public String getEffectiveTimeText() {
        int i = approval.effectiveTimeSpan.indexOf("(");
        int i2 = approval.effectiveTimeSpan.indexOf(")");
        String string2 = approval.effectiveTimeSpan.substring(i + 1, i2);
        return DateUtils.formatDateTime(Long.parseLong(string2), context);
    }

    public String getRemainingTimeText() {
        int i = approval.effectiveTimeSpan.indexOf("(");
        int i2 = approval.effectiveTimeSpan.indexOf(")");
        String string2 = approval.effectiveTimeSpan.substring(i + 1, i2);

        long time = Long.parseLong(string2)
                - System.currentTimeMillis();

        if (time < 0) {
            return "finish";
        }

        return DateUtils.formatDuration(time);
    }

    public String getCostCenterText(ApprovalCustomer customerInfo) {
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
