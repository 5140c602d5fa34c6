/*
 * Builds the flight approval-operation request. Callers fill the public fields, and Gson writes
 * them under the capitalised keys shown. The overrides name the interface "_1_4/ApprovalOperate"
 * and turn caching off.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The int fields operationType and approvalId are always serialised, as 0 if never set. The four
 * String fields are skipped by a default Gson instance while they are null.
 */
public class ApprovalOperateRequest2 extends BaseRequest {

    /**
     * 操作类型编码
     */
    @SerializedName("OperationType")
    @Expose
    public int operationType;
    /**
     * 审批单编号
     */
    @SerializedName("ApprovalID")
    @Expose
    public int approvalId;
    /**
     * 拒绝原因编码
     */
    @SerializedName("RejectReason")
    @Expose
    public String rejectReason;
    /**
     * 原因描述
     */
    @SerializedName("RejectRemark")
    @Expose
    public String rejectRemark;
    /**
     * 错误忽略信息
     */
    @SerializedName("Ignore")
    @Expose
    public String ignore;
    /**
     * 审批人UID
     */
    @SerializedName("ApprovalPersonUID")
    @Expose
    public String approvalPersonUid;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/ApprovalOperate";
    }

    /**
     * These three overrides go together: with caching off, getCachePeriod gives 0 and
     * getRequestKey gives null.
     */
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
