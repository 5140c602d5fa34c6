/*
 * Builds the body of a paged approval search sent to the flight interface "_1_1/ApprovalSearch".
 * Gson writes the exposed fields under their PascalCase keys, and the overridden hooks fix the
 * business type and switch caching off.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalSearchRequest2 extends BaseRequest {
    @Expose
    @SerializedName("ApprovalPersonUID")
    public String approvalPersonUid;
    @Expose
    @SerializedName("BusinessType")
    public int businessType;
    @Expose
    @SerializedName("ApprovalStatus")
    public String approvalStatus;
    /**
     * ApprovalStatus travels as a string, while BusinessType is an int.
     */
    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;
    /**
     * PageIndex and PageSize are primitive ints, so they go out as 0 when the caller leaves them
     * unset.
     */
    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/ApprovalSearch";
    }

    /**
     * Caching is off, which is why getCachePeriod returns 0 and getRequestKey returns null.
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
