/*
 * Has the same fields as ApprovalListRequest (uid, pageIndex and pageSize) and differs only in its
 * path, _1_5/GetOperatedApprovalList. Caching stays off.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OperatedApprovalListRequest extends BaseRequest {

    @Expose
    @SerializedName("uid")
    public String uid;

    /**
     * pageIndex and pageSize are ints, so any left unset go out as 0.
     */
    @Expose
    @SerializedName("pageIndex")
    public int pageIndex;

    @Expose
    @SerializedName("pageSize")
    public int pageSize;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetOperatedApprovalList";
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
