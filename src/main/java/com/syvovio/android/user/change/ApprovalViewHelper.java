/*
 * Turns the fields of one ApprovalDTO into display strings. The approval and effective times are
 * read as numbers from between parentheses in their string fields and formatted through DateUtils
 * with the stored Context. The remaining time is the effective time minus the current clock in
 * milliseconds.
 */
package com.syvovio.android.user.change;

import android.content.Context;

import com.syvovio.android.business.account.ApprovalCustomer;
import com.syvovio.android.business.account.ApprovalDTO;
import com.syvovio.android.util.DateUtils;

public class ApprovalViewHelper {
    private ApprovalDTO approval;
    private Context context;
    public ApprovalViewHelper(Context context,ApprovalDTO approval){
        this.approval = approval;
        this.context = context;
    }

    /**
     * 申请时间
     */
    public  String getApprovalDateText(){
        String dateTime="";
        // The number is the text between the first "(" and the first ")", so "x(1234)y" yields
        // 1234. A value without both brackets makes substring throw, and non-digit text makes
        // parseLong throw NumberFormatException.
        long date = Long.parseLong(approval.approvalDate.substring(approval.approvalDate.indexOf("(")+1,approval.approvalDate.indexOf(")")));
        dateTime = DateUtils.formatDateTime(date,context);
        return dateTime;
    }

    /**
     * 出行时效时间
     */
    public String getEffectiveTimeText() {
        long timeSpan =Long.parseLong(approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(")+1,approval.effectiveTimeSpan.indexOf(")")));
        return DateUtils.formatDateTime(timeSpan,context);
    }

    /**
     * 剩余时间
     */
    public String getRemainingTime(){
        // Example: an effective time of 90000 with the clock at 30000 leaves 60000 ms, which is
        // formatted. Any effective time already passed gives a negative value and the literal
        // "finish".
        long time = Long.parseLong(approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(")+1,approval.effectiveTimeSpan.indexOf(")")))-System.currentTimeMillis();
        return time>=0?DateUtils.formatRemainingTime(time):"finish";
    }

    /**
     * 成本中心
     */
    public String getCostCenterText(ApprovalCustomer customer) {
        String centerValue = "";
        centerValue= customer.costCenter+"";
        return centerValue;
    }

    /**
     * 审批状态的描述
     */
    public String getStatusText(int approvalStatus) {
        String statusText = "";
        switch (approvalStatus) {
            case 0:
                statusText = "";
                break;
            case 1:
                statusText = "";
                break;
            case 2:
                statusText = "";
                break;
            case 3:
                statusText = "";
                break;
            case 4:
                statusText = "";
                break;
            default:
                statusText = "";
                break;
        }

        return statusText;
    }


}
