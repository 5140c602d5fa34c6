/*
 * Builds a flight approval search whose fields go out under their annotated JSON keys; the
 * overrides name the path "_1_1/ApprovalSearch" and turn caching off.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalSearchRequest2 extends BaseRequest {
    @Expose
    @SerializedName("ApprovalPersonUID")
    public String approvalPersonUid;
    @Expose
    @SerializedName("ApprovalStatus")
    public String approvalStatus;
    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;
    @Expose
    @SerializedName("PageSize")
    public int pageSize;
    /**
     * Sent in the body as "BusinessType" and set independently of getBusinessType(), which always
     * returns BUSINESS_FLIGHT; being an int, it goes out as 0 when left unset.
     */
    @Expose
    @SerializedName("BusinessType")
    public int businessType;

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
