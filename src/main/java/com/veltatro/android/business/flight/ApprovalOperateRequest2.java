/*
 * Request body for the approval operation call: its six exposed fields are written under the
 * capitalized JSON keys from @SerializedName. The overrides send it to "_1_4/ApprovalOperate" as a
 * flight business request that is never cached.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalOperateRequest2 extends BaseRequest {

    @Expose
    @SerializedName("ApprovalPersonUID")
    public String approverUid;
    /**
     * The int fields have no null, so if the caller leaves one unset it is sent as 0 rather than
     * left out.
     */
    @Expose
    @SerializedName("ApprovalID")
    public int approvalId;
    @Expose
    @SerializedName("OperationType")
    public int operationType;
    @Expose
    @SerializedName("RejectReason")
    public String rejectReason;
    @Expose
    @SerializedName("RejectRemark")
    public String rejectRemark;
    @Expose
    @SerializedName("Ignore")
    public String ignore;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/ApprovalOperate";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
