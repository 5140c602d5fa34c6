/*
 * Request body for acting on one approval in the flight business. Gson writes each exposed field
 * under its serialized name. The overrides fix the business type and the ApprovalOperate interface
 * path, and they report that no caching is needed. Primitive ints such as approvalID and
 * operationType are always written, and they are sent as 0 when left unset.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalOperateRequest extends CachedRequest {
    @Expose
    @SerializedName("ApprovalID")
    public int approvalID; //	int	N	审批ID
    @Expose
    @SerializedName("ApprovalPersonUID")
    public String approvalPersonUID;//	string	Y	审批人UID
    @Expose
    @SerializedName("OperationType")
    public int operationType; // int	Y	操作类型
    @Expose
    @SerializedName("RejectReason")
    public String rejectReason; //string	N	拒绝原因
    @Expose
    @SerializedName("RejectRemark")
    public String rejectRemark; //	string	N	审批备注（同意或拒绝的说明）
    @Expose
    @SerializedName("Ignore")
    public String ignore; //	string	N	是否已知晓此次审批结果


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

    /**
     * Returns null, so no key accompanies this request, which matches isNeedCache returning false.
     */
    @Override
    public String getRequestKey() {
        return null;
    }
}
