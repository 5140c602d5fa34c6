/*
 * Paged query for approvals, filtered by approver and status, sent to the ApprovalSearch interface
 * of the flight business with caching switched off. Gson writes each exposed field under its
 * serialized name. pageIndex and pageSize are primitive ints, so when left unset they are sent as
 * 0 rather than omitted.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalSearchRequest extends CachedRequest {
    @Expose
    @SerializedName("BusinessType")
    public int businessType; // int	Y	5 表示机票
    @Expose
    @SerializedName("ApprovalPersonUID")
    public String approvalPersonUID; //string	Y	审批人UID
    /**
     * The status is a string, not an int, so the filter code travels as text, for example "1"
     * rather than 1.
     */
    @Expose
    @SerializedName("ApprovalStatus")
    public String approvalStatus; //string	Y	审批状态（查询条件）； 1 待审核 2 已审核 3 已拒绝
    @Expose
    @SerializedName("PageIndex")
    public int pageIndex; //	int	N	页数（默认0）
    @Expose
    @SerializedName("PageSize")
    public int pageSize; //	int	N	每页个数（默认10）

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/ApprovalSearch";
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
